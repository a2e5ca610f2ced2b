package com.solrilix.android.minesweeperdreams;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.VectorDrawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.lifecycle.f0_2;
import app.ui.Cell;
import app.ui.SavedGameState;
import app.ui.SoundPlayerPool;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import compat.BaseActivity;
import games.AdHelper;
import games.LeaderboardHelper;
import games.ScoresClient;
import java.util.ArrayList;
import java.util.LinkedList;
import play.ClientFactory;
import tasks.SuccessListener;

public class MainActivity extends BaseActivity {
    public String[] colorNames;
    public boolean adBannerType;

    public ScoresClient scoresClient;
    public TypedValue colorProgressValue;
    public Rect[] digitBounds;
    public Rect[] outlineDigitBounds;
    public Paint[] textPaints;
    public Paint[] outlineDigitPaints;

    public boolean gameInProgress = false;

    public GestureDetector gestureDetector;


    public int shapeType; //0: 8 neighbours, 1: 12 neighbours, 2: 6 neighbours
    public int gameMode2;

    public static final int[][] squareOffsets = {
            {-1, -1},
            {0, -1},
            {1, -1},
            {-1, 0},
            {1, 0},
            {-1, 1},
            {0, 1},
            {1, 1}};


    public static final int[][] hexOffsetsEven = {
            {-2, -1},
            {-1, -1},
            {0, -1},
            {1, -1},
            {2, -1},
            {-2, 0},
            {-1, 0},
            {1, 0},
            {2, 0},
            {-1, 1},
            {0, 1},
            {1, 1}};

    public static final int[][] hexOffsetsOdd = {
            {-1, -1},
            {0, -1},
            {1, -1},
            {-2, 0},
            {-1, 0},
            {1, 0},
            {2, 0},
            {-2, 1},
            {-1, 1},
            {0, 1},
            {1, 1},
            {2, 1}};

    public static final int[][] hexWideOffsetsEven = {
            {-1, -1},
            {-1, 0},
            {0, -1},
            {0, 1},
            {1, -1},
            {1, 0}};

    public static final int[][] hexWideOffsetsOdd = {
            {0, -1},
            {-1, 0},
            {1, 0},
            {-1, 1},
            {0, 1},
            {1, 1}};


    public int scanDirection = 0; //screen orientation

    public Canvas boardCanvas;

    public VectorDrawable lightTileDrawable;
    public VectorDrawable darkTileDrawable;
    public VectorDrawable lightFlagDrawable;
    public VectorDrawable darkFlagDrawable;
    public VectorDrawable lightAltDrawable;
    public VectorDrawable darkAltDrawable;
    public VectorDrawable extraDrawable;

    public int[][] cellStates;
    public int flagLock;
    public boolean showCircles = true;
    public boolean defEmptyAnywhere = false;

    public TextView codeView;
    public ProgressBar progressBar;
    public SoundPlayerPool soundPlayer;
    public SavedGameState stats = new SavedGameState();
    public long currentScoreDbId;

    public int storedNumber;
    public String storedText;
    public int storedCount;
    public boolean storedFlag;
    public int storedIndex;

    public int moveCount = 0;
    public int openCount = 0;
    public int roundCount = 0;
    public boolean paused = false;
    public LinkedList<Cell> pendingCells = new LinkedList<>();
    public LinkedList<Cell> visitedCells = new LinkedList<>();
    public boolean boardReady = false;
    public int stepIndex = 0;
    public int stepLimit = 15;
    public int levelIndex = 0;
    public long delayMillis = 30L;
    public LinkedList<Cell> queuedCells = new LinkedList<>();
    public LinkedList<Cell> markedCells = new LinkedList<>();
    public int flagCount = 0;
    public int mineCount = 0;
    public int hiddenCount = 0;
    public int revealedCount = 0;
    public int guessCount = 0;
    public long startTime = 0L;

    // Updates `scanDirection` based on the current screen rotation.
    public final void updateOrientation() {
        // Stores 0, -1, 2 and 1 for rotations 0, 90, 180 and 270; any other value falls to 0.
        // isInteractive returns true only for 0.
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                scanDirection = -1;
                break;
            case Surface.ROTATION_180:
                scanDirection = 2;
                break;
            case Surface.ROTATION_270:
                scanDirection = 1;
                break;
            default:
            case Surface.ROTATION_0:
                scanDirection = 0;
                break;
        }
    }

    // Returns the tile drawable for the cell at (i, j) in the given state,
    // or null for states without a tile drawable.
    public final VectorDrawable getCellDrawable(int i, int j, int direction) {
        boolean isLightCell = sameParity(i, j);
        // State 1 gives the flag pair and state 4 the alt pair. States 0, 2, 3 and 5 to 9 give the
        // plain tile pair. Any other state returns null, so callers must handle null.
        switch (direction) {
            case 0:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;

            case 1:
                if (!isLightCell)
                    return darkFlagDrawable;
                else
                    return lightFlagDrawable;

            case 2:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;

            case 3:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;

            case 4:
                if (!isLightCell)
                    return darkAltDrawable;
                else
                    return lightAltDrawable;

            case 5:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;

            case 6:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;

            case 7:
            case 8:
            case 9:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;
        }
        return null;
    }

    public final void clearCellStates() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // Assumes cellStates is at least rows by columns; 0 is the state every cell is
                // reset to.
                cellStates[i][j] = 0;
            }
        }
    }


    // Sets the mine button's background according to the game mode and the flag setting
    public final void updateMineButtonBackground() {
        // flagLock 1 selects the crossed-flag icon. showCircles chooses the "_off" variant only in
        // modes 2, 3, 6 and 7; modes 1 and 4 ignore it. Any mode not listed gets the plain icons.
        switch (gameMode2) {
            case 7:
                if (flagLock == 1) {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_learning_rescue);
                    else
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_learning_rescue_off);
                } else {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.mine_learning_rescue);
                    else
                        mineButton.setBackgroundResource(R.drawable.mine_learning_rescue_off);
                }
                break;
            case 6:
                if (flagLock == 1) {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_punish);
                    else
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_punish_off);
                } else {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.mine_punish);
                    else
                        mineButton.setBackgroundResource(R.drawable.mine_punish_off);
                }
                break;
            case 1:
                if (flagLock == 1)
                    mineButton.setBackgroundResource(R.drawable.flag_crossed_immortal);
                else
                    mineButton.setBackgroundResource(R.drawable.mine_immortal);
                break;
            case 4:
                if (flagLock == 1)
                    mineButton.setBackgroundResource(R.drawable.flag_crossed_guess_indication);
                else
                    mineButton.setBackgroundResource(R.drawable.mine_guess_indication);
                break;
            case 3:
                if (flagLock == 1) {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_rescue);
                    else
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_rescue_off);
                } else {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.mine_rescue);
                    else
                        mineButton.setBackgroundResource(R.drawable.mine_rescue_off);
                }
                break;
            case 2:
                if (flagLock == 1) {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_learning);
                    else
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_learning_off);
                } else {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.mine_learning);
                    else
                        mineButton.setBackgroundResource(R.drawable.mine_learning_off);
                }
                break;
            default:
                if (flagLock == 1)
                    mineButton.setBackgroundResource(R.drawable.flag_crossed);
                else
                    mineButton.setBackgroundResource(R.drawable.mine);
                break;
        }
    }

    public int cellWidth, cellHeight;
    public int columns;
    public int rows;
    public AdHelper achievementsClient;

    public Button mineButton;
    public Button timeButton;

    public Button smileButton;
    public FloatingActionButton turnFab;
    public FloatingActionButton hintFab;

    public Cell[][] cells;

    //Returns neighbor cells (existent on board) relative to this cell
    public final ArrayList<Cell> getNeighbors(int i, int j) {
        ArrayList<Cell> nb = new ArrayList<>();
        int i_, j_;
        switch (shapeType) {
            case 0:
                // Each table lists offsets as {change in i, change in j}. Results off the board
                // are dropped, so border cells get fewer entries. For example, corner (0, 0) on
                // the square grid gets 3 of its 8. Any shapeType other than 0, 1 or 2 returns an
                // empty list.
                for (int k = 0; k < 8; k++) {
                    i_ = i + squareOffsets[k][0];
                    j_ = j + squareOffsets[k][1];
                    if (i_ >= 0 && i_ < rows && j_ >= 0 && j_ < columns)
                        nb.add(cells[i_][j_]);
                }
                break;

            case 1:
                // When i + j is odd, the offsets that reach two steps in i lie on the j - 1 side.
                // Otherwise the other table is used, which puts them on the j + 1 side.
                if (isOdd(i + j)) {
                    for (int k = 0; k < 12; k++) {
                        i_ = i + hexOffsetsEven[k][0];
                        j_ = j + hexOffsetsEven[k][1];
                        if (i_ >= 0 && i_ < rows && j_ >= 0 && j_ < columns)
                            nb.add(cells[i_][j_]);
                    }
                } else {
                    for (int k = 0; k < 12; k++) {
                        i_ = i + hexOffsetsOdd[k][0];
                        j_ = j + hexOffsetsOdd[k][1];
                        if (i_ >= 0 && i_ < rows && j_ >= 0 && j_ < columns)
                            nb.add(cells[i_][j_]);
                    }
                }
                break;

            case 2:
                // Only the parity of i picks the 6-offset table here; j plays no part.
                if (isOdd(i)) {
                    for (int k = 0; k < 6; k++) {
                        i_ = i + hexWideOffsetsEven[k][0];
                        j_ = j + hexWideOffsetsEven[k][1];
                        if (i_ >= 0 && i_ < rows && j_ >= 0 && j_ < columns)
                            nb.add(cells[i_][j_]);
                    }
                } else {
                    for (int k = 0; k < 6; k++) {
                        i_ = i + hexWideOffsetsOdd[k][0];
                        j_ = j + hexWideOffsetsOdd[k][1];
                        if (i_ >= 0 && i_ < rows && j_ >= 0 && j_ < columns)
                            nb.add(cells[i_][j_]);
                    }
                }
                break;
        }
        return nb;
    }

    public final void setFabVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hint button gives up its layout space while hidden.
        hintFab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //Updates the smiley face
    public final void updateSmileFace(boolean flagged, int state, int lastAction) {
        // State 0 leaves the face as it is, but the progress tint is still reset below. For states
        // other than 0, 2 and 3, the face changes only when flagged is true. Even then it changes
        // only for lastAction 2 or 4 (guess face) or 3, 6 or 7 (rescue face).
        switch (state) {
            case 0:
                break;

            case 2:
                smileButton.setBackgroundResource(R.drawable.smile_wrong_button);
                break;


            case 3:
                smileButton.setBackgroundResource(R.drawable.smile_ok_button);
                break;


            default:
                if (!flagged)
                    break;
                if (lastAction == 2 || lastAction == 4) {
                    // defEmptyAnywhere turns both branches into the neutral face, which also skips
                    // the rescue sound and the bounce.
                    if (defEmptyAnywhere)
                        smileButton.setBackgroundResource(R.drawable.smile_neutral_button);
                    else
                        smileButton.setBackgroundResource(R.drawable.smile_guess_button);
                } else if (lastAction == 3 || lastAction == 6 || lastAction == 7) {
                    if (defEmptyAnywhere)
                        smileButton.setBackgroundResource(R.drawable.smile_neutral_button);
                    else {
                        if (soundEnabled)
                            soundPlayer.play(R.raw.guess_rescue, soundVolume);

                        smileButton.setBackgroundResource(R.drawable.smile_guess_rescue_button);
                        //animate the face with a bounce
                        Animation bounce = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
                        //a custom interpolator for a damped bounce
                        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.12, 14, 0.08);
                        bounce.setInterpolator(interpolator);
                        smileButton.startAnimation(bounce);
                    }
                }
                break;
        }
        //reset progress bar color
        if (gameInProgress)
            progressBar.setProgressTintList(ColorStateList.valueOf(colorProgressValue.data));
    }

    // Damped cosine curve that overshoots and settles at 1
    public static final class DampedCosineInterpolator implements Interpolator {
        public double decay, frequency, offset;

        public DampedCosineInterpolator(double decay, double frequency, double offset) {
            this.decay = decay;
            this.frequency = frequency;
            this.offset = offset;
        }

        @Override
        public final float getInterpolation(float input) {
            // Computes 1 - e^(-(offset+t)/decay) * cos((offset+t)*frequency). Because of the
            // offset, the curve does not start at 0. With decay 0.12, frequency 14 and offset
            // 0.08, input 0 gives about 0.78. By input 1 the exponential is about 0.0001, so the
            // result is within that of 1.
            return (float) (-1 * Math.pow(Math.E, -1 * (offset + input) / decay) * Math.cos((offset + input) * frequency) + 1);
        }
    }

    // Opens the best scores screen with the current game
    public final void openBestScores() {
        ArrayList list = new ArrayList<>();
        list.add(stats);
        Intent intent = new Intent(this, BestScoresActivity.class);
        // Both extra keys are plain literals, so whatever reads this intent has to use the same
        // spelling. The list carries only the current stats.
        intent.putParcelableArrayListExtra("my_actual_game", list);
        intent.putExtra("act_game_score_db_id", currentScoreDbId);
        startActivity(intent);
    }

    // Shows the turn button and icon for a non-zero mode, the time icon otherwise
    public final void updateTurnIndicator(int mode) {
        // Any non-zero mode shows the turn button and icon; only 0 shows the time icon.
        if (mode != 0) {
            turnFab.setVisibility(View.VISIBLE);
            timeButton.setBackgroundResource(R.drawable.turn);
        } else {
            turnFab.setVisibility(View.GONE);
            timeButton.setBackgroundResource(R.drawable.time);
        }
    }

    public final void initPaints() {
        // There is one entry per count from 0 to 12, and 12 is the most neighbours any shape has
        // (shapeType 1). drawDigit indexes these arrays by count, so colorNames needs at least 13
        // entries. Each must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        textPaints = new Paint[13];
        digitBounds = new Rect[13];

        outlineDigitPaints = new Paint[13];
        outlineDigitBounds = new Rect[13];

        for (int i = 0; i < 13; i++) {
            String drawn = Integer.toString(i);

            textPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaints[i].setColor(Color.parseColor(colorNames[i]));
            textPaints[i].setTextSize(64f);
            textPaints[i].setStrokeWidth(4f);
            // Count 0 gets a thin stroke in both the fill and the outline paint.
            if (i == 0)
                textPaints[i].setStrokeWidth(0.8f);
            textPaints[i].setStyle(Paint.Style.FILL_AND_STROKE);
            digitBounds[i] = new Rect();
            // These bounds are measured at text size 64 and this stroke, and drawDigit uses them
            // to centre the glyph. Changing size or stroke requires measuring again.
            textPaints[i].getTextBounds(drawn, 0, drawn.length(), digitBounds[i]);

            outlineDigitPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Every outline uses the colour of entry 0, with a stroke of 10 against 4 for the
            // fill, so it shows as a rim around the digit drawn over it.
            outlineDigitPaints[i].setColor(Color.parseColor(colorNames[0]));
            outlineDigitPaints[i].setTextSize(64f);
            outlineDigitPaints[i].setStrokeWidth(10f);
            if (i == 0)
                outlineDigitPaints[i].setStrokeWidth(0.8f);
            outlineDigitPaints[i].setStyle(Paint.Style.FILL_AND_STROKE);
            outlineDigitBounds[i] = new Rect();
            outlineDigitPaints[i].getTextBounds(drawn, 0, drawn.length(), outlineDigitBounds[i]);
        }

        Rect tmp = new Rect();
        digitPaint = new Paint();

        digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        digitPaint.setColor(Color.parseColor(colorNames[0]));
        digitPaint.setTextSize(24f);
        digitPaint.setStrokeWidth(1f);
        digitPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        digitPaint.setTextScaleX(0.8f);
        digitPaint.getTextBounds("M", 0, 1, tmp);
    }

    // true in the listed modes (or when adBannerType is set), and only at rotation 0
    public final boolean isInteractive() {
        return (adBannerType || (gameMode2 == 2) || (gameMode2 == 1) || (gameMode2 == 3) || (gameMode2 == 6) || (gameMode2 == 7))
                && scanDirection == 0;
    }

    // 480dp converted to pixels
    public final int getMaxBoardPixels() {
        // For example, density 2.75 gives 1320. Math.round on the float product returns an int.
        return Math.round(480 * getResources().getDisplayMetrics().density);
    }

    public boolean soundEnabled;
    public int soundVolume;


    // Draws the number `value` centred in the cell canvas; with shapeType 1 it is drawn
    // at 2/3 or 1/3 of the cell height. The outline is drawn first when colorBlindSupport is set.
    public final void drawDigit(int value, int x, int y) {
        String str = Integer.toString(value);
        boolean isBrightCell = sameParity(x, y);

        // The outline has to be drawn before the fill so the coloured digit stays on top of it.
        if (colorBlindSupport) {
            if (shapeType == 1) {
                if (isBrightCell) {
                    boardCanvas.drawText(str, (cellWidth / 2) - outlineDigitBounds[value].centerX(), ((cellHeight / 3) * 2) - outlineDigitBounds[value].centerY(), outlineDigitPaints[value]);
                } else
                    boardCanvas.drawText(str, (cellWidth / 2) - outlineDigitBounds[value].centerX(), (cellHeight / 3) - outlineDigitBounds[value].centerY(), outlineDigitPaints[value]);
            } else {
                boardCanvas.drawText(str, (cellWidth / 2) - outlineDigitBounds[value].centerX(), (cellHeight / 2) - outlineDigitBounds[value].centerY(), outlineDigitPaints[value]);
            }
        }

        // Integer division truncates before the multiply: cellHeight 100 puts the 2/3 line at 66
        // and the 1/3 line at 33.
        if (shapeType == 1) {
            if (isBrightCell) {
                //draw at 2/3 height
                boardCanvas.drawText(str, (cellWidth / 2) - digitBounds[value].centerX(), ((cellHeight / 3) * 2) - digitBounds[value].centerY(), textPaints[value]);
            } else
                //draw at 1/3 height
                boardCanvas.drawText(str, (cellWidth / 2) - digitBounds[value].centerX(), (cellHeight / 3) - digitBounds[value].centerY(), textPaints[value]);
        } else {
            // x is the cell centre minus the centre of the text bounds. Bounds are measured from
            // the baseline, so centerY is negative and pushes the baseline below the middle.
            // Example: cellWidth 100, cellHeight 90 and a bounds centre of (17, -23) give x = 33
            // and y = 68.
            boardCanvas.drawText(str, (cellWidth / 2) - digitBounds[value].centerX(), (cellHeight / 2) - digitBounds[value].centerY(), textPaints[value]);
        }
    }

    public boolean colorBlindSupport;

    public Paint digitPaint;

    /**
     * This is static, so every instance in the process shares it, and it survives the activity
     * being recreated.
     */
    public static boolean bestTimeBeaten = false;


    // Shows the game code and colours the leaderboard button
    public final void updateLeaderboardButton(SavedGameState v_) {
        String gc = describeTile(v_);

        // Only a six-character code updates the view. Any other length leaves both the text and
        // the button colour as they were.
        if (gc.length() == 6) {
            String lbid = findMatchingValue(gc);
            codeView.setText(gc);

            // Green when findMatchingValue returns a non-empty string, red otherwise.
            if (lbid.length() != 0)
                findViewById(R.id.leaderboard_button).setBackgroundResource(R.drawable.dot_green);
            else
                findViewById(R.id.leaderboard_button).setBackgroundResource(R.drawable.dot_red);
        }
    }

    public final void openLeaderboard2() {
        // 0 means no message. Not being signed in and having no leaderboard for this game each set
        // their own string, and a toast appears only when one was set.
        int message = 0;

        if (isSignedIn()) {
            String s = findTagForScore(stats);

            if (s.length() != 0) {
                ((LeaderboardHelper) ClientFactory.create(this, f0_2.d(this))).getBoardIntent(s).addSuccessListener(new SuccessListener() {
                    @Override
                    public final void onSuccess(Object o) {
                        Intent intent = (Intent) o;
                        MainActivity.this.startActivityForResult(intent, 9004);
                    }
                });
                bestTimeBeaten = false; //reset flag
                updateLeaderboardButton(stats);
            } else {
                message = R.string.games_cannot_open_no_leaderboard;
            }
        } else {
            message = R.string.games_cannot_open_leaderboard;
        }
        if (message != 0)
            showToast(getString(message), true);
    }

}
