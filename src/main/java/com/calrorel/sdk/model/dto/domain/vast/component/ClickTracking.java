/*
 * Binds the text of a VAST ClickTracking element; the getter trims white space around the URL and
 * passes null through.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "ClickTracking", strict = false)
public final class ClickTracking {
    @Text(required = false)
    private String clickUri;

    public String getClickUri() {
        return clickUri == null ? null : clickUri.trim();
    }
}
