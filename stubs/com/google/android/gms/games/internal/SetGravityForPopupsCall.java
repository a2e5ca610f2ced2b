package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.games.GamesClient;

import java.util.function.Function;

/** Stand-in for a Play Games remote call (key 6616, setGravityForPopups): sets the games client's popup gravity. */
public final class SetGravityForPopupsCall implements Function<GoogleApi, Object> {
    private final int gravity;

    public SetGravityForPopupsCall(int gravity, int flags) {
        this.gravity = gravity;
    }

    @Override
    public Object apply(GoogleApi client) {
        ((GamesClient) client).popupGravity = gravity;
        return null;
    }
}
