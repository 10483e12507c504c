/*
 * Moves request callbacks onto the thread behind an Android Handler. Each post method wraps a call
 * on the request in a Runnable and posts it, so callbacks run on that thread in the order they
 * were posted. Responses and errors share one path, DeliveryRunnable, which decides at run time
 * whether to report a result, an error or a cancellation and then marks the request finished.
 */
package net.rentarex;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Delivers responses and errors.
 */
public class ExecutorDelivery implements ResponseDelivery {

    /**
     * Used for posting responses, typically to the main thread.
     */
    public final Executor executor;

    /**
     * Creates a new response delivery interface.
     *
     * @param handler {@link Handler} to post responses on
     */
    public ExecutorDelivery(final Handler handler) {
        ExecutorDelivery.class.getSimpleName();

        // Make an Executor that just wraps the handler.
        executor = new Executor() {
            @Override
            public final void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public final void postResponse(Request2<?> request, Response2<?> response) {
        if (executor != null) {
            executor.execute(new DeliveryRunnable(request, response));
        }
    }

    public final void postError(Request2<?> request, ResponseError error) {
        if (executor != null) {
            // The error is wrapped as a failed Response2 so DeliveryRunnable can tell it apart by
            // its error field.
            Response2 response = Response2.failure(error);
            executor.execute(new DeliveryRunnable(request, response));
        }
    }

    public final void postFinish(final Request2<?> request) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    request.notifyFinish();
                }
            });
        }
    }

    public final void postCancel(final Request2<?> request) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    request.notifyCancel();
                }
            });
        }
    }

    public final void postStart(final Request2<?> request) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    request.notifyStart();
                }
            });
        }
    }

    public final void postPreParse(final Request2<?> request) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    request.notifyPause();
                }
            });
        }
    }


    public final void postProgress(final Request2<?> request, final long total, final long finished) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // The total and finished counts are the values captured when the progress was
                    // posted, not when it runs.
                    request.onProgress(total, finished);
                }
            });

        }
    }

    /**
     * 执行回调
     */
    public final class DeliveryRunnable implements Runnable {
        public final Request2 request;
        public final Response2 response;

        public DeliveryRunnable(Request2 request, Response2 response) {
            this.request = request;
            this.response = response;
        }

        @Override
        public final void run() {
            // If this request has canceled, finish it and don't deliver.
            if (request.isCanceled()) {
                // The cancel check runs on the handler thread, so a request canceled after this
                // runnable was posted still gets onFinish and notifyCancel instead of its result.
                request.onFinish();
                request.notifyCancel();
                return;
            }

            // Deliver a normal response or error, depending.
            if (response.error == null) {
                // Exactly one of onResponse or onError runs, chosen by whether the response
                // carries an error.
                request.onResponse(response);

            } else {
                // Deliver the responseError to the request.
                request.onError(response.error);

            }

            // Mark completed.
            request.onFinish();
            // notifyFinish always comes after onFinish and after the result or error was
            // delivered.
            request.notifyFinish();

        }
    }

}
