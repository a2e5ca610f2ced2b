/*
 * Resets GamesPlayActivity to the signed-out state when a sign-out task completes. It clears the
 * flag, hides the signed-in views, empties the name text, shows a short sign-out toast and drops
 * the players client.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.solrilix.android.minesweeperdreams.GamesPlayActivity;
import com.solrilix.android.minesweeperdreams.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GamesPlaySignOutListener implements OnCompleteListener<Void> {
    public final GamesPlayActivity activity;

    public GamesPlaySignOutListener(GamesPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // This runs whether the task succeeded or not, because isSuccessful is never checked.
        activity.signInSilently = false;
        activity.signedInText.setVisibility(View.INVISIBLE);
        activity.signOutButton.setVisibility(View.INVISIBLE);
        activity.signedUserText.setText("");
        String message = activity.getString(R.string.sign_out);
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        activity.playerClient = null;
        activity.signedUserText.setText("");
    }
}
