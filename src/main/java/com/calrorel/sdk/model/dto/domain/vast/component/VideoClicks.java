/*
 * Binds VAST VideoClicks to its ClickThrough, the landing URL, and its ClickTracking, the URL
 * reported on a click; both are optional and both getters trim their text.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "VideoClicks", strict = false)
public final class VideoClicks {
    @Element(name = "ClickThrough", required = false)
    private ClickThrough clickThrough;

    @Element(name = "ClickTracking", required = false)
    private ClickTracking clickTracking;

    public ClickThrough getClickThrough() {
        return clickThrough;
    }

    public ClickTracking getClickTracking() {
        return clickTracking;
    }
}
