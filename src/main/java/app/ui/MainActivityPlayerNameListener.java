package app.ui;

import com.solrilix.android.minesweeperdreams.MainActivity;

import games.GamePlayer;
import k6.i_2;
import tasks.CompleteListener;

public final class MainActivityPlayerNameListener implements CompleteListener<GamePlayer> {
    public final MainActivity activity;

    public MainActivityPlayerNameListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(i_2<GamePlayer> task) {
        String playerName;
        if (task.o()) {
            playerName = task.l().getDisplayName();
        } else {
            task.getError();
            playerName = "???";
        }

        // Login status is passed as true even when the name failed to load, with "???" as the
        // name.
        activity.setLoginStatus(true, playerName);
    }
}
