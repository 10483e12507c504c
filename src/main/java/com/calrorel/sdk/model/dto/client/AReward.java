package com.calrorel.sdk.model.dto.client;

/**
 * The reward reported when a rewarded video completes.
 */
public class AReward {
    private final String type = "";
    private final int amount = 1;

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
