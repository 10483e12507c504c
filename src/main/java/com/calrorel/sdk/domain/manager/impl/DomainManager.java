/*
 * Routes a parsed ad server response into the domain layer. The ad format of the manager that
 * asks, reached through the transition listener, selects a banner, rewarded or full-screen content
 * resolver; a new resolver is made on each call with the same listener, and what it returns is
 * passed back unchanged.
 */
package com.calrorel.sdk.domain.manager.impl;

import android.content.Context;

import com.calrorel.sdk.domain.resolver.advertisement.BannerContentResolver;
import com.calrorel.sdk.domain.resolver.advertisement.FullscreenContentResolver;
import com.calrorel.sdk.domain.resolver.advertisement.RewardedContentResolver;
import com.calrorel.sdk.model.adapter.layer.contract.IDomainManager;
import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;

import java.lang.ref.WeakReference;

/**
 * Entry of the domain layer: hands a response to the resolver of the asking manager's format.
 */
public final class DomainManager implements IDomainManager<Object, AdResponseDto> {
    private final DataTransitionListener listener;

    public DomainManager(DataTransitionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object entryProcessing(WeakReference<Context> context, AdResponseDto dto) {
        // Any format other than BANNER and REWARDED falls to the full-screen resolver.
        switch (listener.getAdManager().getAdFormat()) {
            case BANNER:
                return new BannerContentResolver(listener).processAdContent(context, dto);
            case REWARDED:
                return new RewardedContentResolver(listener).processAdContent(context, dto);
            default:
                return new FullscreenContentResolver(listener).processAdContent(context, dto);
        }
    }
}
