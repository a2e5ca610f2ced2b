package z5;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Games' LeaderboardsClient. g = submitScore: the scores are kept in memory,
 * the lowest per board, as the boards that are read back rank times. f = getLeaderboardIntent:
 * a screen the host would answer. s5.o72 reads the kept score back.
 */
public class h_2 extends y4.d_2 {
    public static final Map<String, Long> scores = new HashMap<>();

    public Task<Intent> f(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId));
    }

    public void g(String leaderboardId, long score) {
        scores.merge(leaderboardId, score, Math::min);
    }
}
