/*
 * Collects the MediaFile entries listed directly under MediaFiles; getMediaFile returns the whole
 * list, which may be null when no entry is present.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import java.util.ArrayList;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MediaFiles", strict = false)
public final class MediaFiles {
    @ElementList(entry = "MediaFile", inline = true, required = false)
    private ArrayList<MediaFile> mediaFile;

    public ArrayList<MediaFile> getMediaFile() {
        return mediaFile;
    }
}
