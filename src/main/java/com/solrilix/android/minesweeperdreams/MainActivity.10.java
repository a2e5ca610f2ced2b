package com.solrilix.android.minesweeperdreams;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import app.ui.Cell;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import ads.AdHelper;

public class MainActivity extends f.d_2 {

    private static final int MENU_BEST_SCORES_ID = 1;
    private static final int MENU_HELP_ID = 3;
    private static final int MENU_ABOUT_ID = 4;
    private static final int MENU_GAMES_PLAY_ID = 7;
    private static final int MENU_WHATS_NEW_ID = 9;
    private static final int MENU_EXPORT_CSV_ID = 10;
    private static final int MENU_THANKS_ID = 13;

    private static final int GAME_CLASSIC_ID = 0;
    private static final int GAME_GUESS_INDICATION_ID = 4;

    private static final int SWITCH_GAME_CLASSIC_ID = 50;
    private static final int SWITCH_GAME_GUESS_INDICATION_ID = 51;

    public static List<String> fieldShapeValues;
    public static List<String> fieldSizeValues;
    public static List<String> gameLevelValues;
    public static List<String> flagKeys;
    public static List<String> noGuessKeys;
    public static List<String> zenModeKeys;

    public static boolean contentHidden;

    public int mineCount;
    public int hiddenCount;

    public List<String> finishTypeKeys;

    public FirebaseAnalytics analytics;

    public AdHelper achievementsClient2;

    public long activeGameBackupId;

    public GestureDetector gestureDetector;

    public Cell[][] cells;

    public int flagCount3;

    public VectorDrawable bombDrawable;
    public VectorDrawable circleMine;

    public int cellSize;

    public boolean confirmRestart;
    public boolean allSolved;

    public int gameMode2;
    public int columns;
    public int rows;
    public int shapeType;

    public int inMineCount = 0;
    public int canOpenCount = 0;
    public long elapsedMillis = 0L;
    public int bestBbo0 = 0;
    public int bestBbo2 = 0;
    public int flagMode = 0;
    public int actionCount2 = 0;
    public int clickCount = 0;
    public int stepCount = 0;
    public long startTime = 0L;
    public long stepTimerToGo = 0L;
    public long initialTime = 1L;
    public int lossCount = 0;
    public int scanDirection = 0;
    public int switchedGames = 0;

    /**
     * Loads the saved cells of game idGame into cells[row][column] and then rebuilds each cell's
     * mine list and neighbour counts. Returns true only when the fields table had rows for that
     * game. The neighbour pass runs either way.
     */
    public final boolean loadField(SQLiteDatabase infoDatabase, long idGame){

        boolean bestTimeFound = false;

        Cursor cursor = infoDatabase.query("fields", null, "id_hry = " + idGame, null,null,null,null);
        if (cursor.getCount() > 0) {

            // shape types 1 and 2 are always read in the default order
            int direction = (shapeType == 1 || shapeType == 2)? 0 : scanDirection;

            try {
                int countFromDb = 0;
                switch (direction) {
                    // Row by row, each row from the last column back to the first.
                    case -1:
                        for (int i = 0; i < rows; i++)
                            for (int j = columns - 1; j >= 0; j--)
                                countFromDb = countCell(cursor, cells[i][j], countFromDb);
                        break;
                    // Rows from the bottom up, each row left to right.
                    case 1:
                        for (int i = rows - 1; i >= 0; i--)
                            for (int j = 0; j < columns; j++)
                                countFromDb = countCell(cursor, cells[i][j], countFromDb);
                        break;
                    // Column by column, each column top to bottom.
                    default:
                        for (int j = 0; j < columns; j++)
                            for (int i = 0; i < rows; i++)
                                countFromDb = countCell(cursor, cells[i][j], countFromDb);
                        break;
                }
                // Cells that are neither mines nor counted by countCell. For example, 10x10 with
                // 15 mines and 30 counted gives 100 - 15 - 30 = 55.
                hiddenCount = columns * rows - mineCount - countFromDb;
            } finally {
                cursor.close();
            }
            bestTimeFound = true;
        }
        // Recounted from scratch here, so it reflects the loaded state whether or not any rows
        // were found.
        canOpenCount = 0;
        for (int j = 0; j < columns; j++)
            for (int i = 0; i < rows; i++){
                Cell myCell = cells[i][j];
                if (!myCell.opened && !myCell.mine && !myCell.flagged && myCell.canOpen)
                    canOpenCount ++;
                // This appends to the cell's existing list. The list must be empty before this
                // runs, or each mine is listed twice.
                List<Cell> bombNeighbours = myCell.mineNeighbours;
                int n1 = 0;
                int n2 = 0;
                for (Cell brother: myCell.neighbours){
                    if (brother.mine) {
                        bombNeighbours.add(brother);
                        n1++;
                    }
                    if (brother.opened) {
                        n2++;
                    }
                }
                myCell.mineNeighbourCount = n1;
                myCell.openedNeighbourCount = n2;
            }
        return bestTimeFound;
    }

    @Override
    public final boolean onContextItemSelected( MenuItem item) {
        Bundle params;

        switch(item.getItemId()) {
            case MENU_BEST_SCORES_ID:

                params = new Bundle();
                params.putInt("show_best_scores", 1);
                analytics.logEvent("menu_select", params);
                openBestScores();
                return true;

            case MENU_THANKS_ID:

                params = new Bundle();
                params.putInt("show_thanks", 1);
                analytics.logEvent("menu_select", params);
                startActivity(new Intent(MainActivity.this, ThanksActivity.class));
                return true;

            case MENU_HELP_ID:

                params = new Bundle();
                params.putInt("show_help", 1);
                analytics.logEvent("menu_select", params);
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
                return true;

            case MENU_ABOUT_ID:

                params = new Bundle();
                params.putInt("show_about", 1);
                analytics.logEvent("menu_select", params);
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                return true;

            case 5:
                handleMenuItem5();
                return true;

            case 6:
                handleMenuItem6();
                return true;

            case MENU_GAMES_PLAY_ID:
                startActivity(new Intent(this, GamesPlayActivity.class));
                return true;

            case 8:
                // consumed without any action
                return true;

            case MENU_WHATS_NEW_ID:

                params = new Bundle();
                params.putInt("show_what_is_new", 1);
                analytics.logEvent("menu_select", params);
                startActivity(new Intent(MainActivity.this, WhatIsNewActivity.class));
                return true;

            // Builds a semicolon-separated CSV of every best_times row, oldest start first. It
            // writes the CSV to the cache and offers it through a send intent. With no rows,
            // nothing is written or sent, but the item still counts as handled.
            case MENU_EXPORT_CSV_ID: {

                SQLiteDatabase infoDatabase = currentDatabase();

                StringBuilder headerBuff = new StringBuilder();

                // 22 quoted header columns. Finish type is both the first and the last, matching
                // the row layout below. Data rows are written in this same order.
                headerBuff.append("\"").append(getText(R.string.best_scores_finish_type)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_scores_start_date)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_scores_finished_date)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_field_shape)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_field_size)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.csv_width)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.csv_height)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_game_level)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.csv_mines)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_game_flags)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_zen_mode)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_game_no_guessing)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_step_limit)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_sort_by_time)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_sort_by_turns)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.csv_actions)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_sort_by_APM)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.csv_bbbv)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_sort_by_3BVps)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_scores_guesses)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_scores_hints)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_scores_finish_type)).append("\"");

                CharSequence header = headerBuff.toString();

                StringBuilder sd = new StringBuilder();
                String sqlQuery = "datum_startu ASC";
                Cursor cursor = infoDatabase.query("best_times", null, null, null, null, null,
                        sqlQuery);

                long cnt = cursor.getCount();

                if (cnt > 0L) {
                    // Stored dates are read as epoch milliseconds and formatted in the device's
                    // default time zone.
                    final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");

                    int idColIndex = cursor.getColumnIndex("_id");
                    int tvarColIndex = cursor.getColumnIndex("tvar");
                    int velikostColIndex = cursor.getColumnIndex("velikost");
                    int rozmerXColIndex = cursor.getColumnIndex("rozmer_x");
                    int rozmerYColIndex = cursor.getColumnIndex("rozmer_y");
                    int urovenColIndex = cursor.getColumnIndex("uroven");
                    int pocetMinColIndex = cursor.getColumnIndex("pocet_min");
                    int vlajeckyColIndex = cursor.getColumnIndex("vlajecky");
                    int zenModColIndex = cursor.getColumnIndex("zen_mod");
                    int bezHadaniColIndex = cursor.getColumnIndex("bez_hadani");
                    int limitKrokuColIndex = cursor.getColumnIndex("limit_kroku");
                    int datumStartuColIndex = cursor.getColumnIndex("datum_startu");
                    int datumVyresenoColIndex = cursor.getColumnIndex("datum_vyreseni");
                    int casColIndex = cursor.getColumnIndex("cas");
                    int pocetTurnsColIndex = cursor.getColumnIndex("pocet_turns");
                    int pocetAkciColIndex = cursor.getColumnIndex("pocet_akci");
                    int bbboColIndex = cursor.getColumnIndex("bbbv");
                    cursor.getColumnIndex("status_lb");

                    int pocetHadaniColIndex = cursor.getColumnIndex("pocet_hadani");
                    int pocetHintsColIndex = cursor.getColumnIndex("pocet_hints");

                    int zpusobUkonceniColIndex = cursor.getColumnIndex("zpusob_ukonceni_hry");

                    List<String> tvarKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayFieldShapes));
                    List<String> velikostKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayFieldSize));
                    List<String> urovenKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayGameLevel));
                    List<String> vlajeckyKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayFlags));
                    List<String> zenKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayZen));
                    List<String> bezHadaniKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayNoGuess));
                    List<String> zpusobUkonceniKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayFinishType));

                    // Only a warning before the loop; the export still runs in full.
                    if (cnt > 250L)
                        showToast(getString(R.string.share_best_can_take_long) + " " + cnt, true);
                    try {
                        while (cursor.moveToNext()) {
                            cursor.getInt(idColIndex);

                            // Coded columns are stored as ints. Each is turned into a string and
                            // looked up in its value list, and the label at the same index is
                            // written. A code missing from the value list gives indexOf -1, and
                            // get then throws.
                            String zpusobUkonceniKey = String.valueOf(cursor.getInt(zpusobUkonceniColIndex));
                            sd.append("\"").append(zpusobUkonceniKeys.get(finishTypeKeys.indexOf(zpusobUkonceniKey))).append("\"").append(";");

                            java.sql.Date datS = new java.sql.Date(cursor.getLong(datumStartuColIndex));
                            sd.append("\"").append(sdf.format(datS)).append("\"").append(";");

                            java.sql.Date datV = new java.sql.Date(cursor.getLong(datumVyresenoColIndex));
                            sd.append("\"").append(sdf.format(datV)).append("\"").append(";");

                            String key = String.valueOf(cursor.getInt(tvarColIndex));
                            sd.append("\"").append(tvarKeys.get(fieldShapeValues.indexOf(key))).append("\"").append(";");
                            key = String.valueOf(cursor.getInt(velikostColIndex));
                            sd.append("\"").append(velikostKeys.get(fieldSizeValues.indexOf(key))).append("\"").append(";");
                            sd.append("\"").append(cursor.getInt(rozmerXColIndex)).append("\"").append(";");
                            sd.append("\"").append(cursor.getInt(rozmerYColIndex)).append("\"").append(";");

                            String urovenKey = String.valueOf(cursor.getInt(urovenColIndex));
                            sd.append("\"").append(urovenKeys.get(gameLevelValues.indexOf(urovenKey))).append("\"").append(";");

                            sd.append("\"").append(cursor.getInt(pocetMinColIndex)).append("\"").append(";");


                            String vlajeckyKey = String.valueOf(cursor.getInt(vlajeckyColIndex));
                            sd.append("\"").append(vlajeckyKeys.get(flagKeys.indexOf(vlajeckyKey))).append("\"").append(";");

                            String zenModKey = String.valueOf(cursor.getInt(zenModColIndex));
                            sd.append("\"").append(zenKeys.get(zenModeKeys.indexOf(zenModKey))).append("\"").append(";");

                            String bezHadaniKey = String.valueOf(cursor.getInt(bezHadaniColIndex));
                            sd.append("\"").append(bezHadaniKeys.get(noGuessKeys.indexOf(bezHadaniKey))).append("\"").append(";");

                            sd.append("\"").append(cursor.getInt(limitKrokuColIndex)).append("\"").append(";");
                            int tmpCas = cursor.getInt(casColIndex);

                            // Zen value "0" writes the time as a spreadsheet formula with an empty
                            // turns column. Any other value writes an empty time column and then
                            // the turns. Either way, the row keeps the same column count. Example:
                            // cas 1234 gives "=1234/10", shown as 123.4.
                            if (zenModKey.equals("0"))
                                sd.append("\"").append("=").append(tmpCas).append("/10").append("\"").append(";").
                                        append(";");
                            else
                                sd.append(";").append("\"").append("=").append(cursor.getInt(pocetTurnsColIndex)).append("\"").append(";");
                            sd.append("\"").append(cursor.getInt(pocetAkciColIndex)).append("\"").append(";");
                            int tmpApm = cursor.getInt(pocetAkciColIndex);
                            // Actions per minute with one decimal kept as a formula: cas/600 is
                            // the divisor used as minutes. Example: 120 actions, cas 1200 →
                            // 1200/600 = 2 → 60 → ×10 = 600 → "=600/10". With cas 0 and actions >
                            // 0 the float division gives Infinity, which rounds to
                            // Integer.MAX_VALUE. With 0 actions it gives NaN, which rounds to 0.
                            tmpApm = (Math.round(tmpApm / ((float) tmpCas / 600) * 10));

                            sd.append("\"").append("=").append(tmpApm).append("/10").append("\"").append(";");
                            sd.append("\"").append(cursor.getInt(bbboColIndex)).append("\"").append(";");
                            // 3BV per second with three decimals: cas/10 is the divisor used as
                            // seconds. Example: 3BV 45, cas 300 → 30 → 1.5 → 1500 → "=1500/1000".
                            // A zero cas gives the same Infinity and NaN results as above.
                            int tmpBbop = Math.round(cursor.getInt(bbboColIndex) / ((float) tmpCas / 10) * 1000);
                            sd.append("\"").append("=").append(tmpBbop).append("/1000").append("\"").append(";");

                            // The leading "=" makes a spreadsheet read the value as a formula.
                            sd.append("\"").append("=").append(cursor.getInt(pocetHadaniColIndex)).append("\"").append(";");
                            sd.append("\"").append("=").append(cursor.getInt(pocetHintsColIndex)).append("\"").append(";");

                            zpusobUkonceniKey = String.valueOf(cursor.getInt(zpusobUkonceniColIndex));
                            sd.append("\"").append(zpusobUkonceniKeys.get(finishTypeKeys.indexOf(zpusobUkonceniKey))).append("\"").append(";");

                            // Every data row ends with a trailing ";" before the newline. The
                            // header does not.
                            sd.append("\n");
                        }
                    } finally {
                        cursor.close();
                    }

                    header = header + "\n";
                    // The header is prepended only after all rows are built.
                    sd.insert(0, header);
                    final String fileName = getString(R.string.email_file_name) + ".csv";
                    try {

                        // The file goes under cache/share. The FileProvider must expose this
                        // directory, or getUriForFile throws. mkdirs is a no-op when the directory
                        // already exists.
                        File getPath = new File(getCacheDir(),
                                "share");
                        getPath.mkdirs();

                        // An existing export with the same name is overwritten.
                        FileOutputStream os = new FileOutputStream(getPath + "/" + fileName);
                        // Encoded with the platform default charset.
                        byte[] b = sd.toString().getBytes();
                        os.write(b);
                        os.close();

                        getPath = new File(getCacheDir(),
                                "share");
                        File newFile = new File(getPath, fileName);

                        Uri contentUri = FileProvider.getUriForFile(
                                this,
                                // matches the FileProvider defined in the manifest
                                getString(R.string.file_provider_authority),
                                newFile);

                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        // Lets the receiving app read the content URI without any storage
                        // permission of its own.
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        i.setDataAndType(contentUri, "*/*");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[0]);
                        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
                        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_body));
                        i.putExtra(Intent.EXTRA_STREAM, contentUri);
                        startActivity(i);
                    } catch (IOException e) {
                        //noinspection CallToPrintStackTrace
                        e.printStackTrace();
                    }
                }
                return true;
            }

            case 11:
                handleMenuItem11();
                return true;

            // Switching games resets the step timer to initialTime and counts the switch before
            // recreate() rebuilds the activity.
            case SWITCH_GAME_CLASSIC_ID:

                gameMode2 = GAME_CLASSIC_ID;
                stepTimerToGo = initialTime;
                params = new Bundle();
                params.putInt("classic", 1);
                analytics.logEvent("switch_game", params);
                switchedGames ++;
                recreate();
                return true;

            // Same steps as the classic switch, for the guess indication mode.
            case SWITCH_GAME_GUESS_INDICATION_ID:

                gameMode2 = GAME_GUESS_INDICATION_ID;
                stepTimerToGo = initialTime;
                params = new Bundle();
                params.putInt("guess_indication", 1);
                analytics.logEvent("switch_game", params);
                switchedGames ++;
                recreate();
                return true;

            // The same listener serves both the yes and no buttons, so it must tell them apart by
            // the button it is given. The same holds for cases 53 to 56.
            case 52: {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.b(R.string.action_switch_ask);
                builder.e(R.string.dialog_yes, noGuessSwitchListener);
                builder.c(R.string.dialog_no, noGuessSwitchListener);
                builder.f();
                return true;
            }

            case 53: {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.b(R.string.action_switch_ask);
                builder.e(R.string.dialog_yes, flagSwitchListener);
                builder.c(R.string.dialog_no, flagSwitchListener);
                builder.f();
                return true;
            }

            case 54: {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.b(R.string.action_switch_ask);
                builder.e(R.string.dialog_yes, zenSwitchListener);
                builder.c(R.string.dialog_no, zenSwitchListener);
                builder.f();
                return true;
            }

            case 55: {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.b(R.string.action_switch_ask);
                builder.e(R.string.dialog_yes, switchGame55Listener);
                builder.c(R.string.dialog_no, switchGame55Listener);
                builder.f();
                return true;
            }

            case 56: {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.b(R.string.action_switch_ask);
                builder.e(R.string.dialog_yes, switchGame56Listener);
                builder.c(R.string.dialog_no, switchGame56Listener);
                builder.f();
                return true;
            }

            // Unknown ids are left unhandled so other handlers can process them.
            default:
                return false;
        }
    }
}
