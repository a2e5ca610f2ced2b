package com.solrilix.android.minesweeperdreams;

import android.content.Intent;
import android.graphics.drawable.VectorDrawable;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.TextView;
import androidx.lifecycle.f0_2;
import app.ui.Cell;
import game.HintAdLoadCallback;
import app.ui.SavedGameState;
import java.util.ArrayList;
import java.util.LinkedList;

import k6.f_2;

import s5.gg2;
import s5.o72;
import s5.w40;
import s5.y70;

import z3.e_2;
import z3.l_2;

import z4.n_2;

import z5.h_2;
import z5.j_2;
import z5.p_2;

public class MainActivity extends f.d_2 {
    public static int bestScore = 0;
    public static int achievementsUnlockCount = 0;
    public static boolean bestTimeBeaten = false;
    public int mineCount;
    public int minesLeft;
    public Button bestTimeButton;
    public int hiddenCount;
    public Button achievementsButton;
    public float bombScale;
    public float bombOffsetX;
    public float bombOffsetY;
    public TextView stepLimitView;
    public int hintCount2;
    public int bombRow;
    public ga.c_2 remoteConfig;
    public boolean playGamesReady;
    public h_2 leaderboardsClient;
    public j_2 gamesClient;
    public z5.d_2 signInClient;
    public i4.a_2 rewardedAd;
    public e_2 adCallback;
    public boolean adLoaded;
    public p4.a_2 rewardAd;
    public long lastSaveTime;
    public String labelText;
    public int gameMode;
    public boolean initialized;
    public GestureDetector gestureDetector;
    public Cell[][] cells;
    public int cellSize;
    public int fieldSize;
    public int gameFlags;
    public int flagsUsed;
    public int bestChain;
    public VectorDrawable vectorDrawable;
    public int gameLevel;
    public int customHeight;
    public int customWidth;
    public int customMineCount;
    public int customRows;
    public int layoutMode;
    public boolean swapAxes;
    public int autoOpenEnabled2;
    public int boardSize;
    public int flagLock;
    public int gameMode2;
    public int columns; // square count along x axis
    public int counterMode;
    public int rows; // square count along y axis
    public String playerId;
    public int currentLevel;
    public int shapeType;
    public int bbbvValue;
    public int depth = 0;
    public int balance = 0;
    public int openedCount = 0;
    public int flaggedCount = 0;
    public LinkedList<Cell> closeCandidates = new LinkedList<>();
    public boolean gameRunning = false;
    public long elapsedMillis = 0L;
    public boolean gameSaved = false;
    public int actionsSinceLastSave = 0;
    public boolean handled = false;
    public int defEmptyAnywhereCount = 0;
    public boolean showCircles = true;
    public int hintCount = 0;
    public boolean dirtyFlag = false;
    public boolean hintShrunk = false;
    public int moveCount = 0;
    public int clickCount = 0;
    public long lastClickTime = 0L;
    public int tapCount = 0;
    public int longPressCount = 0;
    public int revealCount = 0;
    public int flagCount = 0;
    public long gameStartTime = 0L;
    public boolean bbbvComputed = false;
    public long initialTime = 1L;
    public SavedGameState stats = new SavedGameState();

    /**
     * Easing curve 1 - e^(-(x+offset)/decay) * cos((x+offset)*frequency). It swings around 1 with
     * a shrinking amplitude. With (1.2, 9, 0.02) it starts at about 0.03 for x = 0.
     */
    public static final class DampedCosineInterpolator implements Interpolator {
        public double decay;
        public double frequency;
        public double offset;

        public DampedCosineInterpolator(double decay, double frequency, double offset) {
            this.decay = decay;
            this.frequency = frequency;
            this.offset = offset;
        }

        @Override
        public final float getInterpolation(float v) {
            double x = v;
            return (float)(-1 * Math.pow(Math.E, -(offset + x) / decay) * Math.cos((x + offset) * frequency) + 1);
        }
    }

    /**
     * Derives board shape, mine count and the per-game counters from the chosen settings. gameMode
     * outside 0..2 leaves columns and rows as they were. updateLeaderboardButton receives stats
     * only after every stats field is filled.
     */
    public final void applyDifficulty() {
        shapeType = gameMode;
        switch (gameMode) {
            case 0:
                switch (fieldSize) {
                    case  6:        columns = 8;
                                    rows = 8;
                                    break;
                    case  7:        columns = 9;
                                    rows = 9;
                                    break;
                    case 10:        columns = 11;
                                    rows = 8;
                                    break;
                    case 20:        columns = 15;
                                    rows = 11;
                                    break;
                    case 22:        columns = 16;
                                    rows = 16;
                                    break;
                    case 30:        columns = 19;
                                    rows = 14;
                                    break;
                    case 32:        columns = 16;
                                    rows = 30;
                                    break;
                    case 40:        columns = 23;
                                    rows = 17;
                                    break;
                    case 55:        columns = 24;
                                    rows = 30;
                                    break;
                    case 999:       columns = customWidth;
                                    rows = customHeight;
                                    break;
                    default:        columns = 7;
                                    rows = 5;
                                    break;
                }

                // Set the default mine count for the given field size
                if (cellSize != 999) {
                    // cellSize is a mine percentage here. For 16 x 16 at 15: round(0.15 * 256) =
                    // 38.
                    mineCount = Math.round(cellSize * 0.01f * columns * rows);
                } else { // user-defined mine count, at most half of the board
                    mineCount = customMineCount;
                    // Float division, so the half-board cap is exact. For 10 x 10 with 70 custom
                    // mines, the count becomes 50.
                    if ((float) mineCount / (rows * columns) > 0.5f) {
                        mineCount = (int) (rows * 0.5f * columns);
                    }
                }
                break;
            case 1:
                switch (fieldSize) {
                    case  6:        columns = 8;
                                    rows = 8;
                                    break;
                    case  7:        columns = 9;
                                    rows = 9;
                                    break;
                    case 10:        columns = 10;
                                    rows = 12;
                                    break;
                    case 20:        columns = 14;
                                    rows = 17;
                                    break;
                    case 22:        columns = 16;
                                    rows = 16;
                                    break;
                    case 30:        columns = 18;
                                    rows = 23;
                                    break;
                    case 32:        columns = 16;
                                    rows = 30;
                                    break;
                    case 40:        columns = 22;
                                    rows = 28;
                                    break;
                    case 55:        columns = 24;
                                    rows = 30;
                                    break;
                    case 999:       columns = customWidth;
                                    rows = customHeight;
                                    break;
                    default:        columns = 6;
                                    rows = 7;
                                    break;
                }

                // Set the default mine count for the given field size
                if (cellSize != 999) {
                    // This mode uses three percentage points fewer. For 16 x 16 at 15: round(0.12
                    // * 256) = 31.
                    mineCount = Math.round((cellSize - 3) * 0.01f * columns * rows);
                } else { // user-defined mine count, at most half of the board
                    mineCount = customMineCount;
                    if ((float) mineCount / (rows * columns) > 0.5f) {
                        mineCount = (int) (rows * 0.5f * columns);
                    }
                }
                break;
            case 2:
                switch (fieldSize) {
                    case  6:        columns = 8;
                                    rows = 8;
                                    break;
                    case  7:        columns = 9;
                                    rows = 9;
                                    break;
                    case 10:        columns = 10;
                                    rows = 9;
                                    break;
                    case 20:        columns = 14;
                                    rows = 13;
                                    break;
                    case 22:        columns = 16;
                                    rows = 16;
                                    break;
                    case 30:        columns = 18;
                                    rows = 17;
                                    break;
                    case 32:        columns = 16;
                                    rows = 30;
                                    break;
                    case 40:        columns = 22;
                                    rows = 20;
                                    break;
                    case 55:        columns = 24;
                                    rows = 30;
                                    break;
                    case 999:       columns = customWidth;
                                    rows = customHeight;
                                    break;
                    default:        columns = 6;
                                    rows = 5;
                                    break;
                }

                // Set the default mine count for the given field size
                if (cellSize != 999) {
                    mineCount = Math.round(cellSize * 0.01f * columns * rows);
                } else { // user-defined mine count, at most half of the board
                    mineCount = customMineCount;
                    if ((float) mineCount / (rows * columns) > 0.5f) {
                        mineCount = (int) (rows * 0.5f * columns);
                    }
                }
                break;
        }

        // Runs after the mode switch and replaces whatever mine count it set. Sizes 6 and 7 share
        // the count of 10.
        if (cellSize == 100) { // fixed mine counts for the standard boards
            switch (fieldSize) {
                case  6:
                case  7:        mineCount = 10;
                                break;
                case 22:        mineCount = 40;
                                break;
                case 32:        mineCount = 99;
                                break;
                case 55:        mineCount = 200;
                                break;
                // Density grows with area and is capped at 0.4, then truncated. For 15 x 11 = 165
                // cells: exp(0.206) * 0.1123 ≈ 0.138, and 0.138 * 165 = 22. The cap is reached at
                // roughly 1016 cells.
                default:        double density = Math.exp(rows * 0.00125 * columns) * 0.1123;
                                mineCount = (int) ((density > 0.4 ? 0.4 : density) * rows * columns);
                                break;
            }
        }
        // Only the two boards that are 30 rows tall get swapped. It happens after the mine count,
        // which depends only on the product.
        if (swapAxes && (fieldSize == 32 || fieldSize == 55)) {
            int iMC = columns;
            columns = rows;
            rows = iMC;
        }

        currentLevel = (gameLevel != 999) ? gameLevel : customRows;
        // updateInfoViews divides this by 10 again to show the step limit.
        initialTime = currentLevel * 10;
        minesLeft = mineCount;
        // Number of safe cells that must still be opened. It assumes mineCount does not exceed the
        // board area.
        hiddenCount = columns * rows - mineCount;
        boardSize = fieldSize;
        autoOpenEnabled2 = cellSize;
        flagLock = gameFlags;
        gameMode2 = flagsUsed;
        counterMode = bestChain;
        currentLevel = customRows;
        stats.rows = shapeType;
        stats.mineCount = boardSize;
        stats.flagsPlaced = autoOpenEnabled2;
        stats.questionMarks = flagLock;
        stats.openedCells = gameMode2;
        stats.hintsUsed = counterMode;
        stats.losses = rows;
        stats.streak = columns;
        stats.bestStreak = minesLeft;
        stats.moves = currentLevel;
        updateLeaderboardButton(stats);
        showCircles = true;
        gameRunning = false;
        elapsedMillis = 0L;
        gameSaved = false;
        handled = false;
        actionsSinceLastSave = 0;
   }

    /**
     * Does nothing until leaderboardsClient is set. The score is compared as a time, so lower is
     * better.
     */
    public final void submitScore(String board, final long score) {
        y4.d_2 client = leaderboardsClient;
        if (client == null) return;
        n_2.a_2 builder = new n_2.a_2<>();
        builder.a = new o72(board);
        builder.d = 6633;
        client.e(0, builder.a()).g(new f_2() {
            @Override
            public final void h(Object result) {
                p5.a_2 entry = (p5.a_2) ((l5.b_2) result).a;
                // A missing entry is treated as 10000000, so any score below that counts as
                // beaten.
                long localBestTime = (entry == null) ? 10000000L : entry.V0();
                if (score < localBestTime) {
                    MainActivity.bestTimeBeaten = true;
                    bestTimeButton.setBackgroundResource(R.drawable.star);
                    Animation bounce = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
                    bounce.setInterpolator(new DampedCosineInterpolator(1.2, 9, 0.02));
                    bestTimeButton.startAnimation(bounce);
                }
            }
        });
    }

    /**
     * Clears every cell for a new game without rebuilding the grid. createBoard must have run
     * first, because neighbors and pending are used here.
     */
    public final void resetBoard() {
        for (int colIndex = 0; colIndex < columns; ++colIndex) {
            for (int col = 0; col < rows; ++col) {
                // cells is indexed [row][column]; despite its name, col walks the rows.
                Cell cell = cells[col][colIndex];
                cell.hidden = true;
                cell.state = 0;
                cell.flagged = false;
                cell.number = 0;
                cell.exploded = false;
                cell.hinted = false;
                cell.hintLevel = 0;
                cell.revealed = false;
                cell.floodOrder = 0;
                cell.isOpenable = false;
                cell.openOrder = 0;
                cell.canOpen = false;
                cell.wrongFlag = false;
                cell.mineCandidate = false;
                cell.visits = 0;
                cell.pending.clear();
                cell.flagsAround = 0;
                cell.minesAround = 0;
                cell.isCircle = false;
                cell.parent = null;
                // Counts the neighbor list entries so cachedNeighborCount matches neighbors after
                // every reset.
                int fillerIteratorDef = 0;
                for (Cell cell1 : cells[col][colIndex].neighbors) {
                    ++fillerIteratorDef;
                }
                cell.cachedNeighborCount = fillerIteratorDef;
                cell.mine = false;
                cell.hintCount = 0;
            } }
    }

    /**
     * cells must already be allocated with at least rows x columns entries; only the Cell objects
     * are created here.
     */
    public final void createBoard() {
        for (int c = 0; c < columns; ++c) {
            for (int r = 0; r < rows; ++r) {
                Cell cell = new Cell();
                cell.row = r;
                cell.column = c;
                this.cells[r][c] = cell;
            } }

        // Neighbors are gathered in a second pass, so every cell in the grid exists before
        // getNeighbors(r, c) runs.
        for (int c = 0; c < columns; ++c) {
            for (int r = 0; r < rows; ++r) {
                Cell cell = cells[r][c];
                cell.neighbors = getNeighbors(r, c);
                cell.neighborCount = cell.neighbors.size();
                cell.pending = new ArrayList<>();
            }
        }
    }

    /**
     * When not signed in, only a toast is shown and the button stays unchanged.
     */
    public final void openLeaderboard() {
        if (!this.isSignedIn()) {
            showToast(getString(R.string.games_cannot_open_leaderboard), true);
        } else {
            y4.d_2 client = (p_2) l5.f_2.a(this, f0_2.d(this));
            n_2.a_2 builder = n_2.a();
            builder.a = a3.d_2.i0;
            builder.d = 6601;
            client.e(0, builder.a()).g(new f_2() {
                        @Override
                        public final void h(Object result) {
                            Intent intent = (Intent) result;
                            // Request code 9003 identifies this result in onActivityResult.
                            startActivityForResult(intent, 9003);
                        }
            });
            achievementsUnlockCount = bestScore;
            achievementsButton.setBackgroundResource(R.drawable.dot_green);
        }
    }

    public final void updateInfoViews() {
        TextView info = (TextView) findViewById(R.id.extra_info_size);
        String s = getString(R.string.extra_info_size) + " " + rows + " x " + columns;
        info.setText(s);
        info = (TextView) findViewById(R.id.extra_info_mines);
        // Mine share rounded to a whole percent. For 40 mines on 16 x 16: 15.6, shown as 16%.
        int percent = Math.round(mineCount / (float) (columns * rows) * 100f);
        s = getString(R.string.extra_info_mines) + " " + mineCount + " (" + percent + "%)";
        info.setText(s);
        info = (TextView) findViewById(R.id.extra_info_3BV);
        s = getString(R.string.extra_info_3bv);
        if (bbbvComputed)
            s += "" + bbbvValue;
        else if (gameStartTime <= 0) {
            s += "?";
        } else {
            s += "" + stats.difficulty;
        }
        info.setText(s);

        TextView counter = (TextView) findViewById(R.id.progressBar0);
        // The step counter and its limit are shown only when gameMode2 is 5. Otherwise both labels
        // are emptied.
        if (gameMode2 == 5) {
            counter.setText("0");
            counter = stepLimitView;
            counter.setText("" + initialTime/10L);
        } else {
            counter.setText("");
            counter = stepLimitView;
            counter.setText("");
        }
    }

    /**
     * Places or shrinks the hint circle; the sizes come from remote config. bombScale is relative
     * to the shorter board side, so bombScale * minSize is the circle size in cells. The size and
     * offsets are set before any ad is shown, including on the paths that return without counting
     * a hint.
     */
    public final void updateHint() {
        float relDSize = (float) this.remoteConfig.c("hint_circle_min_size");
        float relSizeMax = (float) this.remoteConfig.c("hint_circle_max_size");
        float relBombSizeInit = (float) this.remoteConfig.c("hint_circle_rel_init_size");
        float adShowRate = (float) this.remoteConfig.c("hint_rewarded_ad_share");
        int minSize = Math.min(rows, columns);
        boolean flag0;
        boolean showHint;
        // Clamp order matters: the minimum is applied last, so it wins if it exceeds the maximum.
        // For 216 hidden of 256 cells: (1 - 0.844 / 2) ≈ 0.578 times the initial size.
        if (!dirtyFlag) {
            // first hint: circle size depends on the share of hidden cells, clamped to the min/max size
            float relBombSize = bombScale = (1.0f - (float) hiddenCount / (rows * columns) / 2.0f) * relBombSizeInit;
            float minSizeF = minSize;
            if (relBombSize * minSizeF > relSizeMax) bombScale = relSizeMax / minSizeF;
            if (bombScale * minSizeF < relDSize) bombScale = relDSize / minSizeF;
            moveCount = 0;
            flag0 = false;
            showHint = true;
        } else {
            float relBombSizeNext = (float) this.remoteConfig.c("hint_circle_shrink_ratio");
            float minSizeF = minSize;
            float relBombSize = bombScale;
            // Stops once the circle is within 10% of the minimum size. After that, every request
            // only shows the no-more-detail toast.
            if (minSizeF * relBombSize <= 1.1f * relDSize) {
                // the circle cannot shrink any more
                showHint = false;
                flag0 = true;
            } else {
                bombScale = relBombSize * relBombSizeNext;
                if (bombScale * minSizeF < relDSize) bombScale = relDSize / minSizeF;
                moveCount++;
                hintShrunk = true;
                showHint = true;
                flag0 = true;
            }
        }
        if (showHint) {
            if (!flag0) {
                // center the circle on a random safe cell that can be opened and is not revealed yet
                int randomEmpty = defEmptyAnywhereCount;
                // flag1 ends the outer loop, because break leaves only the inner one. If no cell
                // qualifies, the previous circle centre is kept.
                boolean flag1 = false;
                for (int i = 0; i < columns && !flag1; i++) {
                    for (int j = 0; j < rows; j++) {
                        Cell fillerCell = cells[j][i];
                        if (!fillerCell.mine && fillerCell.canOpen && !fillerCell.revealed) {
                            randomEmpty--;
                            // The counter is decremented before the test. When it reaches 0,
                            // (int)(random * 0) is 0, so that cell is always taken.
                            if ((int) (Math.random() * randomEmpty) == 0) {
                                hintCount2 = fillerCell.row;
                                bombRow = fillerCell.column;
                                flag1 = true;
                                break;
                            }
                        }
                    }
                }
            }

            // random offset of the circle from the cell center, smaller after every shrink
            final float maxDisplacement = bombScale / 3.6f / (moveCount / 2f + 1);

            // Offsets are uniform in [-max/2, max/2). max shrinks with each shrink: moveCount 2
            // halves it.
            double random = Math.random();
            bombOffsetX = (float) (random * maxDisplacement - maxDisplacement / 2);
            bombOffsetY = (float) (Math.random() * maxDisplacement - maxDisplacement / 2);

            // A circle at most twice the minimum size stays centred on the cell.
            if (minSize * bombScale <= relDSize * 2.0f) {
                bombOffsetX = 0.0f;
                bombOffsetY = 0.0f;
            }

            // With rewardAd set, a share adShowRate of requests uses it. The rest fall through to
            // rewardedAd.
            if (rewardAd != null) {
                if (Math.random() < adShowRate) {
                    rewardAd.d(this, new l_2() {
                        @Override
                        public final void d(gg2 event) {
                            w40 reward = (w40) event.s;
                            if (reward != null) {
                                try {
                                    reward.d();
                                } catch (RemoteException e) {
                                    y70.h("Could not forward getAmount to RewardItem", e);
                                }
                            }
                            reward = (w40) event.s;
                            if (reward != null) {
                                try {
                                    reward.e();
                                } catch (RemoteException e) {
                                    y70.h("Could not forward getType to RewardItem", e);
                                }
                            }
                            // On this path the hint is counted only when the ad's reward callback
                            // fires.
                            MainActivity.this.dirtyFlag = true;
                            MainActivity.this.hintCount++;
                            drawBoard(true);
                        }
                    });
                    return;
                } else {
                    // If the fallback ad is not loaded either, the method returns without a toast
                    // and the hint is not counted.
                    if (rewardedAd == null) {
                        return;
                    }
                    rewardedAd.e(this);
                }
            } else {
                // With no ad at all, a load is started and the hint is not counted. The user must
                // ask again once HintAdLoadCallback has delivered an ad.
                if (rewardedAd == null) {
                    showToast(getText(R.string.hint_no_ad_ready).toString(), true);
                    p4.a_2.b(this, getString(R.string.reward_show_hint_circle),
                            adCallback, new HintAdLoadCallback(this));
                    return;
                }
                rewardedAd.e(this);
            }
            // Counted as soon as the ad is shown, without waiting for a reward.
            dirtyFlag = true;
            hintCount++;
            drawBoard(true);
        } else { showToast(getText(R.string.hint_no_more_detail).toString(), true); }
    }
}
