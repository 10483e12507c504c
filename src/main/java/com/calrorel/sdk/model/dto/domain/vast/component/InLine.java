/*
 * Simple XML mapping of an InLine block. Ad system, pricing, creatives and extensions map to
 * component classes, Error and AdTitle are read as plain strings, and repeated Impression elements
 * are collected into a list. Every member is optional, so each getter may return null.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public final class InLine {

    @Element(name = "AdSystem", required = false)
    private AdSystem adSystem;
    @Element(name = "Error", required = false)
    private String error;
    @Element(name = "AdTitle", required = false)
    private String adTitle;
    @Element(name = "Pricing", required = false)
    private Pricing pricing;
    /**
     * inline=true means the Impression elements sit directly under InLine with no wrapping list
     * element. Every occurrence is added to this list, and the list stays null when none appear.
     */
    @ElementList(inline = true, required = false, entry = "Impression")
    private ArrayList<Impression> impression;
    @Element(name = "Creatives", required = false)
    private Creatives creatives;
    @Element(name = "Extensions", required = false)
    private Extensions extensions;

    public Extensions getExtensions() {
        return extensions;
    }

    public void setExtensions(Extensions extensions) {
        this.extensions = extensions;
    }

    public AdSystem getAdSystem() {
        return adSystem;
    }

    public void setAdSystem(AdSystem adSystem) {
        this.adSystem = adSystem;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public void setPricing(Pricing pricing) {
        this.pricing = pricing;
    }

    public ArrayList<Impression> getImpression() {
        return impression;
    }

    public void setImpression(ArrayList<Impression> impression) {
        this.impression = impression;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Creatives getCreatives() {
        return creatives;
    }

    public void setCreatives(Creatives creatives) {
        this.creatives = creatives;
    }


}
