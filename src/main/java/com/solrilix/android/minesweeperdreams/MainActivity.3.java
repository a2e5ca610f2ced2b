package com.solrilix.android.minesweeperdreams;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import compat.BaseActivity;
import config.RemoteConfig;
import app.ui.Cell;
import java.util.LinkedList;
import settings.GameSettings;

public class MainActivity extends BaseActivity {

    public FirebaseAnalytics mFirebaseAnalytics;
    public RemoteConfig mRemoteConfig;
    public Bitmap boardBitmap; // play ground with minesweeper cells drawn on
    public Canvas boardCanvas;

    /**
     * These values are stored in Cell.cell and matched in drawBoard, so changing a number changes
     * which tile is drawn.
     */
    private final static int CELL_BOMBED = 7;
    private final static int CELL_FLAG_CROSSED = 6;
    private final static int CELL_BOMB_GUESSED = 5;
    private final static int CELL_BOMB_HIDDEN = 4;
    private final static int CELL_QUESTION_MARK = 3;
    private final static int CELL_FLAGGED = 2;
    private final static int CELL_NUMBERED = 1;
    private final static int CELL_EMPTY = 0;
    private final static int CELL_FOUR = 8;
    private final static int CELL_FIVE = 9;
    public int boardColumns; // board width in pixels
    public int boardHeightPx;
    public int cellWidth;
    public int cellHeight;
    public int boardOffsetX;
    public int boardOffsetY;
    public int bombDrawableWidth;
    public int bombDrawableHeight;

    public int boardScale;

    /**
     * 0 puts letters on columns and numbers on rows. Other values swap them, and -1 also counts
     * column numbers up and row letters from the last row.
     */
    public int displayMode = 0;
    public int columns;           // number of columns
    public int rows;              // number of rows
    public int mapShape;
    public float cellScale;
    public float currentScale = 1.0F;
    public VectorDrawable bombDrawable;
    public VectorDrawable fiveDrawable;
    public VectorDrawable fourDrawable;
    public VectorDrawable mineDrawable;
    public VectorDrawable explodedDrawable;
    public VectorDrawable flagCrossedDrawable;
    public VectorDrawable flagDrawable;
    public int bombRow;            // bomb coordinates
    public int hintCount2;
    public float bombOffsetX;
    public float bombOffsetY;
    public float bombScale;
    public boolean hintEnabled;
    public Paint textPaint; // used to draw text in cell
    public boolean gameInProgress;
    public int gameState;
    public SQLiteDatabase database;
    public boolean gameOver = false;

    public boolean guessSoundEnabled; // for record sounds
    public boolean soundEnabled;

    public int lastAction = 0;

    public LinkedList<Cell> openCandidats = new LinkedList<>();
    public boolean immortalSoundEnabled; // for record sounds
    public boolean soundCrashEnabled; // for record sounds
    public boolean flagSoundEnabled; // for record sounds

    public boolean gameGridEnabled; // print grid marging text

    public boolean loseSoundEnabled; // for record sounds

    public boolean firstStepOpenWide;
    public Cell[][] cells; // cell data field
    public int[][] cellStates;

    public boolean defEmptyOnEdge = false;
    public Paint[] textPaints; // used to draw text in cell

    public Rect textBounds;

    public boolean showCircles = false;

    public int hintCount = 0;


    public TypedValue backgroundColorValue;
    public TypedValue colorFrameLightValue;
    public TypedValue colorFrameDarkValue;
    public TypedValue cellColorValue;
    public TypedValue colorProgressValue;

    public boolean soundSweepEnabled; // for record sounds
    public boolean soundEnabled2; // for record sounds
    public boolean soundLoseEnabled; // for record sounds

    public String clickTypeSwapPref;
    public String fieldSizePref;

    public String aroundStepsPref;

    public String optionsPartB;
    public String appVersion;
    public String lastMessage;
    public String statusText;

    public long frameTime = 0L;

    public boolean dirtyFlag = false;

    public boolean soundStartEnabled; // for record sounds

    public long autoHintTime = 30L;
    public int cellsOpened = 0;
    public int cellsFlagged = 0;

    public boolean finished;
    public long elapsedMillis = 0L;
    public long startTime = 0L;

    public long turnCount = 0L;
    public long initialTime = 1L;
    public long stepTimerToGo = 0L;
    public int autoSaveInterval = 15;
    public int stepCount = 0;
    public int balance;

    public LinkedList<Cell> flaggedCells = new LinkedList<>();
    public int actionCount2 = 0;

    public int gameMode;
    public int guessCount;
    public long bestTime = 0L;

    public int cellsFlagged2 = 0;
    public int cellsOpened2 = 0;
    // region of the board to redraw
    public int firstColumn;
    public int lastColumn;
    public int firstRow;
    public int lastRow;

    public long immortalPenalty = 10L;
    public long immortalPenaltyCummulated = 0L;
    public long immortalPenaltyTurns = 1L;

    public long activeGameId;
    public long activeGameBackupId;
    public int lastSavedDbId;

    public int counterMode;

    public int lossCount = 0;

    public Button smileButton;

    public ImageView boardImage;
    /**
     * Only index 0 is read here, to centre the margin labels.
     */
    public Rect digitBounds[];

    public Paint digitPaint;

    public GameSettings clock;

    public TextView counterText;

    public int skin;
    public int fabSetting;

    public ProgressBar progressBar;

    public boolean whoamiAlreadyRun;
    public boolean firstStart = true;
    public boolean adLoaded;

    public final void drawBoard(boolean partial) {

        // A pending game-over drops the bitmap and forces a full redraw, so the frame, background
        // and margin labels are painted again.
        if (gameOver) {
            boardBitmap = null;
            partial = false;

        }
        int firstColumn = 0;
        int lastColumn = this.columns - 1;
        int firstRow = 0;
        int lastRow = this.rows - 1;

        // Partial redraws use the stored region, clamped to the board so a region reaching past an
        // edge cannot index outside cells.
        if (partial) {
            firstColumn = this.firstColumn;
            lastColumn = this.lastColumn;
            firstRow = this.firstRow;
            lastRow = this.lastRow;
            if (firstColumn < 0) {
                firstColumn = 0;
            }
            if (lastColumn > this.columns - 1) {
                lastColumn = this.columns - 1;
            }
            if (firstRow < 0) {
                firstRow = 0;
            }
            if (lastRow > this.rows - 1) {
                lastRow = this.rows - 1;
            }
        }

        boolean regenerateBoard = true;
        if (boardBitmap != null) {
            int w = boardBitmap.getWidth(); // in pixels
            int h = boardBitmap.getHeight(); // in pixels
            if (boardColumns != w || boardHeightPx != h) {
                // size has changed
                if (boardCanvas != null)
                    boardCanvas.setBitmap(null);
                boardImage.setImageBitmap(null);
                if (!boardBitmap.isRecycled()) {
                    boardBitmap.recycle();
                }
            } else {
                regenerateBoard = false;
            }

        }
        // Only a new bitmap gets the background, frame and margin labels. Partial redraws leave
        // the margins untouched, so those stay in the bitmap.
        if (regenerateBoard) {
            boardBitmap = Bitmap.createBitmap(boardColumns, boardHeightPx,
                    Bitmap.Config.ARGB_8888);
            boardCanvas = new Canvas(boardBitmap);

            boardCanvas.drawColor(backgroundColorValue.data); // fill by
            // background

            // draw grid
            boardCanvas.save();
            boardCanvas.scale(currentScale, currentScale);
            // draw two lines at the edge of the board

            float offsetFracX = this.boardOffsetX / (float) boardScale / 2
                    / currentScale;
            float offsetFracY = this.boardOffsetY / (float) boardScale / 2
                    / currentScale;
            Paint lightFrameFrint = new Paint();

            lightFrameFrint.setColor(colorFrameLightValue.data);
            lightFrameFrint.setStrokeWidth((int) (this.boardOffsetX
                    / (float) boardScale / currentScale));

            boardCanvas.drawLine((float) offsetFracX,
                    (float) boardHeightPx / currentScale, (float) offsetFracX,
                    0, lightFrameFrint);
            boardCanvas.drawLine((float) 0, (float) offsetFracY,
                    (float) boardColumns / currentScale, (float) offsetFracY,
                    lightFrameFrint);

            Paint darkFrameFrint = new Paint();
            darkFrameFrint.setColor(colorFrameDarkValue.data);
            darkFrameFrint
                    .setStrokeWidth((int) (this.boardOffsetX / (float) boardScale / currentScale));
            // right and bottom edge
            boardCanvas.drawLine((float) boardColumns / currentScale
                            - offsetFracX, (float) offsetFracY, (float) boardColumns
                            / currentScale - offsetFracX, (float) boardHeightPx
                            / currentScale, darkFrameFrint
            );
            boardCanvas.drawLine((float) boardColumns / currentScale,
                    (float) boardHeightPx / currentScale - offsetFracY,
                    (float) offsetFracX,
                    (float) boardHeightPx / currentScale - offsetFracY,
                    darkFrameFrint
            );
            // draw whole board with one color
            Paint AllFieldPaint = new Paint();
            AllFieldPaint.setColor(cellColorValue.data);

            // The cell area is filled once with the cell colour, inset by the board offsets on
            // every side.
            boardCanvas.drawRect((float) this.boardOffsetX,
                    (float) this.boardOffsetY, (float) boardColumns
                            / currentScale - this.boardOffsetX,
                    (float) boardHeightPx / currentScale - this.boardOffsetY,
                    AllFieldPaint
            );
            boardCanvas.restore();
        }

        // Horizontal cell step in unscaled units, truncated to int. The vertical step uses
        // cellHeight unchanged.
        int gridX = (int) (this.cellWidth / this.cellScale);
        int gridY = this.cellHeight;


        boardCanvas.save();
        boardCanvas.scale(currentScale, currentScale);

        int localDisplayMode = displayMode;
        // Map shapes 1 and 2 always use letters on columns and numbers on rows, whatever
        // displayMode is.
        if ((mapShape == 1) || (mapShape == 2)) {
            localDisplayMode = 0;
        }

        // Draw Grid Numbers

        if (regenerateBoard && gameGridEnabled) {
            for (int i = 0; i < columns; i++) {

                String charix = "";
                int prostoros = 1;
                // The letters run A-Z, then a-z (adding 32 moves to lower case), then A-Z again,
                // then a-z. For example i = 27 gives "b" and i = 53 gives "B".
                if (localDisplayMode == 0) {
                    charix = Character.toString((char) (i + 'A'));
                    if (i > 25) {
                        charix = Character.toString((char) (i - 26 + 'A' + 32));
                    }
                    if (i > 51) {
                        charix = Character.toString((char) (i - 52 + 'A'));
                    }
                    if (i > 77) {
                        charix = Character.toString((char) (i - 78 + 'A' + 32));
                    }
                } else {
                    // With any mode other than 0 or -1, columns are numbered down from the right.
                    // With 12 columns, i = 0 gives "12", and prostoros is 2 while the label has
                    // two digits.
                    if (displayMode != -1) {
                        charix = Integer.toString(columns - i);
                        if (columns - i > 9) {
                            // prostoros scales the centring shift, so two-digit labels move left
                            // twice as far.
                            prostoros = 2;
                        }
                    } else {
                        charix = Integer.toString(i + 1);
                        if (i >= 9) {
                            prostoros = 2;
                        }
                    }
                }

                boardCanvas.save();
                boardCanvas.translate(i * this.cellWidth / this.cellScale
                        + this.boardOffsetX,
                        -this.boardOffsetY
                                / this.boardScale);

                // Top labels sit in the top margin with the baseline at seven eighths of
                // boardOffsetY. Bottom labels are translated to the bottom edge and drawn a
                // quarter offset above it.
                boardCanvas.drawText(
                        charix,
                        this.cellWidth / 2 - digitBounds[0].centerX() *
                                prostoros,
                        this.boardOffsetY * 7 / 8,
                        textPaints[0]
                );
                boardCanvas.restore();
                boardCanvas.save();
                boardCanvas.translate(i * this.cellWidth / this.cellScale
                                + this.boardOffsetX,
                        (float) boardHeightPx / currentScale - this.boardOffsetY
                                / this.boardScale);
                boardCanvas.drawText(
                        charix,
                        this.cellWidth / 2
                                - digitBounds[0].centerX() * prostoros,
                        -this.boardOffsetY * 2 / 8, textPaints[0]
                );
                boardCanvas.restore();
            }

            for (int i = 0; i < rows; i++) {
                String charix = "";
                int prostoros = 1;
                // Row numbers from 10 upward get prostoros 0, so no centring shift is applied.
                if (localDisplayMode == 0) {
                    charix = Integer.toString(i + 1);
                    if (i < 9) {
                        prostoros = 1;
                    } else {
                        prostoros = 0;
                    }
                } else {
                    if (displayMode != -1) {
                        charix = Character.toString((char) (i + 'A'));
                        if (i > 25) {
                            charix = Character.toString((char) (i - 26 + 'A' + 32));
                        }
                        if (i > 51) {
                            charix = Character.toString((char) (i - 52 + 'A'));
                        }
                        if (i > 77) {
                            charix = Character.toString((char) (i - 78 + 'A' + 32));
                        }
                    } else {
                        // letters counted from the last row
                        charix = Character.toString((char) (rows - i - 1 + 'A'));
                        if (i < rows - 26) {
                            charix = Character.toString((char) (rows - i - 1 + 'A'
                                    - 26 + 32));
                        }
                        if (i < rows - 52) {
                            charix = Character.toString((char) (rows - i - 1 + 'A'
                                    - 52));
                        }
                        if (i < rows - 78) {
                            charix = Character.toString((char) (rows - i - 1 + 'A'
                                    - 78 + 32));
                        }
                    }
                }
                int bannerCorrection = 0;
                // The digit bounds centre the label vertically on its row.
                bannerCorrection = cellHeight / 2 - digitBounds[0].centerY();
                bannerCorrection += this.boardOffsetY / this.boardScale * 2;
                // left side of board
                boardCanvas.save();
                boardCanvas.translate(0, bannerCorrection);
                boardCanvas.drawText(
                        charix,
                        this.boardOffsetX / 8
                                + digitBounds[0].centerX()
                                * prostoros, i * cellHeight
                                + offsetX(0) + bannerCorrection, textPaints[0]
                );
                boardCanvas.restore();
                // draw to other side of board
                boardCanvas.save();
                // The same label is repeated in the right margin by shifting one board width minus
                // the offset.
                boardCanvas.translate((float) boardColumns / currentScale
                                - this.boardOffsetX,
                        bannerCorrection);
                boardCanvas.drawText(
                        charix,
                        this.boardOffsetX / 8
                                + digitBounds[0].centerX()
                                * prostoros, i * cellHeight
                                + offsetX(0) + bannerCorrection, textPaints[0]
                );
                boardCanvas.restore();
            }

        }

        boardCanvas.restore();

        // print mine cell / walls, etc ....
        for (int i = firstColumn; i <= lastColumn; i++) {
            for (int j = firstRow; j <= lastRow; j++) {
                boardCanvas.save();
                boardCanvas.scale(currentScale, currentScale);
                // offsetX(i) adds a per-column vertical shift. Mines, flags and the four and five
                // tiles also add offsetY(i, j), but digits and the question mark do not.
                boardCanvas.translate((float) gridX * i + this.boardOffsetX,
                        (float) gridY * j +
                                offsetX(i)
                                + this.boardOffsetY);
                // The cell background is drawn first so the mark, digit or mine drawn in the
                // switch below lands on top of it.
                VectorDrawable cellDrawable = getCellDrawable(i, j, cells[i][j].cell);
                cellDrawable.draw(boardCanvas);
                boardCanvas.restore();
                boardCanvas.save();
                boardCanvas.scale(currentScale, currentScale);

                // Each case translates to the cell origin inside the scaled save made above, so
                // the restore after the switch undoes both.
                switch (cells[i][j].cell) {
                    case CELL_NUMBERED:
                        if (cells[i][j].number > 0) {
                            boardCanvas.translate(
                                    cellWidth * i / cellScale + this.boardOffsetX,
                                    cellHeight * j + offsetX(i)
                                            + this.boardOffsetY);
                            drawDigit(cells[i][j].number, i, j);
                        }
                        // draw number

                        break;

                    case CELL_EMPTY:

                        // drawCellNumber gets the unscaled canvas here. The save and scale are
                        // then repeated so the restore after the switch stays paired with a save.
                        if (hintEnabled) {
                            boardCanvas.restore();
                            drawCellNumber(i, j);
                            boardCanvas.save();
                            boardCanvas.scale(currentScale, currentScale);
                        }

                        break;
                    case CELL_FLAGGED:

                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + offsetX(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        flagDrawable.draw(boardCanvas);
                        break;
                    case CELL_QUESTION_MARK:
                        // vertical position of the question mark in the cell
                        int numberOfChars = cellHeight / 2;

                        if (mapShape == 1) {
                            // On map shape 1 the question mark sits at two thirds or one third of
                            // the cell height, depending on whether i and j share parity.
                            numberOfChars = sameParity(i, j) ? cellHeight / 3 * 2
                                    : cellHeight / 3;
                        }
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + offsetX(i)
                                        + this.boardOffsetY);
                        boardCanvas.drawText("?",
                                cellWidth / 2 - textBounds.centerX(), numberOfChars - textBounds.centerY(),
                                textPaint
                        );
                        break;
                    case CELL_BOMB_HIDDEN:
                    case CELL_BOMB_GUESSED:
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + offsetX(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        mineDrawable.draw(boardCanvas);
                        break;
                    case CELL_FLAG_CROSSED:
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + offsetX(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        flagCrossedDrawable.draw(boardCanvas);
                        break;

                    case CELL_BOMBED:
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + offsetX(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        explodedDrawable.draw(boardCanvas);
                        break;

                    case CELL_FOUR:
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + offsetX(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        fourDrawable.draw(boardCanvas);
                        break;

                    case CELL_FIVE:
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + offsetX(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        fiveDrawable.draw(boardCanvas);
                        break;
                    default:
                        ;
                }
                boardCanvas.restore();
                drawCellOverlays(i, j);

                boardCanvas.save();
                boardCanvas.scale(currentScale, currentScale);
                boardCanvas.restore();
            }
        }

        if (showCircles) // draw circle image. Circle show maximum allowed offset
        {
            // The circle and its offsets scale with the smaller board dimension, so the same
            // bombScale fits any board size.
            int rodic = Math.min(this.columns, this.rows);
            float moveBomb = bombScale * rodic;

            bombDrawable.setBounds(0, 0, (int) (bombDrawableWidth * moveBomb),
                    (int) (bombDrawableHeight * moveBomb));
            boardCanvas.save();
            boardCanvas.scale(currentScale, currentScale);
            boardCanvas.translate(cellWidth / 2.0F + (
                            hintCount2 * cellWidth / cellScale
                                    + (cellWidth - bombDrawableWidth)
                                    / 2 + this.boardOffsetX
                                    - bombDrawableWidth * moveBomb
                                    / 2.0F) + bombOffsetX * (float) cellWidth * rodic -
                            ((mapShape == 1) ? cellWidth / 8 : 0),
                    cellHeight / 2.0F + (float) (bombRow * cellHeight + offsetX(hintCount2)
                            + offsetY(hintCount2, bombRow)
                            + (cellHeight - bombDrawableHeight)
                            / 2
                            + this.boardOffsetY
                            - bombDrawableHeight * moveBomb
                            / 2.0F) + (float) (cellHeight) * bombOffsetY * rodic);
            bombDrawable.draw(boardCanvas);
            boardCanvas.restore();
        }
        // Clearing the flag lets the next call draw only part of the board. Setting the image
        // again is needed after a regeneration, which had cleared the view.
        gameOver = false;
        boardImage.setImageBitmap(boardBitmap);
    }

    public final void startNewGame() {
        displayMode = 0;

        // The old geometry is kept so zoom and centre offsets are recomputed only when the shape,
        // rows or columns change.
        int oldMapShape = mapShape;
        int oldRows = rows;
        int oldColumns = columns;
        applyDifficulty();

        // The step timer restarts from initialTime and the progress bar starts full.
        stepTimerToGo = initialTime;
        progressBar.setProgressTintList(ColorStateList.valueOf(
                colorProgressValue.data));
        progressBar.setProgress(100);


        cellStates = new int[columns][rows];
        cells = new Cell[columns][rows]; // cell data - column, row
        createBoard();
        startGame(false, 0, 0);

        updateOrientation();
        // The board is loaded from the backup game id only when lastSavedDbId is 2, and from the
        // active id otherwise.
        loadGame(currentDatabase(), lastSavedDbId != 2 ? activeGameId
                : activeGameBackupId);
        // The arrays are rebuilt at the current size after loading, then the board is recreated
        // and reset.
        cellStates = new int[columns][rows];
        cells = new Cell[columns][rows]; // cell data - column, row
        createBoard();
        resetBoard();

        startTime = 0;
        turnCount = 0;
        lossCount = 0;
        smileButton.setBackgroundResource(R.drawable.smile_neutral_button);
        gameInProgress = false;
        gameState = 0;
        guessCount = 0;
        gameMode = 3;
        immortalPenalty = 10;
        immortalPenaltyCummulated = 0;
        immortalPenaltyTurns = 1;
        bestTime = 0;

        if (counterMode == 0) {
            // startTime was just set to 0, so the counter shows "0" in time mode.
            counterText.setText("" + startTime / 10);
        } else {
            counterText.setText("" + turnCount);
        }

        hintCount = 0;

        Bundle bundle = new Bundle();
        bundle.putString("store_type", "play_store");
        mFirebaseAnalytics.logEvent("new_game_store", bundle);
        Bundle bundle2 = new Bundle();

        String Ts2;
        // Unknown skin values are reported as "classic". The theme name itself is the parameter
        // key, with the value 1.
        switch (skin){
            case 1:
                Ts2="dark";
                break;
            case 2:
                Ts2="flat_grey";
                break;
            case 3:
                Ts2="brown";
                break;
            case 4:
                Ts2="retro_green";
                break;
            case 5:
                Ts2="classic_windows";
                break;
            case 6:
                Ts2="black_and_white";
                break;
            case 7:
                Ts2="blue";
                break;
            default:
                Ts2="classic";
                break;
        }
        bundle2.putInt(Ts2,1);
        mFirebaseAnalytics.logEvent("new_game_theme", bundle2);
        Bundle bundle3 = new Bundle();

        // Samsung DeX detection through the configuration's vendor fields
        boolean dexMode;
        Configuration configuration = getResources().getConfiguration();
        try {
            Class configClass = configuration.getClass();
            // The constant is a static field, so the object passed to getInt is ignored. Desktop
            // mode counts as on when the instance field equals it. If either field is absent, the
            // result is false.
            dexMode = configClass.getField("SEM_DESKTOP_MODE_ENABLED").getInt(configClass)
                    == configClass.getField("semDesktopModeEnabled").getInt(configuration);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            dexMode = false;
        }

        bundle3.putInt(dexMode ? "dex" : "standard", 1);
        mFirebaseAnalytics.logEvent("new_game_dex", bundle3);
        Bundle bundle4 = new Bundle();

        String Ts4 = "";
        // The result is one character per sound flag, in this fixed order, with '-' when the flag
        // is off. Letters repeat (S and G twice), so only the position identifies a flag.
        if(soundStartEnabled)Ts4+="S";else Ts4+="-";
        if(loseSoundEnabled)Ts4+="E";else Ts4+="-";
        if(guessSoundEnabled)Ts4+="G";else Ts4+="-";
        if(soundEnabled)Ts4+="G";else Ts4+="-";
        if(immortalSoundEnabled)Ts4+="I";else Ts4+="-";
        if(soundCrashEnabled)Ts4+="C";else Ts4+="-";
        if(flagSoundEnabled)Ts4+="F";else Ts4+="-";
        if(soundSweepEnabled)Ts4+="S";else Ts4+="-";
        if(soundEnabled2)Ts4+="T";else Ts4+="-";
        if(soundLoseEnabled)Ts4+="L";else Ts4+="-";

        bundle4.putString("game_sounds", Ts4);
        mFirebaseAnalytics.logEvent("new_game_sounds", bundle4);
        Bundle bundle5 = new Bundle();

        String Ts5 = "";


        Ts5 += firstStepOpenWide ? "F" : "-";
        // The preference strings are appended verbatim. In Java a null one adds the text "null".
        Ts5 += optionsPartB;
        Ts5 += clickTypeSwapPref;
        Ts5 += aroundStepsPref;
        bundle5.putString("game_options", Ts5);
        mFirebaseAnalytics.logEvent("new_game_options", bundle5);

        // recreate() only schedules the restart, so the rest of this method still runs.
        if(isInteractive() != adLoaded) {
            recreate();
        }
        updateMineButtonBackground();
        updateInfoViews();
        loadTileDrawables();

        lastAction = 0;

        if ((oldMapShape != mapShape) || (oldRows != rows)
                || (oldColumns != columns))
        {
            updateZoom();
        }
        // Setting gameOver makes the following drawBoard discard the bitmap, so the circle left
        // from the last game is painted over.
        if (showCircles) {
            gameOver = true;
        }
        showCircles = false;

        drawBoard(false);
        if ((oldMapShape != mapShape) || (oldRows != rows)
                || (oldColumns != columns))
        {
            // Centre offsets are computed after the redraw, once the new bitmap size exists.
            computeCenterOffsets();
        }
        updateImageMatrix();
        clearCellStates();
        updateTurnIndicator(counterMode);

        frameTime = 0;
        if (fabSetting == 1) {
            setFabVisible(true);
        } else {
            setFabVisible(false);
        }
    }
}
