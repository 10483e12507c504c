/*
 * Simple XML mapping of a StaticResource element, holding its text body, which must be present,
 * and an optional creativeType attribute that stays null when missing.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public final class StaticResource {

    @Text
    private String staticContent;

    @Attribute(name = "creativeType", required = false)
    private String creativeType;

    public String getStaticContent() {
        return staticContent;
    }

    public void setStaticContent(String staticContent) {
        this.staticContent = staticContent;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }
}
