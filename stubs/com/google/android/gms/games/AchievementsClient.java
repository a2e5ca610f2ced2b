package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Play Games' AchievementsClient. increment(id, steps): the steps are kept in memory
 * per achievement; LoadAchievementsCall loads them back and GetAchievementsIntentCall answers the
 * achievements screen.
 */
public class AchievementsClient extends GoogleApi {
    public static final Map<String, Integer> steps = new LinkedHashMap<>();

    public void increment(String achievementId, int count) {
        steps.merge(achievementId, count, Integer::sum);
    }
}
