package net.rentarex;

import a.e.a.g.f.h.h.Cache;
import a.e.a.g.f.h.h.DiskCache;
import a.e.a.g.f.h.j.HttpNetwork;
import a.e.a.g.f.h.j.NetworkResponse;
import a.e.a.g.g.Logger2;

/**
 * Performs requests via the specified {@link Network} and posts the results
 * back to the caller via {@link ResponseDelivery}.
 */
 public class NetworkDispatcher {

    public static final String TAG = "o";

    public Network network;

    public ResponseDelivery delivery;

    public Cache cache;

    /**
     * Creates a new network dispatcher object.
     *
     * @param delivery Response delivery
     */
    public NetworkDispatcher(ResponseDelivery delivery) {
        cache = new DiskCache();
        network = new HttpNetwork(cache, delivery);
        this.delivery = delivery;
    }

    public final void processRequest(Request2<?> request) {
        // Lowers the priority of the calling thread itself, and it stays lowered for later work on
        // that thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // postStart is queued before the cancel check, so notifyStart reaches listeners even for
        // canceled requests.
        try {

            ((ExecutorDelivery)delivery).postStart(request);

            // If the request was cancelled already, do not perform the
            // network request.
            if (request.isCanceled()) {
                // A request canceled before the network call gets onFinish here, followed by
                // cancel and finish notifications on the delivery thread. No response or error is
                // posted.
                request.onFinish();
                ((ExecutorDelivery)delivery).postCancel(request);
                ((ExecutorDelivery)delivery).postFinish(request);
                return;
            }

            ((ExecutorDelivery)delivery).postPreParse(request);

            // Perform the network request.
            NetworkResponse networkResponse = ((HttpNetwork) network).performRequest(request);

            // Parse the response here on the worker thread.
            Response2<?> response = request.parseResponse(networkResponse);

            ((ExecutorDelivery)delivery).postResponse(request, response);

        } catch (ResponseError responseError) {
            ((ExecutorDelivery)delivery).postError(request, responseError);
        } catch (Exception e) {
            // Any other exception is logged and delivered as error code 4 with no response
            // attached.
            Logger2.error(TAG, "Unhandled exception " + e.getMessage());
            ((ExecutorDelivery)delivery).postError(request, new ResponseError(4, null));
        }
    }

}
