package app.ui;

import com.solrilix.android.minesweeperdreams.GamesPlayActivity;

import games.GamePlayer;
import k6.i_2;
import tasks.CompleteListener;

public final class GamesPlayPlayerNameListener implements CompleteListener<GamePlayer> {
    public final GamesPlayActivity activity;

    public GamesPlayPlayerNameListener(GamesPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(i_2<GamePlayer> task) {
        String playerName;
        if (task.o()) {
            playerName = task.l().getDisplayName();
        } else {
            task.getError();
            // Any failure shows "???" in place of the name, replacing the account text.
            playerName = "???";
        }
        activity.signedUserText.setText(playerName);
    }
}
