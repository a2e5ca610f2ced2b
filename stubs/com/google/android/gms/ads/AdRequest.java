package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest, built from its Builder; it carries nothing here. */
public final class AdRequest {

    public AdRequest(Builder builder) {
    }

    public static final class Builder {
    }
}
