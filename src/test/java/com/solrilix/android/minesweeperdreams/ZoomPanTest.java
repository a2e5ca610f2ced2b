/*
 * Robolectric tests that drive MainActivity's zoom bar, fit button, board and swap button with raw
 * touch events. They check zoom, the board position digiPosX and digiPosY, and the board image's
 * scale. touch and drag drain the main looper after each event, so work posted by a gesture is
 * done before the next assertion. start keeps the controller, so a test can pause, stop and
 * destroy the activity and then start a new one to see what is kept. Preferences are committed to
 * the default store before a start or, for the scroll limit, between drags.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The zoom bar, fit, scroll lock, pan and the movable buttons, kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class ZoomPanTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Each event gets the current time as both down and event time; after dispatch it is recycled
     * and the main looper drained.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down, a move half way, a move to the end and up there: (100, 100) by (20, 10) ends at (120,
     * 110).
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * The board's displayed scale, read from the image matrix, which must follow zoom.
     */
    private static float boardScale(MainActivity a) {
        float[] values = new float[9];
        a.boardImage.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Kept so a test can pause, stop and destroy the activity before starting the next one.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains the work posted during setup, so the fit values are settled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void zoomFitLockPanAndTheButtonsAreKeptForTheNextStart() {
        prefs.edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.prefs_key_enable_swap_fab), true)
                .putString(RuntimeEnvironment.getApplication().getString(R.string.prefs_key_click_type_swap), "1").commit();
        MainActivity a = start();
        float fit = a.zoom, fitX = a.digiPosX, fitY = a.digiPosY;
        assertEquals(fit, boardScale(a), 1e-6);

        // the zoom bar, touched near its top, zooms in; the fit button fits again
        touch(a.zoomSeekBar, MotionEvent.ACTION_DOWN, 5, a.zoomSeekBar.getHeight() * 0.2f);
        assertTrue(a.zoom > fit);
        assertEquals(a.zoom, boardScale(a), 1e-6);
        a.zoomFitButton.performClick();
        assertEquals(fit, a.zoom, 1e-6);
        assertEquals(fitX, a.digiPosX, 1e-3);
        assertEquals(fitY, a.digiPosY, 1e-3);

        // a long press locks scrolling, another unlocks it; a drag pans by its length at this zoom
        a.zoomFitButton.performLongClick();
        drag(a.boardImage, 100, 100, 20, 10);
        assertEquals(fitX, a.digiPosX, 1e-3);
        a.zoomFitButton.performLongClick();
        drag(a.boardImage, 100, 100, 20, 10);
        // Panning moves by the drag length divided by zoom: at zoom 2, a 20 px drag moves digiPosX
        // by 10.
        assertEquals(fitX + 20 / a.zoom, a.digiPosX, 1e-3);
        assertEquals(fitY + 10 / a.zoom, a.digiPosY, 1e-3);

        // zoomed, locked, a button moved (a drag is no click, a tap is): all back on the next start
        touch(a.zoomSeekBar, MotionEvent.ACTION_DOWN, 5, a.zoomSeekBar.getHeight() * 0.5f);
        a.zoomFitButton.performLongClick();
        // A drag of (60, -80) moves the button and is no click; one of (5, 5) is short enough to
        // count as a tap and swaps the click type.
        drag(a.switchFab, 100, 300, 60, -80);
        assertFalse(a.clickTypeSwapped);
        drag(a.switchFab, 100, 300, 5, 5);
        assertTrue(a.clickTypeSwapped);
        float zoom = a.zoom, x = a.digiPosX, y = a.digiPosY, fabX = a.switchFab.getTranslationX(), fabY = a.switchFab.getTranslationY();
        assertNotEquals(0, fabX, 1e-3);
        // Destroying the activity lets the next start show the zoom, position, lock and button
        // place that were kept.
        controller.pause().stop().destroy();

        a = start();
        assertEquals(zoom, a.zoom, 1e-6);
        assertEquals(zoom, boardScale(a), 1e-6);
        assertEquals(x, a.digiPosX, 1e-3);
        assertEquals(y, a.digiPosY, 1e-3);
        assertTrue(a.scrollLocked);
        assertEquals(fabX, a.switchFab.getTranslationX(), 1e-3);
        assertEquals(fabY, a.switchFab.getTranslationY(), 1e-3);
    }

    @Test
    public void aDragPastTheBoardIsRefusedOrStopsAtTheScrollLimit() {
        MainActivity a = start();
        // free: a drag within the range pans, a drag that would leave it is refused
        float start = a.digiPosX;
        drag(a.boardImage, 10, 10, 20, 0);
        float inside = a.digiPosX;
        assertEquals(start + 20 / a.zoom, inside, 1e-3);
        // 250 px would leave the range, so with no scroll limit the whole drag is refused rather
        // than shortened.
        drag(a.boardImage, 10, 10, 250, 0);
        assertEquals(inside, a.digiPosX, 1e-3);

        // limited to the board's sides: a drag past them stops there
        prefs.edit().putString(a.getString(R.string.prefs_key_scroll_limit), "1").commit();
        drag(a.boardImage, 10, 10, 250, 0);
        float bound = a.digiPosX;
        // Limited to the sides, the same drag moves only part of the way and stops at the bound; a
        // second drag adds nothing.
        assertTrue(bound > inside && bound < inside + 250 / a.zoom);
        drag(a.boardImage, 10, 10, 250, 0);
        assertEquals(bound, a.digiPosX, 1e-3);

        // limited to the board's centre line: a drag past the lower bound stops there as well
        prefs.edit().putString(a.getString(R.string.prefs_key_scroll_limit), "2").commit();
        // From x 300 by -600, a drag to the left, past the lower bound.
        drag(a.boardImage, 300, 10, -600, 0);
        float lower = a.digiPosX;
        assertTrue(lower < bound && lower > bound - 600 / a.zoom);
        drag(a.boardImage, 300, 10, -600, 0);
        assertEquals(lower, a.digiPosX, 1e-3);
    }

    @Test
    public void aViewSavedForAnotherScreenIsNotRestored() {
        prefs.edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.prefs_key_enable_swap_fab), true).commit();
        MainActivity a = start();
        touch(a.zoomSeekBar, MotionEvent.ACTION_DOWN, 5, a.zoomSeekBar.getHeight() * 0.5f);
        drag(a.switchFab, 100, 300, 60, -80);
        controller.pause().stop().destroy();

        // The state was saved in portrait; in landscape the new start must not restore it.
        RuntimeEnvironment.setQualifiers("+land");
        a = start();
        float zoom = a.zoom, x = a.digiPosX;
        // Fitting changes nothing, which shows the start was already at fit and the portrait zoom
        // was not restored.
        a.zoomFitButton.performClick();
        assertEquals(a.zoom, zoom, 1e-6);
        assertEquals(a.digiPosX, x, 1e-3);
        assertEquals(0, a.switchFab.getTranslationX(), 1e-3);
    }
}
