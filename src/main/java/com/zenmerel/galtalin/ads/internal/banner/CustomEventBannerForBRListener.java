/*
 * A banner listener that also receives extracted BR event data as a string map.
 */
package com.zenmerel.galtalin.ads.internal.banner;

import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;

import java.util.Map;

public interface CustomEventBannerForBRListener extends CustomEventBanner.CustomEventBannerListener
{
    @ProguardTarget
    void onBRExtracted(Map<String, String> event);
}
