package ad.video.cache;

/**
 * One showing of a creative. getVt is the view token sent as "vt" with view logs and clicks.
 */
public interface Creative2 {
    String getVt();
}
