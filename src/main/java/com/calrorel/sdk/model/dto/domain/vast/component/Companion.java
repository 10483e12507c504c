/*
 * Binds a VAST Companion element: an optional StaticResource child and the click-through text as a
 * plain string; unlike ClickThrough, that string is returned untrimmed, and either may be null.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Companion", strict = false)
public final class Companion {
    @Element(name = "StaticResource", required = false)
    private StaticResource staticResource;

    @Element(name = "CompanionClickThrough", required = false)
    private String companionClickThrough;

    public StaticResource getStaticResource() {
        return staticResource;
    }

    public String getCompanionClickThrough() {
        return companionClickThrough;
    }
}
