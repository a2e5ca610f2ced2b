/*
 * Plays short raw sound resources on a fixed set of four MediaPlayers. play takes an idle player,
 * moves it to busyPlayers, sets its volume and data source and starts an asynchronous prepare.
 * MediaPreparedListener then starts it, and MediaCompletionListener resets it and moves it back to
 * idlePlayers. When all four players are busy, the sound is skipped.
 */
package app.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

public final class SoundPlayerPool {
    public final ArrayList idlePlayers;
    public final ArrayList busyPlayers;
    public final Context context;

    public SoundPlayerPool(Context context) {
        // Keeping the application context means the pool does not hold an activity for as long as
        // the pool lives.
        this.context = context.getApplicationContext();
        ArrayList players = new ArrayList();
        for (int i = 0; i < 4; i++) {
            MediaPlayer newPlayer = new MediaPlayer();
            newPlayer.setOnPreparedListener(new MediaPreparedListener());
            newPlayer.setOnCompletionListener(new MediaCompletionListener(this));
            players.add(newPlayer);
        }
        this.idlePlayers = players;
        this.busyPlayers = new ArrayList();
    }

    public final void play(int resource, int soundLevel) {
        AssetFileDescriptor afd = context.getResources().openRawResourceFd(resource);
        if (afd == null) {
            return;
        }

        // get an idle player from a list
        MediaPlayer mp;
        if (!idlePlayers.isEmpty()) {
            mp = (MediaPlayer) idlePlayers.remove(0);
            busyPlayers.add(mp);
        } else {
            mp = null;
        }
        // With no idle player, the descriptor is closed before returning so that it is not left
        // open.
        if (mp == null) {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        // The volume is 1 - log10(10 - level). Level 0 gives 1 - 1 = 0, level 5 gives about 1 -
        // 0.699 = 0.30, and level 9 gives 1 - 0 = 1. The result stays within 0 to 1 only for
        // levels 0 to 9.
        float log1 = (float) (Math.log(10.0 - soundLevel) / Math.log(10.0));
        float vol = (1 - log1);
        mp.setVolume(vol, vol);

        // setup media player and play it; the player keeps its own copy of the descriptor
        try {
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // prepareAsync returns at once, and playback begins later in MediaPreparedListener.
        mp.prepareAsync();
    }
}
