package app.ads.internal;

/**
 * Listener of an Amazon ad; each callback does nothing unless overridden.
 * a(e, CreativeTypes) = loaded, a(e, m) = failed to load, c(e) = dismissed, d(e) = clicked.
 */
public class DefaultAdListener {

    public void a(final e ad, final CreativeTypes properties) {
    }

    public void a(final e ad, final m error) {
    }

    public void c(final e ad) {
    }

    public void d(final e ad) {
    }
}
