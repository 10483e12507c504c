/* Stand-in for Unity Ads 3.x (com.unity3d.services.banners.view.BannerPosition). */
package com.unity3d.services.banners.view;

public enum BannerPosition { BOTTOM_CENTER }
