/*
 * Reads a JSON array of integer creative codes and matches each code against a switch over four
 * values. CreativeType2 lists the creative types, each with an optional ad-type metric tag.
 * Entries that cannot be read as integers are logged as warnings and skipped, so one bad entry
 * does not stop the loop.
 */
package app.ads.internal;

import org.json.JSONArray;
import org.json.JSONException;

public class CreativeTypes {

    public enum CreativeType2 {
        IMAGE_BANNER("Image Banner"), MRAID_1("MRAID 1.0"), MRAID_2("MRAID 2.0"),
        INTERSTITIAL("Interstitial", "i"), MODELESS_INTERSTITIAL("Modeless Interstitial", "mi");

        private final String type;
        private final String adTypeMetricTag;

        /**
         * Types built through this constructor get a null metric tag; only INTERSTITIAL and
         * MODELESS_INTERSTITIAL carry one.
         */
        CreativeType2(final String type) {
            this(type, null);
        }

        CreativeType2(final String type, final String adTypeMetricTag){
            this.type = type;
            this.adTypeMetricTag = adTypeMetricTag;
        }

        public String getAdTypeMetricTag() {
            return adTypeMetricTag;
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    public final static String TAG = "v";

    public final Logger logger;

    public CreativeTypes(JSONArray types) {
        this(types, new LoggerFactory());
    }

    public CreativeTypes(JSONArray types, LoggerFactory loggerFactory) {
        logger = loggerFactory.createLogger(TAG);

        // A null array leaves the object with only its logger.
        if (types != null) {
            for(int i = 0; i < types.length(); i++) {
                try {
                    int ordinal = types.getInt(i);

                    switch (ordinal) {
                        case 1007:
                            CreativeType2 imageBanner = CreativeType2.IMAGE_BANNER;
                            break;
                        case 1008:
                            CreativeType2 interstitial = CreativeType2.INTERSTITIAL;
                            break;
                        case 1016:
                            CreativeType2 mraid1 = CreativeType2.MRAID_1;
                            break;
                        case 1017:
                            CreativeType2 mraid2 = CreativeType2.MRAID_2;
                            break;
                    }

                } catch (JSONException e) {
                    logger.warn("Unable to parse creative type: %s", e.getMessage());
                }
            }
        }

    }

}
