package app.ads.mediation.units.model;

/**
 * The placement an ad session is shown in; sessions only hold it.
 */
public class Placement {
}
