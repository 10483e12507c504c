/*
 * Simple XML mapping of an Impression element, holding the optional id attribute and the element
 * text as the tracking string.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public final class Impression {
    @Attribute(name = "id", required = false)
    private String id;

    /**
     * Required by default, so an Impression with no text content fails deserialisation.
     */
    @Text
    private String trckImpression;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrckImpression() {
        return trckImpression;
    }

    public void setTrckImpression(String trckImpression) {
        this.trckImpression = trckImpression;
    }
}
