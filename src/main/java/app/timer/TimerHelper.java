/*
 * A process-wide singleton that forwards tracking URLs into LoopTimer's shared instance, choosing
 * its primary or secondary queue. LoopTimer drops duplicate URLs and does the sending.
 */
package app.timer;

public class TimerHelper {

    public static final class TimerHelperHolder {
        public static TimerHelper instance = new TimerHelper();
    }

    public TimerHelper() {
    }

    public static TimerHelper getInstance() {
        return TimerHelperHolder.instance;
    }

    /**
     * 添加上报地址到主队列
     */
    public void addPrimary(String adId, String url) {
        LoopTimer.LoopTimerHolder.instance.enqueuePrimary(adId, url);
    }

    /**
     * 添加上报地址到次队列
     */
    public void addSecondary(String adId, String url) {
        LoopTimer.LoopTimerHolder.instance.enqueueSecondary(adId, url);
    }
}
