package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "MediaFile", strict = false)
public final class MediaFile {
    @Text(required = false)
    private String videoUri;

    /**
     * The URL without the white space around it.
     */
    public String getVideoUri() {
        return videoUri == null ? null : videoUri.trim();
    }
}
