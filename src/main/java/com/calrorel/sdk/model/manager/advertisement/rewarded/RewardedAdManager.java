package com.calrorel.sdk.model.manager.advertisement.rewarded;

import android.content.Context;
import android.view.View;

import com.calrorel.sdk.client.api.rewarded.RewardedAdListener;
import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.model.dto.client.AReward;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.enumeration.LayerType;
import com.calrorel.sdk.model.dto.provider.mediation.request.AdRequestDto;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.listener.domain.impl.AdTransactionListener;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;
import com.calrorel.sdk.model.util.common.DataCollectionUtil;

import java.lang.ref.WeakReference;

/**
 * Loads rewarded ads through the provider layer, renders them and forwards
 * their events to the client's RewardedAdListener.
 */
public final class RewardedAdManager extends AbstractAdManager<WeakReference<Context>, RewardedAdListener,
        AdTransactionListener, AdRequestDto, View> {

    /**
     * TAG and LOCKER are declared but nothing in this class reads them.
     */
    private static final String TAG = RewardedAdManager.class.getName();
    private static final Object LOCKER = new Object();
    private RewardedAdListener rewardedAdListener;
    private AdTransactionListener dtoListener;
    /**
     * True once an ad has loaded, so showAd presents it; destroy() sets it to false.
     */
    private Boolean isAvailable = false;
    private Boolean isLoading = false;
    private ICommandListener commandListener;
    private AdSettings adSettings;

    /**
     * Create rewarded ad object.
     * @param adSettings Rewarded ad setttings
     */
    public RewardedAdManager(AdSettings adSettings) {
        this.adSettings = adSettings;
        dtoListener = new AdTransactionListener(RewardedAdManager.this);
    }

    @Override
    public void loadAd(WeakReference<Context> context) {
        loadAd(context, null);
    }

    @Override
    public void loadAd(WeakReference<Context> context, String quickFireTag) {
        // Set before the network check so the failure path through onFailed() clears it again.
        // onLoaded() and onFailed() are the only places that reset it.
        isLoading = true;
        this.context = context;

        // Without a connection the provider layer is never contacted, and the client gets
        // NO_CONNECTION instead.
        if (!DataCollectionUtil.isNetworkAvailable(context.get())) {
            onFailed("Internet not available. Ad failed to load.", AErrorCode.NO_CONNECTION);
            return;
        }

        // Load rewarded ad.
        loadAdvertisement(this.context, dtoListener, DataCollectionUtil.getAdRequestDto(AdFormat.REWARDED, this.context, adSettings, quickFireTag));
    }

    @Override
    public boolean isAvailable() {
        return isAvailable;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void setAvailability(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @Override
    public void destroy() {
        // destroy() releases the transaction listener and drops every client reference. Clearing
        // isAvailable makes any later showAd() do nothing.
        if (dtoListener != null) {
            dtoListener.destroy();
            dtoListener = null;
        }

        rewardedAdListener = null;
        context = null;
        commandListener = null;
        isAvailable = false;
    }

    @Override
    public void showAd() {
        // Rewarded ads are presented by the command listener, not placed into a view, so no
        // container is passed.
        renderAdvertisement(null);
    }

    @Override
    public void setAdListener(RewardedAdListener adListener) {
        this.rewardedAdListener = adListener;
    }

    @Override
    public void loadAdvertisement(WeakReference<Context> context, AdTransactionListener adTransactionListener, AdRequestDto adRequestDto) {
        // Stored again because this method can also be called directly, not only through loadAd().
        this.context = context;

        try {
            // The provider layer is created by class name. Any exception while creating it or
            // handing over the request is reported as a NO_FILL load failure, so the client sees a
            // callback rather than an exception.
            getAdapterInstance(LayerType.PROVIDER)
                    .createLayerInstance(
                            "com.calrorel.sdk.provider.manager.impl.ProviderManager",
                            adTransactionListener,
                            null)
                    .entryProcessing(context, adRequestDto);
        } catch (Exception error) {
            error.printStackTrace();
            onFailed(error.getMessage(), AErrorCode.NO_FILL);
        }
    }

    @Override
    public void renderAdvertisement(View container) {

        // Needs setCommandListener() to have stored a listener, and only presents while the ad is
        // still available.
        if(isAvailable() && commandListener != null)
            commandListener.presentAdvertisement(context);
    }

    /**
     * @return an AdFormat enum defining the ad format.
     */
    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED;
    }

    /**
     * when the rewarded ad loaded successfully
     */
    @Override
    public void onLoaded() {
        isLoading = false;
        isAvailable = true;
        // Events are dropped when no client listener is set.
        if (rewardedAdListener != null)
            rewardedAdListener.onAdRewardedVideoLoaded("");
    }

    /**
     * when the rewarded ad loading failed
     *
     * @param errorReason The information about the error that occurred.
     */
    @Override
    public void onFailed(final String errorReason, final AErrorCode errorCode) {
        isLoading = false;

        if (rewardedAdListener != null)
            rewardedAdListener.onAdRewardedVideoFailedToLoad(errorReason, errorCode);
    }

    /**
     * Called just before the reward video is displayed on the screen
     */
    @Override
    public void onStarted() {
        // A single start event is reported to the client as two callbacks, opened and then started
        // playing, in that order.
        if (rewardedAdListener != null) {
            rewardedAdListener.onAdRewardedVideoOpened("");
            rewardedAdListener.onAdRewardedVideoStartedPlaying("");
        }
    }

    /**
     * Called when the reward video failed to play
     */
    @Override
    public void onRenderFailed(AErrorCode errorCode) {
        if (rewardedAdListener != null)
            rewardedAdListener.onAdRewardedVideoFailedToPlay("", errorCode);
    }

    /**
     * Called when an ad user clicked on the ad
     */
    @Override
    public void onClicked() {
        if (rewardedAdListener != null)
            rewardedAdListener.onAdRewardedVideoClicked("");
    }

    /**
     * Called when the user is rewarded by interaction with the ad.
     */
    @Override
    public void onCompleted() {
        if (rewardedAdListener != null) {
            // The client always gets a freshly constructed AReward; no reward data from the ad
            // itself is passed on.
            AReward reward = new AReward();
            rewardedAdListener.onAdRewardedVideoComplete("", reward);
        }
    }

    /**
     * Called when the reward video ad has been dismissed.
     */
    @Override
    public void onClosed() {
        if (rewardedAdListener != null)
            rewardedAdListener.onAdRewardedVideoClosed("");
    }

    @Override
    public void setCommandListener(ICommandListener commandListener) {
        this.commandListener = commandListener;
    }
}
