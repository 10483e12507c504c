/*
 * Forwards mediation requests, network events and cancellation to a MediationNetwork. Each method
 * casts that network to ConfigFetcher, so any other implementation makes those calls throw
 * ClassCastException. ResponseListener is the callback through which ConfigFetcher delivers the
 * parsed AdResponse or an error code.
 */
package app.mediation.network;

import app.ads.network.model.AdNetworkParams;
import app.ads.network.model.InitListener;
import app.ads.response.AdResponse;
import app.mediation.request.AdRequest;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;

public class InitManager {
    private MediationNetwork network;
    public InitManager(MediationNetwork network) {
        this.network = network;
    }

    public void requestMediation(AdRequest adRequest, @NonNull ResponseListener listener) {
        ((ConfigFetcher)this.network).fetchAdResponse(adRequest, listener);
    }

    public void forwardNetworkRequest(AdNetworkParams adNetworkParams, @NonNull InitListener listener) {
        ((ConfigFetcher)this.network).sendEvent(adNetworkParams, listener);
    }

    public void cancel() {
        if (this.network != null) {
            ((ConfigFetcher)this.network).cancel();
        }
    }

    public interface ResponseListener {
        void onSuccess(AdResponse adResponse);
        void onError(XmErrorCode error);
    }
}
