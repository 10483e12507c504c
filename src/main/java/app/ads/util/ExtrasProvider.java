package app.ads.util;

import java.util.Map;

/**
 * Supplies the extras handed to the mediation adapters when they start.
 */
public interface ExtrasProvider {

    Map<String, String> getExtras();
}
