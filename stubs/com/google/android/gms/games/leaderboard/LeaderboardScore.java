package com.google.android.gms.games.leaderboard;

/** Stand-in for Play Games' LeaderboardScore: getRawScore(). */
public final class LeaderboardScore {
    /**
     * Only the raw score; the library's LeaderboardScore also carries rank and player.
     */
    private final long rawScore;

    public LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public long getRawScore() {
        return rawScore;
    }
}
