package s5;

import java.util.function.Function;

import y4.d_2;

/**
 * Stand-in for a Play Games remote call (key 6633, loadCurrentPlayerLeaderboardScore): the score
 * kept for the board, wrapped as the load's data, or no score when none was submitted.
 */
public final class o72 implements Function<d_2, Object> {
    private final String leaderboardId;

    public o72(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    @Override
    public Object apply(d_2 client) {
        Long score = z5.h_2.scores.get(leaderboardId);
        return new l5.b_2(score == null ? null : new p5.a_2(score));
    }
}
