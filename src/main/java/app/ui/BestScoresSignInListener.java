/*
 * Handles the finished sign-in task for BestScoresActivity. On success it sets signInSilently,
 * builds the Games clients for the account and keeps the leaderboards client in
 * activity.gamesClient. On failure it clears both the flag and the client.
 */
package app.ui;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.solrilix.android.minesweeperdreams.BestScoresActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.LeaderboardsClient;

public final class BestScoresSignInListener implements OnCompleteListener<GoogleSignInAccount> {
    public final BestScoresActivity activity;

    public BestScoresSignInListener(BestScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            activity.signInSilently = true;
            // getResult is read only after isSuccessful returned true; on a failed task it throws
            // instead of returning an account.
            GoogleSignInAccount account = task.getResult();
            Games.getAchievementsClient(activity, account);
            activity.gamesClient = (LeaderboardsClient) Games.getLeaderboardsClient(activity, account);
            new EventsClient(activity, Games.getGamesOptions(account));
            Games.getPlayersClient(activity, account);
        } else {
            // A null gamesClient together with a false flag is the signed-out state that other
            // code in the activity can test.
            activity.signInSilently = false;
            activity.gamesClient = null;
        }
    }
}
