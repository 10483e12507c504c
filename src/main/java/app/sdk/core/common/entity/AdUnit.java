package app.sdk.core.common.entity;

/**
 * A campaign ad unit: its ad type code, sub-zone and the transaction it is requested under.
 */
public class AdUnit {

    public final String adType;
    public final String subZoneId;
    public final String transactionId;

    public AdUnit(String adType, String subZoneId, String transactionId) {
        this.adType = adType;
        this.subZoneId = subZoneId;
        this.transactionId = transactionId;
    }

    public String getAdType() {
        return adType;
    }

    public String getSubZoneId() {
        return subZoneId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
