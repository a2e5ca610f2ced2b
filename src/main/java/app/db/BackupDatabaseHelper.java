package app.db;

import android.content.Context;

/**
 * The second copy of the game data: MinesDatabaseHelper's tables, version and upgrade steps in
 * another file. Saves alternate between the two, so one stays whole if a save breaks off.
 */
public final class BackupDatabaseHelper extends MinesDatabaseHelper {

    public BackupDatabaseHelper(Context context) {
        super(context, "mines_game_backup.db");
    }
}
