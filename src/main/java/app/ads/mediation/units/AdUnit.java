package app.ads.mediation.units;

/**
 * An ad unit, known by its id.
 */
public class AdUnit {

    public final String id;

    public AdUnit(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
