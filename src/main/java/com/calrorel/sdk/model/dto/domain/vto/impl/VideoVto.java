/*
 * Holds the data of one video ad as plain mutable state. It is filled through setters and read
 * back through getters, with no checks, copies or defaults beyond Java's own. Every reference
 * field starts null and screenOrientation starts at 0 until its setter runs. getAdFormat and
 * getContentFormat override AbstractVto, so code that holds the base type reads the values set
 * here. The list and map getters return the stored instances, so a caller that changes them also
 * changes this object.
 */
package com.calrorel.sdk.model.dto.domain.vto.impl;

import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.domain.enumeration.ContentFormatType;
import com.calrorel.sdk.model.dto.domain.vto.AbstractVto;

import java.util.ArrayList;
import java.util.Map;

/**
 * Final, so it cannot be subclassed; the setters below are the only way to change its data.
 */
public final class VideoVto extends AbstractVto {

    private String id;
    /**
     * impressionUris and impressionIds are two separate lists, and nothing here keeps their sizes
     * or order in step.
     */
    private ArrayList<String> impressionUris;
    private ArrayList<String> impressionIds;
    private String clickUri;
    private String errorUri;
    private String title;
    private String contentUri;
    private String targetUri;
    /**
     * Each key maps to a list of strings; neither keys nor lists are checked, and a null map is
     * stored as is.
     */
    private Map<String, ArrayList<String>> trckEvents;
    /**
     * Stored independently of the other fields; no setter here derives any field from it, or it
     * from them.
     */
    private String xml;
    private AdFormat adFormat;
    private ContentFormatType contentFormat;
    private AdSourceType adSourceType;

    private String videoFilePath;
    private String endScreenContent;
    /**
     * Plain int with no range check, so an orientation that was never set reads as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int screenOrientation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getImpressionUris() {
        return impressionUris;
    }

    public void setImpressionUris(ArrayList<String> impressionUris) {
        this.impressionUris = impressionUris;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public String getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }

    public Map<String, ArrayList<String>> getTrckEvents() {
        return trckEvents;
    }

    public void setTrckEvents(Map<String, ArrayList<String>> trckEvents) {
        this.trckEvents = trckEvents;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    /**
     * Overrides the base-type accessor and returns null until setAdFormat has been called.
     */
    @Override
    public AdFormat getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    @Override
    public ContentFormatType getContentFormat() {
        return contentFormat;
    }

    public void setContentFormat(ContentFormatType contentFormat) {
        this.contentFormat = contentFormat;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setEndScreenContent(String endScreenContent) {
        this.endScreenContent = endScreenContent;
    }

    public String getEndScreenContent() {
        return endScreenContent;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public String getClickUri() {
        return clickUri;
    }

    public void setClickUri(String clickUri) {
        this.clickUri = clickUri;
    }

    public AdSourceType getAdSourceType() {
        return adSourceType;
    }

    public void setAdSourceType(AdSourceType adSourceType) {
        this.adSourceType = adSourceType;
    }
}
