/*
 * Binds the VAST Linear element of a video creative: duration, tracking events, click URLs, media
 * files and icons, each optional and null when absent.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Linear", strict = false)
public final class Linear {
    /**
     * Kept as the raw element text, with no parsing into a time value.
     */
    @Element(name = "Duration", required = false)
    private String duration;

    @Element(name = "TrackingEvents", required = false)
    private TrackingEvents trackingEvents;

    @Element(name = "VideoClicks", required = false)
    private VideoClicks videoClicks;

    /**
     * Holds the video URLs, each trimmed by MediaFile.getVideoUri.
     */
    @Element(name = "MediaFiles", required = false)
    private MediaFiles mediaFiles;

    @Element(name = "Icons", required = false)
    private Icons icons;

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    public MediaFiles getMediaFiles() {
        return mediaFiles;
    }

    public Icons getIcons() {
        return icons;
    }
}
