package com.google.android.gms.games.internal;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApi;

import java.util.function.Function;

/** Stand-in for a Play Games remote call (key 6601, getAchievementsIntent): the achievements screen, which the host would answer. */
public final class GetAchievementsIntentCall implements Function<GoogleApi, Object> {

    @Override
    public Object apply(GoogleApi client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }
}
