package com.solrilix.android.minesweeperdreams;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.VectorDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.LinkedList;
import app.settings.GameSettings;
import app.ui.Cell;
import app.ui.SoundPlayerPool;

public class MainActivity extends f.d_2 {

    public int mineCount;
    public int actionCount;
    public int minesLeft;
    public int guessCount;
    public int hiddenCount;
    public int gameMode;
    public boolean hintEnabled;
    public float bombOffsetX;
    public float bombScale;
    public int cellWidth;
    public ImageView boardImage;
    public int cellHeight;
    public int cellSize;
    public float cellScale;
    public int soundVolume;
    public FirebaseAnalytics analytics;
    public boolean guessSoundEnabled;
    public int difficulty;
    public VectorDrawable flagDrawable;
    public boolean immortalSoundEnabled;
    public TypedValue colorImmortalValue;
    public VectorDrawable mineDrawable;
    public GameSettings clock;
    public VectorDrawable explodedDrawable;
    public boolean flagSoundEnabled;
    public VectorDrawable fourDrawable;
    public boolean soundSweepEnabled;
    public Bitmap boardBitmap;
    public boolean soundEnabled2;
    public Canvas boardCanvas;
    public Rect textBounds;
    public Paint textPaint;
    public SoundPlayerPool soundPlayer;
    public int boardOffsetX;
    public long activeGameBackupId;
    public int boardOffsetY;
    public int[][] cellStates;
    public GestureDetector gestureDetector;
    public Cell[][] cells;
    public int displayOption;
    public boolean questionMarkEnabled;
    public boolean allSolved;
    public TextView counterText;
    public int flagLock;
    public Vibrator vibrator;
    public int gameMode2;
    public TextView flagCounterView;
    public int columns;
    public int counterMode;
    public int rows;
    public int shapeType;
    public int aroundSteps;
    public int cellsFlagged = 0;
    public boolean finished = false;
    public LinkedList<Cell> openCandidates = new LinkedList<>();
    public LinkedList<Cell> closeCandidates = new LinkedList<>();
    public int autoSaveInterval = 15;
    public boolean autoOpenEnabled = false;
    public int lastAction = 0;
    public boolean showAnyAmbiguous = true;
    public boolean defEmptyAnywhere = false;
    public boolean anyRevealed = false;
    public boolean gameOver = false;
    public int bestBbo2 = 0;
    public int actionCount2 = 0;
    public int flagCount = 0;
    public int flagsPlaced = 0;
    public int hintCounter = 0;
    public int fastWins1 = 0;
    public int digitMode = 0;
    public int midWins0 = 0;
    public int flagsPlaced2 = 0;
    public int stepCount = 0;
    public int cellsOpened = 0;
    public float currentScale = 1.0F;
    public long lastStepTime = 0L;
    public long startTime = 0L;
    public long turnCount = 0L;
    public long immortalPenaltyTurns = 1L;
    public long bestTime = 0L;
    public long immortalPenalty = 10L;
    public long immortalPenaltyCummulated = 0L;
    public boolean gameInProgress = false;
    public int gameState = 0;
    public long stepTimerToGo = 0L;
    public long initialTime = 1L;
    public int vibrateDuration = 100;
    public Handler handler = new Handler();
    /* restores the status bar colour after an immortal hit */
    public Runnable statusResetTask = new Runnable() {
        @Override
        public final void run() {
            MainActivity.this.findViewById(R.id.status_layout)
                    .setBackgroundColor(MainActivity.this.backgroundColorValue.data);
        }
    };
    /* restores the status bar colour after a guess warning */
    public Runnable statusFlashTask = new Runnable() {
        @Override
        public final void run() {
            MainActivity.this.findViewById(R.id.status_layout)
                    .setBackgroundColor(MainActivity.this.backgroundColorValue.data);
        }
    };

    /* ================================================================
       Handles an action on a cell: 1, 6, 7 open, 2 flag, 3 chord,
       4 letter the neighbours, 5 flag all neighbours.
       Opening an empty cell floods over its empty neighbours.
       ================================================================ */
    public final void revealCell(int type, int row, int column, boolean endOnMine, boolean skipAutoPlay) {
        int col;
        boolean flood = false;

        allSolved = true;
        Cell w_ = cells[row][column];
        switch (type) {
            case 1:
            case 6:
            case 7: {
                // In counter mode a plain open (type 1) only toggles a pending mark (state 8).
                // Types 6 and 7 bypass this branch and open directly.
                if (counterMode != 0 && type != 6 && type != 7) {
                    // lastStepTime is stamped only when the game first moves into state 1, not on
                    // later steps.
                    if (gameState != 1) {
                        lastStepTime = System.currentTimeMillis();
                    }
                    gameInProgress = true;
                    gameState = 1;

                    if (soundSweepEnabled) {
                        soundPlayer.play(R.raw.step, soundVolume);
                    }

                    int state = w_.state;
                    // Tapping a pending cell again clears the mark back to hidden (0) and redraws
                    // its overlays.
                    if (state == 8) {
                        // clear the pending mark
                        boardCanvas.save();
                        boardCanvas.scale(currentScale, currentScale);
                        boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                cellHeight * column + offsetX(row) + boardOffsetY);
                        getCellDrawable(row, column, 0).draw(boardCanvas);
                        boardCanvas.restore();
                        drawCellOverlays(row, column);
                        if (hintEnabled) {
                            drawCellNumber(row, column);
                        }
                        w_.state = 0;
                    } else if (state == 0) {
                        // This is true while hiddenCount still equals the non-mine cell count, for
                        // example 9 * 9 - 10 = 71. Then the tap opens at once as type 6 instead of
                        // marking the cell pending.
                        boolean senza = hiddenCount == columns * rows - mineCount;
                        if (!senza) {
                            boardCanvas.save();
                            boardCanvas.scale(currentScale, currentScale);
                            boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                    cellHeight * column + offsetX(row) + boardOffsetY);
                            getCellDrawable(row, column, 8).draw(boardCanvas);
                            // The icon is shifted by offsetY inside the cell after the cell
                            // background has been drawn.
                            boardCanvas.translate(0.0F, offsetY(row, column));
                            fourDrawable.draw(boardCanvas);
                            boardCanvas.restore();
                            w_.state = 8;
                        } else {
                            turnCount++;
                            counterText.setText("" + turnCount);

                            rotateButton();

                            if (soundEnabled2) {
                                soundPlayer.play(R.raw.turn, soundVolume);
                            }

                            /* false prevents turnCount++ loop */
                            revealCell(6, row, column, endOnMine, false);
                        }
                    }
                    break;
                }

                if (gameState != 1) {
                    lastStepTime = System.currentTimeMillis();
                }
                gameInProgress = true;
                gameState = 1;
                if (soundSweepEnabled) {
                    soundPlayer.play(R.raw.step, soundVolume);
                }
                // Only hidden (0) or pending (8) cells can be opened. Anything else leaves the
                // switch with flood still false.
                if (w_.state != 0 && w_.state != 8) {
                    break;
                }
                // This is computed before startGame runs, so the first open of a game is never
                // counted as a guess below.
                boolean senza = hiddenCount == columns * rows - mineCount;
                if (senza) {
                    startGame(true, row, column);
                    updateInfoViews();
                } else if (w_.mine) {
                    // A mine hit in modes 3, 6 and 7 first runs autoPlayMoves, but only when the
                    // cell is unmarked and isSolvable holds. w_.mine is read again after this.
                    if ((gameMode2 == 3 || gameMode2 == 6 || gameMode2 == 7) && !defEmptyAnywhere && !w_.marked
                            && isSolvable(w_)) {
                        autoPlayMoves();
                    }
                } else if (gameMode2 == 6 && defEmptyAnywhere && !w_.marked && !skipAutoPlay && isSolvable(w_)) {
                    autoPlayMoves();
                }
                if (w_.mine) {
                    // This save covers both mine branches. The losing branch restores before
                    // returning, and the immortal branch restores after the penalty.
                    boardCanvas.save();
                    boardCanvas.scale(currentScale, currentScale);
                    if (gameMode2 != 1) {
                        boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                cellHeight * column + offsetX(row) + boardOffsetY);
                        getCellDrawable(row, column, 4).draw(boardCanvas);
                        boardCanvas.translate(0.0F, offsetY(row, column));
                        mineDrawable.draw(boardCanvas);
                        w_.state = 4;
                        w_.marked = true;
                        onMineRevealed(w_);
                        boardCanvas.restore();
                        drawCellOverlays(row, column);
                        // If endOnMine is false the mine stays drawn as state 4, but the game is
                        // not finished here.
                        if (endOnMine) {
                            finishGame(1);
                        }
                        return;
                    }
                    // With gameMode2 1 a mine does not end the game. The cell becomes state 7, and
                    // the chord count in case 3 treats it like a flag.
                    actionCount++;
                    vibrator.vibrate(vibrateDuration);
                    if (immortalSoundEnabled) {
                        soundPlayer.play(R.raw.immortal, soundVolume);
                    }
                    findViewById(R.id.status_layout).setBackgroundColor(colorImmortalValue.data);
                    handler.postDelayed(statusResetTask, 330L);
                    boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                            cellHeight * column + offsetX(row) + boardOffsetY);
                    getCellDrawable(row, column, 0).draw(boardCanvas);
                    boardCanvas.translate(0.0F, offsetY(row, column));
                    explodedDrawable.draw(boardCanvas);
                    w_.state = 7;
                    onMineRevealed(w_);
                    // The exploded mine now counts as located, so the remaining-mine counter drops
                    // just as it does for a flag.
                    minesLeft--;
                    flagCounterView.setText(Integer.toString(minesLeft));
                    /* ------------- immortal mode penalty ------------- */
                    startTime += immortalPenalty;
                    immortalPenaltyCummulated += immortalPenalty;
                    immortalPenalty *= 2L;
                    turnCount += immortalPenaltyTurns;
                    bestTime += immortalPenaltyTurns;
                    immortalPenaltyTurns *= 2L;
                    /* ------------------------------------------------- */
                    boardCanvas.restore();
                } else {
                    actionCount++;
                    anyRevealed = true;
                    stepTimerToGo = initialTime;
                    // A safe open counts as a guess when the cell's ambiguous value is 0. The
                    // first open of a game never counts.
                    if (!senza && w_.ambiguous == 0) {
                        if (gameMode > 0) {
                            guessCount++;
                        }
                        if (gameMode2 == 4 || gameMode2 == 2 ||
                                ((gameMode2 == 3 || gameMode2 == 7) && defEmptyAnywhere)) {
                            if (guessSoundEnabled) {
                                soundPlayer.play(R.raw.guess, soundVolume);
                            }
                            // The status bar flashes with the immortal colour, and statusFlashTask
                            // restores the background after 330 ms.
                            findViewById(R.id.status_layout).setBackgroundColor(colorImmortalValue.data);
                            handler.postDelayed(statusFlashTask, 330L);
                        }
                    }
                    // The flood fill runs after the switch, starting from this same row and
                    // column, when revealCell2 reports it.
                    flood = revealCell2(w_);
                }
                expandBounds(row, column);
                break;
            }

            case 2: {
                if (flagLock == 0) {
                    if (flagSoundEnabled) {
                        soundPlayer.play(R.raw.flag, soundVolume);
                    }

                    switch (w_.state) {
                        case 2: {
                            boardCanvas.save();
                            boardCanvas.scale(currentScale, currentScale);
                            boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                    cellHeight * column + offsetX(row) + boardOffsetY);
                            getCellDrawable(row, column, 0).draw(boardCanvas);

                            // Removing a flag gives its mine back to the counter. The cell then
                            // becomes a question mark if those are enabled, otherwise plain
                            // hidden.
                            minesLeft++;
                            flagCounterView.setText(Integer.toString(minesLeft));

                            if (questionMarkEnabled) {
                                w_.state = 3;

                                // On shapeType 1 the text baseline alternates with sameParity. For
                                // example, with cellHeight 60 it sits at 40 or 20 before
                                // subtracting the text centre.
                                int textY = cellHeight / 2 - textBounds.centerY();
                                if (shapeType == 1) {
                                    textY = (sameParity(row, column) ? (cellHeight / 3 * 2) : cellHeight / 3)
                                            - textBounds.centerY();
                                }
                                boardCanvas.drawText("?", cellWidth / 2 - textBounds.centerX(), textY, textPaint);
                            } else {
                                w_.state = 0;
                            }

                            boardCanvas.restore();

                            drawCellOverlays(row, column);

                            if (hintEnabled) {
                                drawCellNumber(row, column);
                            }
                            break;
                        }
                        case 3: {
                            boardCanvas.save();
                            boardCanvas.scale(currentScale, currentScale);
                            boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                    cellHeight * column + offsetX(row) + boardOffsetY);
                            getCellDrawable(row, column, 0).draw(boardCanvas);
                            w_.state = 0;
                            boardCanvas.restore();

                            drawCellOverlays(row, column);

                            if (hintEnabled) {
                                drawCellNumber(row, column);
                            }
                            break;
                        }
                        case 0: {
                            // A flag can only be placed after the game has started (gameState not
                            // 0).
                            if (gameState == 0) {
                                showToast(getString(R.string.start_by_step), true);
                            } else {
                                actionCount++;
                                boardCanvas.save();
                                boardCanvas.scale(currentScale, currentScale);
                                boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                        cellHeight * column + offsetX(row) + boardOffsetY);
                                getCellDrawable(row, column, 0).draw(boardCanvas);
                                boardCanvas.translate(0.0F, offsetY(row, column));
                                flagDrawable.draw(boardCanvas);

                                w_.state = 2;

                                minesLeft--;
                                flagCounterView.setText(Integer.toString(minesLeft));

                                boardCanvas.restore();

                                drawCellOverlays(row, column);
                            }
                            break;
                        }
                    }

                    if (flagSoundEnabled) {
                        soundPlayer.play(R.raw.flag, soundVolume);
                    }
                } else {
                    showToast(getResources().getString(R.string.flags_disabled_toast), false);
                }
                break;
            }

            case 3: {
                actionCount++;
                if (w_.mineNeighbors > 0 && this.aroundSteps > 0) {
                    if (soundSweepEnabled) {
                        soundPlayer.play(R.raw.step, soundVolume);
                    }

                    ArrayList<Cell> neighbors = getNeighbors(row, column);
                    int mark_vic = 0;
                    boolean mark_neighbors = true;

                    for (int i = 0; i < neighbors.size(); i++) {
                        col = cells[neighbors.get(i).row][neighbors.get(i).column].state;
                        // Flags (2) and exploded immortal mines (7) both count toward the number.
                        // A single question mark (3) among the neighbours blocks the chord.
                        if (col == 2) {
                            mark_vic++;
                        }
                        if (col == 7) {
                            mark_vic++;
                        }
                        if (col == 3) {
                            mark_neighbors = false;
                        }
                    }
                    if (w_.mineNeighbors == mark_vic && mark_neighbors) {
                        for (int i2 = 0; i2 < neighbors.size(); i2++) {
                            if (cells[neighbors.get(i2).row][neighbors.get(i2).column].state == 0) {
                                if (counterMode == 0) {
                                    anyRevealed = true;
                                }
                                // This offsets the actionCount++ in the normal open path, so the
                                // whole chord counts as one action. endOnMine true makes a wrong
                                // flag end the game.
                                actionCount--;
                                revealCell(1, neighbors.get(i2).row, neighbors.get(i2).column, true, !gameInProgress);
                            }
                        }
                    }
                }
                break;
            }

            case 4: {
                boolean showAmbiguous = false;
                for (int i = 0; i < w_.neighborCount; i++) {
                    Cell neighbor = w_.neighbors.get(i);
                    int nRow = neighbor.row;
                    int nCol = neighbor.column;
                    // Neighbours that are open (1), exploded (7) or already lettered are skipped.
                    // lastAction keeps increasing across calls.
                    if (cells[nRow][nCol].state != 1 && cells[nRow][nCol].state != 7 && cells[nRow][nCol].letter == 0) {
                        this.lastAction++;
                        cells[nRow][nCol].letter = this.lastAction;
                        // Only letters 1 to 51 are drawn. Letters above that are still stored, and
                        // one toast is shown after the loop.
                        if (this.lastAction <= 51) {
                            drawCellNumber(nRow, nCol);
                        } else {
                            showAmbiguous = true;
                        }
                    }
                }
                if (showAmbiguous) {
                    showToast(getString(R.string.lettering_overflow), true);
                }
                break;
            }

            case 5: {
                if (flagLock == 0) {
                    actionCount++;
                    // Every hidden or question-marked neighbour is flagged, and each flag lowers
                    // minesLeft by one.
                    if (checkNumberSatisfied(w_)) {
                        for (Cell neighbor2 : w_.neighbors) {
                            int state = neighbor2.state;
                            if (state == 0 || state == 3) {
                                int ox = neighbor2.row;
                                col = neighbor2.column;

                                boardCanvas.save();
                                boardCanvas.scale(currentScale, currentScale);
                                boardCanvas.translate((float) (cellWidth * ox) / cellScale + boardOffsetX,
                                        cellHeight * col + offsetX(ox) + boardOffsetY);
                                getCellDrawable(ox, col, 2).draw(boardCanvas);
                                boardCanvas.translate(0.0F, offsetY(ox, col));
                                flagDrawable.draw(boardCanvas);

                                neighbor2.state = 2;

                                minesLeft--;
                                flagCounterView.setText(Integer.toString(minesLeft));

                                boardCanvas.restore();

                                drawCellOverlays(ox, col);
                            }
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.flags_disabled_toast), false);
                }
                break;
            }

            default: {
                break;
            }
        }
        if (flood) {
            // This is a breadth-first queue with one slot per board cell. A neighbour is queued
            // only while its cellStates entry is 0, its state is 0 or 8, it is not a mine, and it
            // has no mine neighbours.
            int[] floodQueueRow = new int[columns * rows];
            int[] floodQueueCol = new int[columns * rows];
            int queueHead2 = 0;
            int queueTail2 = 1;
            floodQueueRow[0] = row;
            floodQueueCol[0] = column;
            do {
                Cell floodCell = cells[floodQueueRow[queueHead2]][floodQueueCol[queueHead2]];
                // A 1 in cellStates marks a cell as dequeued. Mines met by the flood are set to 2
                // and are never revealed.
                cellStates[floodCell.row][floodCell.column] = 1;
                for (int i3 = 0; i3 < floodCell.neighborCount; i3++) {
                    Cell neighborCell = floodCell.neighbors.get(i3);
                    int nRow = neighborCell.row;
                    int nCol = neighborCell.column;
                    int[][] cellStates2 = cellStates;
                    if (cellStates2[nRow][nCol] == 0) {
                        if (neighborCell.state == 0 || neighborCell.state == 8) {
                            if (neighborCell.mine) {
                                cellStates2[nRow][nCol] = 2;
                            } else {
                                if (neighborCell.mineNeighbors == 0) {
                                    floodQueueRow[queueTail2] = nRow;
                                    floodQueueCol[queueTail2] = nCol;
                                    queueTail2++;
                                }
                                revealCell2(neighborCell);
                                expandBounds(nRow, nCol);
                            }
                        }
                    }
                }
                queueHead2++;
            } while (queueHead2 < queueTail2);
            boardImage.setImageBitmap(boardBitmap);
            // The flood treats a 0 in cellStates as not yet seen, and clearCellStates follows
            // every flood.
            clearCellStates();
        }
        // The win check runs only for type 6 opens. The game finishes with 0 once hiddenCount
        // reaches 0.
        if (type == 6) {
            updateGameState();
            if (hiddenCount == 0) {
                finishGame(0);
            }
        }
    }

    /* ----------------------------------------------------------------
       Marks a cell as resolved and propagates the constraint deductions
       to its linked cells; deduced neighbours are resolved recursively.
       Returns false when a linked constraint becomes contradictory.
       ---------------------------------------------------------------- */
    public final boolean propagateReveal(Cell cell) {
        // Each cell is processed only once. A repeat visit reports success without touching any
        // counts.
        if (cell.visits++ != 0)
            return true;

        for (Cell linked : cell.linked) {
            if (cell.mine) {
                linked.remainingMines--;
            } else {
                linked.remainingHidden--;
            }
        }

        for (Cell linked : cell.linked) {
            // A negative balance means the linked constraint has more mines or fewer hidden cells
            // left than its weight allows, so the deduction fails.
            int mineBalance  = linked.remainingMines  - linked.weight;
            int hiddenBalance = linked.weight + linked.remainingHidden;

            if (mineBalance < 0 || hiddenBalance < 0) {
                return false;
            }

            // A constraint already queued, or one with nothing left on that side, has its balance
            // forced to 1 so it is not queued twice.
            if (linked.inOpenList || linked.remainingHidden == 0)  mineBalance  = 1;
            if (linked.inCloseList || linked.remainingMines == 0)   hiddenBalance = 1;

            if (mineBalance == 0 || hiddenBalance == 0) {
                boolean hasHiddenDefinitive = true;
                // A zero mine balance queues the constraint in openCandidates and resolves all its
                // non-mine neighbours. A zero hidden balance does the same with mine neighbours
                // and closeCandidates.
                if (mineBalance == 0) {
                    linked.inOpenList = true;
                    openCandidates.add(linked);
                    for (Cell neighbor : linked.neighbors) {
                        if (neighbor.mine)
                            continue;
                        if (!propagateReveal(neighbor))
                            hasHiddenDefinitive = false;
                    }
                }

                if (hiddenBalance == 0) {
                    linked.inCloseList = true;
                    closeCandidates.add(linked);
                    for (Cell neighbor : linked.neighbors) {
                        if (!neighbor.mine)
                            continue;
                        if (!propagateReveal(neighbor))
                            hasHiddenDefinitive = false;
                    }
                }

                if (!hasHiddenDefinitive)
                    return false;

                // continue with the first unvisited neighbour whose kind is now deduced
                if (!finished) {
                    // Because the loops above visit every neighbour of the settled kind, only the
                    // other kind can still be unvisited here. The first such cell is handed to
                    // revealDeducedCell, and the current value of finished is returned.
                    for (Cell neighbor : linked.neighbors) {
                        if (neighbor.visits != 0)
                            continue;
                        if (neighbor.mine) {
                            if (mineBalance == 0) {
                                revealDeducedCell(neighbor);
                                return finished;
                            }
                        } else {
                            if (hiddenBalance == 0) {
                                revealDeducedCell(neighbor);
                                return finished;
                            }
                        }
                    }
                }
                continue;
            }
            // If neither balance settles a linked constraint, the method returns false at once,
            // and later linked cells are not examined.
            return false;
        }
        return true;
    }
}
