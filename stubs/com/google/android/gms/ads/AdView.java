package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import z3.e_2;

/** Stand-in for Google Mobile Ads' AdView: a plain View; a(request) = loadAd(request), which it keeps. */
public class AdView extends View {
    public e_2 request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(e_2 request) {
        this.request = request;
    }
}
