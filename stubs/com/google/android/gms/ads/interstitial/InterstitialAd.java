package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd: load succeeds at once and hands the ad for the
 * unit to the callback; show counts the showing.
 */
public class InterstitialAd {
    public final String unitId;
    public int shown;

    public InterstitialAd(String unitId) {
        this.unitId = unitId;
    }

    public static void load(Context context, String unitId, AdRequest request, AdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd(unitId));
    }

    public void show(Activity activity) {
        shown++;
    }
}
