package com.google.android.gms.games.internal;

import android.view.View;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.games.GamesClient;

import java.util.function.Function;

/** Stand-in for a Play Games remote call (key 6617, setViewForPopups): sets the games client's popup view. */
public final class SetViewForPopupsCall implements Function<GoogleApi, Object> {
    private final View view;

    public SetViewForPopupsCall(View view, int flags) {
        this.view = view;
    }

    @Override
    public Object apply(GoogleApi client) {
        ((GamesClient) client).popupView = view;
        return null;
    }
}
