package app.ads.internal;

/**
 * An ad size in dp; SIZE_320x50 is the banner size.
 */
public class AdSize {

    public static final AdSize SIZE_320x50 = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
