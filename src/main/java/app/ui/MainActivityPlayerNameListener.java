package app.ui;

import com.solrilix.android.minesweeperdreams.MainActivity;

import games.GamePlayer;
import tasks.CompleteListener;
import tasks.TaskResult;

public final class MainActivityPlayerNameListener implements CompleteListener<GamePlayer> {
    public final MainActivity activity;

    public MainActivityPlayerNameListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(TaskResult<GamePlayer> task) {
        String playerName;
        if (task.isSuccessful()) {
            playerName = task.getResult().getDisplayName();
        } else {
            task.getError();
            playerName = "???";
        }

        // Login status is passed as true even when the name failed to load, with "???" as the
        // name.
        activity.setLoginStatus(true, playerName);
    }
}
