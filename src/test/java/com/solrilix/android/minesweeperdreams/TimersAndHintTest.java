/*
 * Robolectric tests of MainActivity's timers and hint button. Each test starts the activity with
 * preference pairs through FieldShapesTest.start, taps cells with FieldShapesTest.tap, and moves
 * the main looper's clock with idle, so countdowns and delayed work run in looper time.
 */
package com.solrilix.android.minesweeperdreams;

import static com.solrilix.android.minesweeperdreams.FieldShapesTest.start;
import static com.solrilix.android.minesweeperdreams.FieldShapesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.Cell;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Timers and hints, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class TimersAndHintTest {

    /**
     * Runs every task that falls due within millis of looper time, and moves the clock on by that
     * much.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void hintButtonAsksThenCirclesASafeCellAndTheClockShowsSecondsWithAStar() {
        MainActivity a = start("hint_mode", "1", "field_size", "7", "game_level", "15");
        assertEquals(View.VISIBLE, a.hintFab.getVisibility());
        a.hintFab.performClick();
        // Before any tap no cell qualifies, so the hint only shows a toast.
        assertEquals(a.getString(R.string.hint_no_definitive_empty), ShadowToast.getTextOfLatestToast());
        // Restarts and taps (4, 4) at most 20 times until defEmptyAnywhereCount is above zero, so
        // the next hint has a cell to circle.
        for (int attempt = 0; attempt < 20 && a.defEmptyAnywhereCount == 0; attempt++) {
            a = start();
            tap(a, 4, 4);
        }
        a.hintFab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.showHintConfirm);
        assertEquals(1, a.hintCount);
        assertTrue(a.dirtyFlag);
        Cell c = a.cells[a.hintCircleRow][a.hintCircleColumn];
        assertTrue(!c.mine && c.determined && !c.revealed);
        // After 2.5 s the clock shows 2 whole seconds, with a star since a hint has been used.
        idle(2500);
        assertEquals("2*", a.counterText.getText().toString());
    }

    @Test
    public void stepLimitCountdownBlinksUnderAFifthAndEndsTheGame() {
        MainActivity a = start("game_no_guessing", "5", "step_limit", "10", "field_size", "7", "game_level", "21");
        tap(a, 4, 4);
        idle(5000);
        // With a step limit of 10, the bar is half full after 5 s: 50, within 2.
        assertEquals(50, a.progressBar.getProgress(), 2);
        // At 8.5 s less than a fifth of 10 is left, so the tint blinks: two reads 100 ms apart
        // differ, and one of them is transparent.
        idle(3500);
        int tint = a.progressBar.getProgressTintList().getDefaultColor();
        idle(100);
        assertNotEquals(tint, a.progressBar.getProgressTintList().getDefaultColor());
        assertTrue(tint == Color.TRANSPARENT || a.progressBar.getProgressTintList().getDefaultColor() == Color.TRANSPARENT);
        assertEquals(1, a.gameState);
        // Past the 10 s limit, the game state moves from 1 to 2.
        idle(2000);
        assertEquals(2, a.gameState);
    }

    @Test
    public void idleHintButtonAppearsAfterTheIdleTime() {
        MainActivity a = start("hint_mode", "0", "auto_hint_time", 3, "field_size", "7");
        tap(a, 4, 4);
        assertEquals(View.GONE, a.hintFab.getVisibility());
        // auto_hint_time is 3, so 4.5 s of idling is long enough for the button to appear.
        idle(4500);
        assertEquals(View.VISIBLE, a.hintFab.getVisibility());
    }
}
