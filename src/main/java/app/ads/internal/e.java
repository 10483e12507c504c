package app.ads.internal;

/**
 * An ad as the Amazon adapters' listener o1 receives it (TAG "e").
 */
public interface e extends Ad {
}
