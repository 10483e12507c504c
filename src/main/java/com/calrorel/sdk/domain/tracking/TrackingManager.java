/*
 * Sends tracking URL requests for ads through a provider-layer manager obtained from the layer
 * adapter. A lazily created singleton exposes three simpleTrack overloads that chain downward. The
 * video overload picks a URL list from the ad's impression URIs or from its tracking-event map.
 * The list overload fans out per URL, and the single-URL overload hands one request object to the
 * provider.
 */
package com.calrorel.sdk.domain.tracking;

import android.content.Context;

import com.calrorel.sdk.model.adapter.LayerAdapterFabric;
import com.calrorel.sdk.model.dto.domain.vto.impl.VideoVto;
import com.calrorel.sdk.model.dto.provider.enumeration.LayerType;
import com.calrorel.sdk.model.dto.provider.tracking.TrackingRequestDto;

import java.lang.ref.WeakReference;
import java.util.List;

public class TrackingManager {

    private static volatile TrackingManager instance;
    private final static Object LOCKER = new Object();

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static TrackingManager getInstance() {
        if (instance == null) {
            synchronized (LOCKER) {
                if (instance == null) {
                    instance = new TrackingManager();
                }
            }
        }
        return instance;
    }

    public void simpleTrack(WeakReference<Context> context, String url) {
        // Each URL asks the adapter for a fresh provider instance; any exception is printed and
        // swallowed, so in the list overload one failing URL does not stop the rest.
        try {
            LayerAdapterFabric.getLayerAdapter(LayerType.PROVIDER)
                    .createLayerInstance("com.calrorel.sdk.provider.manager.impl.ProviderManager", null, null)
                    .entryProcessing(context, new TrackingRequestDto(url));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void simpleTrack(WeakReference<Context> context, List<String> urls) {
        if (urls != null) {
            for (String item : urls) {
                simpleTrack(context, item);
            }
        }
    }

    public void simpleTrack(WeakReference<Context> context, VideoVto videoVto, TrackingSource trackingSource, TrackingEventType trackingEventType) {
        switch (trackingSource) {
            case IMPRESSION: {
                simpleTrack(context, videoVto.getImpressionUris());
                break;
            }
            case TRACKING_EVENTS: {
                // Every key equal to the event's name has its URL list sent; the event type is not
                // used for the impression source.
                for (String key : videoVto.getTrckEvents().keySet()) {
                    if (key.equals(trackingEventType.getName())) {
                        simpleTrack(context, videoVto.getTrckEvents().get(key));
                    }
                }
                break;
            }
        }
    }

    public enum TrackingSource {
        IMPRESSION,
        TRACKING_EVENTS
    }
}
