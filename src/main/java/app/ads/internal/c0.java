package app.ads.internal;

/**
 * An ad size in dp (TAG "c0", the name the Amazon adapters call it by); j is the banner size.
 */
public class c0 {

    public static final c0 j = new c0(320, 50);

    public final int width;
    public final int height;

    public c0(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
