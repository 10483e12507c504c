/*
 * Stand-in for the Mintegral SDK under its renamed packages (thirdparty.mediation.sdk.reward):
 * the unit and ad id an event is about.
 */
package thirdparty.mediation.sdk.reward;

public class UnitIds {

    private final String unitId;
    private final String adId;

    public UnitIds(String unitId, String adId) {
        this.unitId = unitId;
        this.adId = adId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAdId() {
        return adId;
    }
}
