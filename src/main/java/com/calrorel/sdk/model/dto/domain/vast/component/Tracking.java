/*
 * Simple XML mapping of one Tracking element. The event attribute is mandatory, while the URI text
 * and the offset attribute may be missing and then stay null. TrackingEvents groups these objects
 * by event.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Tracking")
public final class Tracking {
    /**
     * A missing event attribute makes deserialisation fail, since required defaults to true.
     */
    @Attribute(name = "event")
    private String event;

    @Text(required = false)
    private String trackingUri;

    @Attribute(name = "offset", required = false)
    private String offset;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTrackingUri() {
        return trackingUri;
    }

    public void setTrackingUri(String trackingUri) {
        this.trackingUri = trackingUri;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
