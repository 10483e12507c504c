package app.ads.internal;

/**
 * The SDK's time source, handed to SdkManager.
 */
public class Clock {
}
