package app.ads;

/**
 * Base of the SDK's ad loaders.
 */
public abstract class AdLoaderBase {
}
