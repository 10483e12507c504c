/*
 * Groups event-request builders by video format; Rewarded.Builder names itself as the self type,
 * so the inherited setters return Builder for chaining.
 */
package app.ads.request;

import app.ads.core.model.AdContext;

/**
 * Event requests of the video formats.
 */
public final class VideoRequests {

    public static final class Rewarded {

        public static final class Builder extends AdRequest2.RequestBuilder<Result, Builder> {

            public Builder(AdContext context) {
                super(context);
            }
        }
    }
}
