package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' FullScreenContentCallback; each callback is empty by default. */
public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
