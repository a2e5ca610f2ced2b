/*
 * Drives MainActivity under Robolectric through whole games on one fixed 9x9 board with 12 mines.
 * Each test starts the activity with start and plays by dispatching touch events at cell centres
 * computed by FieldShapesTest.centre. The game places the mines, so no test fixes their positions.
 * After the first tap, the helpers firstMine, numberBesideSafeCell and safeBeside search the live
 * cells array for the cells a test needs. Every move idles the main looper, so posted handlers run
 * before the assertions read cell states, counters and dialogs.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.ui.Cell;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen's board from MainActivity's start: launch, input, swap, loss, win. */
@RunWith(RobolectricTestRunner.class)
public class BoardPlayTest {

    /** Starts MainActivity on a 9x9 square field with 12 mines and the given extra settings (key, value). */
    static MainActivity start(Object... settings) {
        // Writes size and level first; FieldShapesTest.start then commits the caller's pairs to
        // the same default preferences, so a caller passing field_size or game_level overrides
        // these.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("field_size", "7").putString("game_level", "15").commit();
        return FieldShapesTest.start(settings);
    }

    /** A finger on the board at cell (x, y), held for holdMs, then a pause longer than a double tap. */
    static void touch(MainActivity a, int x, int y, long holdMs) {
        // Both events share one down time so they form a single gesture; the up time is read after
        // the looper has advanced by holdMs, which is what separates a 1000 ms long press from a
        // 50 ms tap.
        float[] p = FieldShapesTest.centre(a, x, y);
        long down = SystemClock.uptimeMillis();
        a.boardImage.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        long up = SystemClock.uptimeMillis();
        a.boardImage.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, p[0], p[1], 0));
        // Idling a full second after lifting lets any pending single-tap handling fire and keeps
        // the next touch from pairing with this one as a double tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void tap(MainActivity a, int x, int y) { touch(a, x, y, 50); }

    static void longPress(MainActivity a, int x, int y) { touch(a, x, y, 1000); }

    static String text(MainActivity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test
    public void launchShowsFreshSquareBoard() {
        // A fresh launch must have every cell at state 0 and the mine counter showing all 12 mines
        // before any move.
        MainActivity a = start();
        assertEquals(0, a.shapeType);
        assertEquals(9, a.cells.length);
        assertEquals(9, a.cells[0].length);
        for (Cell[] column : a.cells) for (Cell c : column) assertEquals(0, c.state);
        assertEquals("12", text(a, R.id.rest_mines_view));
        // The bitmap behind the board view must be exactly boardWidthPx wide.
        assertEquals(a.boardWidthPx, a.boardBitmap.getWidth());
        for (int id : new int[]{R.id.smile_button, R.id.time_view, R.id.game_menu_button, R.id.game_setting_button}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
    }

    @Test
    public void tapOpensSafelyAndFloodsLongPressFlagsThenQuestionMarkThenHidden() {
        MainActivity a = start("enable_question_mark", true);
        // Before the first move the 3BV label shows its prefix and a question mark; only after the
        // first tap does it show bbbvValue, so that value exists once mines are placed.
        String bbbv = a.getString(R.string.extra_info_3bv);
        assertEquals(bbbv + "?", text(a, R.id.extra_info_3BV));
        tap(a, 4, 4);
        assertEquals(1, a.gameState);
        assertEquals(bbbv + a.bbbvValue, text(a, R.id.extra_info_3BV));
        // The first tap at (4,4) must open the whole 3x3 block around it with no mines and leave
        // the centre a zero, which is what makes the opening flood.
        for (int x = 3; x <= 5; x++) for (int y = 3; y <= 5; y++) {
            assertFalse(a.cells[x][y].mine);
            assertEquals(1, a.cells[x][y].state);
        }
        assertEquals(0, a.cells[4][4].number);
        // Repeated long presses on one mine step its state 0, 2, 3, 0 with question marks enabled;
        // the counter reads 11 only while the state is 2.
        Cell mine = firstMine(a);
        longPress(a, mine.row, mine.column);
        assertEquals(2, mine.state);
        assertEquals("11", text(a, R.id.rest_mines_view));
        longPress(a, mine.row, mine.column);
        assertEquals(3, mine.state);
        assertEquals("12", text(a, R.id.rest_mines_view));
        longPress(a, mine.row, mine.column);
        assertEquals(0, mine.state);
    }

    @Test
    public void flagsOffModeRefusesFlags() {
        // With game_flags set to 1 a long press leaves the cell at 0 and shows the refusal toast
        // instead.
        MainActivity a = start("game_flags", "1");
        tap(a, 4, 4);
        Cell mine = firstMine(a);
        longPress(a, mine.row, mine.column);
        assertEquals(0, mine.state);
        assertEquals(a.getString(R.string.flags_disabled_toast), ShadowToast.getTextOfLatestToast());
    }

    /** An opened number with a covered safe neighbour after the first tap at the centre. */
    static Cell numberBesideSafeCell(MainActivity a) {
        // Scans column by column for the first opened cell with a positive number that still has a
        // covered non-mine neighbour; a board with none fails here with the AssertionError.
        for (Cell[] column : a.cells) for (Cell c : column)
            if (c.state == 1 && c.number > 0) for (Cell n : c.neighbours) if (n.state == 0 && !n.mine) return c;
        throw new AssertionError("no number beside a covered safe cell");
    }

    static void doubleTap(MainActivity a, int x, int y) {
        float[] p = FieldShapesTest.centre(a, x, y);
        long t = SystemClock.uptimeMillis();
        // Both taps go out back to back with event times 100 ms apart, each held 50 ms, without
        // idling the looper in between, so they arrive as one double tap; the final idle lets the
        // result settle.
        for (int i = 0; i < 2; i++) {
            a.boardImage.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            a.boardImage.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void doubleTapLettersAndTapChordsAroundFlaggedNumber() {
        MainActivity a = start("enable_show_letters_around", true);
        tap(a, 4, 4);
        Cell n = numberBesideSafeCell(a);
        doubleTap(a, n.row, n.column);
        // After the double tap on a number, each neighbour carries a letter exactly when it is
        // still covered.
        for (Cell c : n.neighbours) assertEquals(c.state == 0, c.letter > 0);
        // Flagging every mine neighbour satisfies the number, so a plain tap on it must chord:
        // covered safe neighbours open to 1 and flagged ones stay at 2.
        for (Cell c : n.neighbours) if (c.mine) longPress(a, c.row, c.column);
        tap(a, n.row, n.column);
        for (Cell c : n.neighbours) assertEquals(c.mine ? 2 : 1, c.state);
    }

    @Test
    public void longPressOnSatisfiedNumberFlagsAllAround() {
        MainActivity a = start();
        tap(a, 4, 4);
        Cell n = numberBesideSafeCell(a);
        // Opening every covered safe neighbour first leaves only mines covered, so the long press
        // flags all of them and the counter falls by the number, e.g. a 2 leaves 10.
        for (Cell c : n.neighbours) if (c.state == 0 && !c.mine) tap(a, c.row, c.column);
        longPress(a, n.row, n.column);
        for (Cell c : n.neighbours) assertEquals(c.mine ? 2 : 1, c.state);
        assertEquals(String.valueOf(12 - n.number), text(a, R.id.rest_mines_view));
    }

    @Test
    public void swapButtonAndFabTurnTapAndLongPressAround() {
        // With click_type_swap set to 1, pressing the swap button makes a tap flag (state 2) and a
        // long press open (state 1); the floating button turns the swap off again.
        MainActivity a = start("click_type_swap", "1");
        tap(a, 4, 4);
        a.clickSwapButton.performClick();
        assertTrue(a.clickTypeSwapped);
        Cell mine = firstMine(a);
        tap(a, mine.row, mine.column);
        assertEquals(2, mine.state);
        Cell safe = safeBeside(numberBesideSafeCell(a));
        longPress(a, safe.row, safe.column);
        assertEquals(1, safe.state);
        a.switchFab.performClick();
        assertFalse(a.clickTypeSwapped);
    }

    @Test
    public void openingAMineLosesShowsMinesCrossesWrongFlagsAndAsks() {
        MainActivity a = start();
        tap(a, 4, 4);
        // A safe cell is flagged on purpose so the loss must show it as a wrong flag.
        Cell safe = safeBeside(numberBesideSafeCell(a));
        longPress(a, safe.row, safe.column);
        Cell mine = firstMine(a);
        tap(a, mine.row, mine.column);
        // After the mine opens, the game state is 2, that mine is at 4, the wrongly flagged safe
        // cell at 6 and every other mine at 5; the latest dialog must carry the do-not-show-again
        // text on its negative button.
        assertEquals(2, a.gameState);
        assertEquals(4, mine.state);
        assertEquals(6, safe.state);
        for (Cell[] column : a.cells) for (Cell c : column) if (c.mine && c != mine) assertEquals(5, c.state);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.dialog_do_not_show_again), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void openingTheLastSafeCellWinsFlagsMinesStoresBestTimeInBothDatabases() {
        MainActivity a = start();
        tap(a, 4, 4);
        // The state check runs as the loop reaches each cell, so cells already opened by a flood
        // from an earlier tap are skipped.
        for (Cell[] column : a.cells) for (Cell c : column) if (c.state == 0 && !c.mine) tap(a, c.row, c.column);
        assertEquals(3, a.gameState);
        for (Cell[] column : a.cells) for (Cell c : column) assertEquals(c.mine ? 2 : 1, c.state);
        // The win dialog's message must hold the 3BV and action counts as label, colon, space,
        // value; only the APM label is checked, so its value is left unpinned.
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains(a.getString(R.string.dialog_3BV) + ": " + a.bbbvValue));
        assertTrue(message.contains(a.getString(R.string.dialog_Actions) + ": " + a.actionCount));
        assertTrue(message.contains(a.getString(R.string.dialog_APM) + ": "));
        // Both databases must end with a best_times row whose _id is recordId, with 12 mines and
        // the same 3BV; moveToLast takes the last row in cursor order.
        for (SQLiteDatabase db : new SQLiteDatabase[]{a.database, a.secondaryDatabase}) {
            try (Cursor c = db.rawQuery("SELECT _id, pocet_min, bbbv FROM best_times", null)) {
                assertTrue(c.moveToLast());
                assertEquals(a.recordId, c.getLong(0));
                assertEquals(12, c.getInt(1));
                assertEquals(a.bbbvValue, c.getInt(2));
            }
        }
    }

    @Test
    public void smileAsksDuringAGameAndRestartsWithAFreshBoard() {
        MainActivity a = start();
        tap(a, 4, 4);
        // During a game the smile button asks first; the neutral button restarts, and the idle
        // lets the restart finish before the fresh state, cleared confirmRestart, full counter and
        // 3BV question mark are checked.
        a.smileButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, a.gameState);
        assertFalse(a.confirmRestart);
        for (Cell[] column : a.cells) for (Cell c : column) assertEquals(0, c.state);
        assertEquals("12", text(a, R.id.rest_mines_view));
        assertEquals(a.getString(R.string.extra_info_3bv) + "?", text(a, R.id.extra_info_3BV));
        // A new first tap must open the centre again, showing that the fresh board accepts a first
        // move.
        tap(a, 4, 4);
        assertEquals(1, a.cells[4][4].state);
    }

    /**
     * Returns the first covered non-mine neighbour in list order, or fails.
     */
    static Cell safeBeside(Cell n) {
        for (Cell c : n.neighbours) if (c.state == 0 && !c.mine) return c;
        throw new AssertionError("no covered safe neighbour");
    }

    /**
     * Returns the first mine in scan order; callers use it only after the first tap, once mines
     * exist.
     */
    static Cell firstMine(MainActivity a) {
        for (Cell[] column : a.cells) for (Cell c : column) if (c.mine) return c;
        throw new AssertionError("no mine");
    }
}
