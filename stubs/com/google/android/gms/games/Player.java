package com.google.android.gms.games;

/** Stand-in for Play Games' Player: getDisplayName(). */
public final class Player {
    private final String displayName;

    public Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
