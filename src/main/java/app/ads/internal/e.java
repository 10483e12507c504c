package app.ads.internal;

/**
 * An ad as the Amazon adapters' listener DefaultAdListener receives it (TAG "e").
 */
public interface e extends Ad {
}
