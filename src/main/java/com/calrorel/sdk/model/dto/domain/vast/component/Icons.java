/*
 * Binds a VAST Icons element to a single optional Icon child; getIcon returns null when none.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Icons", strict = false)
public final class Icons {
    @Element(name = "Icon", required = false)
    private Icon icon;

    public Icon getIcon() {
        return icon;
    }
}
