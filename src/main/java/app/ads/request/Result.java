package app.ads.request;

/**
 * What an event request gives back once sent.
 */
public class Result {
}
