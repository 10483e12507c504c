/*
 * Binds one VAST Ad element with Simple XML: an optional id attribute and a required InLine child;
 * other children are ignored because strict is false.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Ad", strict = false)
public final class Ad {
    @Attribute(name = "id", required = false)
    private String id;

    @Element(name = "InLine")
    private InLine inLine;

    public String getId() {
        return id;
    }

    public InLine getInLine() {
        return inLine;
    }
}
