package com.solrilix.android.minesweeperdreams;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.VectorDrawable;
import android.widget.TextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.LinkedList;
import app.ui.Cell;
import app.ui.SavedGameState;

/**
 * This class holds the board, its drawables and the counters used while a game is set up and
 * searched.
 */
public class MainActivity extends f.d_2 {

    // persistent state
    public float cellScale;
    public int shapeType;
    public int flagLock;
    public boolean vibrateEnabled;

    public boolean colorBlindSupport;
    public boolean firstStepOpenWide;

    // geometry and assets
    public int cellWidth, cellHeight, bombDrawableHeight, bombDrawableWidth;
    public int cellSize;
    public int columns, rows, mineCount;
    public Cell[][] cells;

    public VectorDrawable lightTileDrawable, darkTileDrawable;

    public VectorDrawable lightFlagDrawable, darkFlagDrawable;
    public VectorDrawable lightAltDrawable, darkAltDrawable;
    public VectorDrawable flagDrawable, flagCrossedDrawable, mineDrawable;
    public VectorDrawable explodedDrawable, fourDrawable, fiveDrawable;

    public VectorDrawable circleMine, circleEmpty, iconDrawable, bombDrawable;

    // UI
    public TextView flagCounterView;

    // game statistics
    public int difficulty, bbbvValue, actionCount, guessCount, minesLeft, gameMode;

    public boolean showMessage, animatingSmile;
    public boolean showStartMessage = false;

    public int flagCount = 0, flagCount2 = 0, inMineCount = 0;
    public int inFreeCount = 0, canOpenCount = 0, finalBalance = 0;

    public int depth = 0, balance = 0;
    public boolean finished = false;
    public LinkedList<Cell> cellQueue = new LinkedList<Cell>();

    public LinkedList<Cell> openCandidates = new LinkedList<Cell>();
    public LinkedList<Cell> closeCandidates = new LinkedList<Cell>();
    public LinkedList<Cell> frontier = new LinkedList<Cell>();

    public int lastSavedDbId;
    public long activeGameId, activeGameBackupId;

    public boolean gameRunning = false;
    public long elapsedMillis = 0L;

    public int[][] cellStates; // per-cell marks used while setting up a game

    public boolean defEmptyOnEdge = false, defEmptyAnywhere = false;
    public boolean showAnyAmbiguous = true;
    public int ambiguousOnEdge = 0, defEmptyAnywhereCount = 0;

    public long lastActionTime = 0L;
    public long startTime = 0L;

    // firebase services and metadata
    public FirebaseAnalytics analytics;
    public String sessionTag;
    public SavedGameState stats = new SavedGameState();
    public int hintCount;

    public int clickCount = 0, tapCount = 0, moveCount = 0;

    /**
     * shapeType sets the sizes. 0 gives 128x128 squares, 1 gives 192x166 triangles with 132x148
     * circles, and 2 gives 144x128 hexagons with 144x144 circles. Any other value keeps the
     * previous cell size and tiles, with 128x128 circles. Set shapeType, flagLock and
     * colorBlindSupport before calling this.
     */
    public final void loadTileDrawables() {

        bombDrawableWidth = 128;
        bombDrawableHeight = 128;

        if (shapeType==0) {
            // squares
            cellScale = 1f;
            cellWidth = 128;
            cellHeight = 128;

            bombDrawableWidth = 128;
            bombDrawableHeight = 128;
            Object rec = d0.a_2.a;
            lightTileDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.square);
            lightTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkTileDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.square);
            darkTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightFlagDrawable =(VectorDrawable) d0.a_2.c_2.b(this, R.drawable.square_pressed);
            lightFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkFlagDrawable =(VectorDrawable) d0.a_2.c_2.b(this, R.drawable.square_pressed);
            darkFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightAltDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.square_exploded);
            lightAltDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkAltDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.square_exploded);
            darkAltDrawable.setBounds(0, 0, cellWidth, cellHeight);
        }

        else if (shapeType==1) {
            // triangles
            cellScale = 2f;
            cellWidth = 192;
            cellHeight = 166;

            bombDrawableWidth = 132;
            bombDrawableHeight = 148;
            Object rec = d0.a_2.a;

            // Light triangle tiles point up and dark ones point down. Squares and hexagons use one
            // shape for both.
            lightTileDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.triangle_up);
            lightTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkTileDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.triangle_down);
            darkTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightFlagDrawable =(VectorDrawable) d0.a_2.c_2.b(this, R.drawable.triangle_up_pressed);
            lightFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkFlagDrawable =(VectorDrawable) d0.a_2.c_2.b(this, R.drawable.triangle_down_pressed);
            darkFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightAltDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.triangle_up_exploded);
            lightAltDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkAltDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.triangle_down_exploded);
            darkAltDrawable.setBounds(0, 0, cellWidth, cellHeight);
        }

        else if (shapeType==2) {
            // hexagons
            cellScale = 4f/3f;
            cellWidth = 144;
            cellHeight = 128;

            bombDrawableWidth = 144;
            bombDrawableHeight = 144;
            Object rec = d0.a_2.a;

            lightTileDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.hexagon);
            lightTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkTileDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.hexagon);
            darkTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightFlagDrawable =(VectorDrawable) d0.a_2.c_2.b(this, R.drawable.hexagon_pressed);
            lightFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkFlagDrawable =(VectorDrawable) d0.a_2.c_2.b(this, R.drawable.hexagon_pressed);
            darkFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightAltDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.hexagon_exploded);
            lightAltDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkAltDrawable = (VectorDrawable) d0.a_2.c_2.b(this, R.drawable.hexagon_exploded);
            darkAltDrawable.setBounds(0, 0, cellWidth, cellHeight);

        }

        flagDrawable = (VectorDrawable) getDrawable((flagLock==0?R.drawable.flag:R.drawable.flag_no_flags));
        flagDrawable.setBounds(0, 0, cellWidth, cellHeight);

        flagCrossedDrawable = (VectorDrawable) getDrawable(R.drawable.flag_crossed);
        flagCrossedDrawable.setBounds(0, 0, cellWidth, cellHeight);

        mineDrawable = (VectorDrawable) getDrawable(R.drawable.mine);
        mineDrawable.setBounds(0, 0, cellWidth, cellHeight);

        explodedDrawable = (VectorDrawable) getDrawable(R.drawable.flag_immortal);
        explodedDrawable.setBounds(0, 0, cellWidth, cellHeight);

        fourDrawable = (VectorDrawable) getDrawable(R.drawable.tick);
        fourDrawable.setBounds(0, 0, cellWidth, cellHeight);

        fiveDrawable = (VectorDrawable) getDrawable(R.drawable.tick_crossed);
        fiveDrawable.setBounds(0, 0, cellWidth, cellHeight);

        circleMine = (VectorDrawable) getDrawable(R.drawable.circle_definitive_mine);
        circleMine.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);

        if (colorBlindSupport) {
            circleEmpty = (VectorDrawable) getDrawable(R.drawable.circle_definitive_empty_dashed);
            iconDrawable = (VectorDrawable) getDrawable(R.drawable.circle_guess_dashed);
        } else {
            circleEmpty = (VectorDrawable) getDrawable(R.drawable.circle_definitive_empty);
            iconDrawable = (VectorDrawable) getDrawable(R.drawable.circle_guess);
        }
        circleEmpty.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);
        iconDrawable.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);

        bombDrawable = (VectorDrawable) getDrawable(R.drawable.hint_circle);
        bombDrawable.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);

        VectorDrawable dC1 = (VectorDrawable) getDrawable(R.drawable.debug_circle_definitive_calc1);
        dC1.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);

        VectorDrawable dC2 = (VectorDrawable) getDrawable(R.drawable.debug_circle_definitive_calc2);
        dC2.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);

        VectorDrawable dC3 = (VectorDrawable) getDrawable(R.drawable.debug_circle_definitive_calc3);
        dC3.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);
    }

    /**
     * This resets every cell, places mines, stores 3BV in bbbvValue and calls saveGameToDb twice.
     */
    public final void startGame(boolean considerStatsForMines, int topLeftRow, int topLeftCol) {

        int before = 0;
        for (int idx3 = 0; idx3 < columns; idx3++) {
            for (int idx2 = 0; idx2 < rows; idx2++) {
                Cell cell = cells[idx2][idx3];
                cell.openedNeighbours = 0;
                cell.nearbyMines = 0;
                cell.mine = false;
                cell.covered = true;
                cell.flagged = false;
                cell.mark = 0;
                cell.visits = 0;
                cell.neighbourCount = 0;
                // neighbourCount ends equal to the length of neighbours.
                for (Cell c : cells[idx2][idx3].neighbours) {
                    cell.neighbourCount++;
                }
                cell.frontierLink = null;
            }
        }
        clearCellStates();
        cellStates[topLeftRow][topLeftCol] = 3;

        // The neighbours are marked 3 as well, but the marks keep mines away only when
        // considerStatsForMines is true.
        if (firstStepOpenWide) {
            ArrayList<Cell> curCells = getNeighbors(topLeftRow, topLeftCol);
            for (int idx3 = 0; idx3 < curCells.size(); idx3++) {
                cellStates[curCells.get(idx3).row][curCells.get(idx3).col] = 3;
            }
        }

        defEmptyAnywhereCount = 0;
        ambiguousOnEdge = 0;
        defEmptyAnywhere = false;
        defEmptyOnEdge = false;
        showAnyAmbiguous = true;

        // setup live counters
        flagCount = mineCount;
        // This is the number of safe cells, for example 71 on a 9x9 board with 10 mines.
        flagCount2 = columns*rows - mineCount;
        inMineCount = 0;
        inFreeCount = columns*rows;
        canOpenCount = 0;
        finalBalance = 0;
        balance = 0;
        frontier.clear();

        // The loop below exits only when every mine is placed, so mineCount must stay below the
        // number of eligible cells or it never ends. On a 9x9 board with the start cell and its 8
        // neighbours kept free, at most 72 mines fit.
        int minesRemaining = mineCount;

        // place mines at random, keeping the cells marked with 3 free when asked to
        while (minesRemaining > 0) {
            int yy = (int) (Math.random() * rows);
            int xx = (int) (Math.random() * columns);
            if (!cells[yy][xx].mine && (!considerStatsForMines || cellStates[yy][xx] != 3)) {
                toggleMine(cells[yy][xx]);
                --minesRemaining;
            }
        }

        clearCellStates();
        clearCellStates();

        // 3BV: every opening counts once, plus every safe cell outside an opening
        for (int idx3 = 0; idx3 < columns; idx3++) {
            for (int idx2 = 0; idx2 < rows; idx2++) {
                // Each zero cell not yet marked 1 starts a new opening and counts as one click.
                // floodReveal must mark every cell it reaches with 1, or the next pass counts
                // those cells again. A row mine,1,0,1,mine gives 3BV 1, and a row 1,mine,1 gives
                // 2.
                if (cells[idx2][idx3].nearbyMines==0 && !cells[idx2][idx3].mine && (cellStates[idx2][idx3] != 1)) {
                    before++;
                    cellStates[idx2][idx3] = 1;
                    floodReveal(idx2, idx3);
                }
            }
        }

        // Each remaining safe cell needs its own click.
        for (int idx3 = 0; idx3 < columns; idx3++) {
            for (int idx2 = 0; idx2 < rows; idx2++) {
                if (!cells[idx2][idx3].mine && (cellStates[idx2][idx3] != 1)) {
                    before++;
                }
            }
        }

        clearCellStates();

        bbbvValue = before;
        actionCount = 0;
        guessCount = 0;
        gameMode = 3;

        stats.speed = 0.0F;
        stats.progress = 0;
        stats.ratio = 0.0F;
        stats.wins=0;
        stats.pauses=0;
        stats.difficulty=bbbvValue;

        // lastSavedDbId decides which returned id is the active game and which the backup. Any
        // other value leaves both ids unchanged.
        long dbBkp = saveGameToDb();
        long dbRec = saveGameToDb();
        switch (lastSavedDbId) {
            case 1:
                activeGameId = dbRec;
                activeGameBackupId = dbBkp;
                break;
            case 2:
                activeGameId = dbBkp;
                activeGameBackupId = dbRec;
                break;
        }

        flagCounterView.setText(Integer.toString(minesLeft));
    }

    public final void revealCell(Cell cell) {
        // These are slots for deq's neighbours. A cell with more than 12 neighbours would run past
        // both arrays.
        Cell[] abcd = new Cell[12];
        int[] defg = new int[12];
        // remember once that the player took longer than 2.5 s since the last action
        if (!gameRunning && (System.currentTimeMillis()-lastActionTime)>2500L) {
            // gameRunning stays true afterwards, so this is written to the preferences only once
            // until something else clears it.
            elapsedMillis = System.currentTimeMillis()-lastActionTime;
            gameRunning = true;
            SharedPreferences settings = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorTimeTook = settings.edit();
            editorTimeTook.putBoolean("game_user_action_took_long", gameRunning);
            editorTimeTook.putLong("game_user_action_took", elapsedMillis);
            editorTimeTook.putBoolean("game_show_message_at_start", true);
            editorTimeTook.apply();
            showStartMessage = true;
        }

        // difficulty is a budget of calls that may do work. Each call spends one, and at 0 the
        // call returns before touching depth, balance or pressures. The pause check above still
        // runs first. With difficulty 5, only the first five calls expand anything.
        if (difficulty <= 0) {
            difficulty = 0;
            return;
        } else {
            difficulty--;
        }

        depth++;

        boolean definitiveMine = cell.mine;
        // The queue sizes on entry mark how far to unwind. Entries pushed by this call or any
        // deeper one are popped below, last in first out, so both queues are as they were found
        // when this call returns.
        int oqCnt = openCandidates.size();
        int cqCnt = closeCandidates.size();

        // apply this cell's pressure to its chain and keep the frontier in sync
        for (Cell h : cell.chain) {
            // A mine lowers each chain cell's pressure by one and a safe cell raises it. A cell is
            // in frontier exactly when its pressure is nonzero, and frontierLink is non-null
            // exactly then.
            h.pressure += definitiveMine ? -1 : 1;

            if (h.pressure == 0) {
                if (h.frontierLink != null) {
                    frontier.remove(h.frontierLink);
                    h.frontierLink = null;
                }
            } else if (h.frontierLink == null) {
                frontier.addLast(h);
                h.frontierLink = frontier.getLast();
            }
        }
        balance += (definitiveMine ? -1 : 1);

        // The search below runs only when propagateReveal returns true and nothing has finished
        // yet.
        if (propagateReveal(cell) && !finished) {
            if (!frontier.isEmpty()) {
                // pick the frontier cell with the highest weight
                Cell deq = null;
                // The first cell with the strictly highest weight wins, so ties go to the one
                // nearest the head of frontier. Its weight then grows by the current depth, for
                // example by 3 when picked three calls deep.
                long maxMalleability = Long.MIN_VALUE;
                for (Cell dew : frontier) {
                    if (dew.weight > maxMalleability) {
                        maxMalleability = dew.weight;
                        deq = dew;
                    }
                }
                deq.weight += depth;

                boolean frustratedMine = deq.pressure > 0;
                int neighbourCandidates = 0;

                for (Cell defi : deq.neighbours) {
                    if (defi.mine != frustratedMine || defi.lockCount != 0) {
                        continue;
                    }
                    // gap counts the chain cells whose pressure leans like deq's, minus all the
                    // others. That means positive pressure for mine candidates and negative for
                    // safe ones, and zero counts against. Chain pressures 2, 0, -1 for a mine
                    // candidate give 1 - 1 - 1 = -1.
                    int gap = 0;
                    for (Cell def : defi.chain) {
                        if ((def.pressure > 0 && frustratedMine) || (def.pressure < 0 && !frustratedMine)) {
                            gap++;
                        } else {
                            gap--;
                        }
                    }
                    // Entries with an equal gap stay ahead of the new one, so equal gaps keep the
                    // order the neighbours were visited in.
                    int idx = 0;
                    // insertion sort, highest gap first
                    while ((idx < neighbourCandidates) && (defg[idx] >= gap)) {
                        idx++;
                    }
                    // skip a candidate with the same chain as the one before it
                    boolean duplicate = false;
                    // Only the entry just before the insertion point is compared. The same rank
                    // and the same first rank chain cells, compared by reference, count as the
                    // same chain, and the candidate is dropped.
                    if (idx > 0 && abcd[idx - 1].rank == defi.rank) {
                        duplicate = true;
                        for (int tie = defi.rank - 1; tie >= 0; --tie) {
                            if (defi.chain.get(tie) != abcd[idx - 1].chain.get(tie)) {
                                duplicate = false;
                                break;
                            }
                        }
                    }
                    // insertion
                    if (!duplicate) {
                        // shift to right, then add
                        for (int def = neighbourCandidates; def > idx; --def) {
                            abcd[def] = abcd[def-1];
                            defg[def] = defg[def-1];
                        }
                        ++neighbourCandidates;
                        defg[idx] = gap;
                        abcd[idx] = defi;
                    }
                }

                for (int cidx = 0; cidx < neighbourCandidates; cidx++) {
                    revealCell(abcd[cidx]);
                    if (finished) break;
                }

            } else {
                // With an empty frontier the search ends when balance lies within
                // -inFreeCount..inMineCount. Right after startGame these are 0 and columns*rows,
                // so on a 9x9 board any balance from -81 to 0 ends it.
                if ((balance <= inMineCount && balance >= -inFreeCount)) {
                    finished = true;
                    finalBalance = balance;
                } else {
                    // Otherwise this tries uncovered, unlocked, unvisited cells that move balance
                    // toward zero: mines when it is positive, safe cells when negative. visited is
                    // set after the call and is not cleared in this method.
                    if (inFreeCount >= balance && inMineCount >= -balance && (Math.abs(balance) < countHiddenSafeCells())) {
                        for (int def = 0; def < rows; def++) {
                            for (int defi = 0; defi < columns; defi++) {
                                if (cells[def][defi].visited
                                || cells[def][defi].locked
                                || cells[def][defi].covered
                                || !(((balance > 0 && cells[def][defi].mine) || (balance < 0 && !cells[def][defi].mine)))
                                ) {
                                    continue;
                                }
                                revealCell(cells[def][defi]);
                                cells[def][defi].visited = true;
                                if (finished) break;
                            }
                            if (finished) break;
                        }
                    }
                    // This runs only when depth is 1 and the cell is still covered. Every
                    // uncovered, unlocked cell is then tried.
                    if (depth == 1 && cell.covered && (Math.abs(balance) < countHiddenSafeCells())) {
                        for (int def = 0; def < rows; def++) {
                            for (int defi = 0; defi < columns; defi++) {
                                if ((cells[def][defi].locked || cells[def][defi].covered)) {
                                    continue;
                                }
                                revealCell(cells[def][defi]);
                                if (finished) break;
                            }
                            if (finished) break;
                        }
                    }
                }
            }
        }

        // undo this cell's pressure on its chain
        balance += (definitiveMine ? +1 : -1);
        // Mirrors the entry update, so pressures, balance and frontier membership are back at
        // their entry values when this call returns.
        for (Cell h : cell.chain) {
            h.pressure += definitiveMine ? +1 : -1;

            if (h.pressure == 0) {
                if (h.frontierLink != null) {
                    frontier.remove(h);
                    h.frontierLink = null;
                }
            } else if (h.frontierLink == null) {
                frontier.addFirst(h);
                h.frontierLink = frontier.getFirst();
            }
        }

        onNeighbourResolved(cell);

        while (openCandidates.size() > oqCnt) {
            Cell h = openCandidates.getLast();
            h.openQueued = false;
            for (Cell cl : h.neighbours) {
                if (cl.mine) {
                    continue;
                }
                onNeighbourResolved(cl);
            }
            openCandidates.removeLast();
        }
        while (closeCandidates.size() > cqCnt) {
            Cell h = closeCandidates.getLast();
            h.closeQueued = false;
            for (Cell cl : h.neighbours) {
                if (!cl.mine) {
                    continue;
                }
                onNeighbourResolved(cl);
            }
            closeCandidates.removeLast();
        }

        depth--;

        // finished is never cleared in this method. Once a deep call sets it, every call still on
        // the stack adds its own cell while unwinding, so cellQueue holds the path from the
        // deepest cell back to the first.
        if (finished) {
            cellQueue.add(cell);
            cell.highlighted = true;
            // Same-kind neighbours of the first chain cell with equal rank and the same first rank
            // chain cells are highlighted too. chain must hold at least rank entries.
            if (cell.rank != 0) {
                // also highlight cells of the same kind that share this cell's chain
                for (Cell hh : cell.chain.get(0).neighbours) {
                    if (hh.mine == definitiveMine && hh.rank == cell.rank) {
                        boolean rightOfUs = true;
                        for (int tie = cell.rank - 1; tie >= 0; --tie) {
                            if (cell.chain.get(tie) != hh.chain.get(tie)) {
                                rightOfUs = false;
                                break;
                            }
                        }
                        if (rightOfUs) hh.highlighted = true;
                    }
                }
            }
        }

    }

}
