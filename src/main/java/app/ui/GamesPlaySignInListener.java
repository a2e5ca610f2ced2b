package app.ui;

import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.solrilix.android.minesweeperdreams.GamesPlayActivity;

import gameclients.PlayerProfileClient;
import games.ClientFactory;
import tasks.CompleteListener;
import tasks.TaskResult;

public final class GamesPlaySignInListener implements CompleteListener<GoogleSignInAccount> {
    public final GamesPlayActivity activity;

    public GamesPlaySignInListener(GamesPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(TaskResult<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            activity.signedIn = true;
            activity.signedOutText.setVisibility(View.VISIBLE);
            activity.signOutButton.setVisibility(View.VISIBLE);
            // The account text shows until the player name listener below replaces it.
            activity.signedUserText.setText(task.getResult().v);
            GoogleSignInAccount signedInAccount = task.getResult();
            // the player's name replaces the account text once loaded
            (activity.playerClient = (PlayerProfileClient) ClientFactory.getPlayerClient(activity, signedInAccount))
                    .loadCurrentPlayer().addCompleteListener(new GamesPlayPlayerNameListener(activity));
        } else {
            // On failure the signed-in UI is cleared and sign-in is started again straight away.
            activity.signedIn = false;
            activity.signedOutText.setVisibility(View.INVISIBLE);
            activity.signOutButton.setVisibility(View.INVISIBLE);
            activity.signedUserText.setText("");
            activity.startSignIn();
        }
    }
}
