/*
 * Process-wide holder for per-format timeout settings, reached through the lazily created shared
 * instance; each successful init parse replaces its list wholesale.
 */
package app.ads.network.model;

import java.util.List;

import app.ads.response.TimeoutConfig;

public class FormatTimeoutList {

    public List<TimeoutConfig> formatTimeouts;

    public  static FormatTimeoutList instance;

    public static FormatTimeoutList getInstance() {
        synchronized (FormatTimeoutList.class) {
            if(instance == null) {
                synchronized (FormatTimeoutList.class) {
                    instance = new FormatTimeoutList();
                }
            }
        }

        return instance;
    }

    /**
     * Swaps the reference to a new list, so a list handed out earlier keeps its old entries.
     */
    public void resetFormatTimeouts(List<TimeoutConfig> formatTimeouts) {
        this.formatTimeouts = formatTimeouts;
    }
}
