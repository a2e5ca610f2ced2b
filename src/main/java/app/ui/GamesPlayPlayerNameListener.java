package app.ui;

import com.solrilix.android.minesweeperdreams.GamesPlayActivity;

import games.GamePlayer;
import tasks.CompleteListener;
import tasks.TaskResult;

public final class GamesPlayPlayerNameListener implements CompleteListener<GamePlayer> {
    public final GamesPlayActivity activity;

    public GamesPlayPlayerNameListener(GamesPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(TaskResult<GamePlayer> task) {
        String playerName;
        if (task.isSuccessful()) {
            playerName = task.getResult().getDisplayName();
        } else {
            task.getError();
            // Any failure shows "???" in place of the name, replacing the account text.
            playerName = "???";
        }
        activity.signedUserText.setText(playerName);
    }
}
