/*
 * Sends queued tracking URLs one at a time from two deduplicated queues, and the primary queue is
 * drained before the secondary one. Each request's success or failure callback posts message 2,
 * and the handler answers it with processNext, so the next send starts only after the previous
 * request finishes. When message 1 arrives, the handler runs finishIfDone and then posts message 1
 * again. Once neither queue is part-way through, finishIfDone resets both indices to 0 and posts
 * message 2. The handler's work is synchronized on the LoopTimer instance.
 */
package app.timer;

import a.e.a.g.b.SdkContext;
import app.sdk.core.common.entity.ReportEvent;
import a.e.a.g.g.Logger2;
import app.sdk.core.report.tracking.ReportCallback;
import app.sdk.core.report.tracking.ReportRequest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.LinkedList;

/**
 * 跟踪上报时间管理器
 */
public final class LoopTimer {
    /**
     * Events are appended and never removed. The matching index marks the next event to send, so
     * events already sent stay in the queue and still block duplicate URLs.
     */
    public LinkedList<ReportEvent> primaryQueue;
    public LinkedList<ReportEvent> secondaryQueue;
    /**
     * processNext increments this before sending, and finishIfDone resets it to 0.
     */
    public int primaryIndex;
    public int secondaryIndex;
    public Handler handler;

    public static final class LoopTimerHolder {
        /**
         * Created when this holder class is first used; TimerHelper enqueues into this instance.
         */
        public static LoopTimer instance = new LoopTimer();
    }

    public LoopTimer() {
        this.primaryQueue = new LinkedList<>();
        this.secondaryQueue = new LinkedList<>();
        this.primaryIndex = 0;
        this.secondaryIndex = 0;
        // A Handler built without arguments binds to the Looper of the thread that constructs the
        // LoopTimer, so all messages run on that thread.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                synchronized (LoopTimer.this) {
                    int messageId = msg.what;
                    switch (messageId) {
                        case 1:
                            LoopTimer.isPaused(LoopTimer.this);
                            LoopTimer.getDelay(LoopTimer.this);
                            long delay = 0;
                            // finishIfDone may post message 2 to restart sending from index 0.
                            // Message 1 is then posted again after getDelay's value, which is 0,
                            // so the check repeats continuously once it has started.
                            LoopTimer.finishIfDone(LoopTimer.this,delay);
                            Message newMsg = obtainMessage(1);
                            delay = LoopTimer.getDelay(LoopTimer.this);
                            this.sendMessageDelayed(newMsg, delay);
                            break;
                        case 2:
                            // Each message 2 advances by exactly one event.
                            LoopTimer.processNext(LoopTimer.this);
                            break;
                        default:
                    }

                }
            }
        };
    }

    /**
     * 上报url不为空才是合法的, 对于合法的才允许发送
     *
     * @param event
     * @return
     */
    public final boolean isValid(ReportEvent event) {
        // An event is sendable only when it is non-null and has a non-empty URL.
        if (event != null && ! TextUtils.isEmpty(event.getUrl())) {
            event.getUrl();
            return true;
        }
        return false;
    }

    /**
     * 发送上报请求
     */
    public final void sendRequest(String event, String url, boolean needLog) {

        try {
           // With no context, no request is built and no callback fires, so sending waits until
           // finishIfDone posts message 2.
           Context context= SdkContext.getInstance().getContext();
            if (context == null) {
                return;
            }

            final ReportRequest request = new ReportRequest(context,event, url);
            request.setNeedLog(needLog);
            request.setListener(new ReportCallback() {
                @Override
                public final void onStart() {
                }

                @Override
                public final void onSuccess(String result) {
                    // Success and failure both post message 2 so the chain moves on either way,
                    // and then the listener is detached.
                    LoopTimer.getHandler(LoopTimer.this).sendMessage(LoopTimer.getHandler(LoopTimer.this).obtainMessage(2));
                    request.setListener((ReportCallback) null);
                }

                @Override
                public final void onFailure(String errorMsg) {
                    LoopTimer.getHandler(LoopTimer.this).sendMessage(LoopTimer.getHandler(LoopTimer.this).obtainMessage(2));
                    request.setListener((ReportCallback) null);
                }
            });
            int auRequestTimeout = 1;
            int requestTimeout = 8000;
            request.send(auRequestTimeout, requestTimeout, false);
        } catch (Exception e) {
            Logger2.trace("LoopTimer", e.getMessage(), e);
        }

    }

    /**
     * 添加上报消息
     *
     * @param adId 广告单元ID
     * @param url      上报地址
     */
    public final void enqueuePrimary(String adId, String url) {
        // A URL already in the same queue is ignored, even if it was already sent. The same URL
        // can still sit in both queues.
        if (! containsUrl(primaryQueue, url)) {
            primaryQueue.add(new ReportEvent(adId,url, 94));
        }
    }

    /**
     * 添加上报消息
     *
     * @param adId 广告单元ID
     * @param url      上报地址
     */
    public final void enqueueSecondary(String adId, String url) {
        if (! containsUrl(secondaryQueue, url)) {
            secondaryQueue.add(new ReportEvent(adId,url, 287));
        }
    }

    /**
     * A linear scan using TextUtils.equals, so two null URLs count as equal.
     */
    public static boolean containsUrl(LinkedList<ReportEvent> queue, String url) {
        for (ReportEvent event : queue) {
            if (TextUtils.equals(event.getUrl(), url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 两个队列都不在处理中时，重置下标并触发下一次处理
     */
    public static void finishIfDone(LoopTimer loopTimer, long delay) {
        // The first two branches do nothing while a queue's index is between 1 and its size minus
        // one. For example, with primary size 3 and index 3, and secondary size 2 and index 0, the
        // else branch resets both indices, so the queues are walked again from their first events.
        if (loopTimer.primaryQueue != null && loopTimer.primaryQueue.size() > 0 && loopTimer.primaryIndex != 0 && loopTimer.primaryQueue.size() > loopTimer.primaryIndex) {
            ;
        } else if (loopTimer.secondaryQueue != null && loopTimer.secondaryQueue.size() > 0 && loopTimer.secondaryIndex != 0 && loopTimer.secondaryQueue.size() != loopTimer.secondaryIndex) {
            ;
        } else {
            loopTimer.secondaryIndex = 0;
            loopTimer.primaryIndex = 0;
            Handler timerHandler = loopTimer.handler;
            timerHandler.sendMessage(loopTimer.handler.obtainMessage(2));
        }
    }

    public static long getDelay(LoopTimer loopTimer) {
        return 0;
    }

    public static boolean isPaused(LoopTimer loopTimer) {
        return false;
    }

    public static void processNext(LoopTimer loopTimer) {
        try {
            // The primary queue has priority: the secondary one advances only after primaryIndex
            // reaches the primary size. Primary events are sent with needLog false and secondary
            // events with true.
            if (loopTimer.primaryQueue != null && loopTimer.primaryQueue.size() > 0 && loopTimer.primaryIndex < loopTimer.primaryQueue.size()) {
                ReportEvent removeImpressionEvent = loopTimer.primaryQueue.get(loopTimer.primaryIndex);
                ++loopTimer.primaryIndex;
                // The index was already advanced, so an invalid event is skipped. No request runs,
                // so no callback posts message 2.
                if (loopTimer.isValid(removeImpressionEvent)) {
                    loopTimer.sendRequest(removeImpressionEvent.getAdId(), removeImpressionEvent.getUrl(), false);
                }
            } else if (loopTimer.secondaryQueue != null && loopTimer.secondaryQueue.size() > 0 && loopTimer.secondaryIndex < loopTimer.secondaryQueue.size()) {
                ReportEvent secondaryImpressionEvent = loopTimer.secondaryQueue.get(loopTimer.secondaryIndex);
                ++loopTimer.secondaryIndex;
                if (loopTimer.isValid(secondaryImpressionEvent)) {
                    loopTimer.sendRequest(secondaryImpressionEvent.getAdId(), secondaryImpressionEvent.getUrl(), true);
                }
            }
        } catch (Throwable exception) {
            Logger2.trace("LoopTimer", exception.getMessage(), exception);
        }
    }

    public static Handler getHandler(LoopTimer loopTimer) {
        return loopTimer.handler;
    }
}
