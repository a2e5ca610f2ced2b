package com.solrilix.android.minesweeperdreams;

import android.content.DialogInterface;
import android.view.GestureDetector;
import android.widget.TextView;
import app.ui.Cell;
import app.ui.SavedGameState;
import app.ui.SoundPlayerPool;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends f.d_2 {

    public static boolean firstLaunch;
    public int inMineCount = 0;
    public int resetCount = 0;
    public boolean showCircles = true;
    public int hintCount = 0;
    public boolean dirtyFlag = false;
    public boolean gameOver = false;
    public int cellSize;
    public TextView counterText;
    public int flagCount3;
    public int flagsPlaced = 0;
    public int gameMode2;
    public long startTime = 0;
    // number of turns
    public long turnCount = 0;
    public int gameState = 0;
    // array of cells
    public Cell[][] cells;
    // dimensions
    public int columns;
    public int rows;
    public int hiddenCount;
    public float bombOffsetX;
    public float bombOffsetY;
    // sound properties
    public SoundPlayerPool soundPlayer;
    public int soundVolume;
    public boolean soundEnabled2;
    public boolean doNotWarn;
    public boolean confirmRestart;
    public boolean askBeforeLeave;
    // fields lists for choosing settings of the board type
    public static List<String> fieldSizeAbbreviations;
    public static List<String> fieldSizeValues;
    public static List<String> fieldShapeAbbreviations;
    public static List<String> fieldShapeValues;
    public static List<String> gameLevelAbbreviations;
    public static List<String> gameLevelValues;
    public static List<String> flagAbbreviations;
    public static List<String> flagKeys;
    public static List<String> noGuessAbbreviations;
    public static List<String> noGuessKeys;
    public static List<String> yLabels;
    public static List<String> yPatterns;
    public GestureDetector gestureDetector;
    public int bestScore = 0;
    public int winCount = 0;
    public int lossCount = 0;
    // Dialog reaction listeners
    public DialogInterface.OnClickListener failureDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the negative button clears the failure-dialog flag. Other buttons leave it set.
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    failureDialogActive = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a short label by matching each saved setting, as a decimal string, against parallel
     * pattern and label lists. The first entry whose pattern matches the whole string wins, and a
     * setting with no match adds nothing. A null state gives "?". All the static lists must be
     * filled before this is called.
     */
    public static String describeTile(SavedGameState savedGameState) {
        StringBuilder result = new StringBuilder();
        if (savedGameState != null) {
            for (int i = 0; i < fieldShapeValues.size(); i++) {
                // List entries are used as regular expressions, so one entry can cover several
                // values. For example, "1|2" matches both "1" and "2".
                if (fieldShapeValues.get(i).matches(Integer.toString(savedGameState.rows))) {
                    result.append(fieldShapeAbbreviations.get(i));
                    break;
                }
            }
            for (int i = 0; i < gameLevelValues.size(); i++) {
                if (gameLevelValues.get(i).matches(Integer.toString(savedGameState.flagsPlaced))) {
                    result.append(gameLevelAbbreviations.get(i));
                    break;
                }
            }
            for (int i = 0; i < fieldSizeValues.size(); i++) {
                if (fieldSizeValues.get(i).matches(Integer.toString(savedGameState.mineCount))) {
                    result.append(fieldSizeAbbreviations.get(i));
                    break;
                }
            }
            // This loop is bounded by the abbreviation list but reads noGuessKeys, so noGuessKeys
            // needs at least as many entries.
            for (int i = 0; i < noGuessAbbreviations.size(); i++) {
                if (noGuessKeys.get(i).matches(Integer.toString(savedGameState.openedCells))) {
                    result.append(noGuessAbbreviations.get(i));
                    break;
                }
            }
            for (int i = 0; i < flagKeys.size(); i++) {
                if (flagKeys.get(i).matches(Integer.toString(savedGameState.questionMarks))) {
                    result.append(flagAbbreviations.get(i));
                    break;
                }
            }
            for (int i = 0; i < yPatterns.size(); i++) {
                if (yPatterns.get(i).matches(Integer.toString(savedGameState.hintsUsed))) {
                    result.append(yLabels.get(i));
                    break;
                }
            }
        } else {
            result.append("?");
        }
        return result.toString();
    }

    /**
     * Plays one turn over every cell in state 8. It only runs while gameState is 0 or 1, otherwise
     * it shows a toast. When no cell is in state 8, it shows a different toast and turnCount is
     * left unchanged.
     */
    public static void playTurn(MainActivity activity) {
        String message;
        if (activity.gameState == 1 || activity.gameState == 0) {
            List<Cell> unsolved = new LinkedList<>();
            List<Cell> idle = new LinkedList<>();
            for (int i = 0; i < activity.columns; i++) {
                for (int j = 0; j < activity.rows; j++) {
                    // The board is indexed as cells[row][column].
                    Cell cell = activity.cells[j][i];
                    if (cell.state == 8)
                        unsolved.add(cell);
                }
            }
            if (!unsolved.isEmpty()) {
                activity.turnCount++;
                activity.rotateButton();
                activity.animateTimerButton();
                if (activity.soundEnabled2) {
                    activity.soundPlayer.play(R.raw.turn, activity.soundVolume);
                }
                int size = unsolved.size();
                // shuffle by moving randomly chosen cells to the end
                for (int k = 0; k < size - 1; k++) {
                    // remove(Object) drops the first occurrence, so add-then-remove moves the
                    // chosen cell to the end without changing the size. For example, 4 cells get 3
                    // moves.
                    Cell cell = unsolved.get((int) (Math.random() * size));
                    unsolved.add(cell);
                    unsolved.remove(cell);
                }
                boolean finished = false;
                boolean failed = false;
                boolean minesOpened = false;
                while (!unsolved.isEmpty() && !finished) {
                    // Open hidden mines marked "flagged"
                    for (Cell cell : unsolved) {
                        // Flagged mines open before any other cell. In modes other than 1, opening
                        // any of them ends the turn as failed.
                        if (cell.state == 8 && cell.mine) {
                            if (cell.flagged) {
                                activity.revealCell(7, cell.row, cell.column, false, false);
                                idle.add(cell);
                                minesOpened = true;
                            }
                        }
                    }
                    // If flagged mines were opened, end the turn unless in mode 1
                    if (minesOpened && activity.gameMode2 != 1) {
                        finished = true;
                        failed = true;
                    }
                    // Remove opened cells
                    for (Cell cell : idle)
                        unsolved.remove(cell);
                    idle.clear();
                    if (!finished) {
                        // Open remaining hidden mines
                        for (Cell cell : unsolved) {
                            if (cell.state == 8 && cell.mine && !cell.flagged) {
                                activity.revealCell(7, cell.row, cell.column, false, false);
                                idle.add(cell);
                            }
                        }
                        // The game state must be updated before reading done, since opening cells
                        // can settle cells that were never opened directly.
                        activity.updateGameState();
                        // Remove opened cells
                        for (Cell cell : unsolved) {
                            if (cell.done) {
                                idle.add(cell);
                            }
                        }
                        for (Cell cell : idle) {
                            unsolved.remove(cell);
                        }
                        idle.clear();
                        if (activity.hiddenCount == 0 && unsolved.isEmpty()) {
                            finished = true;
                        }
                        if (!finished) {
                            boolean containsMarkedHiddenMine = false;
                            for (Cell cell : unsolved) {
                                if (cell.state == 8 && cell.mine) {
                                    containsMarkedHiddenMine = true;
                                    break;
                                }
                            }
                            // Hidden non-mine cells open only once no state-8 mine is left in the
                            // list. Unmarked cells go before marked ones.
                            if (!containsMarkedHiddenMine) {
                                // Open hidden non-mine cells that are not marked
                                for (Cell cell : unsolved) {
                                    if (finished) {
                                        break;
                                    }
                                    if (cell.state != 8 || cell.mine || cell.marked) {
                                        continue;
                                    }
                                    activity.revealCell(7, cell.row, cell.column, false, false);
                                    activity.updateGameState();
                                    // A flagged non-mine also fails the turn outside mode 1. The
                                    // loop then stops at the next cell.
                                    if (cell.flagged && activity.gameMode2 != 1) {
                                        finished = true;
                                        failed = true;
                                    }
                                    idle.add(cell);
                                }
                                for (Cell cell : unsolved) {
                                    if (cell.done) {
                                        idle.add(cell);
                                    }
                                }
                                for (Cell cell : idle) {
                                    unsolved.remove(cell);
                                }
                                idle.clear();
                                if (!finished) {
                                    boolean containsMarkedMine = false;
                                    for (Cell cell : unsolved) {
                                        if (cell.state == 8 && cell.mine) {
                                            containsMarkedMine = true;
                                            break;
                                        }
                                    }
                                    if (!containsMarkedMine) {
                                        // Open marked hidden non-mine cells
                                        for (Cell cell : unsolved) {
                                            if (finished) {
                                                break;
                                            }

                                            if (cell.state != 8 || cell.mine || !cell.marked) {
                                                continue;
                                            }
                                            activity.revealCell(7, cell.row, cell.column, false, false);
                                            activity.updateGameState();
                                            if (cell.flagged && activity.gameMode2 != 1) {
                                                finished = true;
                                                failed = true;
                                            }
                                            idle.add(cell);
                                        }
                                        // Remove opened cells
                                        for (Cell cell : unsolved) {
                                            if (cell.done) {
                                                idle.add(cell);
                                            }
                                        }
                                        for (Cell cell : idle) {
                                            unsolved.remove(cell);
                                        }
                                        idle.clear();
                                    }
                                }
                                // All solved... end playing turn
                                if (activity.hiddenCount == 0 && unsolved.isEmpty()) {
                                    finished = true;
                                }
                            }
                        }
                    }
                    // The flag is reset per pass, so a later pass only fails on mines it opens
                    // itself.
                    minesOpened = false;
                }
                // dirtyFlag is consumed once here: it is promoted to gameOver and then always
                // cleared.
                if (activity.dirtyFlag) {
                    activity.gameOver = true;
                }
                activity.dirtyFlag = false;
                if (activity.gameOver) {
                    // On game over, the board is redrawn before finishGame so the final reveal is
                    // visible.
                    activity.drawBoard(true);
                }
                if (finished) {
                    int result;
                    // finishGame gets 1 for a failed turn and 0 for a solved board. On success,
                    // mines are marked first when askBeforeLeave is set.
                    if (failed) {
                        result = 1;
                    } else {
                        if (activity.askBeforeLeave) {
                            activity.markMines();
                        }
                        result = 0;
                    }
                    activity.finishGame(result);
                }
                // A trailing "*" shows that hints were used. For example, turn 5 with 2 hints
                // reads "5*".
                if (activity.hintCount > 0) {
                    activity.counterText.setText("" + activity.turnCount + "*");
                } else {
                    activity.counterText.setText("" + activity.turnCount);
                }
                // The board is always redrawn at the end of a played turn, even if it was already
                // drawn above.
                activity.drawBoard(true);
                return;
            } else {
                message = activity.getString(R.string.no_tile_ticked);
            }
        } else {
            message = activity.getString(R.string.fab_game_finished);
        }
        activity.showToast(message, false);
    }

}
