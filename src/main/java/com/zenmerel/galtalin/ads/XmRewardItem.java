/*
 * Plain holder of a reward's type and amount; the no-argument constructor leaves type null and
 * amount 0.
 */
package com.zenmerel.galtalin.ads;

public class XmRewardItem {
    public String type;
    public int amount;

    public XmRewardItem() {
        
    }

    public XmRewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return this.type;
    }

    public int getAmount() {
        return this.amount;
    }
}
