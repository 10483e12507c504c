package app.sdk.core.common.entity;

/**
 * A tracking url waiting to be reported for an ad unit.
 */
public class ReportEvent {
    public final String adId;
    public final String url;
    public final int type;

    public ReportEvent(String adId, String url, int type) {
        this.adId = adId;
        this.url = url;
        this.type = type;
    }

    public String getAdId() {
        return adId;
    }

    public String getUrl() {
        return url;
    }
}
