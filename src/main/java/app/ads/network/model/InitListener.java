package app.ads.network.model;

import com.zenmerel.galtalin.ads.XmErrorCode;

/**
 * Receives the outcome of the init request, on the main thread.
 */
public interface InitListener {
    void onSuccess(InitResponse response);
    void onFailure(XmErrorCode errorCode);
}
