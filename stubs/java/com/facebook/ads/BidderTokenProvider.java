/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): the bidder token a header-bidding
 * request carries. The token names the app and is fixed for the life of the process.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class BidderTokenProvider {

    private static final String INSTALL_ID = UUID.randomUUID().toString();

    public static String getBidderToken(Context context) {
        String raw = context.getPackageName() + ":" + INSTALL_ID;
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
