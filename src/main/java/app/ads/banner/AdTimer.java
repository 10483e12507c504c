/*
 * Wraps Android's TimingLogger to record named split times while one ad format loads, then logs
 * them. Dump prints the splits between separator lines and then resets the logger under the same
 * tag and label, so the instance can record the next load.
 */
package app.ads.banner;

import app.util.AdLogger;

import android.util.TimingLogger;

public class AdTimer {

    public TimingLogger logger;

    public AdTimer(AdFormat2 format) {
        logger = new TimingLogger("AD_TIMER", format.toString());
    }

    public void addSplit(String split) {
        logger.addSplit(split);
    }

    public void dump(AdFormat2 format) {
        AdLogger.logConfig("***********************************************************");
        AdLogger.logConfig("ad timer events for " + format.toString());
        logger.dumpToLog();
        AdLogger.logConfig("***********************************************************");
        reset(format);
    }

    public final void reset(AdFormat2 format) {
        logger.reset("AD_TIMER", format.toString());
    }
}
