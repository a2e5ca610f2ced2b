/*
 * Exercises what MainActivity shows on top of the board. This covers first-run hint layers that
 * close on tap and stay closed across restarts until Help's show_hints_again, and the What's New
 * layer after a version change. It also covers the hide_content cover while paused mid-game, and
 * start-up dialogs for an unsaved or slow last game. Tests seed the private "My_MSD_Prefs" store
 * the activity reads at start, build activities through start() and menu(), and check views by id
 * being present or null.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's overlays and messages: first-run hints, What's New, hidden while paused, warnings. */
@RunWith(RobolectricTestRunner.class)
public class OverlaysAndWarningsTest {

    /**
     * The activity's own state store: keys such as long_click_hint, previous_app_version and
     * game_in_progress are written here to decide what start-up shows.
     */
    private final SharedPreferences state =
            RuntimeEnvironment.getApplication().getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling after setup runs posted start-up work, such as dialogs, before a test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens a screen through the game menu's handler and returns the started intent. */
    private static Intent menu(MainActivity main, int id) {
        // Calling onContextItemSelected directly skips the menu dialog; it must return true, and
        // the tests use id 1 for best scores and id 3 for help.
        assertTrue(main.onContextItemSelected(new RoboMenuItem(id)));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the best scores from the menu, looks at its hint, closes it when asked, and leaves. */
    private static View bestScoresHint(MainActivity main, boolean close) {
        // The best scores screen is built from the intent the menu started, so it receives the
        // same extras.
        ActivityController<BestScoresActivity> best = Robolectric.buildActivity(BestScoresActivity.class, menu(main, 1)).setup();
        View hint = best.get().findViewById(R.id.click_hint_layer_best);
        if (close) {
            assertTrue(hint.performClick());
            // A closed hint layer is removed from the view tree, not just hidden, so findViewById
            // returns null.
            assertNull(best.get().findViewById(R.id.click_hint_layer_best));
        }
        // The screen is torn down so each call builds a fresh one and reads the hint state anew.
        best.pause().stop().destroy();
        // The result is null when the hint had already been closed on an earlier run, which is how
        // the second start checks that it stays closed.
        return hint;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void firstRunHintsShowOnceAndHelpBringsThemBack() {
        ActivityController<MainActivity> first = start();
        MainActivity main = first.get();
        // Tapping the start hint removes it, and a toast tells how to bring hints back.
        assertTrue(main.findViewById(R.id.start_hint_layer).performClick());
        assertNull(main.findViewById(R.id.start_hint_layer));
        assertEquals(main.getString(R.string.hint_show_again), ShadowToast.getTextOfLatestToast());
        bestScoresHint(main, true);
        // The first instance is destroyed before the second start, so the second instance reads
        // only what was stored.
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = start();
        main = second.get();
        assertNull(main.findViewById(R.id.start_hint_layer));
        assertNull(bestScoresHint(main, false));
        Intent help = menu(main, 3);
        // Main is paused and stopped while Help runs, then restarted and resumed before being
        // destroyed.
        second.pause().stop();
        ActivityController<HelpActivity> helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup();
        // The handler is called directly with a null view.
        helpScreen.get().show_hints_again(null);
        helpScreen.pause().stop().destroy();
        second.restart().start().resume();
        second.pause().stop().destroy();

        // A third fresh start shows both hints again after the Help request.
        main = start().get();
        assertNotNull(main.findViewById(R.id.start_hint_layer));
        assertNotNull(bestScoresHint(main, false));
    }

    @Test
    public void whatIsNewShowsOnceAfterAnUpdate() {
        // long_click_hint true keeps the first-run hint away, and the stored previous version
        // "2.1" is what leads to What's New being shown.
        state.edit().putBoolean("long_click_hint", true).putString("previous_app_version", "2.1").commit();
        ActivityController<MainActivity> first = start();
        MainActivity main = first.get();
        assertNull(main.findViewById(R.id.start_hint_layer));
        assertTrue(main.findViewById(R.id.what_is_new_hint).performClick());
        assertNull(main.findViewById(R.id.what_is_new_hint));
        first.pause().stop().destroy();

        // After one close, a fresh start must not show it again.
        assertNull(start().get().findViewById(R.id.what_is_new_hint));
    }

    @Test
    public void boardIsHiddenWhilePausedDuringAGame() {
        // These values are preset so neither the first-run hint nor What's New covers the board
        // when the tap below is dispatched.
        state.edit().putBoolean("long_click_hint", true).putString("previous_app_version", "2.2b").commit();
        MainActivity main = FieldShapesTest.start("game_level", "21"); // one tap never clears this board
        // FieldShapesTest keeps the controller of the activity it started in a static field, which
        // is read right after start.
        ActivityController<MainActivity> controller = FieldShapesTest.controller;
        // a tap on the board starts the game
        View board = main.findViewById(R.id.mine_image_view);
        // The tap lands at the centre of the board view.
        float x = board.getWidth() / 2f, y = board.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and up pair 50 ms apart at the same point is a short tap, not a long press.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling one simulated second lets delayed tap handling run before gameInProgress is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.gameInProgress);

        // Pausing mid-game adds the hide_content cover and sets the static contentHidden; resuming
        // removes both.
        controller.pause();
        assertNotNull(main.findViewById(R.id.hide_content));
        assertTrue(MainActivity.contentHidden);
        controller.resume();
        assertNull(main.findViewById(R.id.hide_content));
        assertFalse(MainActivity.contentHidden);
    }

    @Test
    public void startWarnsOfAnUnsavedOrSlowGameUntilToldNotTo() {
        // An unsaved game in progress with a nonzero active_game_id gives the backup message,
        // ending in the action count 3 read from active_game_actions_since_last_finished_save.
        state.edit().putBoolean("game_in_progress", true).putBoolean("game_saved_to_db", false)
                .putLong("active_game_id", 7).putInt("active_game_actions_since_last_finished_save", 3).commit();
        MainActivity main = start().get();
        assertEquals(main.getString(R.string.dialog_game_not_saved_correctly_backup_available) + " 3",
                message(ShadowDialog.getLatestDialog()));

        // With active_game_id 0, the message is the plain one with no backup offered.
        state.edit().putBoolean("game_in_progress", true).putBoolean("game_saved_to_db", false)
                .putLong("active_game_id", 0).commit();
        main = start().get();
        assertEquals(main.getString(R.string.dialog_game_not_saved_correctly), message(ShadowDialog.getLatestDialog()));

        // a move took too long in the last game: the message offers "do not show again"
        state.edit().putBoolean("game_in_progress", false).putBoolean("game_saved_to_db", false)
                .putBoolean("game_show_message_at_start", true).commit();
        main = start().get();
        AlertDialog slow = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_last_game_user_action_too_long), message(slow));
        // The negative button is the "do not show again" choice, and idling lets its handler run.
        slow.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        state.edit().putBoolean("game_saved_to_db", false).putBoolean("game_show_message_at_start", true).commit();
        start();
        // The slow-game flag is set again, yet the latest dialog is still the earlier one, so this
        // start showed no dialog.
        assertEquals(slow, ShadowDialog.getLatestDialog());
    }
}
