/*
 * Applies the result of a sign-in task to GamesPlayActivity. Success shows the signed-in label and
 * the sign-out button, displays the account name, and stores a PlayersClient that asks for the
 * current player. GamesPlayPlayerNameListener then writes that player's name over the account
 * name. Failure hides those views, clears the name and calls startSignIn.
 */
package app.ui;

import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.solrilix.android.minesweeperdreams.GamesPlayActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayersClient;

public final class GamesPlaySignInListener implements OnCompleteListener<GoogleSignInAccount> {
    public final GamesPlayActivity activity;

    public GamesPlaySignInListener(GamesPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            activity.signInSilently = true;
            activity.signedInText.setVisibility(View.VISIBLE);
            activity.signOutButton.setVisibility(View.VISIBLE);
            activity.signedUserText.setText(task.getResult().getDisplayName());
            GoogleSignInAccount signedInAccount = task.getResult();
            // the player's name replaces the account text once loaded
            (activity.playerClient = (PlayersClient) Games.getPlayersClient(activity, signedInAccount))
                    .getCurrentPlayer().addOnCompleteListener(new GamesPlayPlayerNameListener(activity));
        } else {
            activity.signInSilently = false;
            activity.signedInText.setVisibility(View.INVISIBLE);
            activity.signOutButton.setVisibility(View.INVISIBLE);
            activity.signedUserText.setText("");
            // Sign-in is started again only after the views are reset, so the signed-out layout is
            // in place while that runs.
            activity.startSignIn();
        }
    }
}
