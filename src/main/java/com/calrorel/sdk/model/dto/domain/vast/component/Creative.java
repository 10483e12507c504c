/*
 * Simple XML mapping of one creative. id, sequence and adId come from attributes, and each nested
 * block (UniversalAdId, MediaFiles, Linear, TrackingEvents, CompanionAds, VideoClicks, Icons) maps
 * to its own component class. Every member is optional, so any getter can return null when its
 * element or attribute is absent. Duration is read as the text of a child element without a
 * wrapper class.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Text;

public final class Creative {
    @Attribute(name = "id", required = false)
    private String id;

    @Element(name = "UniversalAdId",required = false)
    private UniversalAdId universalAdId;

    /**
     * MediaFiles and Linear are both read as direct children of the creative element here.
     */
    @Element(name = "MediaFiles", required = false)
    private MediaFiles mediaFiles;

    @Element(name = "Linear", required = false)
    private Linear linear;

    /**
     * Kept as raw text and not parsed as a number here.
     */
    @Attribute(name = "sequence", required = false)
    private String sequence;

    @Attribute(name = "adId", required = false)
    private String adId;

    @Path("Duration") @Text(required = false)
    private String duration;

    @Element(name = "TrackingEvents", required = false)
    private TrackingEvents trackingEvents;

    @Element(name = "CompanionAds", required = false)
    private CompanionAds companionAds;

    @Element(name = "VideoClicks", required = false)
    private VideoClicks videoClicks;

    @Element(name = "Icons", required = false)
    private Icons icons;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MediaFiles getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(MediaFiles mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public Linear getLinear() {
        return linear;
    }

    public void setLinear(Linear linear) {
        this.linear = linear;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public UniversalAdId getUniversalAdId() {
        return universalAdId;
    }

    public void setUniversalAdId(UniversalAdId universalAdId) {
        this.universalAdId = universalAdId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public CompanionAds getCompanionAds() {
        return companionAds;
    }

    public void setCompanionAds(CompanionAds companionAds) {
        this.companionAds = companionAds;
    }

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    public void setTrackingEvents(TrackingEvents trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    public void setVideoClicks(VideoClicks videoClicks) {
        this.videoClicks = videoClicks;
    }


    public Icons getIcons() {
        return icons;
    }

    public void setIcons(Icons icons) {
        this.icons = icons;
    }
}
