/*
 * A banner custom event that can also be asked for BR info.
 */
package com.zenmerel.galtalin.ads.internal.banner;

import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;

public abstract class CustomEventBannerForBR extends CustomEventBanner
{
    @ProguardTarget
    public abstract void getBRInfo();
}
