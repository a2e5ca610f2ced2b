package com.google.android.gms.games;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.api.GoogleApi;

/**
 * Stand-in for Play Games' GamesClient: holds the view and gravity for its popups, which the
 * remote calls SetViewForPopupsCall and SetGravityForPopupsCall set.
 */
public class GamesClient extends GoogleApi {
    public View popupView;
    public int popupGravity;

    public GamesClient(Context context, Games.GamesOptions options) {
    }
}
