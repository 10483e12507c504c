/*
 * Callbacks through which fetchAdRequest hands over a built AdRequest or the error code that
 * stopped it.
 */
package app.mediation.request;

import com.zenmerel.galtalin.ads.XmErrorCode;

public interface AdRequestListener {
    void onAdRequestReady(AdRequest adRequest);
    void onAdRequestFailed(XmErrorCode errorCode);
}
