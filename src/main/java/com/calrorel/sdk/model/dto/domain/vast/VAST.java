/*
 * Simple XML root mapping for a VAST document, implementing IViewTransportable. strict=false lets
 * unknown elements and attributes be skipped, and the version attribute may be absent.
 */
package com.calrorel.sdk.model.dto.domain.vast;

import com.calrorel.sdk.model.dto.domain.vast.component.Ad;
import com.calrorel.sdk.model.dto.domain.vto.IViewTransportable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "VAST", strict = false)
@Namespace(reference = "http://www.w3.org/2001/XMLSchema")
public final class VAST implements IViewTransportable {

    /**
     * Required by default, so deserialising a document without an Ad element fails.
     */
    @Element(name = "Ad")
    private Ad ad;

    @Attribute(required = false)
    private String version;

    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
