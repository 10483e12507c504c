/*
 * Binds a VAST Icon element to its optional StaticResource child, which is null when absent.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Icon", strict = false)
public final class Icon {
    @Element(name = "StaticResource", required = false)
    private StaticResource staticResource;

    public StaticResource getStaticResource() {
        return staticResource;
    }
}
