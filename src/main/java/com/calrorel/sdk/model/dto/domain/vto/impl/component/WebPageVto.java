/*
 * Holds the data of one web page ad. It is either built in one step by the eleven-argument
 * constructor or filled field by field, through setters, on an instance made by the no-arg
 * constructor. The constructor stores each argument reference as given, without checks or copies.
 * It leaves clickTrackingUrls, adSourceType and screenOrientation unset (null, null and 0), so
 * callers that need those must call their setters afterwards. getContentFormat and getAdFormat
 * override AbstractVto, letting code that holds the base type read the values stored here. The
 * collections returned by the getters are the stored instances, so changing them changes this
 * object.
 */
package com.calrorel.sdk.model.dto.domain.vto.impl.component;

import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.domain.enumeration.ContentFormatType;
import com.calrorel.sdk.model.dto.domain.vto.AbstractVto;

import java.util.ArrayList;
import java.util.Map;

public final class WebPageVto extends AbstractVto {

    private String id;
    private String title;
    /**
     * contentMarkup and content are two independent strings; nothing here derives one from the
     * other.
     */
    private String contentMarkup;
    private String content;

    private String targetUrl;

    private ArrayList<String> impressionTrackingUrls;
    /**
     * Not a constructor parameter, so it stays null until setClickTrackingUrls is called.
     */
    private ArrayList<String> clickTrackingUrls;
    private ArrayList<String> impressionIds;
    private String errorUri;

    /**
     * Unlike VideoVto's trckEvents, each key here maps to a single string rather than a list of
     * strings.
     */
    private Map<String, String> events;

    private ContentFormatType contentFormat;
    private AdFormat adFormat;

    private int screenOrientation;

    private AdSourceType adSourceType;

    /**
     * Leaves every field at its Java default (null, or 0 for screenOrientation), to be filled
     * through the setters.
     */
    public WebPageVto() {
        // no-arg constructor
    }

    /**
     * Argument order matters because neighbouring parameters share the types String or
     * ArrayList<String>. Swapped arguments, such as title and content or impressionTrackingUrls
     * and impressionIds, still compile but are stored in the wrong fields.
     */
    public WebPageVto(final String id,
                      final String title,
                      final String contentMarkup,
                      final String content,
                      final String targetUrl,
                      final ArrayList<String> impressionTrackingUrls,
                      final ArrayList<String> impressionIds,
                      final String errorUri,
                      final Map<String, String> events,
                      final ContentFormatType contentFormat,
                      final AdFormat adFormat) {

        this.id = id;
        this.title = title;
        this.contentMarkup = contentMarkup;
        this.content = content;
        this.targetUrl = targetUrl;
        this.impressionTrackingUrls = impressionTrackingUrls;
        this.impressionIds = impressionIds;
        this.errorUri = errorUri;
        this.events = events;
        this.contentFormat = contentFormat;
        this.adFormat = adFormat;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }




    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getContentMarkup() {
        return contentMarkup;
    }

    public void setContentMarkup(final String contentMarkup) {
        this.contentMarkup = contentMarkup;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(final String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public ArrayList<String> getImpressionTrackingUrls() {
        return impressionTrackingUrls;
    }

    public void setImpressionTrackingUrls(ArrayList<String> impressionTrackingUrls) {
        this.impressionTrackingUrls = impressionTrackingUrls;
    }

    public ArrayList<String> getImpressionIds() {
        return impressionIds;
    }

    public void setImpressionIds(ArrayList<String> impressionIds) {
        this.impressionIds = impressionIds;
    }

    public String getErrorUri() {
        return errorUri;
    }

    public void setErrorUri(String errorUri) {
        this.errorUri = errorUri;
    }

    public Map<String, String> getEvents() {
        return events;
    }

    public void setEvents(final Map<String, String> events) {
        this.events = events;
    }

    @Override
    public ContentFormatType getContentFormat() {
        return contentFormat;
    }

    public void setContentFormat(ContentFormatType contentFormat) {
        this.contentFormat = contentFormat;
    }

    @Override
    public AdFormat getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public ArrayList<String> getClickTrackingUrls() {
        return clickTrackingUrls;
    }

    public void setClickTrackingUrls(ArrayList<String> clickTrackingUrls) {
        this.clickTrackingUrls = clickTrackingUrls;
    }

    public AdSourceType getAdSourceType() {
        return adSourceType;
    }

    public void setAdSourceType(AdSourceType adSourceType) {
        this.adSourceType = adSourceType;
    }
}
