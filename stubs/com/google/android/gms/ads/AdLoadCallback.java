package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad load callback, for interstitial and rewarded ads alike. */
public abstract class AdLoadCallback {
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(LoadAdError error);
}
