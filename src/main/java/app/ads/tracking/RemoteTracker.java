/*
 * Empty marker type for tracker objects; TrackerRequest needs the implementation to be a
 * TrackerResponseHandler.
 */
package app.ads.tracking;

public interface RemoteTracker {


}
