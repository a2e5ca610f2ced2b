package app.ui;

import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.solrilix.android.minesweeperdreams.GamesPlayActivity;

import k6.i_2;
import l5.f_2;
import tasks.CompleteListener;
import z5.j_2;

public final class GamesPlaySignInListener implements CompleteListener<GoogleSignInAccount> {
    public final GamesPlayActivity activity;

    public GamesPlaySignInListener(GamesPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(i_2<GoogleSignInAccount> task) {
        if (task.o()) {
            activity.signInSilently = true;
            activity.signedOutText.setVisibility(View.VISIBLE);
            activity.signOutButton.setVisibility(View.VISIBLE);
            // The account text shows until the player name listener below replaces it.
            activity.signedUserText.setText(task.l().v);
            GoogleSignInAccount signedInAccount = task.l();
            // the player's name replaces the account text once loaded
            (activity.playerClient = (j_2) f_2.c(activity, signedInAccount))
                    .f().c(new GamesPlayPlayerNameListener(activity));
        } else {
            // On failure the signed-in UI is cleared and sign-in is started again straight away.
            activity.signInSilently = false;
            activity.signedOutText.setVisibility(View.INVISIBLE);
            activity.signOutButton.setVisibility(View.INVISIBLE);
            activity.signedUserText.setText("");
            activity.startSignIn();
        }
    }
}
