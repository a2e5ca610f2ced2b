/*
 * Reports the current player's display name to MainActivity through setLoginStatus once the player
 * lookup finishes, and uses ??? when the lookup fails.
 */
package app.ui;

import com.solrilix.android.minesweeperdreams.MainActivity;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class MainActivityPlayerNameListener implements OnCompleteListener<Player> {
    public final MainActivity activity;

    public MainActivityPlayerNameListener(MainActivity activity) {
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

        // The login status is set to true even when the lookup failed; only the name differs.
        activity.setLoginStatus(true, playerName);
    }
}
