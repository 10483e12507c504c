package ad.video.cache;

/**
 * Started and stopped with video playback (TaskRegistry).
 */
public interface AdCallbacks {
    void start();

    void stop();
}
