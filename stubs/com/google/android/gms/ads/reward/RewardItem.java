// Stands in for com.google.android.gms.ads.reward.RewardItem (AdMob), written for this project.
// The reward handed to onRewarded: a type name and an amount.
package com.google.android.gms.ads.reward;

public class RewardItem {

    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
