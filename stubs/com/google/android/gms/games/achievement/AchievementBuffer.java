package com.google.android.gms.games.achievement;

import java.util.List;

/** Stand-in for Play Games' AchievementBuffer: the achievements a load answers. */
public final class AchievementBuffer {
    public final List<Achievement> items;

    public AchievementBuffer(List<Achievement> items) {
        this.items = items;
    }
}
