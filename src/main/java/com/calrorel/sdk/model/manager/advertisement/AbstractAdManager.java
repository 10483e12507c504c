/*
 * Base for the format-specific ad managers. It holds the weak context and declares the load,
 * render, show and availability lifecycle that each format implements. When a mediation response
 * arrives, processAdvertisement reads it from the transaction listener. If the response names a
 * chosen partner with a bidding manager for this format, that manager loads the partner ad.
 * Otherwise the response goes to a domain-layer instance built through the layer adapter factory.
 * Bidding managers are picked by partner name and by the ordinal of getAdFormat, and each one
 * receives this manager cast to its concrete format class.
 */
package com.calrorel.sdk.model.manager.advertisement;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.model.adapter.AbstractAdapter;
import com.calrorel.sdk.model.adapter.LayerAdapterFabric;
import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.enumeration.LayerType;
import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;
import com.calrorel.sdk.model.listener.IPListener;
import com.calrorel.sdk.model.listener.client.AdListener;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.listener.domain.impl.AdTransactionListener;
import com.calrorel.sdk.model.manager.advertisement.banner.BannerAdManager;
import com.calrorel.sdk.model.manager.advertisement.fullscreen.FullscreenAdManager;
import com.calrorel.sdk.model.manager.advertisement.rewarded.RewardedAdManager;
import com.calrorel.sdk.model.manager.bidding_ads.base.BaseBiddingManager;
import com.calrorel.sdk.model.manager.bidding_ads.facebook.FacebookBannerAdBiddingManager;
import com.calrorel.sdk.model.manager.bidding_ads.facebook.FacebookInterstialAdBiddingManager;
import com.calrorel.sdk.model.manager.bidding_ads.facebook.FacebookRewardedAdBiddingManager;
import com.calrorel.sdk.model.manager.bidding_ads.mintegral.MintegralBannerAdBiddingManager;
import com.calrorel.sdk.model.manager.bidding_ads.mintegral.MintegralInterstialAdBiddingManager;
import com.calrorel.sdk.model.manager.bidding_ads.mintegral.MintegralRewardedAdBiddingManager;

import java.lang.ref.WeakReference;

/**
 * <p>Base class for all {@link AdManager} implementations.</p>
 *
 * @param <T> {@link WeakReference} to the context
 * @param <N> client listener type
 * @param <S> layer listener type
 * @param <U> request model type
 * @param <V> view type used for rendering
 */

public abstract class AbstractAdManager<T extends WeakReference<Context>, N, S extends IPListener, U extends BaseModel, V extends View> implements AdManager<T, N>, AdListener {
    /**
     * Context
     */
    public WeakReference<Context> context;

    /**
     * Subclasses assign the format inside loadAd, and bidding selection switches on its ordinal.
     * If it is still null when processAdvertisement runs, the ordinal call throws, and the catch
     * there reports NO_FILL.
     */
    public abstract AdFormat getAdFormat();

    public abstract void setAdListener(N listener);

    /**
     * The listener receives the layer's callbacks for this request, and dto is the request handed
     * to the provider layer.
     */
    public abstract void loadAdvertisement(T context, S listener, U dto);

    public abstract void renderAdvertisement(V view);

    /**
     * Presenting a loaded ad goes through this listener rather than through the manager itself.
     */
    public abstract void setCommandListener(ICommandListener commandListener);

    public abstract boolean isAvailable();

    public abstract boolean isLoading();

    public abstract void setAvailability(Boolean isAdAvailable);

    public abstract void showAd();

    public abstract void destroy();


    /**
     * Each call asks LayerAdapterFabric for the adapter that matches the layer type. Callers then
     * create a layer instance from that adapter by class name.
     */
    public AbstractAdapter getAdapterInstance(LayerType layerType) {
        return LayerAdapterFabric.getLayerAdapter(layerType);
    }


    /**
     * Matches the partner name exactly and case-sensitively. Any other name returns null, and
     * processAdvertisement treats null as a signal to fall back to the domain layer.
     */
    public BaseBiddingManager getBiddingManagerForPartner(WeakReference<Context> context, SspPartner partner) {

        switch (partner.getPartnerName()) {
            case "facebook25" :
                return getFacebookManager(context);

            case "mintegral" :
                return getMintegralManager(context);

            default:
                return null;
        }

    }

    /**
     * Builds the Facebook bidding manager for the current format and casts this to the class that
     * format needs. Ordinal 0 must therefore come from a BannerAdManager, ordinals 1 and 2 from a
     * FullscreenAdManager and ordinal 3 from a RewardedAdManager, or the cast throws. Any other
     * ordinal returns null.
     */
    @Nullable
    private BaseBiddingManager getFacebookManager(WeakReference<Context> context) {
        // AdFormat ordinals: banner, two fullscreen kinds, rewarded
        switch (getAdFormat().ordinal()) {

            case 0:
                return new FacebookBannerAdBiddingManager(context, (BannerAdManager) this);

            case 1:
            case 2:
                return new FacebookInterstialAdBiddingManager(context, (FullscreenAdManager) this);

            case 3:
                return new FacebookRewardedAdBiddingManager(context, (RewardedAdManager) this);
        }

        return null;
    }

    /**
     * Same ordinal-to-manager mapping and cast rules as the Facebook branch, but it builds the
     * Mintegral bidding managers.
     */
    @Nullable
    private BaseBiddingManager getMintegralManager(WeakReference<Context> context) {

        switch (getAdFormat().ordinal()) {

            case 0:
                return new MintegralBannerAdBiddingManager(context, (BannerAdManager) this);

            case 1:
            case 2:
                return new MintegralInterstialAdBiddingManager(context, (FullscreenAdManager) this);

            case 3:
                return new MintegralRewardedAdBiddingManager(context, (RewardedAdManager) this);
        }

        return null;
    }

    /**
     * Chooses between partner bidding and the domain layer for the response held by mainListener.
     * Both paths get the same response DTO, and every exception inside the try is turned into a
     * failure callback.
     */
    @SuppressWarnings("unchecked")
    public void processAdvertisement(AdTransactionListener mainListener) {

        AdResponseDto adResponseDto = mainListener.getResponseDto();

        try {

            // A response without a chosen partner skips bidding and goes straight to the domain
            // layer.
            if (adResponseDto.getChosenPartner() != null) {

                BaseBiddingManager baseBiddingManager = getBiddingManagerForPartner(this.context, adResponseDto.getChosenPartner());

                // The manager is null when the partner name is not recognised or the format
                // ordinal falls outside 0 to 3.
                if (baseBiddingManager != null) {
                    baseBiddingManager.loadAd(adResponseDto.getChosenPartner());
                } else {
                    // Fallback path: a DomainManager is created by its fully qualified class name
                    // with mainListener as the listener, then it processes the same response with
                    // this manager's context.
                    getAdapterInstance(LayerType.DOMAIN)
                            .createLayerInstance("com.calrorel.sdk.domain.manager.impl.DomainManager", mainListener, null)
                            .entryProcessing(this.context, mainListener.getResponseDto());
                }

            } else {
                getAdapterInstance(LayerType.DOMAIN)
                        .createLayerInstance("com.calrorel.sdk.domain.manager.impl.DomainManager", mainListener, null)
                        .entryProcessing(this.context, mainListener.getResponseDto());
            }

        } catch (Exception e) {
            // Reports any failure as NO_FILL, including a failed cast or a failed layer creation.
            // The message passed on can be null when the exception carries none.
            this.onFailed(e.getMessage(), AErrorCode.NO_FILL);
        }
    }

}
