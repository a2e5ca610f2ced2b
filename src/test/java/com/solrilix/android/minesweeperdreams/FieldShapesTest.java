/*
 * Checks how MainActivity builds its board from stored settings. For each of the three shapes it
 * verifies the neighbour count, that neighbours sit close together and link both ways, and that
 * the hit test maps every cell centre back to that cell. A table of size, level and step-limit
 * settings is checked against the resulting rows, columns, mine count and initial time. Its start,
 * centre and tap helpers are shared with the other board tests.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import app.ui.Cell;
import app.ui.SettingsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Field shapes and board sizes, levels and step limits, from the settings and MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class FieldShapesTest {

    /** Starts MainActivity with the given settings (key, value pairs; Integer and Boolean values as such). */
    static MainActivity start(Object... settings) {
        // Each value is written with the editor method for its runtime type, so int settings must
        // be passed as Integer and flags as Boolean; any other value is cast to String and throws
        // ClassCastException if it is not one.
        android.content.SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int k = 0; k < settings.length; k += 2) {
            Object v = settings[k + 1];
            if (v instanceof Integer) e.putInt((String) settings[k], (Integer) v);
            else if (v instanceof Boolean) e.putBoolean((String) settings[k], (Boolean) v);
            else e.putString((String) settings[k], (String) v);
        }
        e.commit();
        // setup drives the activity through create, start and resume; the extra idle runs work
        // posted during startup before callers read its fields.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Holds the controller of the most recently started activity, so other tests can reach it
     * after start returns.
     */
    static ActivityController<MainActivity> controller;

    /** The view point over the middle of cell [i][j] as drawBoard draws it. */
    static float[] centre(MainActivity a, int i, int j) {
        // The column step is truncated to an int after dividing by cellScale, so cellWidth 30 and
        // cellScale 1.3 give a step of 23 plus a half-width of 15. Rows add the per-column hexagon
        // shift and per-cell offset. Scaling by currentScale and mapping through the image matrix
        // turns board units into view coordinates.
        float[] p = {((int) (a.cellWidth / a.cellScale) * i + a.cellWidth / 2f + a.boardOffsetX) * a.currentScale,
                (a.cellHeight * j + a.cellHeight / 2f + a.hexagonOffset(i) + a.offsetY(i, j) + a.boardOffsetY) * a.currentScale};
        a.boardImage.getImageMatrix().mapPoints(p);
        return p;
    }

    /** A finger's tap on the board view at the middle of cell [i][j]. */
    static void tap(MainActivity a, int i, int j) {
        float[] p = centre(a, i, j);
        long t = SystemClock.uptimeMillis();
        a.boardImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // The up follows the down by 50 ms of event time only; the idle afterwards runs the click
        // handling.
        a.boardImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachShapeIsBuiltWithItsNeighboursDrawnAndHitUnderTheFinger() {
        // Expected neighbour counts for shapes 0, 1 and 2, taken at interior cell [3][3] so that
        // no edge trims them.
        int[] neighbours = {8, 12, 6};
        float[] reach = {1.5f, 1.3f, 1.2f}; // neighbour centres lie closer than this many cell widths
        for (int shape = 0; shape < 3; shape++) {
            MainActivity a = start("field_shape", "" + shape, "field_size", "6", "game_level", "21"); // dense enough that one tap never clears the board
            assertEquals(shape, a.shapeType);
            assertEquals(8, a.rows);
            assertEquals(8, a.columns);
            assertEquals(neighbours[shape], a.cells[3][3].neighbours.size());
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    float[] p = centre(a, i, j);
                    for (Cell n : a.cells[i][j].neighbours) {
                        float[] q = centre(a, n.row, n.column);
                        // The view distance is divided by zoom and currentScale to bring it back
                        // to board units for the comparison with cellWidth; the same assertion
                        // requires the neighbour relation to be symmetric.
                        float d = (float) Math.hypot(p[0] - q[0], p[1] - q[1]) / a.zoom / a.currentScale;
                        assertTrue("shape " + shape + " " + i + "," + j + " to " + n.row + "," + n.column,
                                d < reach[shape] * a.cellWidth && n.neighbours.contains(a.cells[i][j]));
                    }
                    // cellAt receives view coordinates, so this checks that the hit test inverts
                    // centre for every cell.
                    SettingsHolder hit = a.cellAt(p[0], p[1]);
                    assertTrue("shape " + shape + " cell " + i + "," + j, hit.enabled && hit.primary == i && hit.secondary == j);
                }
            }
            assertEquals(a.boardWidthPx, a.boardBitmap.getWidth());
            tap(a, 2, 5);
            assertEquals(1, a.gameState);
            assertTrue(a.cells[2][5].revealed);
        }
    }

    @Test
    public void sizeLevelAndStepLimitSettingsGiveTheBoard() {
        // shape, size, level, step limit, portrait; then columns across, rows down, mines, step limit
        Object[][] cases = {
                {"0", "22", "100", "10", true, 16, 16, 40, 10},
                {"0", "32", "100", "20", true, 16, 30, 99, 20},
                {"0", "32", "100", "20", false, 30, 16, 99, 20},
                {"1", "10", "15", "10", true, 12, 10, 14, 10},
                {"2", "999", "999", "999", true, 12, 9, 54, 25}};
        for (Object[] c : cases) {
            MainActivity a = start("field_shape", c[0], "field_size", c[1], "game_level", c[2], "step_limit", c[3],
                    "use_portrait_for_classic_expert", c[4], "customSizeX", 12, "customSizeY", 9,
                    "customMineCount", 70, "customStepLimit", 25);
            String at = "case " + c[0] + "/" + c[1] + "/" + c[2];
            // Each message names the case's shape, size and level; the expected initial time is
            // ten times the step limit, e.g. 10 gives 100.
            assertEquals(at, c[5], a.rows);
            assertEquals(at, c[6], a.columns);
            assertEquals(at, c[7], a.mineCount);
            assertEquals(at, (int) c[8] * 10, a.initialTime);
            assertTrue(at, a.cells[a.rows - 1][a.columns - 1].neighbours.size() > 1); // the far corner is built
        }
    }
}
