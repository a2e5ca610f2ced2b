/*
 * Checks that a game in progress survives its activity being destroyed. A game is started on a 9
 * by 9 board through BoardPlayTest's helpers, and its cells, counters and clock are copied. The
 * activity is torn down through the controller FieldShapesTest keeps, and a fresh MainActivity is
 * compared with the copy. A second test marks the last save as unfinished and points the
 * last-saved database id at its other value, expecting the mines back along with the backup
 * warning.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import app.ui.Cell;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Save and restore: a game in progress comes back after the activity is destroyed and started again. */
@RunWith(RobolectricTestRunner.class)
public class SaveRestoreTest {

    @Test
    public void gameInProgressComesBackWithSameCellsFlagsCountersAndTime() {
        MainActivity a = BoardPlayTest.start();
        // The tap at 4,4 starts the game, and the long press on the first mine puts a cell in a
        // different state among those compared.
        BoardPlayTest.tap(a, 4, 4);
        Cell mine = BoardPlayTest.firstMine(a);
        BoardPlayTest.longPress(a, mine.row, mine.column);
        // Three simulated seconds pass, so the clock has a nonzero time to restore.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        long time = a.gameTimeTenths;
        String mines = ((TextView) a.findViewById(R.id.rest_mines_view)).getText().toString();
        int[][] state = new int[9][9];
        boolean[][] mined = new boolean[9][9];
        for (int x = 0; x < 9; x++) for (int y = 0; y < 9; y++) {
            state[x][y] = a.cells[x][y].state;
            mined[x][y] = a.cells[x][y].mine;
        }
        int bbbv = a.bbbvValue;
        // BoardPlayTest.start leaves its controller in FieldShapesTest.controller, which is used
        // here to destroy the activity.
        FieldShapesTest.controller.pause().stop().destroy();

        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (int x = 0; x < 9; x++) for (int y = 0; y < 9; y++) {
            assertEquals("mine " + x + "," + y, mined[x][y], b.cells[x][y].mine);
            assertEquals("state " + x + "," + y, state[x][y], b.cells[x][y].state);
        }
        assertEquals(mines, ((TextView) b.findViewById(R.id.rest_mines_view)).getText().toString());
        assertEquals(bbbv, b.bbbvValue);
        assertEquals(1, b.gameState);
        // The restored time may differ from the saved one by up to 2 tenths.
        assertEquals(time, b.gameTimeTenths, 2);
    }

    /** A save cut off half way: the game comes back from the other database's last save, with a warning. */
    @Test
    public void unfinishedSaveRestoresTheOtherDatabasesCopyWithAWarning() {
        MainActivity a = BoardPlayTest.start();
        BoardPlayTest.tap(a, 4, 4);
        boolean[][] mined = new boolean[9][9];
        for (int x = 0; x < 9; x++) for (int y = 0; y < 9; y++) mined[x][y] = a.cells[x][y].mine;
        FieldShapesTest.controller.pause().stop().destroy();
        SharedPreferences prefs = a.getSharedPreferences("My_MSD_Prefs", 0);
        // 3 minus the id swaps 1 and 2 (1 gives 2, 2 gives 1), pointing the restore at the other
        // database, while game_saved_to_db false marks the save as cut off.
        prefs.edit().putBoolean("game_saved_to_db", false)
                .putInt("active_game_last_saved__db_id", 3 - prefs.getInt("active_game_last_saved__db_id", 1)).commit();

        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (int x = 0; x < 9; x++) for (int y = 0; y < 9; y++) assertEquals(mined[x][y], b.cells[x][y].mine);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // startsWith is used because the message has the action count appended.
        assertTrue(message.getText().toString().startsWith(b.getString(R.string.dialog_game_not_saved_correctly_backup_available)));
    }
}
