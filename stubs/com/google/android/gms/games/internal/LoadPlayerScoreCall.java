package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.util.function.Function;

/**
 * Stand-in for a Play Games remote call (key 6633, loadCurrentPlayerLeaderboardScore): the score
 * kept for the board, wrapped as the load's data, or no score when none was submitted.
 */
public final class LoadPlayerScoreCall implements Function<GoogleApi, Object> {
    private final String leaderboardId;

    public LoadPlayerScoreCall(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    @Override
    public Object apply(GoogleApi client) {
        Long score = LeaderboardsClient.scores.get(leaderboardId);
        return new AnnotatedData(score == null ? null : new LeaderboardScore(score));
    }
}
