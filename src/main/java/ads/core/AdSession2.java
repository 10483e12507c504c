/*
 * Tracks one ad unit's ordered list of ad instances, picks the first ready one and sends events
 * about it. Subclasses supply the ad object and the event builder. showCurrentAd fixes cachedIndex
 * on its first success, and every trigger call goes through it, so the instance attached to events
 * stays the same once found. Call setRequestedIndex before the first show or trigger, because the
 * requested index is compared only when cachedIndex is first chosen.
 */
package ads.core;

import app.ads.core.model.AdContext;
import app.ads.core.model.AdInstance;
import app.ads.core.model.EventParams;
import app.ads.request.AdRequest2;
import app.ads.request.Result;
import app.ads.mediation.units.AdUnit;
import app.ads.network.loader.base.Loader;
import app.ads.mediation.units.model.Placement;
import app.ads.adapter.AdapterManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdSession2<A extends AdRequestBuilder<A, ?>> {

    public int index;
    public AdUnit adUnit;
    public List<AdInstance> adInstances;
    public Placement placement;
    /**
     * A value of -1 means no ready instance has been chosen yet.
     */
    public int cachedIndex = -1;
    public A currentAd;
    /**
     * A value of -1 means nothing was requested, which turns off the validation-fill check.
     */
    public int requestedIndex = -1;

    public AdSession2(AdUnit adUnit, List<AdInstance> adInstances) {
        this.adUnit = adUnit;
        this.adInstances = adInstances;
    }

    public abstract A createAd();

    public abstract AdRequest2.RequestBuilder<? extends Result, ? extends AdRequest2.RequestBuilder<?, ?>> buildEvent(@NonNull AdContext context);

    public final int getIndex() {
        return index;
    }

    public final List<AdInstance> getAdInstances() {
        return adInstances;
    }

    public final <T extends AdSession2<A>> T setIndex(int index) {
        this.index = index;
        return (T) this;
    }

    public final <T extends AdSession2<A>> T setPlacement(Placement placement) {
        this.placement = placement;
        return (T) this;
    }

    public final Placement getPlacement() {
        return placement;
    }

    public final String getAdUnitId() {
        return adUnit.getId();
    }

    /**
     * Scans from the start and skips null entries; an instance is ready when its status is 0.
     * Returns -1 when none is ready or the list is empty.
     */
    public final int findFirstReadyIndex() {
        for (int i = 0, len = adInstances.size(); i < len; i++) {
            AdInstance adInstance = adInstances.get(i);
            if (adInstance != null && adInstance.getStatus() == 0) {
                return i;
            }
        }
        return -1;
    }

    public final AdUnit getAdUnit() {
        return this.adUnit;
    }

    /**
     * Rescans on each call and ignores cachedIndex.
     */
    public final boolean hasAd() {
        return findFirstReadyIndex() != -1;
    }

    public final boolean isReady() {
        return true;
    }

    /**
     * Creates the ad on the first call and reuses that ad afterwards.
     */
    public final A getCurrentAd() {
        if (currentAd == null)
            this.currentAd = createAd();
        return currentAd;
    }

    @Nullable public final AdInstance showCurrentAd() {
        // A validation fill is reported when the ready ad is not the one that was requested.
        boolean validationFill = false;
        // Scans only while nothing is cached, so a miss leaves -1 and the next call scans again.
        // Example: with statuses [1, 0, 0] and requestedIndex 2, cachedIndex becomes 1, which
        // differs, so a validation-fill event is sent; with requestedIndex -1 no event is sent.
        if (this.cachedIndex == -1) {
            this.cachedIndex = findFirstReadyIndex();
            validationFill = this.cachedIndex != this.requestedIndex && this.requestedIndex != -1;
        }
        if (this.cachedIndex != -1) {
            AdInstance adInstance = this.adInstances.get(this.cachedIndex);
            if(validationFill) {
                Map<String, String> loaderParams = new HashMap<>();
                Loader loader = AdapterManager.INSTANCE.getLoader(adInstance.getNetworkName(), getCurrentAd().getFormat());
                // If no loader exists for this network and format, the event is sent with an empty
                // params map.
                if(loader != null) {
                    loaderParams.putAll(EventParams.create(0, loader.getParams(adInstance.getConfig().getId())));
                }
                dispatch(this.buildEvent(AdContext.ValidationFill)
                        .setAction("show")
                        .setParams(loaderParams), adInstance);
            }
            return adInstance;
        }
        return null;
    }

    public final void trigger(@NonNull AdContext adContext) {
        this.triggerWithParams(adContext, null, null);
    }

    public final void triggerWith(@NonNull AdContext adContext, String secondaryContext) {
        this.triggerWithParams(adContext, secondaryContext, null);
    }

    /**
     * The event builder is built before showCurrentAd runs, so any validation-fill event from that
     * call is sent first. If no instance is ready, a null instance is attached.
     */
    public final void triggerWithParams(@NonNull AdContext adContext, String secondaryContext, Map<String, String> params) {
        this.dispatch(this.buildEvent(adContext)
                .setAction(secondaryContext)
                .setParams(params), this.showCurrentAd());
    }

    public static void dispatch(AdRequest2.RequestBuilder builder, AdInstance adInstance) {
        builder.setAdInstance(adInstance)
                .send();
    }

    public final <T extends AdSession2<A>> T setRequestedIndex(int index) {
        this.requestedIndex = index;
        return (T) this;
    }
}
