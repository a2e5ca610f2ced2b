package com.google.android.gms.games;

import android.content.Context;

/** Stand-in for Play Games' EventsClient; the code only creates it. */
public class EventsClient {
    public EventsClient(Context context, Games.GamesOptions options) {
    }
}
