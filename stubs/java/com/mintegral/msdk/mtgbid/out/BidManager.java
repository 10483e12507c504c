/*
 * Stand-in for the Mintegral SDK's bidding entry (com.mintegral.msdk.mtgbid.out.BidManager): gives
 * a buyer id for header bidding. Not the real SDK.
 */
package com.mintegral.msdk.mtgbid.out;

import android.content.Context;

import java.util.UUID;

public class BidManager {
    private static String buyerUid;

    /** One buyer id per process, made up on first use. */
    public static synchronized String getBuyerUid(Context context) {
        if (buyerUid == null) {
            buyerUid = "mtg-" + UUID.randomUUID();
        }
        return buyerUid;
    }
}
