package com.solrilix.android.minesweeperdreams;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import app.ui.Cell;
import app.ui.CellHit;
import app.ui.SavedGameState;
import app.ui.SoundPlayerPool;
import base.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.LinkedList;
import util.TextFormatter;

public class MainActivity extends BaseActivity {
    public static int screenHeight;
    public static int screenWidth;
    public static int edgeMargin;
    public static boolean suppressNextTap;
    public static boolean suppressNextRelease;
    public int mineCount;
    public int flagToggleMode;
    public int guessCount;
    public boolean fallbackActionEnabled;
    public ImageView boardView;
    public int soundVolume;
    public FirebaseAnalytics analytics;
    public boolean soundEnabled;
    public boolean animationsEnabled;
    public Bitmap boardBitmap;
    public boolean paused;
    public int dirtyMinRow;
    public SoundPlayerPool soundPool;
    public int dirtyMaxRow;
    public SQLiteDatabase database;
    public int dirtyMinColumn;
    public int dirtyMaxColumn;
    public int boardMode;
    public boolean firstRun;
    public GestureDetector gestureDetector;
    public Cell[][] cells;
    public int boardPadding;
    public boolean boardReady;
    public boolean vibrationEnabled;
    public boolean ignoreEdgeTaps;
    public Vibrator vibrator;
    public int columns;
    public int coveredTapMode;
    public int chainCount;
    public int rows;
    public int openedTapMode;
    public int pendingCount = 0;
    public int frontierCount = 0;
    public int undecidedCount = 0;
    public int mineBalance = 0;
    public LinkedList<Cell> pendingCells = new LinkedList<>();
    public LinkedList<Cell> revealQueue = new LinkedList<>();
    public boolean dialogShowing = false;
    public boolean hasFlagErrors = false;
    public int hiddenCount = 0;
    public boolean hasWrongFlags = false;
    public int wrongFlagCount = 0;
    public long lastActionTime = 0L;
    public boolean redrawNeeded = false;
    public boolean firstTap = true;
    public boolean autoPlay = false;
    public boolean autoPlayPending = false;
    public int moveCount = 0;
    public long startTime = 0L;
    public long pausedTime = 0L;
    public int gamesPlayed = 0;
    public int gamesWon = 0;
    public int gamesLost = 0;
    public int winStreak = 0;
    public int lossStreak = 0;
    public int bestStreak = 0;
    public int hintsUsed = 0;
    public int undoCount = 0;
    public boolean flagMode = false;
    public long elapsedTime = 0L;
    public long resumeTime = 0L;
    public int gameState = 0;
    public int vibrationDuration = 100;
    public SavedGameState stats = new SavedGameState();

    public static final class DampedCosineInterpolator implements Interpolator {
        public double decay;
        public double frequency;
        public double start;

        public DampedCosineInterpolator(double _decay, double _frequency, double _start) {
            decay = _decay;
            frequency = _frequency;
            start = _start;
        }

        @Override
        public final float getInterpolation(float _progress) {
            double progress = _progress;
            // exponentially decaying cosine around 1.0
            double envelope = Math.pow(Math.E, -(start + progress) / decay) * -1.0;
            // With decay 0.04, frequency 20 and start 0.15 this gives about 1 + e^-3.75·0.99 ≈
            // 1.023 at progress 0, and about 1.0 by progress 1, because e^-28.75 is negligible.
            return (float) (Math.cos((progress + start) * frequency) * envelope + 1.0);
        }
    }

    public final void handleTap(int gesture, float x, float y) {
        boolean nearEdge;
        if (ignoreEdgeTaps) {
            int margin = edgeMargin;
            float marginF = margin;
            nearEdge = x < marginF || x > screenWidth - margin || y < marginF || y > screenHeight - margin;
        } else {
            nearEdge = false;
        }
        if (nearEdge) {
            return;
        }
        redrawNeeded = false;
        int state = gameState;
        // Only game states 0 and 1 accept taps. Any other state ignores input.
        if (state != 1 && state != 0) {
            return;
        }
        if (suppressNextTap) {
            // Consuming a suppressed tap also clears the release suppression, so one flag never
            // outlives the tap it was set for.
            suppressNextTap = false;
            suppressNextRelease = false;
            return;
        }
        CellHit hit = cellAt(x, y);
        if (!hit.found) {
            return;
        }
        int row = hit.row;
        int column = hit.column;
        int cellState = cells[row][column].state;
        int action = 0;
        // State 1 is an opened cell. States 0, 2, 3 and 8 are covered cells. Any other state
        // leaves action at 0.
        if (cellState == 1) {
            if (gesture == -3) {
                if (openedTapMode == 4) {
                    // flagMode swaps the pair of actions each tap mode produces.
                    action = flagMode ? 5 : 3;
                }
                if (openedTapMode == 1 || openedTapMode == 2) {
                    action = flagMode ? 3 : 5;
                }
                // Action 4 is used only when the tap mode gave no action, and only if
                // fallbackActionEnabled is set.
                if (action == 0 && fallbackActionEnabled) {
                    action = 4;
                }
                if (action > 0 && vibrationEnabled) {
                    vibrator.vibrate(vibrationDuration);
                }
            } else if (gesture == -2) {
                if (cells[row][column].number != 0) {
                    if (openedTapMode == 2) {
                        action = flagMode ? 5 : 3;
                    }
                    if (openedTapMode == 3) {
                        action = flagMode ? 3 : 5;
                    }
                    if (action == 0 && fallbackActionEnabled) {
                        action = 4;
                    }
                } else if (flagToggleMode >= 2) {
                    // Toggles flagMode and passes the new value, since the compound assignment
                    // yields the updated field.
                    setFlagMode(flagMode ^= true, true);
                }
            } else if (gesture == -1) {
                if (openedTapMode == 1 || openedTapMode == 3) {
                    action = flagMode ? 5 : 3;
                }
                if (openedTapMode == 4) {
                    // In mode 4 a short tap on an opened cell picks action 5 when its number is
                    // satisfied and action 3 otherwise.
                    action = isNumberSatisfied(cells[row][column]) ? 5 : 3;
                }
                if (action == 0 && fallbackActionEnabled) {
                    action = 4;
                }
            }
        } else if (cellState == 0 || cellState == 2 || cellState == 3 || cellState == 8) {
            if (gesture == -3) {
                if (coveredTapMode == 1 || coveredTapMode == 2) {
                    action = flagMode ? 1 : 2;
                }
                // Vibration, sound and the bounce animation fire only for the -3 gesture on a
                // covered cell, and only when it produced an action.
                if (action > 0) {
                    if (vibrationEnabled) {
                        vibrator.vibrate(vibrationDuration);
                    }
                    if (soundEnabled) {
                        soundPool.play(R.raw.long_tap, soundVolume);
                    }
                    if (animationsEnabled) {
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
                        animation.setInterpolator(new DampedCosineInterpolator(0.04, 20.0, 0.15));
                        boardView.startAnimation(animation);
                    }
                }
            } else if (gesture == -2) {
                if (coveredTapMode == 2) {
                    action = flagMode ? 2 : 1;
                }
                if (coveredTapMode == 3) {
                    action = flagMode ? 1 : 2;
                }
            } else if (gesture == -1) {
                if (coveredTapMode == 1 || coveredTapMode == 3) {
                    action = flagMode ? 2 : 1;
                }
            }
        }
        // reset the dirty region before applying the action
        dirtyMinRow = rows;
        // The minimums start at the far edge and the maximums at 0, so the first cell folded in
        // sets both bounds of the region.
        dirtyMaxRow = 0;
        dirtyMinColumn = columns;
        dirtyMaxColumn = 0;
        // applyAction is called even when action is 0.
        applyAction(action, row, column, true, false);
        if (redrawNeeded) {
            redrawBoard();
        }
        if (autoPlay) {
            // Pending is set from the autoPlay value before this tap can clear it, so one more
            // auto-play pass still runs.
            autoPlayPending = true;
        }
        if (action == 1 || action == 3) {
            if (chainCount == 0) {
                autoPlay = false;
            }
        } else if (action != 2 && action != 4 && action != 5) {
            autoPlay = false;
        }
        if (autoPlayPending) {
            runAutoPlay(true);
        }
        // The bitmap is pushed to the view on every accepted tap, whether or not a redraw
        // happened.
        boardView.setImageBitmap(boardBitmap);
    }

    public final void reportCanceledGame() {
        String abbrev = describeTile(stats);
        Bundle b = new Bundle();
        b.putString("game_abbrev", abbrev);
        b.putString(
                "game_size",
                TextFormatter.startBuilder(abbrev, ":").
                        append(columns).append("x").append(rows).
                        append("m:").append(mineCount).toString()
        );
        b.putString("game_success", "cancel");
        b.putInt("game_cancel_guesses", guessCount);
        b.putInt("game_cancel_games", 1);
        // Two events are logged: game_finished with the details, then a separate game_canceled
        // counter.
        analytics.logEvent("game_finished", b);

        Bundle canceled = new Bundle();
        canceled.putInt("game_canceled", 1);
        analytics.logEvent("game_canceled", canceled);
    }

    public final void showMessageDialog(
            String _title,
            String _message,
            boolean _permanently,
            boolean _explicit
    ) {
        // firstRun keeps the permanently flag even after the dialog closes.
        firstRun = _permanently;
        // dialogShowing stays true until one of the dismiss listeners below clears it.
        dialogShowing = true;
        Dialog d;
        DialogInterface.OnDismissListener listener;
        if (_explicit) { // offers the "do not show again" button as well
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.P.f = _title;
            ab.c(R.string.dialog_do_not_show_again, dialogClickListener);
            ab.P.d = _message;
            ab.e(R.string.dialog_ok, dialogClickListener);
            d = ab.f();
            listener = new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    MainActivity.this.dialogShowing = false;
                }
            };
        } else {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            AlertController.AlertParams params = ab.P;
            params.f = _title;
            params.d = _message;
            ab.e(R.string.dialog_ok, dialogClickListener);
            d = ab.f();
            listener = new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    MainActivity.this.dialogShowing = false;
                }
            };
        }
        d.setOnDismissListener(listener);

        if (_permanently) {
            // The preference is written here, before the user picks a button, whenever permanently
            // is true.
            SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("game_show_message_at_start", false);
            editor.apply();
        }
    }

    public final void resolveRandomCells() {
        int balance = mineBalance;
        // The sign of the balance decides whether mines or non-mines are drawn, and its size
        // decides how many rounds run. A zero balance skips straight to draining pendingCells.
        boolean wantMine = balance > 0;
        Cell chosen = null;
        for (int remaining = Math.abs(balance); remaining > 0; remaining--) {
            int candidates = 0;
            // The scan is column-major, so candidates are counted in that order.
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < rows; row++) {
                    Cell cell = cells[row][column];
                    if (cell.revealed && cell.mine == wantMine) {
                        candidates++;
                        // reservoir sampling: every candidate is picked with equal probability
                        if ((int) (Math.random() * candidates) == 0) {
                            chosen = cell;
                        }
                    }
                }
            }
            if (chosen != null) {
                resolveCell(chosen);
            }
        }
        // Pending cells are taken from the tail, last added first, and each is invalidated before
        // it is resolved.
        while (!pendingCells.isEmpty()) {
            Cell last = pendingCells.getLast();
            invalidateCell(last.row, last.column);
            resolveCell(pendingCells.removeLast());
        }
    }

    public final int countHiddenCells() {
        int count = 0;
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                Cell cell = cells[row][column];
                // Flagged cells are not counted as hidden, even if they are still covered.
                if (!cell.flagged && !cell.revealed) {
                    count++;
                }
            }
        }
        return count;
    }

    public final void checkCells() {
        // Clears checked and visited on every cell before the scan, so flags left from an earlier
        // pass cannot skip cells.
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                Cell[][] board = this.cells;
                board[row][column].checked = false;
                board[row][column].visited = false;
            }
        }
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                Cell cell = this.cells[row][column];
                if (!cell.revealed && !cell.flagged && !cell.checked) {
                    if (!isConsistent(cell)) {
                        markCell(cell, 4);
                    } else {
                        int balance = mineBalance;
                        if (balance != 0) {
                            float density = (float) mineCount / (columns * rows);
                            boolean wantMine = balance > 0;
                            int frontier = frontierCount;
                            int pending = pendingCount;
                            // Compares the mines expected among frontier and pending cells with
                            // pending minus balance. For example, 10 mines on 9x9 gives density ≈
                            // 0.123, and with frontier 20 and pending 10 the left side is 30·0.123
                            // - 1 ≈ 2.7.
                            boolean belowExpected = (frontier + pending) * density - 1.0F < pending - balance;
                            // Random resolution runs when the sign of the balance agrees with that
                            // comparison. It is also forced when mines are still owed and no
                            // frontier cells remain.
                            if (wantMine == belowExpected || balance > 0 && frontier == 0) {
                                resolveRandomCells();
                            }
                        }
                    }
                }
            }
        }
        wrongFlagCount = undecidedCount;
    }

    public final void evaluateFlags() {
        hasFlagErrors = false;
        hiddenCount = 0;
        hasWrongFlags = false;
        boolean skipMarking;
        // The assignment also seeds wrongFlagCount, but the loop below resets it to zero and
        // recounts only wrong flags.
        if ((wrongFlagCount = undecidedCount) > 0) {
            hasFlagErrors = true;
            hasWrongFlags = true;
            int pending = pendingCount;
            // For example, with 99 mines and 30 pending cells, 30/99 > 0.04 and 30 > 25, so
            // marking is skipped. If mineCount is 0, float division gives Infinity, or NaN when
            // pending is 0, so only the absolute limit decides.
            skipMarking = (float) pending / mineCount > 0.04F && pending > 25;
        } else {
            skipMarking = false;
        }
        int pending = pendingCount;
        // Marking runs only when neither limit is hit: pending must stay within 20% of the mines
        // or at most 100 cells, and the undecided-cell limit above must not apply.
        if (!((float) pending / mineCount > 0.2F && pending > 100) && !skipMarking) {
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    Cell cell = cells[row][column];
                    if (cell.revealed && !cell.flagged && !cell.checked && !isConsistent(cell)) {
                        markCell(cell, 5);
                        invalidateCell(row, column);
                    }
                }
            }
        }
        wrongFlagCount = 0;
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                Cell cell = cells[row][column];
                if (cell.flagged) {
                    int highlight;
                    if (cell.mine) {
                        cell.highlighted = true;
                        highlight = 12;
                    } else {
                        // A questioned flag on a safe cell is left out of every count and gets no
                        // highlight.
                        if (cell.question) {
                            continue;
                        }
                        hasWrongFlags = true;
                        wrongFlagCount++;
                        if (!cell.revealed) {
                            hasFlagErrors = true;
                        }
                        cell.highlighted = true;
                        highlight = -12;
                    }
                    // The sign of highlightType tells the cases apart: +12 for a flag on a mine,
                    // -12 for a flag on a safe cell.
                    cell.highlightType = highlight;
                } else if (!cell.revealed) {
                    hiddenCount++;
                }
            }
        }
    }
}
