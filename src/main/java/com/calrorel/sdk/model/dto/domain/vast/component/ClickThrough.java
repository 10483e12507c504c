/*
 * Binds the text of a VAST ClickThrough element; the getter trims white space around the URL and
 * passes null through.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "ClickThrough", strict = false)
public final class ClickThrough {
    @Text(required = false)
    private String targetUri;

    public String getTargetUri() {
        return targetUri == null ? null : targetUri.trim();
    }
}
