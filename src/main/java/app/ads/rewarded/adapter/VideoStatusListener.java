package app.ads.rewarded.adapter;

/**
 * Listener for video player status changes
 */
public interface VideoStatusListener {

    /**
     * Video player status
     */
    public enum Status {
        /**
         * Closing has two separate values, so listeners must handle both.
         */
        STARTED, CLOSE_FINISHED, CLOSE_ABORTED, PENDING_CLOSE, ERROR
    }

    /**
     * Notify Video Playback Status
     *
     * @param status {@link Status}
     */
    void didChangeStatus(final Status status);
}
