package app.ads.internal;

/**
 * An event of a shown ad.
 */
public class AdEvent {

    public enum Type {
        CLOSED
    }

    public final Type type;

    public AdEvent(final Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
