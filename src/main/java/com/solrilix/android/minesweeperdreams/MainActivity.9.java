package com.solrilix.android.minesweeperdreams;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.e_2;
import androidx.lifecycle.f0_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.LinkedList;
import app.ui.Cell;
import app.ui.SavedGameState;
import app.ui.SoundPlayerPool;

public class MainActivity extends compat.CompatActivity {
    public int mineCount;
    public int hiddenCount;
    public int cellWidth;
    public int cellHeight;
    public int cellSize;
    public float cellScale;
    public int soundVolume;
    public FirebaseAnalytics analytics;
    public int difficulty;
    public boolean flagSoundEnabled;
    public Canvas boardCanvas;
    public SoundPlayerPool soundPlayer;
    public int boardOffsetX;
    public int boardOffsetY;
    public int[][] cellStates;
    public boolean gameRunning;
    public GestureDetector gestureDetector;
    public Cell[][] cells;
    public int bombRow;
    public VectorDrawable cellDrawable;
    public boolean allSolved;
    public int columns;
    public int dragOffset;
    public int rows;
    public int currentLevel;
    public int aroundSteps;
    public int hintCounter = 0;
    public int flagCount = 0;
    /**
     * Counts of flagged cells split by their true content, kept in step by revealCell2 and
     * toggleMine.
     */
    public int inMineCount = 0;
    public int inFreeCount = 0;
    public int canOpenCount = 0;
    public int digitMode = 0;
    public int depth = 0;
    public boolean finished = false;
    public LinkedList<Cell> cellQueue = new LinkedList<>();
    public LinkedList<Cell> pendingCells = new LinkedList<>();
    public boolean gameOver = false;
    public boolean vibrationEnabled = false;
    public boolean zoomEnabled = false;
    public boolean hintsEnabled = false;
    public boolean defEmptyOnEdge = false;
    public boolean defEmptyAnywhere = false;
    public int defEmptyAnywhereCount = 0;
    public long startTime = 0L;
    public LinkedList<Cell> flaggedCells = new LinkedList<>();
    public LinkedList<Cell> flagQueue = new LinkedList<>();
    public long pausedTime = 0L;
    public int actionCount = 0;
    public int remFlags = 0;
    public int moveCount = 0;
    public int tapCount = 0;
    public int undoCount = 0;
    public int winCount = 0;
    public int lossCount = 0;
    public int streak = 0;
    public int bestStreak = 0;
    public int gamesPlayed = 0;
    public int zoomStep = 0;
    public int themeIndex = 0;
    public float currentScale = 1.0F;
    public long lastTapTime = 0L;

    /**
     * Result of scanChain: first is whether the tested hypothesis stays consistent, and found is
     * whether a usable chain was found.
     */
    public static final class FlagPair {
        public final boolean first;
        public final boolean found;

        public FlagPair(boolean first, boolean found) {
            this.first = first;
            this.found = found;
        }
    }

    /**
     * Derives a certainty mark for every cell from the current board. The sign of a mark gives the
     * content: positive is a mine and negative is free. Its size gives the step that proved it: 10
     * from the cell state, 11 from a single number, 12 from a chain search, and 14 from the total
     * mine count. A mark of 0 means the cell is undecided. Later steps only write cells whose mark
     * is still 0, except at 277.
     */
    public final void autoSolve() {
        for (int col = 0; col < this.columns; col++) {
            for (int row = 0; row < this.rows; row++) {
                Cell cell = this.cells[row][col];
                int state = cell.state;
                if (state == 1) {
                    cell.mark = -10;
                    cell.changed = true;
                }
                if (state == 7) {
                    cell.mark = 10;
                    cell.changed = true;
                }
            }
        }
        // Mark neighbours whose content follows directly from an opened number.
        boolean changed;
        // Repeats full passes until one sets no mark. A mark set late in a pass can enable a
        // deduction at a cell already passed. This ends because every write needs mark == 0 first.
        do {
            changed = false;
            for (int col = 0; col < this.columns; col++) {
                for (int row = 0; row < this.rows; row++) {
                    Cell cell = this.cells[row][col];
                    if (cell.state == 1 && !cell.mine) {
                        ArrayList<Cell> neighbors = getNeighbors(row, col);
                        int unopened = 0;
                        int markedMines = 0;
                        int markedFree = 0;
                        for (int i = 0; i < neighbors.size(); i++) {
                            int r = neighbors.get(i).row;
                            int c = neighbors.get(i).col;
                            int mark = this.cells[r][c].mark;
                            int state = this.cells[r][c].state;
                            if (state != 1) {
                                unopened++;
                            }
                            // markedMines and markedFree read the true content of marked
                            // neighbours, not the sign of the mark.
                            if (mark != 0) {
                                if (this.cells[r][c].mine) {
                                    markedMines++;
                                } else if (state == 0) {
                                    markedFree++;
                                }
                            }
                        }
                        // Example: a 2 with exactly two unopened neighbours makes both of them
                        // mines.
                        if (unopened == cell.number) {
                            for (int i = 0; i < neighbors.size(); i++) {
                                int r = neighbors.get(i).row;
                                int c = neighbors.get(i).col;
                                if (!this.cells[r][c].flagged && this.cells[r][c].state != 1 && this.cells[r][c].mark == 0) {
                                    this.cells[r][c].mark = 11;
                                    this.cells[r][c].changed = true;
                                    expandBounds(r, c);
                                    changed = true;
                                }
                            }
                        }
                        if (markedMines == cell.number) {
                            for (int i = 0; i < neighbors.size(); i++) {
                                int r = neighbors.get(i).row;
                                int c = neighbors.get(i).col;
                                if (this.cells[r][c].state != 1 && !this.cells[r][c].mine && this.cells[r][c].mark == 0) {
                                    this.cells[r][c].mark = -11;
                                    this.cells[r][c].changed = true;
                                    expandBounds(r, c);
                                    changed = true;
                                }
                            }
                        }
                        if (unopened - markedFree == cell.number) {
                            for (int i = 0; i < neighbors.size(); i++) {
                                int r = neighbors.get(i).row;
                                int c = neighbors.get(i).col;
                                if (this.cells[r][c].state != 1 && this.cells[r][c].mark == 0) {
                                    this.cells[r][c].mark = 11;
                                    this.cells[r][c].changed = true;
                                    expandBounds(r, c);
                                    changed = true;
                                }
                            }
                        }
                        // Both sides subtract markedMines, so this holds whenever unopened -
                        // markedFree equals the number. The rest are then marked free.
                        if (unopened - markedMines - markedFree == cell.number - markedMines) {
                            for (int i = 0; i < neighbors.size(); i++) {
                                int r = neighbors.get(i).row;
                                int c = neighbors.get(i).col;
                                if (this.cells[r][c].state != 1 && this.cells[r][c].mark == 0) {
                                    this.cells[r][c].mark = -11;
                                    this.cells[r][c].changed = true;
                                    expandBounds(r, c);
                                    changed = true;
                                }
                            }
                        }
                    }
                }
            }
        } while (changed);
        // Both fields are reused here as counters: dragOffset counts flagged free cells and
        // currentLevel counts flagged mine cells. scanChain reads them as budgets.
        this.dragOffset = 0;
        this.currentLevel = 0;
        for (int col = 0; col < this.columns; col++) {
            for (int row = 0; row < this.rows; row++) {
                Cell cell = this.cells[row][col];
                if (cell.flagged) {
                    if (cell.mine) {
                        this.currentLevel++;
                    } else {
                        this.dragOffset++;
                    }
                }
                cell.checked = false;
            }
        }
        // For each undecided hidden cell, if the opposite content has no consistent chain, the
        // current content is forced and gets mark 12 or -12. Repeats until a pass forces nothing.
        boolean resolved;
        do {
            resolved = false;
            for (int col = 0; col < this.columns; col++) {
                for (int row = 0; row < this.rows; row++) {
                    Cell cell = this.cells[row][col];
                    if (!cell.changed && !cell.flagged && cell.state == 0 && !cell.checked) {
                        // scanChain appends to flaggedCells, so the lists are emptied before each
                        // separate test.
                        this.flaggedCells.clear();
                        this.flagQueue.clear();
                        // A mine is tried as free (-1) and a free cell as a mine (+1).
                        int direction = cell.mine ? -1 : 1;
                        if (!scanChain(this.cells[row][col], 0, direction, 0).first) {
                            cell.mark = cell.mine ? 12 : -12;
                            cell.changed = true;
                            expandBounds(row, col);
                            resolved = true;
                        }
                    }
                }
            }
        } while (resolved);
        this.defEmptyOnEdge = false;
        this.defEmptyAnywhere = false;
        int freeOutside = 0;
        int undecided = 0;
        int definiteMines = 0;
        int definiteFree = 0;
        for (int col = 0; col < this.columns; col++) {
            for (int row = 0; row < this.rows; row++) {
                Cell cell = this.cells[row][col];
                if (cell.state != 1) {
                    if (!cell.flagged && cell.mark <= -10) {
                        freeOutside++;
                    }
                    int mark = cell.mark;
                    if (mark >= 10) {
                        definiteMines++;
                    }
                    if (mark == 0) {
                        undecided++;
                    }
                    if (mark <= -10) {
                        definiteFree++;
                    }
                }
            }
        }
        if (freeOutside > 0) {
            this.defEmptyOnEdge = true;
        }
        if (definiteFree > 0) {
            this.defEmptyAnywhere = true;
        }
        // Once every mine is a definite mark, each remaining flagged hidden cell without a mark is
        // free.
        if (definiteMines == this.mineCount && this.dragOffset + this.currentLevel > 0) {
            for (int col = 0; col < this.columns; col++) {
                for (int row = 0; row < this.rows; row++) {
                    Cell cell = this.cells[row][col];
                    if (cell.flagged && this.cells[row][col].state != 1 && !cell.changed) {
                        cell.mark = -14;
                        cell.changed = true;
                        expandBounds(row, col);
                    }
                }
            }
        }
        // Example: 10 mines, 7 definite and 3 undecided cells means the undecided cells hold
        // exactly the missing mines. This branch overwrites marks already set.
        if (definiteMines == this.mineCount - undecided && undecided != 0) {
            for (int col = 0; col < this.columns; col++) {
                for (int row = 0; row < this.rows; row++) {
                    Cell cell = this.cells[row][col];
                    if (cell.flagged && cell.state != 1) {
                        cell.mark = 14;
                        cell.changed = true;
                        expandBounds(row, col);
                    }
                }
            }
        }
    }

    /**
     * Marks cells open in cellStates only, not on cells. The state is set before recursing, so a
     * cell is never entered twice. Recursion depth grows with the size of a connected region of
     * zeros. The start cell itself is not marked.
     */
    public final void floodReveal(int row, int col) {
        for (Cell cell : getNeighbors(row, col)) {
            int r = cell.row;
            int c = cell.col;
            if (this.cellStates[r][c] != 1) {
                this.cellStates[r][c] = 1;
                if (this.cells[r][c].number == 0) {
                    floodReveal(r, c);
                }
            }
        }
    }

    /**
     * "Yes" and "no" both stop future prompts. "Remind later" only resets the launch counter. With
     * a null editor nothing is stored, but the choice is still logged. analytics must be set
     * before any button is pressed.
     */
    public final void showRateDialog(Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("");
        LinearLayout linearLayout = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL.
        linearLayout.setOrientation(1);
        TextView textView = new TextView(context);
        textView.setText(R.string.rate_request);
        textView.setTextAppearance(R.style.LikeAndRateText);
        textView.setWidth(getMaxBoardPixels());
        textView.setPadding(16, 16, 16, 16);
        linearLayout.addView(textView);
        TextView textView2 = new TextView(context);
        textView2.setText(R.string.rate_request2);
        textView2.setTextAppearance(R.style.LikeAndRateText);
        textView2.setWidth(getMaxBoardPixels());
        textView2.setPadding(16, 16, 16, 16);
        linearLayout.addView(textView2);
        Button button = new Button(context);
        button.setText(R.string.rate_yes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (editor != null) {
                    editor.putBoolean("rate_do_not_show_rate_again", true);
                    editor.apply();
                }
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("rate", "yes");
                MainActivity.this.analytics.logEvent("rate_game", bundle);
                MainActivity.this.openStoreListing();
            }
        });
        linearLayout.addView(button);
        Button button2 = new Button(context);
        button2.setText(R.string.rate_remind_later);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (editor != null) {
                    editor.putLong("rate_count_launches", 0L);
                    editor.apply();
                }
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("rate", "ask later");
                MainActivity.this.analytics.logEvent("rate_game", bundle);
            }
        });
        linearLayout.addView(button2);
        Button button3 = new Button(context);
        button3.setText(R.string.rate_no);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (editor != null) {
                    editor.putBoolean("rate_do_not_show_rate_again", true);
                    editor.apply();
                }
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("rate", "no");
                MainActivity.this.analytics.logEvent("rate_game", bundle);
            }
        });
        linearLayout.addView(button3);
        dialog.setContentView(linearLayout);
        dialog.show();
    }

    /**
     * Draws the cell as opened and updates every counter for it. Returns true when the cell shows
     * no number, so the caller can keep opening around it. The counters are decremented on every
     * call, so it must run only once per cell.
     */
    public final boolean revealCell2(Cell cell) {
        int row = cell.row;
        int col = cell.col;
        // save/restore brackets the scale and translate so later drawing uses the untouched canvas
        // matrix.
        this.boardCanvas.save();
        this.boardCanvas.scale(this.currentScale, this.currentScale);
        // The scale is applied first, so the translation is in unscaled board units.
        this.boardCanvas.translate(this.cellWidth * row / this.cellScale + this.boardOffsetX, offsetX(row) + this.cellHeight * col + this.boardOffsetY);
        boolean empty = true;
        getCellDrawable(row, col, 1).draw(this.boardCanvas);
        cell.state = 1;
        for (Cell neighbour : cell.neighbours) {
            if (!neighbour.correct) {
                this.allSolved = false;
                break;
            }
        }
        boolean correct = cell.correct;
        if (!correct) {
            this.allSolved = false;
        } else {
            this.defEmptyAnywhereCount--;
        }
        cell.revealed = true;
        if (!cell.mine && correct) {
            this.canOpenCount--;
        }
        // Opening a cell removes the flag from it and from its neighbours. inMineCount and
        // inFreeCount track flagged cells by their true content and must drop with each one.
        for (Cell neighbour : cell.neighbours) {
            if (neighbour.flagged) {
                neighbour.flagged = false;
                if (neighbour.mine) {
                    this.inMineCount--;
                } else {
                    this.inFreeCount--;
                }
            }
        }
        if (cell.flagged) {
            cell.flagged = false;
            if (cell.mine) {
                this.inMineCount--;
            } else {
                this.inFreeCount--;
            }
        }
        for (Cell neighbour : cell.neighbours) {
            neighbour.linked.add(cell);
            neighbour.linkCount = neighbour.linked.size();
        }
        int possibleMines = cell.possibleMines;
        // When only one kind of content is still possible around this cell, its neighbours are
        // opened with mode 1 before the cell itself.
        if ((possibleMines == 0 && cell.possibleFree > 0) || (cell.possibleFree == 0 && possibleMines > 0)) {
            for (Cell neighbour : cell.neighbours) {
                openCell(neighbour, 1);
            }
        }
        openCell(cell, 0);
        this.flagCount--;
        unlinkCell(cell);
        this.hiddenCount--;
        int number = cell.number;
        if (number != 0) {
            drawDigit(number, row, col);
            empty = false;
        }
        this.boardCanvas.restore();
        return empty;
    }

    /**
     * insertOrThrow raises SQLException on failure instead of returning -1. The return value is
     * the new row id.
     */
    public final long insertBestTime(SQLiteDatabase sQLiteDatabase, SavedGameState state) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tvar", Integer.valueOf(state.shape));
        contentValues.put("velikost", Integer.valueOf(state.size));
        contentValues.put("rozmer_x", Integer.valueOf(state.sizeX));
        contentValues.put("rozmer_y", Integer.valueOf(state.sizeY));
        contentValues.put("uroven", Integer.valueOf(state.level));
        contentValues.put("pocet_min", Integer.valueOf(state.mineCount));
        contentValues.put("vlajecky", Integer.valueOf(state.flags));
        contentValues.put("bez_hadani", Integer.valueOf(state.noGuessing));
        contentValues.put("zen_mod", Integer.valueOf(state.zenMode));
        contentValues.put("limit_kroku", Integer.valueOf(state.stepLimit));
        contentValues.put("cas", Integer.valueOf(state.time));
        contentValues.put("pocet_turns", Integer.valueOf(state.turnCount));
        contentValues.put("datum_startu", Long.valueOf(state.startDate));
        contentValues.put("datum_vyreseni", Long.valueOf(state.solveDate));
        contentValues.put("bbbv", Integer.valueOf(state.bbbv));
        contentValues.put("pocet_akci", Integer.valueOf(state.actionCount));
        contentValues.put("status_lb", Integer.valueOf(state.leaderboardStatus));
        contentValues.put("pocet_hadani", Integer.valueOf(state.guessCount));
        contentValues.put("zpusob_ukonceni_hry", Integer.valueOf(state.endMode));
        contentValues.put("pocet_hints", Integer.valueOf(state.hintCount));
        return sQLiteDatabase.insertOrThrow("best_times", null, contentValues);
    }

    /**
     * Tests the hypothesis that this cell holds the opposite content. Every opened number next to
     * it must still match, possibly by flipping further hidden cells in alternating directions.
     * first reports whether such a consistent chain exists. found reports whether the chain's net
     * mine change can be absorbed by the flagged counts in currentLevel and dragOffset.
     */
    public final FlagPair scanChain(Cell cell, int level, int direction, int balance) {
        // balance is the net change in mine count along the chain: +1 for each free cell assumed
        // to be a mine, -1 for each mine assumed to be free. Example: flipping free, mine, free
        // gives +1.
        if (direction == 1) {
            balance++;
        } else if (direction == -1) {
            balance--;
        }
        cell.scanned = true;
        // A direction of 0 flips nothing: the cell is neither counted on the path nor recorded in
        // flaggedCells.
        if (direction != 0) {
            cell.onPath = true;
            this.flaggedCells.add(cell);
        }
        boolean consistent = true;
        boolean found = false;
        for (int i = 0; consistent && i < cell.neighbourCount; i++) {
            Cell neighbour = cell.neighbours.get(i);
            if (neighbour.state == 1) {
                int number = neighbour.number;
                if (number >= 0) {
                    int marked = 0;
                    for (int j = 0; j < neighbour.neighbourCount; j++) {
                        Cell other = neighbour.neighbours.get(j);
                        boolean mine = other.mine;
                        // Counts the mines in this number's neighbourhood under the hypothesis. A
                        // mine on the path now counts as free, and a free cell on the path counts
                        // as a mine.
                        if ((mine && !other.onPath) || (!mine && other.onPath)) {
                            marked++;
                        }
                    }
                    boolean satisfied;
                    boolean needsSearch;
                    if (marked == number) {
                        // A net gain of mines needs at least that many flagged mine cells to give
                        // up. A net loss needs at least that many flagged free cells.
                        if (balance > 0) {
                            if (this.currentLevel >= balance) {
                                found = true;
                            }
                        } else if (balance < 0) {
                            if (this.dragOffset >= -balance) {
                                found = true;
                            }
                        } else {
                            found = true;
                        }
                        satisfied = true;
                        needsSearch = false;
                    } else {
                        needsSearch = true;
                        satisfied = false;
                    }
                    if (needsSearch) {
                        // The number is marked scanned only while its neighbours are tried and
                        // then restored. Without the restore, a failed branch would block the same
                        // number on other branches.
                        boolean wasScanned = neighbour.scanned;
                        if (!wasScanned) {
                            neighbour.scanned = true;
                            for (int j = 0; !satisfied && j < neighbour.neighbourCount; j++) {
                                Cell other = neighbour.neighbours.get(j);
                                if (other.state != 1 && !other.changed && !other.scanned) {
                                    boolean mine = other.mine;
                                    // Only a cell that can be flipped opposite to the current step
                                    // is tried. While removing a mine (-1) the chain continues
                                    // through free cells, and while adding one (+1) through mines.
                                    if ((!mine || direction != -1) && (mine || direction != 1)) {
                                        FlagPair result = scanChain(other, level + 1, -direction, balance);
                                        if (result.first) {
                                            satisfied = true;
                                        }
                                        if (result.found) {
                                            found = true;
                                        }
                                    }
                                }
                            }
                            neighbour.scanned = wasScanned;
                        }
                    }
                    if (!satisfied) {
                        consistent = false;
                    }
                }
            }
        }
        // Clearing these on the way out keeps the flags path-local, so the outer loop in autoSolve
        // can start each test from a clean board.
        cell.scanned = false;
        cell.onPath = false;
        // A failed cell is popped from flaggedCells, so after a successful top-level call the list
        // holds only the flipped chain.
        if (direction != 0 && !consistent && this.flaggedCells.size() > 0) {
            this.flaggedCells.removeLast();
        }
        return new FlagPair(consistent, found);
    }

    /**
     * Flips the cell's content and keeps the derived counters in step. Every neighbour's number
     * and its possibleMines/possibleFree move by one. A flagged cell also moves between
     * inMineCount and inFreeCount. mineCount is left unchanged.
     */
    public final void toggleMine(Cell cell) {
        boolean z = cell.mine;
        cell.mine = !z;
        if (cell.flagged) {
            if (z) {
                this.inMineCount--;
                this.inFreeCount++;
            } else {
                this.inMineCount++;
                this.inFreeCount--;
            }
        }
        for (Cell cell2 : cell.neighbours) {
            if (z) {
                cell2.number--;
                cell2.possibleMines--;
                cell2.possibleFree++;
            } else {
                cell2.number++;
                cell2.possibleMines++;
                cell2.possibleFree--;
            }
        }
    }

    /**
     * Clears per-cell visit counts and search state before revealCell runs. The result is whatever
     * revealCell leaves in finished, which starts false.
     */
    public final boolean isSolvable(Cell cell) {
        for (int i = 0; i < this.rows; i++) {
            for (int i2 = 0; i2 < this.columns; i2++) {
                this.cells[i][i2].visitCount = 0;
            }
        }
        this.cellQueue.clear();
        this.finished = false;
        this.depth = 0;
        this.difficulty = 100000;
        revealCell(cell);
        return this.finished;
    }

    /**
     * Only the call that brings lockCount to exactly 0 releases this cell's content to its linked
     * cells. A call past zero goes negative and never fires again.
     */
    public final void onNeighbourResolved(Cell cell) {
        int i = cell.lockCount - 1;
        cell.lockCount = i;
        if (i == 0) {
            for (Cell cell2 : cell.linked) {
                if (cell.mine) {
                    cell2.possibleMines++;
                } else {
                    cell2.possibleFree++;
                }
            }
        }
    }

    /**
     * Returns true only for a positive number whose count of neighbours in any state other than 1
     * or 8 equals it. A 0 or aroundSteps <= 0 always gives false and plays no sound.
     */
    public final boolean checkNumberSatisfied(Cell cell) {
        boolean satisfied = true;
        if (cell.number > 0 && this.aroundSteps > 0) {
            int closed = 0;
            for (Cell neighbour : cell.neighbours) {
                int state = neighbour.state;
                if (state != 1 && state != 8) {
                    closed++;
                }
            }
            if (cell.number != closed) {
                satisfied = false;
            }
            if (satisfied && this.flagSoundEnabled) {
                this.soundPlayer.play(R.raw.flag, this.soundVolume);
            }
            return satisfied;
        }
        return false;
    }

    public final void setBestTimeStatus(SQLiteDatabase sQLiteDatabase, long j, int i) {
        // Updates every row found for this id. SQLite column names ignore case, so "_ID" matches
        // "_id". The cursor is closed only after the loop.
        Cursor cursorQuery = sQLiteDatabase.query("best_times", new String[]{"_id", "status_lb"}, e_2.e("_id = ", j), null, null, null, null, null);
        int columnIndex = cursorQuery.getColumnIndex("_id");
        while (cursorQuery.moveToNext()) {
            int i2 = cursorQuery.getInt(columnIndex);
            ContentValues contentValues = new ContentValues();
            contentValues.put("status_lb", Integer.valueOf(i));
            sQLiteDatabase.update("best_times", contentValues, "_ID = " + i2, null);
        }
        cursorQuery.close();
    }

    public final long insertFieldRecord(SQLiteDatabase sQLiteDatabase, long j, Cell cell) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_hry", Long.valueOf(j));
        contentValues.put("status", Integer.valueOf(cell.state));
        // One column holds both facts: -1 for a mine, otherwise the neighbour number.
        contentValues.put("mines", Integer.valueOf(cell.mine ? -1 : cell.number));
        // SQLite stores Boolean values from ContentValues as 1 or 0.
        contentValues.put("je_odkryto", Boolean.valueOf(cell.revealed));
        contentValues.put("je_uvnitr", Boolean.valueOf(cell.flagged));
        contentValues.put("definitivni", Integer.valueOf(cell.mark));
        contentValues.put("uzamkla_mina", Boolean.valueOf(cell.lockedMine));
        contentValues.put("uzamkle_volno", Boolean.valueOf(cell.lockedFree));
        contentValues.put("je_def", Boolean.valueOf(cell.correct));
        contentValues.put("muze_mit_min", Integer.valueOf(cell.possibleMines));
        contentValues.put("muze_mit_volnych", Integer.valueOf(cell.possibleFree));
        contentValues.put("rozdil", Integer.valueOf(cell.difference));
        contentValues.put("zamek", Integer.valueOf(cell.lockCount));
        return sQLiteDatabase.insertOrThrow("fields", null, contentValues);
    }

    /**
     * Passes the account from f0_2.d and the contents of options.s, copied into an array of the
     * same size, to f0_2.e and returns its result.
     */
    public final boolean isSignedIn() {
        GoogleSignInOptions options = GoogleSignInOptions.D;
        GoogleSignInAccount account = f0_2.d(this);
        ArrayList scopes = options.s;
        if (f0_2.e(account, (Scope[]) scopes.toArray(new Scope[scopes.size()]))) {
            return true;
        }
        return false;
    }
}
