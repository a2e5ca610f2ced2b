package com.solrilix.android.minesweeperdreams;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.graphics.drawable.VectorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.lifecycle.f0_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import java.util.LinkedList;

import app.ui.Cell;
import app.ui.MainActivityPlayerNameListener;
import app.ui.SettingsHolder;

import s5.ie1;
import s5.if1;

import z4.n_2;

import z5.h_2;
import z5.j_2;
import z5.p_2;

public class MainActivity extends f.d_2 {

    /**
     * These counters are static, so they are shared by every instance of the activity.
     */
    public static int bestScore = 0;
    public static int achievementsUnlockCount = 0;
    public static boolean bestTimeBeaten = false;
    public int actionCount;
    public Button bestTimeButton;
    public int hiddenCount;
    public int gameMode;
    public Button achievementsButton;
    public int boardColumns;
    public int boardHeightPx;
    public int cellWidth;
    public int pendingAction;
    public ImageView boardImage;
    public int cellHeight;
    public float columnRatio;
    public int displayMode;
    public float pivotX;
    public float pivotY;
    public boolean signInSilently;
    public float digiPosX;
    public p_2 achievementsClient;
    public float digiPosY;
    public h_2 achievementsClient2;
    public j_2 clock;
    public z5.d_2 gameSettings;
    public boolean pendingRestore;
    public SQLiteDatabase database;
    public SQLiteDatabase secondaryDatabase;
    public int boardOffsetX;
    public long gameStartTime;
    public int boardOffsetY;
    public int databaseMode;
    public GestureDetector gestureDetector;
    public VectorDrawable vectorDrawable;
    public boolean hasGap;
    public boolean askBeforeLeave;
    public boolean playGamesMessages;
    public boolean allSolved;
    public int gameMode2;
    public int columns;
    public int counterMode;
    public int selectedBoard;
    public int rows;
    public String playerName;
    public TextView infoText;
    public int shapeType;
    public int levelIndex;
    public int inMineCount = 0;
    public int inFreeCount = 0;
    public int clickCount = 0;
    public LinkedList<Cell> moveHistory = new LinkedList<>();
    public boolean showWarning = false;
    public boolean gameRunning = false;
    public long elapsedMillis = 0L;
    public boolean showStartMessage = false;
    public int actionsSinceLastSave = 0;
    public boolean gamePaused = false;
    public boolean dontShowInGameMessage = false;
    public int autoSaveInterval = 15;
    public int hintCount = 0;
    public boolean defEmptyOnEdge = false;
    public boolean showAnyAmbiguous = true;
    public int ambiguousOnEdge = 0;
    public boolean defEmptyAnywhere = false;
    public int defEmptyAnywhereCount = 0;
    public long lastActionTime = 0L;
    public boolean boardChanged = false;
    public boolean animateChanges = true;
    public long frameTime = 0L;
    public LinkedList<Cell> undoList = new LinkedList<>();
    public LinkedList<Cell> redoList = new LinkedList<>();
    public long lastSaveTime = 0L;
    public int winCount = 0;
    public int lossCount = 0;
    public long totalPlayTime = 0L;
    public int flagCount = 0;
    public int openedCount = 0;
    public int streakCount = 0;
    public int bestStreak = 0;
    public int gamesPlayed = 0;
    public int gamesWon = 0;
    public float currentScale = 1.0F;
    public float zoom = 1.0F;
    public float zoomBase = 1.0F;
    public long lastRefreshTime = 0L;
    public boolean gameInProgress = false;
    public int gameState = 0;
    public int minesLeft2 = 12;
    public int viewWidth = 0;
    public int viewHeight = 0;

    // Damped cosine oscillation used for the bounce of the star buttons
    public static final class DampedCosineInterpolator implements Interpolator {
        public double DECAY;
        public double TWO_TAU;
        public double OFFSET;

        public DampedCosineInterpolator(double DECAY, double TWO_TAU, double OFFSET) {
            this.DECAY = DECAY;
            this.TWO_TAU = TWO_TAU;
            this.OFFSET = OFFSET;
        }

        @Override
        public final float getInterpolation(float paramFloat) {
            // Eases as 1 minus a cosine wave whose amplitude decays with exponent -(t + OFFSET) /
            // DECAY, so the value swings around 1 with shrinking overshoot. With the star-button
            // values (1.2, 9.0, 0.02), t = 0 gives about 1 - 0.984 * 0.984 = 0.03, so the bounce
            // starts near rest.
            return (float) (1.0d + -1.0d * Math.pow(Math.E, -(OFFSET + paramFloat) / DECAY) * Math.cos((paramFloat + OFFSET) * TWO_TAU));
        }
    }

    /*
     * Finds the cell column & row under the passed view coordinates.
     * The point is first transformed back to the unzoomed, unscrolled board,
     * then resolved according to the shape of the cells.
     * The result is on a cell only if the point lies inside the cell's shape (not in the gap).
     */
    public final SettingsHolder cellAt(float abs_x, float abs_y) {
        // Undoes the view mapping: the board is centred in the view and zoomed, and then shifted
        // by the pan position digiPosX/digiPosY. After these steps p_x/p_y are in unzoomed board
        // pixels.
        float offsetX = viewWidth / 2.0F - boardColumns * zoom / 2.0F;
        float p_x = (abs_x - offsetX) / zoom - (digiPosX - offsetX - (zoom - 1.0F) * boardColumns / 2.0F);
        float offsetY = viewHeight / 2.0F - boardHeightPx * zoom / 2.0F;
        float p_y = (abs_y - offsetY) / zoom - (digiPosY - offsetY - (zoom - 1.0F) * boardHeightPx / 2.0F);
        // Removes the board's own scale and its offset inside the bitmap, giving coordinates in
        // the cell grid's pixel space.
        p_x = p_x / currentScale * zoomBase - boardOffsetX;
        p_y = p_y / currentScale * zoomBase - boardOffsetY;

        // minesLeft2 serves as the gap width in pixels here, and it only applies when hasGap is
        // set.
        int border = hasGap ? minesLeft2 : 0;
        int col;
        int row;
        boolean notBorder = true;
        boolean insideCell;

        switch (shapeType) {
            case 0: { // squares
                float gap = border;
                // Math.round(x / w + 0.5) - 1 equals floor(x / w). For example, p_x = 130 with
                // cellWidth = 50 gives round(3.1) - 1 = 2. A negative p_x gives -1, which the
                // range check below rejects.
                col = Math.round(p_x / cellWidth + 0.5F) - 1;
                // The point is in the gap when moving it gap pixels either way lands in different
                // cells, that is, when it lies within gap pixels of a cell edge.
                notBorder = Math.round((p_x + gap) / cellWidth + 0.5F) == Math.round((p_x - gap) / cellWidth + 0.5F);
                row = Math.round(p_y / cellHeight + 0.5F) - 1;
                insideCell = Math.round((p_y + gap) / cellHeight + 0.5F) == Math.round((p_y - gap) / cellHeight + 0.5F);
            }
            break;
            case 1: { // triangles
                float gap = border;
                row = Math.round(p_y / cellHeight + 0.5F) - 1;
                insideCell = Math.round((p_y + gap) / cellHeight + 0.5F) == Math.round((p_y - gap) / cellHeight + 0.5F);
                // Triangle columns are cellWidth / columnRatio wide, so neighbouring triangles
                // overlap horizontally. The first guess can belong to the left neighbour.
                col = Math.round(p_x / (cellWidth / columnRatio) + 0.5F) - 1;
                float left = col / columnRatio;
                float middle = left + 0.5F;
                float nextRow = row + 1.0F;
                float right = left + 1.0F;
                // Cells whose column and row share parity point up, and the others point down.
                if (sameParity(col, row)) {
                    // triangle with its tip up
                    if (!isPointInTriangle(p_x, p_y, cellWidth * middle, cellHeight * row, cellWidth * left, cellHeight * nextRow,
                            cellWidth * right, cellHeight * nextRow)) {
                        if (col != 0) {
                            float previous = left - 0.5F;
                            // A point outside the guessed triangle may sit in the left neighbour's
                            // slanted half. That is only possible when col > 0; otherwise the
                            // point is reported as outside.
                            if (isPointInTriangle(p_x, p_y, cellWidth * middle, cellHeight * row, cellWidth * left, cellHeight * nextRow,
                                    cellWidth * previous, cellHeight * row)) {
                                if (hasGap && insideCell) {
                                    notBorder = isPointInTriangle(p_x, p_y, cellWidth * middle - gap, cellHeight * row, cellWidth * left,
                                            cellHeight * nextRow - gap, cellWidth * previous + gap, cellHeight * row);
                                } else {
                                    notBorder = true;
                                }
                                col--;
                            } else {
                                col = 0;
                                notBorder = false;
                            }
                        } else {
                            col = 0;
                            notBorder = false;
                        }
                    } else if (col >= rows) {
                        col = 0;
                        notBorder = false;
                    } else if (!hasGap || !insideCell) {
                        notBorder = true;
                    } else {
                        notBorder = isPointInTriangle(p_x, p_y, cellWidth * middle, cellHeight * row + border, cellWidth * left + gap,
                                cellHeight * nextRow, cellWidth * right - gap, cellHeight * nextRow);
                    }
                } else {
                    // triangle with its tip down
                    if (!isPointInTriangle(p_x, p_y, cellWidth * left, cellHeight * row, cellWidth * middle, cellHeight * nextRow,
                            cellWidth * right, cellHeight * row)) {
                        if (col != 0) {
                            float previous = left - 0.5F;
                            if (isPointInTriangle(p_x, p_y, cellWidth * left, cellHeight * row, cellWidth * previous, cellHeight * nextRow,
                                    cellWidth * middle, cellHeight * nextRow)) {
                                if (hasGap && insideCell) {
                                    notBorder = isPointInTriangle(p_x, p_y, cellWidth * left, cellHeight * row + border, cellWidth * previous + gap,
                                            cellHeight * nextRow, cellWidth * middle - gap, cellHeight * nextRow);
                                } else {
                                    notBorder = true;
                                }
                                col--;
                            } else {
                                col = 0;
                                notBorder = false;
                            }
                        } else {
                            col = 0;
                            notBorder = false;
                        }
                    } else if (col >= rows) {
                        col = 0;
                        notBorder = false;
                    } else if (!hasGap || !insideCell) {
                        notBorder = true;
                    } else {
                        notBorder = isPointInTriangle(p_x, p_y, cellWidth * left + gap, cellHeight * row, cellWidth * middle,
                                cellHeight * nextRow - gap, cellWidth * right - gap, cellHeight * row);
                    }
                }
            }
            break;
            case 2: { // hexagons
                // As with squares, colGuess is the column index plus one.
                int colGuess = Math.round(p_x / (cellWidth / columnRatio) + 0.5F);
                float colStart = colGuess - 1.0F;
                // This simplifies to colStart * cellWidth / columnRatio, the left tip of the
                // column. innerLeft and innerRight bound the hexagon's middle rectangle.
                float left = cellWidth * colStart - (1.0F - 1.0F / columnRatio) * colStart * cellWidth;
                float innerLeft = (1.0F - 1.0F / columnRatio) * cellWidth + left;
                float innerRight = left + cellWidth - (1.0F - 1.0F / columnRatio) * cellWidth;
                // Rows are found in half-cell steps because odd columns are shifted down by half a
                // cell. For example, with cellHeight = 40 and p_y = 50, halfRow = 3. An even
                // column gives row 2 with top 40, which becomes row 1 after the decrement below
                // (spanning 40..80). An odd column gives row 1 with top 20, which becomes row 0
                // (spanning 20..60).
                int halfRow = Math.round(p_y / (cellHeight / 2.0F) + 0.5F);
                float top;
                // odd columns are shifted down by half a cell
                if (isOdd(colGuess)) {
                    row = (int) Math.ceil((halfRow - 1) / 2.0F);
                    top = cellHeight / 2.0F + (row - 1.0F) * cellHeight;
                } else {
                    row = (int) Math.ceil(halfRow / 2.0F);
                    top = cellHeight * (row - 1.0F);
                }
                float centre = cellHeight / 2.0F + top;
                float bottom = top + cellHeight;
                if (p_x >= innerLeft && p_x <= innerRight) {
                    // middle rectangle of the hexagon
                    col = colGuess - 1;
                    row--;
                    float gap = border;
                    if (p_y > top + gap && p_y < bottom - gap) {
                        insideCell = true;
                    } else {
                        notBorder = false;
                        insideCell = false;
                    }
                } else if (!isPointInTriangle(p_x, p_y, left, centre, innerLeft, top, innerLeft, bottom)) {
                    // not in the left tip of this column: try the right tip of the previous column
                    col = colGuess - 1;
                    int previousRow;
                    float previousTop;
                    if (isOdd(col)) {
                        previousRow = (int) Math.ceil((halfRow - 1) / 2.0F);
                        previousTop = cellHeight / 2.0F + (previousRow - 1.0F) * cellHeight;
                    } else {
                        previousRow = (int) Math.ceil(halfRow / 2.0F);
                        previousTop = cellHeight * (previousRow - 1.0F);
                    }
                    float previousCentre = cellHeight / 2.0F + previousTop;
                    float previousBottom = previousTop + cellHeight;
                    if (isPointInTriangle(p_x, p_y, innerLeft, previousCentre, left, previousBottom, left, previousTop)) {
                        col--;
                        row = previousRow - 1;
                        float gap = border;
                        if (isPointInTriangle(p_x, p_y, innerLeft - gap, previousCentre, left, previousBottom - gap, left, previousTop + gap)) {
                            notBorder = true;
                            insideCell = true;
                        } else {
                            notBorder = false;
                            insideCell = false;
                        }
                    } else {
                        col = 0;
                        notBorder = false;
                        row = 0;
                        insideCell = false;
                    }
                } else {
                    // left tip of this column
                    row--;
                    float gap = border;
                    boolean inShape = isPointInTriangle(p_x, p_y, left + gap, centre, innerLeft, top + gap, innerLeft, bottom - gap);
                    col = colGuess - 1;
                    notBorder = inShape;
                    insideCell = inShape;
                }
            }
            break;
            default: {
                col = 0;
                notBorder = false;
                row = 0;
                insideCell = false;
            }
        }
        // The column index is bounded by rows and the row index by columns, as the fields stand.
        // Any point off the grid yields (false, 0, 0).
        if (col >= rows || row >= columns || col < 0 || row < 0) {
            col = 0;
            notBorder = false;
            row = 0;
            insideCell = false;
        }
        // A cell is reported only when the point is both off the horizontal and off the vertical
        // gap. Otherwise the indices are still returned, with the flag false.
        if (notBorder && insideCell) {
            return new SettingsHolder(true, col, row);
        }
        return new SettingsHolder(false, col, row);
    }

    /**
     * On failure the message argument is ignored and the signing-in text is shown.
     */
    public final void setLoginStatus(boolean success, String message) {
        if (success) {
            findViewById(R.id.login_button).setBackgroundResource(R.drawable.dot_green);
            ((TextView) findViewById(R.id.login_view)).setText(message);
        } else {
            findViewById(R.id.login_button).setBackgroundResource(R.drawable.dot_red);
            ((TextView) findViewById(R.id.login_view)).setText(getString(R.string.info_signing));
        }
    }

    public final void animateStarBtn(boolean signedIn) {
        if (signedIn) {
            // A star with a bounce replaces the green dot when bestScore exceeds the unlock count.
            // Nothing changes when the player is not signed in.
            if (bestScore > achievementsUnlockCount) {
                achievementsButton.setBackgroundResource(R.drawable.star);
                Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
                bounceAnimation.setInterpolator(new DampedCosineInterpolator(1.2, 9.0, 0.02));
                achievementsButton.startAnimation(bounceAnimation);
            } else {
                achievementsButton.setBackgroundResource(R.drawable.dot_green);
            }
            if (bestTimeBeaten) {
                bestTimeButton.setBackgroundResource(R.drawable.star);
                Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
                bounceAnimation.setInterpolator(new DampedCosineInterpolator(1.2, 9.0, 0.02));
                bestTimeButton.startAnimation(bounceAnimation);
            }
        }
    }

    public final SQLiteDatabase getDatabase() {
        // Mode 2 selects the secondary database, and every other mode uses the primary one.
        return databaseMode != 2 ? database : secondaryDatabase;
    }

    public final void showToast(String message, boolean longDuration) {
        Toast.makeText(getApplicationContext(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * This is the 2D cross product of (a - b) and (p - b). Its sign tells which side of the line
     * through a and b the point p lies on, and zero means p is on the line. For example, a =
     * (0,0), b = (1,0), p = (0,1) gives 0 - (-1) = 1.
     */
    public final float edgeFunction(float pX, float pY, float aX, float aY, float bX, float bY) {
        return ((aY - bY) * (pX - bX)) - ((aX - bX) * (pY - bY));
    }

    public final void signIn() {
        f0_2.c(this, GoogleSignInOptions.D).g().b(this, new k6.d_2<GoogleSignInAccount>() {
            @Override
            public final void b(k6.i_2<GoogleSignInAccount> task) {
                // On success every games client is rebuilt from the account just returned.
                if (task.o()) {
                    MainActivity activity = MainActivity.this;
                    activity.signInSilently = true;
                    GoogleSignInAccount account = task.l();
                    if (activity.playGamesMessages) {
                        y4.a_2<l5.f_2.a_2> gamesApi = l5.f_2.a;
                        b5.p_2.i(account, "GoogleSignInAccount must not be null");
                        z5.d_2 gamesClient = activity.gameSettings = new z5.d_2(activity, l5.f_2.d(account));
                        // popups of the games services are shown over the game layout
                        View gameLayout = activity.findViewById(R.id.game_layout);
                        n_2.a_2 popupViewRequest = new n_2.a_2<>();
                        popupViewRequest.a = new ie1(gameLayout, 16);
                        popupViewRequest.d = 6617;
                        gamesClient.e(1, popupViewRequest.a());
                        y4.d_2 popupClient = activity.gameSettings;
                        n_2.a_2 popupGravityRequest = new n_2.a_2<>();
                        popupGravityRequest.a = new if1(81, 3);
                        popupGravityRequest.d = 6616;
                        popupClient.e(1, popupGravityRequest.a());
                    } else {
                        // Without in-game messages the client is bound to the application context,
                        // so no popup view is attached.
                        Context applicationContext = activity.getApplicationContext();
                        y4.a_2<l5.f_2.a_2> gamesApi = l5.f_2.a;
                        b5.p_2.i(account, "GoogleSignInAccount must not be null");
                        activity.gameSettings = new z5.d_2(applicationContext, l5.f_2.d(account));
                    }
                    activity.achievementsClient = (p_2) l5.f_2.a(activity, account);
                    activity.achievementsClient2 = (h_2) l5.f_2.b(activity, account);
                    new z5.c_2(activity, l5.f_2.d(account));
                    (activity.clock = (j_2) l5.f_2.c(activity, account)).f().c(new MainActivityPlayerNameListener(activity));
                } else {
                    // player will need to sign in explicitly
                    MainActivity activity = MainActivity.this;
                    // All clients are cleared so later calls can tell that the player is not
                    // signed in.
                    activity.signInSilently = false;
                    activity.achievementsClient = null;
                    activity.achievementsClient2 = null;
                    activity.clock = null;
                    activity.setLoginStatus(false, "");
                }
            }
        });
    }

    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            data.getLastPathSegment();
        }
    }

    public final void updateGameState() {
        showStartMessage = false;
        // Stamped before the board update and drawing, so the check below measures how long this
        // processing took.
        lastActionTime = System.currentTimeMillis();
        // Modes 3 and above recompute the board state before anything is drawn.
        if (gameMode >= 3) { // autodetect mode
            updateBoardState();
            resolveBoardEnd();
            if (defEmptyAnywhereCount == 0 && hiddenCount > 0) {
                defEmptyOnEdge = false;
                defEmptyAnywhere = false;
            }
        }
        if (gameInProgress) {
            boolean redrawMode = gameMode2 == 2 || gameMode2 == 7;
            if (animateChanges || redrawMode) {
                boolean noAmbiguous = defEmptyAnywhereCount == 0 && ambiguousOnEdge == 0;
                boolean _showAnyAmbiguous = !(defEmptyAnywhere && !noAmbiguous);
                // The first action always redraws with false. After that, true is passed only when
                // the ambiguity flag is unchanged since the previous call.
                if (actionCount == 1) {
                    drawBoard(false);
                } else {
                    drawBoard(showAnyAmbiguous == _showAnyAmbiguous);
                }
                showAnyAmbiguous = _showAnyAmbiguous;
            }
            // markMines runs before finishGame so the mines are marked when the game ends. Only
            // counter mode 0 ends the game here.
            if (hiddenCount == 0 && gameInProgress) { // nothing hidden any more
                if (askBeforeLeave) {
                    markMines();
                }
                if (counterMode == 0) {
                    finishGame(0);
                }
            }
            if (gameInProgress) {
                long lastUserActionTime = System.currentTimeMillis() - lastActionTime;
                float lastUserActionTimeF = lastUserActionTime;
                // processing of the action was slow
                if (lastUserActionTimeF > 1500.0F && (lastUserActionTimeF > 3000.0F || !gameRunning)) {
                    elapsedMillis = lastUserActionTime;
                    gameRunning = true;
                    showWarning = true;
                    SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", 0).edit();
                    editor.putBoolean("game_user_action_took_long", gameRunning);
                    editor.putLong("game_user_action_took", elapsedMillis);
                    editor.putBoolean("game_show_message_at_start", true);
                    editor.apply();
                }
                float inCount = inMineCount + inFreeCount;
                // When hidden cells outnumber the in-mine plus in-free counts more than tenfold,
                // the slow flag is cleared. The check on inCount avoids dividing by zero.
                if (inCount > 0.0F && hiddenCount / inCount > 10.0F) {
                    gameRunning = false;
                    showWarning = true;
                    SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", 0).edit();
                    editor.putBoolean("game_user_action_took_long", gameRunning);
                    editor.putBoolean("game_show_message_at_start", false);
                    editor.apply();
                }
                // processing got noticeably faster again
                if (!allSolved && gameRunning && lastUserActionTimeF < elapsedMillis * 0.7F) {
                    gameRunning = false;
                    showWarning = true;
                    SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", 0).edit();
                    editor.putBoolean("game_user_action_took_long", gameRunning);
                    editor.putBoolean("game_show_message_at_start", false);
                    editor.apply();
                }
                if (showStartMessage) {
                    showStartMessage = false;
                    if (!dontShowInGameMessage) {
                        showMessageDialog(getResources().getString(R.string.dialog_last_game_user_action_too_long_warning),
                                getResources().getString(R.string.dialog_last_game_user_action_too_long_warning_title), false, true);
                    }
                }
                // With the default interval of 15, the 16th action since the last save forces a
                // save.
                if (++actionsSinceLastSave > autoSaveInterval) {
                    showWarning = true;
                }
                // showWarning doubles as the "save now" request for this call and is reset
                // afterwards.
                if (showWarning) {
                    saveGameToDb();
                }
                showWarning = false;
            }
            updateSmileFace(gameInProgress, gameState, gameMode2);
        }
        // Reset after every update, including when no game is in progress.
        frameTime = 0L;
        applyDisplayMode(displayMode == 1);
    }

    public void hide_start_hint_layer(View view) {
        View v = findViewById(R.id.start_hint_layer);
        ((ViewGroup) v.getParent()).removeView(v);
        showToast(getResources().getString(R.string.hint_show_again), true);
    }

    public void hide_what_is_new_hint_layer(View view) {
        View v = findViewById(R.id.what_is_new_hint);
        ((ViewGroup) v.getParent()).removeView(v);
    }

    /**
     * Uses bit tests instead of % 2, so negative values work too (-1 & 1 == 1).
     */
    public final boolean sameParity(int i, int j) {
        if ((i & 1) == 0) {
            return (j & 1) == 0;
        }
        return (j & 1) != 0;
    }

    public final boolean isOdd(int i) {
        return (i & 1) != 0;
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public final void updateBoardMatrix() {
        boardImage.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        // Translation is applied before scaling, so the pan offset is scaled too, around (pivotX,
        // pivotY). Swapping the two calls would move the board differently under zoom.
        matrix.postTranslate(digiPosX, digiPosY);
        matrix.postScale(zoom, zoom, pivotX, pivotY);
        boardImage.setImageMatrix(matrix);
    }
}
