/*
 * Fixed set of ad formats, each carrying an integer code returned by getValue.
 */
package app.ads.banner;

public enum  AdFormat2 {
    BANNER(1),
    INTERSTITIAL(2),
    VIDEO(3),
    NATIVE(4),
    REWARDED_VIDEO(5),
    FULL_SCREEN(6);

    private int mValue;

    AdFormat2(int value) { this.mValue = value; }

    public int getValue() { return this.mValue; }

}
