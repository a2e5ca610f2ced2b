package com.solrilix.android.minesweeperdreams;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import app.ui.Cell;
import app.ui.SettingsHolder;
import java.util.LinkedList;

public class MainActivity extends f.d_2 {

    public static boolean contentHidden;

    // Board size in pixels
    public int boardColumns;
    public int boardHeightPx;
    public int scrollAxis;

    // Current board position
    public float digiPosX;
    public float digiPosY;

    // Board data
    public int boardOffsetX;
    public int boardOffsetY;

    public Paint paint;
    public String nick;

    // View
    public GestureDetector gestureDetector;

    // Game
    public Cell[][] cells;
    public int score;

    // Position of the last touch
    public float touchX;
    public float touchY;

    public boolean animatingSmile;
    public boolean allowNumberTap;
    public boolean allowEmptyTap;
    public boolean tapHandled;

    // Events
    public int rawX;
    public int rawY;
    public int prevRawX;
    public int prevRawY;

    public int dragMode = 0;
    public LinkedList<Cell> frontier = new LinkedList<>();
    public int stepNum = 0;
    public int flagsPlaced = 0;
    public int flagCount2 = 0;
    public int boardOffsetDpX = 0;
    public int boardOffsetDpY = 0;
    public boolean scrollLocked = false;

    public float currentScale = 1.0F; // currently set scale factor relative to base scaling
    public float zoom = 1.0F; // actual overall zoom
    public float zoomBase = 1.0F; // base zoom

    public long startTime = 0L;

    // Panoramic view settings
    public int viewWidth = 0;
    public int viewHeight = 0;

    private static final int SCROLL_AXIS_X = 1;
    private static final int SCROLL_AXIS_Y = 2;

    /* * * * * * * * * * * *
     * Gesture Input
     * * * * * * * * * * * */

    // Tap codes passed to handleBoardTap: -1 single tap, -2 double tap on the same cell, -3 long press
    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (!scrollLocked) {
                rawX = (int) e2.getRawX();
                rawY = (int) e2.getRawY();
                // Converts the finger movement since the last event from screen pixels into board
                // units, so dragging 30 px at zoom 1.5 moves the board by 20 units.
                float digiPlannedX = digiPosX + (rawX - prevRawX) / zoom;
                float digiPlannedY = digiPosY + (rawY - prevRawY) / zoom;

                // free space around the board when it is centered in the view
                float marginX = viewWidth / 2f - boardColumns * zoom / 2f;
                float marginY = viewHeight / 2f - boardHeightPx * zoom / 2f;

                // The axis-specific term is 0 when scrollAxis is neither SCROLL_AXIS_X nor
                // SCROLL_AXIS_Y.
                float digiBoundXMax = (scrollAxis == SCROLL_AXIS_Y ? boardColumns / 2f + marginX / zoom : (scrollAxis == SCROLL_AXIS_X ? marginX / zoom + (boardColumns / 2f - boardOffsetX * currentScale / zoomBase) : 0f)) + viewWidth / 2f;
                float digiBoundXMin = viewWidth / 2f - boardColumns / zoomBase + (scrollAxis == SCROLL_AXIS_Y ? -boardColumns / 2f - marginX / zoom : (scrollAxis == SCROLL_AXIS_X ? boardOffsetX * currentScale / zoomBase + -boardColumns / 2f - marginX / zoom : 0f));
                float digiBoundYMax = viewHeight / 2f + (scrollAxis == SCROLL_AXIS_Y ? boardHeightPx / 2f + marginY / zoom : (scrollAxis == SCROLL_AXIS_X ? marginY / zoom + (boardHeightPx / 2f - boardOffsetY * currentScale / zoomBase) : 0f));
                float digiBoundYMin = viewHeight / 2f - boardHeightPx / zoomBase + (scrollAxis == SCROLL_AXIS_Y ? -boardHeightPx / 2f - marginY / zoom : (scrollAxis == SCROLL_AXIS_X ? boardOffsetY * currentScale / zoomBase + -boardHeightPx / 2f - marginY / zoom : 0f));

                // Both bounds are exclusive, so a planned position equal to a bound falls to the
                // clamping below.
                if (digiPlannedX < digiBoundXMax && digiPlannedX > digiBoundXMin) {
                    digiPosX = digiPlannedX;
                } else {
                    // For SCROLL_AXIS_X, the position snaps to the bound it crossed. If scrollAxis
                    // matches neither constant, an out-of-range move leaves digiPosX unchanged.
                    if (scrollAxis == SCROLL_AXIS_X) {
                        if (digiPlannedX < digiBoundXMax) {
                            digiPosX = digiBoundXMin;
                        }
                        if (digiPlannedX > digiBoundXMin) {
                            digiPosX = digiBoundXMax;
                        }
                    }
                    if (scrollAxis == SCROLL_AXIS_Y) {
                        if (digiPlannedX < digiBoundXMax) {
                            digiPosX = digiBoundXMax;
                        }
                        if (digiPlannedX > digiBoundXMin) {
                            digiPosX = digiBoundXMin;
                        }
                    }

                }
                if (digiPlannedY < digiBoundYMax && digiPlannedY > digiBoundYMin) {
                    digiPosY = digiPlannedY;
                } else {
                    if (scrollAxis == SCROLL_AXIS_X) {
                        if (digiPlannedY < digiBoundYMax) {
                            digiPosY = digiBoundYMin;
                        }
                        if (digiPlannedY > digiBoundYMin) {
                            digiPosY = digiBoundYMax;
                        }
                    }
                    if (scrollAxis == SCROLL_AXIS_Y) {
                        if (digiPlannedY < digiBoundYMax) {
                            digiPosY = digiBoundYMax;
                        }
                        if (digiPlannedY > digiBoundYMin) {
                            digiPosY = digiBoundYMin;
                        }
                    }
                }

                // The baseline moves forward after every scroll, so the next delta only covers the
                // new movement. While scrollLocked is set, the baseline is not updated, so the
                // first scroll after unlocking carries all movement since the last update.
                prevRawX = rawX;
                prevRawY = rawY;
                updateImageMatrix();

            }

            return true;
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            // Seeds the baseline so the first onScroll delta is measured from touch-down rather
            // than from the end of the previous gesture.
            prevRawX = (int) e.getRawX();
            prevRawY = (int) e.getRawY();

            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {

            handleBoardTap(-3, e.getX(), e.getY());
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {

            SettingsHolder pt = cellAt(e.getX(), e.getY());
            SettingsHolder pt2 = cellAt(touchX, touchY);

            // touchX and touchY hold the previous touch. A second tap on the same cell counts as a
            // double tap. Otherwise only the earlier tap is dispatched, as a single tap.
            if ((pt.primary == pt2.primary) && (pt.secondary == pt2.secondary)) {
                handleBoardTap(-2, e.getX(), e.getY());
            } else {
                handleBoardTap(-1, touchX, touchY);
            }

            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {

            // onSingleTapUp runs first and sets tapHandled once it has already dispatched this
            // tap. This prevents sending it twice.
            if (tapHandled)
                return true;

            handleBoardTap(-1, e.getX(), e.getY());

            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {

            boolean leave_early = false;

            SettingsHolder pt = cellAt(e.getX(), e.getY());
            // cellAt supplies the indices into cells as primary, then secondary.
            Cell c = cells[pt.primary][pt.secondary];

            // Taps on a revealed number or empty cell, when the matching option is on, or on a
            // hidden cell during the smile animation, are deferred. onSingleTapConfirmed handles
            // them only if no double tap follows.
            if (c.revealed) {
                if (c.count > 0) {
                    if (allowNumberTap)
                        leave_early = true;
                } else {
                    if (allowEmptyTap || (c.count != 0)) {
                        leave_early = true;
                    }
                }
            } else if (animatingSmile)
                leave_early = true;

            if (leave_early) {
                tapHandled = false;
                return true;
            }

            handleBoardTap(-1, e.getX(), e.getY());

            tapHandled = true;

            return true;
        }

    }

    /* * * * * * * * * * * *
     * Settings
     * * * * * * * * * * * */

    public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

            applyPreferenceChange(prefs, key);

        }
    }
}
