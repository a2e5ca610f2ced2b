package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError; loads succeed here, so none is made. */
public final class LoadAdError {
}
