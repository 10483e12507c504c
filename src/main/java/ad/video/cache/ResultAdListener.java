/*
 * Implements AdViewController by reporting to AdTracker and forwarding to an AdPresenter.
 * setViewState reports errors, and loadUrl opens the link and then reports a click, both under the
 * zone identifier read from the config once at construction. evaluate calls onReady and hide calls
 * onResume. The other methods have empty bodies, and getProgress returns 0.
 */
package ad.video.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ResultAdListener implements AdViewController {
    public final AdPresenter presenter;
    public final Context context;
    public final String trackingId;

    public ResultAdListener(AdPresenter presenter, AdConfig2 config, Context context) {
        this.presenter = presenter;
        this.trackingId = config.getZoneEid();
        this.context = context;
    }

    public void close() {
    }

    public void setViewState(AdErrorType errorCode) {
        AdTracker.onError(errorCode,trackingId);
    }

    public void setCloseable(Boolean value) {
    }

    public void loadUrl(String url) {
        IntentHelper.openUri(context, Uri.parse(url),Intent.FLAG_ACTIVITY_NEW_TASK);
        AdTracker.onClick(trackingId);
    }

    public void pause2() {
    }

    public void evaluate(String script) {
        presenter.onReady();
    }

    public int getProgress() {
        return 0;
    }

    public void resume() {
    }

    public void show() {
    }

    public void hide() {
        presenter.onResume();
    }

}
