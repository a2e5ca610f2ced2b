package app.ui;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.solrilix.android.minesweeperdreams.BestScoresActivity;

import gameclients.ActivityBoundClient;
import gameclients.GameSessionClient;
import games.ClientFactory;
import tasks.CompleteListener;
import tasks.TaskResult;

public final class BestScoresSignInListener implements CompleteListener<GoogleSignInAccount> {
    public final BestScoresActivity activity;

    public BestScoresSignInListener(BestScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(TaskResult<GoogleSignInAccount> task) {
        // Only gamesClient is kept from the client calls; the other results are discarded.
        if (task.isSuccessful()) {
            activity.signInSilently = true;
            GoogleSignInAccount account = task.getResult();
            ClientFactory.getAccountClient(activity, account);
            activity.gamesClient = (GameSessionClient) ClientFactory.getGamesClient(activity, account);
            new ActivityBoundClient(activity, ClientFactory.getClientOptions(account));
            ClientFactory.getPlayerClient(activity, account);
        } else {
            // On failure gamesClient is cleared, so later code must check it for null.
            activity.signInSilently = false;
            activity.gamesClient = null;
        }
    }
}
