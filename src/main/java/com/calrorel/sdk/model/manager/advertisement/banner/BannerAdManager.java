/*
 * Manages one banner request and its callbacks. loadAd checks the network, sets the BANNER format,
 * builds a request DTO from the settings and ad unit, and passes it to the provider layer. The
 * provider layer reports back through an AdTransactionListener that wraps this manager. Layer
 * callbacks are forwarded to the client AdViewListener when one is set, while completion and close
 * are only logged. Showing needs both availability and a command listener, and destroy drops
 * listeners, the view and the context.
 */
package com.calrorel.sdk.model.manager.advertisement.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.calrorel.sdk.client.api.banner.AdView;
import com.calrorel.sdk.client.api.banner.AdViewListener;
import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.enumeration.LayerType;
import com.calrorel.sdk.model.dto.provider.mediation.request.AdRequestDto;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.listener.domain.impl.AdTransactionListener;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;
import com.calrorel.sdk.model.util.common.DataCollectionUtil;

import java.lang.ref.WeakReference;

/**
 * <p>Transaction class for adRequest-response handling. </p>
 * */

public final class BannerAdManager extends AbstractAdManager<WeakReference<Context>, AdViewListener, AdTransactionListener, AdRequestDto, View> {

    /**
     * Starts true, so a banner counts as available before any load. Only destroy or
     * setAvailability changes it, and setAvailability(null) makes isAvailable throw when the value
     * is unboxed.
     */
    private Boolean isAdAvailable = true;
    /**
     * True from loadAdvertisement until onLoaded or onFailed runs.
     */
    private Boolean isLoading = false;
    /**
     * A fresh listener is made on every loadAd call, and destroy releases whichever one is
     * current.
     */
    private AdTransactionListener dtoListener;
    private AdViewListener adViewListener;
    private AdFormat adFormat;
    private ICommandListener commandListener;
    private AdView view;
    /**
     * Read when the request DTO is built, so it must be set before loadAd to take effect.
     */
    private AdSettings adSettings;

    public void setAdFormat(AdFormat format) {
        adFormat = format;
    }


    @Override
    public void loadAd(WeakReference<Context> context) {
        loadAd(context, null);
    }

    @Override
    public void loadAd(WeakReference<Context> context, @Nullable String adUnitUuid) {

        // The context and listener are stored before the network check, so they are in place even
        // when the load stops early.
        this.context = context;
        dtoListener = new AdTransactionListener(this);

        // Without a network the client gets NO_CONNECTION, no request is built and isLoading stays
        // false.
        if (!DataCollectionUtil.isNetworkAvailable(context.get())) {
            //network not available
            onFailed("Internet not available. Ad failed to load.", AErrorCode.NO_CONNECTION);
            return;
        }

        // The format must be set first because getAdRequestDto reads it through getAdFormat.
        setAdFormat(AdFormat.BANNER);
        loadAdvertisement(context, dtoListener, DataCollectionUtil.getAdRequestDto(getAdFormat(), context, adSettings, adUnitUuid));
    }

    @Override
    public boolean isAvailable() {
        return isAdAvailable;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void setAvailability(Boolean isAdAvailable) {
        this.isAdAvailable = isAdAvailable;
    }

    @Override
    public void destroy() {

        if (dtoListener != null) {
            dtoListener.destroy();
            dtoListener = null;
        }
        adViewListener = null;
        adFormat = null;
        context = null;
        isAdAvailable = false;
        commandListener = null;

        // Child views are removed from the banner container before the reference is dropped.
        if (view != null) {

            view.removeAllViews();
            view = null;
        }
    }

    @Override
    public void showAd() {
        renderAdvertisement(null);
    }


    @Override
    public void setAdListener(AdViewListener listener) {
        this.adViewListener = listener;
    }

    /**
     * Marks the manager as loading and creates the provider layer by class name with the given
     * listener. That layer then processes the DTO. If anything throws, onFailed with NO_FILL
     * clears isLoading and informs the client.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void loadAdvertisement(WeakReference<Context> context, final AdTransactionListener listener, final AdRequestDto dto) {

        this.context = context;
        isLoading = true;

        try {
            getAdapterInstance(LayerType.PROVIDER)
                    .createLayerInstance("com.calrorel.sdk.provider.manager.impl.ProviderManager", listener, null)
                    .entryProcessing(context, dto);

        } catch (Exception e) {
            e.printStackTrace();
            this.onFailed(e.getMessage(), AErrorCode.NO_FILL);
        }
    }

    /**
     * The view argument is ignored and rendering goes through the command listener. Nothing is
     * presented until that listener is set.
     */
    @Override
    public void renderAdvertisement(View view) {

        // Both checks must pass, so a show call made before the command listener is set does
        // nothing.
        if (isAvailable() && commandListener != null) {
            commandListener.presentAdvertisement(this.context);
        }
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }


    /**
     * Clears loading but leaves availability as it is. The client callback receives an empty
     * string.
     */
    @Override
    public void onLoaded() {
        isLoading = false;
        if (adViewListener != null)
            this.adViewListener.onAdViewLoaded("");
    }

    @Override
    public void onFailed(String message, AErrorCode errorCode) {

        isLoading = false;
        if (adViewListener != null) {
            adViewListener.onAdViewFailedToLoad(message, errorCode);
        }
    }

    /**
     * The start of presentation is reported to the client as the banner expanding.
     */
    @Override
    public void onStarted() {
        if (adViewListener != null)
            this.adViewListener.onAdViewExpanded("");
    }

    /**
     * A render failure reuses the client's failed-to-load callback with the message
     * "onRenderFailed". It does not touch isLoading.
     */
    @Override
    public void onRenderFailed(AErrorCode errorCode) {
        if (adViewListener != null)
            this.adViewListener.onAdViewFailedToLoad("onRenderFailed", errorCode);
    }

    @Override
    public void onClicked() {
        if (adViewListener != null)
            this.adViewListener.onAdViewClicked("onClicked");
    }

    @Override
    public void onCompleted() {
        // not implemented for this type of ad
        Log.v("API_A", "onCompleted: doesn`t related to this ad format.");
    }

    @Override
    public void onClosed() {
        // not implemented for this type of ad
        Log.v("API_A", "onClosed: doesn`t related to this ad format.");
    }


    @Override
    public void setCommandListener(ICommandListener listener) {
        this.commandListener = listener;
    }

    public ICommandListener getCommandListener() {
        return commandListener;
    }

    public void setAdView(AdView view) {
        this.view = view;
    }

    public AdView getAdView() {
        return view;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAdSettings(AdSettings settings) {
        this.adSettings = settings;
    }
}
