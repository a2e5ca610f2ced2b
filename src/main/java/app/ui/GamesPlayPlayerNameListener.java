/*
 * Shows the current player's display name in GamesPlayActivity's signedUserText once the player
 * lookup finishes, and shows ??? when the lookup fails.
 */
package app.ui;

import com.solrilix.android.minesweeperdreams.GamesPlayActivity;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GamesPlayPlayerNameListener implements OnCompleteListener<Player> {
    public final GamesPlayActivity activity;

    public GamesPlayPlayerNameListener(GamesPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Player> task) {
        String playerName;
        if (task.isSuccessful()) {
            playerName = task.getResult().getDisplayName();
        } else {
            task.getException();
            playerName = "???";
        }
        // This overwrites the account display name that GamesPlaySignInListener put there before
        // starting this lookup.
        activity.signedUserText.setText(playerName);
    }
}
