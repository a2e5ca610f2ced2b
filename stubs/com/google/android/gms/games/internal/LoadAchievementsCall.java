package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Stand-in for a Play Games remote call (key 6602, load achievements): the achievements incremented so far. */
public final class LoadAchievementsCall implements Function<GoogleApi, Object> {

    @Override
    public Object apply(GoogleApi client) {
        List<Achievement> achievements = new ArrayList<>();
        // Only achievements incremented so far, in first-increment order; the library loads every
        // achievement of the game.
        for (Map.Entry<String, Integer> entry : AchievementsClient.steps.entrySet()) {
            achievements.add(new Achievement(entry.getKey(), entry.getValue()));
        }
        return new AnnotatedData(new AchievementBuffer(achievements));
    }
}
