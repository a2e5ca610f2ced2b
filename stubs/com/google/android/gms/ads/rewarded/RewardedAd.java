package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.RewardData;

/**
 * Stand-in for Google Mobile Ads' RewardedAd: load succeeds at once and hands the ad for the unit
 * to the callback. show: the ad shows once, grants its reward (one of the unit) and is dismissed;
 * showing it again fails.
 */
public class RewardedAd {
    public final String unitId;
    private FullScreenContentCallback showCallback = new FullScreenContentCallback();
    private boolean shown;

    public RewardedAd(String unitId) {
        this.unitId = unitId;
    }

    public static void load(Context context, String unitId, AdRequest request, AdLoadCallback callback) {
        callback.onAdLoaded(new RewardedAd(unitId));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        showCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            showCallback.onAdFailedToShowFullScreenContent();
            return;
        }
        shown = true;
        showCallback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem(new RewardData(1, unitId)));
        showCallback.onAdDismissedFullScreenContent();
    }
}
