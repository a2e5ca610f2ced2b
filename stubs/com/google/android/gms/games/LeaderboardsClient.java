package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Games' LeaderboardsClient. The scores submitted are kept in memory, the lowest
 * per board, as the boards that are read back rank times. getLeaderboardIntent: a screen the host
 * would answer. LoadPlayerScoreCall reads the kept score back.
 */
public class LeaderboardsClient extends GoogleApi {
    public static final Map<String, Long> scores = new HashMap<>();

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        scores.merge(leaderboardId, score, Math::min);
    }
}
