package com.solrilix.android.minesweeperdreams;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.VectorDrawable;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.widget.Button;
import android.widget.TextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.gauges.GaugeManager;
import java.util.Objects;
import app.ui.Cell;

/**
 * Holds the board state, draws cells onto boardCanvas and saves the game into the games and fields
 * tables.
 */
public class MainActivity extends f.d_2 {

    public int mineCount;
    public int actionCount;
    public int minesLeft;
    public int guessCount;
    public int ttiType;
    public float zoomFactor;
    public int cellWidth;
    public int screenWidth;
    public int cellHeight;
    public int screenHeight;
    public int iconWidth;
    public int iconHeight;
    public Button clickSwapButton;
    public float cellScale;
    public FloatingActionButton switchFab;
    public VectorDrawable flagDrawable;
    public Canvas boardCanvas;
    public Rect[] digitBounds;
    public SQLiteDatabase database;
    public Paint[] textPaints;
    public long activeGameId;
    public SQLiteDatabase secondaryDatabase;
    public int boardOffsetX;
    public long activeGameBackupId;
    public int boardOffsetY;
    public SQLiteDatabase currentDatabase;
    public int lastSavedDbId;
    public GestureDetector gestureDetector;
    public Cell[][] cells;
    public int toolbarHeight;
    public boolean vibrateEnabled;
    public VectorDrawable iconDrawable;
    public VectorDrawable circleEmpty;
    public VectorDrawable circleMine;
    public int themeId;
    public int level;
    public int boardSize;
    public int flagMode;
    public Vibrator vibrator;
    public int noGuessMode;
    public TextView flagCounterView;
    public int columns;
    public int zenMode;
    public int rows;
    public int shapeType;
    public int bbbv;
    public int remainingMines = 0;
    public int remainingOpen = 0;
    public int inMineCount = 0;
    public int inFreeCount = 0;
    public int canOpenCount = 0;
    public boolean gameSaved = false;
    public int actionsSinceLastSave = 0;
    public int autoSaveInterval = 15;
    public boolean defEmptyOnEdge = false;
    public boolean showAnyAmbiguous = true;
    public int ambiguousOnEdge = 0;
    public boolean defEmptyAnywhere = false;
    public int defEmptyAnywhereCount = 0;
    public boolean showCircles = true;
    public int hintCount = 0;
    public boolean zoomed = false;
    public int tapCount = 0;
    public long lastTapTime = 0L;
    public int touchX = 0;
    public int touchY = 0;
    public int startColumn = 0;
    public int startRow = 0;
    public int endColumn = 0;
    public int endRow = 0;
    public float currentScale = 1.0F;
    public long startDate = 0L;
    public long gameTime = 0L;
    public long turnCount = 0L;
    public int gameState = 0;
    public int hintLevel = 0;
    public int vibrateDurationMs = 50;
    public int scanDirection = 0;



    public final void drawCellOverlays(int x, int y) {
        Cell cell;

        if (this.showCircles) {
            if (this.noGuessMode == 2 || this.noGuessMode == 7) {
                // Saving and restoring keeps the scale and translation from piling up across
                // cells.
                this.boardCanvas.save(); // save canvas state

                this.boardCanvas.scale(this.currentScale, this.currentScale);

                // centre the overlay icon inside the cell
                int offsetYInCell = ((this.cellHeight - this.iconHeight) / 2);
                // With cellWidth 60 and iconWidth 40, the icon is inset by 10 on each side.
                int offsetXInCell = ((this.cellWidth - this.iconWidth) / 2);

                float baseX = this.cellWidth * x / this.cellScale + offsetXInCell + this.boardOffsetX;
                int baseY = this.columnOffsetY(x) + this.cellHeight * y;

                this.boardCanvas.translate(baseX, this.cellOffsetY(x, y) + baseY + offsetYInCell + this.boardOffsetY);

                cell = this.cells[x][y];
                int value = cell.marker;
                // Counts as unambiguous only when both the anywhere and edge counts are zero; then
                // ambiguous cells get the icon too.
                int noAmbiguous = (this.defEmptyAnywhereCount == 0 && this.ambiguousOnEdge == 0) ? 1 : 0;

                if (!defEmptyAnywhere && cell.state != 1 && value == 0 &&
                        ((!cell.ambiguous) || noAmbiguous != 0)) {
                    this.iconDrawable.draw(this.boardCanvas);
                }

                if ((this.noGuessMode == 2) || (this.noGuessMode == 7)) {
                    if ((cell.state != 1) || (cell.state == 4))
                    {
                        // These thresholds match openCell: 10 to 14 for cells determined as mines,
                        // -10 to -14 for free ones.
                        if (value >= 10) {
                            this.circleMine.draw(this.boardCanvas);
                        }

                        if (value <= -10) {
                            this.circleEmpty.draw(this.boardCanvas);
                        }
                    }
                }

                this.boardCanvas.restore(); // restore original canvas
                // orientation

            }
        }
    }

    public final void drawCellNumber(int x, int y) {
        int value = this.cells[x][y].number;
        // Only positive numbers are drawn, and never on cells in state 2, 3 or 7.
        if (value > 0 && this.cells[x][y].state != 2 && this.cells[x][y].state != 3 &&
                this.cells[x][y].state != 7) {
            String nimString;

            char nimChar;

            // 1..26 become 'A'..'Z', higher values continue with lower-case letters
            if (value > 26) {
                // 0x20 is the gap between upper and lower case in ASCII, so 27 gives 'a' and 28
                // gives 'b'.
                nimChar = (char) (('A' - 1) + (value - 26) + 0x20);
            } else {
                nimChar = (char) (('A' - 1) + value);
            }

            nimString = Character.toString(nimChar);

            // The baseline is placed so the text bounds' centre sits at half the cell height;
            // shape 1 uses two thirds or one third instead, chosen by sameParity(x, y). With
            // cellHeight 90 and a bounds centre of -20, this gives 65, or 80 and 50 for shape 1.
            int delka = this.cellHeight / 2 - this.digitBounds[0].centerY();

            if (this.shapeType == 1) {
                int parity = sameParity(x, y) ? 1 : 0;

                if (parity != 0)
                    delka = ((this.cellHeight / 3) * 2) - this.digitBounds[0].centerY();
                else
                    delka = (this.cellHeight / 3) - this.digitBounds[0].centerY();
            }

            this.boardCanvas.save();

            this.boardCanvas.scale(this.currentScale, this.currentScale);

            float baseX = this.cellWidth * x / this.cellScale + this.boardOffsetX;
            int baseY = this.cellHeight * y;
            this.boardCanvas.translate(baseX, this.columnOffsetY(x) + baseY + this.boardOffsetY);

            this.boardCanvas.drawText(nimString, this.cellWidth / 2 - this.digitBounds[0].centerX(), delka,
                    this.textPaints[0]);

            this.boardCanvas.restore(); // restore original canvas orientation
        }
    }

    /**
     * Writes the game row and every cell row to the database picked by lastSavedDbId. It returns
     * the game id used, which is a freshly inserted one when no row had the expected id.
     */
    public final long saveGameToDb() {
        Objects.requireNonNull(s9.c_2.a());
        Trace n = new Trace("save_game_to_db", ca.e_2.J,
                new a3.d_2(), t9.a_2.a(),
                GaugeManager.getInstance());
        n.start();

        long dbId = this.activeGameId;
        int nextDbId;
        // Saves alternate between the two databases. After lastSavedDbId 1, this save goes to
        // secondaryDatabase under activeGameBackupId and sets 2. After 2, it goes to database
        // under activeGameId and sets 1. Any other value leaves currentDatabase as it is and uses
        // activeGameId.
        switch (this.lastSavedDbId) {
            case 1:
                dbId = this.activeGameBackupId;
                this.currentDatabase = this.secondaryDatabase;
                nextDbId = 2;
                break;
            case 2:
                this.currentDatabase = this.database;
                // falls through
            default:
                nextDbId = 1;
                break;

        }

        // The flag is stored as false before any row is touched and set back to true only after
        // the field transaction, so a save cut short leaves it false in the preferences.
        this.gameSaved = false;

        // Mode 0 is MODE_PRIVATE, and apply writes asynchronously.
        SharedPreferences.Editor mPrefs = getSharedPreferences(
                "My_MSD_Prefs", 0).edit();
        String key = "game_saved_to_db";
        mPrefs.putBoolean(key, this.gameSaved);
        // The action count stored here is the value before saving; it is reset to 0 only once the
        // save completes.
        mPrefs.putInt("active_game_actions_since_last_finished_save", this.actionsSinceLastSave);
        mPrefs.apply();

        String selection_db = "_id = " + dbId;

        Cursor cursor_db = this.currentDatabase.query("games", null, selection_db,
                null, null, null, null);
        // When no row has this id yet, a new one is inserted and its id is used from here on.
        // insertOrThrow raises an exception instead of returning -1.
        if (cursor_db.getCount() <= 0) {
            ContentValues vals2 = new ContentValues();
            vals2.put("id_skupiny_her", 0);
            vals2.put("tvar", this.shapeType);
            vals2.put("velikost", this.boardSize);
            vals2.put("uroven", this.level);
            vals2.put("vlajecky", this.flagMode);
            vals2.put("bez_hadani", this.noGuessMode);
            vals2.put("zen_mod", this.zenMode);

            int direction = this.scanDirection;
            // Shapes 1 and 2 always use direction 0, so their dimensions and cell order ignore
            // scanDirection.
            switch (this.shapeType) {
                case 1:
                case 2:
                    direction = 0;
                    break;
                default:
                    break;
            }

            // Directions -1 and 1 store the board transposed. With rows 16 and columns 30,
            // rozmer_x becomes 30 and rozmer_y 16 instead of 16 and 30.
            if (direction != -1 && direction != 1) {
                vals2.put("rozmer_x", this.rows);
                vals2.put("rozmer_y", this.columns);
            } else {
                vals2.put("rozmer_x", this.columns);
                vals2.put("rozmer_y", this.rows);
            }

            vals2.put("pocet_min", this.mineCount);
            vals2.put("pocet_min_zbyva", this.minesLeft);
            vals2.put("datum_startu", this.startDate);
            vals2.put("cas_hry", this.gameTime);
            vals2.put("pocet_turns", this.turnCount);
            vals2.put("stav_hry", this.gameState);
            vals2.put("bbbv", this.bbbv);

            vals2.put("pocet_akci", this.actionCount);
            vals2.put("pocet_hadani", this.guessCount);
            vals2.put("typ_tti", this.ttiType);
            vals2.put("uvnitr_min", this.inMineCount);
            vals2.put("uvnitr_volnych", this.inFreeCount);
            vals2.put("pocet_hints", this.hintCount);
            dbId = this.currentDatabase.insertOrThrow("games", null, vals2);
        }
        ContentValues vals = new ContentValues();
        vals.put("id_skupiny_her", 0);
        vals.put("tvar", this.shapeType);
        vals.put("velikost", this.boardSize);
        vals.put("uroven", this.level);
        vals.put("vlajecky", this.flagMode);
        vals.put("bez_hadani", this.noGuessMode);
        vals.put("zen_mod", this.zenMode);

        int direction = this.scanDirection;
        switch (this.shapeType) {
            case 1:
            case 2:
                direction = 0;
        }

        if (direction != -1 && direction != 1) {
            vals.put("rozmer_x", this.rows);
            vals.put("rozmer_y", this.columns);
        } else {
            vals.put("rozmer_x", this.columns);
            vals.put("rozmer_y", this.rows);
        }

        vals.put("pocet_min", this.mineCount);
        vals.put("pocet_min_zbyva", this.minesLeft);
        vals.put("datum_startu", this.startDate);
        vals.put("cas_hry", this.gameTime);
        vals.put("pocet_turns", this.turnCount);
        vals.put("stav_hry", this.gameState);
        vals.put("bbbv", this.bbbv);

        vals.put("pocet_akci", this.actionCount);
        vals.put("pocet_hadani", this.guessCount);

        vals.put("typ_tti", this.ttiType);

        vals.put("uvnitr_min", this.inMineCount);
        vals.put("uvnitr_volnych", this.inFreeCount);

        vals.put("pocet_hints", this.hintCount);

        // An existing game row is rewritten and its old field rows deleted, so the inserts below
        // do not duplicate cells.
        if (dbId >= 0) {
            String argh = "_id = " + dbId;

            this.currentDatabase.update("games", vals, argh, null);

            String whereClause = "id_hry = " + dbId;
            this.currentDatabase.delete("fields", whereClause, null);

        }

        this.currentDatabase.beginTransaction();

        // The walk order pairs with the dimensions stored above. Direction -1 runs x upward and y
        // downward, 1 runs x downward and y upward, and every other direction writes column by
        // column with x innermost.
        switch (direction) {
            case -1:
                for (int x = 0; x < this.rows; x++) {
                    for (int y = this.columns - 1; y >= 0; y--) {
                        insertFieldRecord(this.currentDatabase, dbId, this.cells[x][y]);
                    }
                }
                break;
            case 1:
                for (int x = this.rows - 1; x >= 0; x--) {
                    for (int y = 0; y < this.columns; y++) {
                        insertFieldRecord(this.currentDatabase, dbId, this.cells[x][y]);
                    }
                }
                break;
            default:
                for (int y = 0; y < this.columns; y++) {
                    for (int x = 0; x < this.rows; x++) {
                        insertFieldRecord(this.currentDatabase, dbId, this.cells[x][y]);
                    }
                }
                break;
        }
        this.currentDatabase.setTransactionSuccessful();
        this.currentDatabase.endTransaction();

        cursor_db.close();

   // This advances only after the commit, so if a write throws, the next save targets the same
   // database again.
   this.lastSavedDbId = nextDbId;

        this.gameSaved = true;

mPrefs.putBoolean(key, this.gameSaved);
     mPrefs.putBoolean("game_def_empty_on_edge", this.defEmptyOnEdge);
       mPrefs.putInt("game_num_ambiguous_on_edge", this.ambiguousOnEdge);
mPrefs.putBoolean("game_old_show_any_ambiguous", 
                         this.showAnyAmbiguous);
       mPrefs.putBoolean("game_def_empty_anywhere", 
                         this.defEmptyAnywhere);

       mPrefs.putInt("game_num_def_empty_anywhere", 
                         this.defEmptyAnywhereCount);
mPrefs.putInt("game_remain_mine", this.remainingMines);
       mPrefs.putInt("game_remain_open", this.remainingOpen);

       mPrefs.putInt("game_in_mine", this.inMineCount);
       mPrefs.putInt("game_in_free", this.inFreeCount);
       mPrefs.putInt("game_can_open", this.canOpenCount);
       mPrefs.apply();

        this.actionsSinceLastSave = 0;

        n.stop();
        return dbId;
    }

    public final void updateClickTypeButton(boolean isSwapped, boolean notifyVibrate) {

        // Vibrates only when the caller asks for it and vibration is enabled.
        if (notifyVibrate && this.vibrateEnabled) {
            this.vibrator.vibrate(this.vibrateDurationMs);
        }

        // The button and the floating action button both show the same drawable for the current
        // click type.
        if (isSwapped) {
            this.clickSwapButton.setBackgroundResource(R.drawable.click_type_swapped_button);
            this.switchFab.setImageDrawable(d0.a_2.c_2.b(this, R.drawable.click_type_swapped_button));
        } else {
            this.clickSwapButton.setBackgroundResource(R.drawable.click_type_orig_button);
            this.switchFab.setImageDrawable(d0.a_2.c_2.b(this, R.drawable.click_type_orig_button));
        }
    }

    /**
     * Flags every mine still in state 0 or 3 and moves it to state 2. Cells already in state 2 are
     * skipped, so minesLeft drops once per newly flagged mine, and the counter text is set once
     * after the loop.
     */
    public final void markMines() { 

        // cells is indexed [x][y], with x below rows and y below columns.
        for (int y = 0; y < this.columns; y++) {
            for (int x = 0; x < this.rows; x++) {

                Cell cell = this.cells[x][y];

                if (cell.state == 0 ||
                        cell.state == 3) {

                    if ((cell.mine)) {

                        {
                            this.boardCanvas.save(); // save canvas state
                            this.boardCanvas.scale(this.currentScale, this.currentScale);

                            this.boardCanvas.translate(
                                    this.cellWidth * x / this.cellScale + this.boardOffsetX,
                                    this.columnOffsetY(x) + (this.cellHeight * y) +
                                            this.boardOffsetY);

                            getCellDrawable(x, y, 0).draw(this.boardCanvas);

                            // The flag is drawn lower by cellOffsetY, after the background has
                            // been drawn at the cell origin.
                            this.boardCanvas.translate(
                                    0.0F,
                                    this.cellOffsetY(x, y));

                            this.flagDrawable.draw(this.boardCanvas);

                            this.boardCanvas.restore();
                        }
                        drawCellOverlays(x, y);

                        this.minesLeft--;
                        cell.state = 2;

                    }

                }
            }
        }

        this.flagCounterView.setText(Integer.toString(this.minesLeft));
    }

    /**
     * Marks the cell as determined, tags its marker by depth, updates its neighbours' unknown
     * counters and recurses into cells forced by an opened neighbour (depth 2) or by identical
     * links (depth 3). The solved check lets each cell through once, which ends the recursion.
     */
    public final void openCell(Cell cell, int depth) {

        if (!cell.solved) {

            expandBounds(cell.posX, cell.posY);

            cell.determined = true;

            if (cell.mine) // mine
            {
                // Depths 0 to 3 give markers 10 to 13, negated for free cells; 4 and 5 share 14,
                // and any other depth keeps the previous marker.
                switch (depth) {
                    case 0: {
                        cell.marker = 10;
                    }
                    break;
                    case 1: {
                        cell.marker = 11;
                    }
                    break;
                case 2:
                    cell.marker = 12;
                    break;
                case 3:
                    cell.marker = 13;
                    break;
                case 4:
                case 5:
                    cell.marker = 14;
                    break;
            }
            } else {
                switch (depth) {
                    case 0: {
                        cell.marker = -10;
                        break;
                    }
                case 1:
                    cell.marker = -11;
                    break;
                case 2:
                    cell.marker = -12;
                    break;
                case 3:
                    cell.marker = -13;
                        break;
                    case 4:
                    case 5:
                        cell.marker = -14;
                        break;
                }
            }

            cell.solved = true;
            cell.solveCount = cell.solveCount + 1;

            // canOpenCount counts free cells that are determined while still unopened.
            if (!(cell.mine)) {
                if (!(cell.opened)) {
                    canOpenCount++;
                }
            }

            // Each determined cell lowers exactly one of the two unknown counters of every
            // neighbour.
            for (Cell neighbor : cell.neighbors) {

                if (cell.mine) {
                    neighbor.unknownMines--;
                } else {
                    neighbor.unknownFree--;
                }

                // once only mines or only free cells stay unknown around an opened cell, all of them are determined
                if (neighbor.opened) {
                    if (neighbor.unknownMines == 0 && neighbor.unknownFree > 0) {
                        for (Cell next : neighbor.neighbors) {
                            openCell(next, 2);
                        }
                    } else if (neighbor.unknownFree == 0 && neighbor.unknownMines > 0) {
                        for (Cell next : neighbor.neighbors) {
                            openCell(next, 2);
                        }
                    }
                }
            }

            if (!cell.opened && cell.linkCount != 0) {
                Cell firstLink = cell.links.get(0);

                if (firstLink != null) {
                    for (Cell other : firstLink.neighbors) {
                        // Candidates are the neighbours of the first link that share this cell's
                        // mine flag and link count.
                        if ((other.mine == cell.mine) && other.linkCount == cell.linkCount) {
                            // cells sharing the same links get the same result
                            boolean isThis = true;

                            int kk = cell.linkCount;
                            // Links are compared from the last index down, stopping at the first
                            // mismatch; links must hold at least linkCount entries.
                            while (--kk >= 0 && isThis) {

                                isThis = cell.links.get(kk) == other.links.get(kk);

                            }

                            if (isThis) {
                                openCell(other, 3);
                            }
                        }
                    }
                }
            }
        }
    }


}
