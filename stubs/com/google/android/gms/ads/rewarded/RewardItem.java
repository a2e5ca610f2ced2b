package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.internal.RewardData;

/** Stand-in for Google Mobile Ads' reward item handed to the reward listener: the reward it wraps. */
public final class RewardItem {
    public final Object reward;

    public RewardItem(RewardData reward) {
        this.reward = reward;
    }
}
