package net.rentarex;

/**
 * Callback interface for delivering parsed responses.
 */
public interface Listener<T> {

    /**
     * Called when a request starts.
     */
    void onStart();

    /**
     * Called when a request processing is completed.
     */
    void onFinish();

    /**
     * Called when a request processing is canceled.
     */
    void onCancel();

    /**
     * 上传、下载进度回调
     */
    void onProgress(long total, long finished);

    /**
     * Called when the request has responded with a responseError during delivery.
     */
    void onError(ResponseError responseError);

    /**
     * Called when a response is received.
     */
    void onResponse(Response2<T> response);

}
