package com.solrilix.android.minesweeperdreams;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import app.ui.Cell;
import game.RewardedHintLoadCallback;
import app.ui.SavedGameState;

import z3.e_2;

/**
 * Activity that restores progress counters from shared preferences on every resume, starts the ad
 * loads, and rebuilds a saved game and its cells from SQLite.
 */
public class MainActivity extends f.d_2 {

    /**
     * Compared with the "tvar" column to choose how rozmer_x and rozmer_y map to rows and columns.
     */
    private static final int DEF_TRIANGLE = 1;
    private static final int DEF_HEXAGON = 2;

    /**
     * Every value read in onResume comes from this file. Renaming it drops all stored progress and
     * settings.
     */
    private static final String PREFS_NAME = "My_MSD_Prefs";
    private static final String PREFS_KEY_GAMES_FAILED_NO_AD = "games_failed_no_ad";
    private static final String PREFS_KEY_CLICK_TYPE_SWAPPED = "clickTypeSwapped";

    private static final String
            m_achievement_10_classic = "my_achievement_10_classic";
    private static final String
            m_achievement_10_triangle = "my_achievement_10_triangle";
    private static final String
            m_achievement_10_hexagon = "my_achievement_10_hexagon";

    private static final String
            m_achievement_20_classic = "my_achievement_20_classic_21";
    private static final String
            m_achievement_20_triangle = "my_achievement_20_triangle_21";
    private static final String
            m_achievement_20_hexagon = "my_achievement_20_hexagon_21";

    private static final String
            m_achievement_20_classic_l = "my_achievement_20_classic_l_21";
    private static final String
            m_achievement_20_triangle_l = "my_achievement_20_triangle_l_21";
    private static final String
            m_achievement_20_hexagon_l = "my_achievement_20_hexagon_l_21";

    private static final String
            m_achievement_100_classic = "my_achievement_100_classic";
    private static final String
            m_achievement_100_triangle = "my_achievement_100_triangle";
    private static final String
            m_achievement_100_hexagon = "my_achievement_100_hexagon";

    private static final String
            m_lb_3bv_max_classic = "my_lb_3bv_max_classic";
    private static final String
            m_lb_3bv_max_triangle = "my_lb_3bv_max_triangle";
    private static final String
            m_lb_3bv_max_hexagon = "my_lb_3bv_max_hexagon";

    private static final String
            m_lb_num_mines_max_classic = "my_lb_num_mines_max_classic";
    private static final String
            m_lb_num_mines_max_triangle = "my_lb_num_mines_max_triangle";
    private static final String
            m_lb_num_mines_max_hexagon = "my_lb_num_mines_max_hexagon";

    private static final String
            m_achievement_10_classic_3bv_150 = "my_achievement_10_classic_3bv_150";
    private static final String
            m_achievement_10_triangle_3bv_150 = "my_achievement_10_triangle_3bv_150";
    private static final String
            m_achievement_10_hexagon_3bv_150 = "my_achievement_10_hexagon_3bv_150";

    private static final String
            m_achievement_10_classic_3bv_500 = "my_achievement_10_classic_3bv_500";
    private static final String
            m_achievement_10_triangle_3bv_500 = "my_achievement_10_triangle_3bv_500";
    private static final String
            m_achievement_10_hexagon_3bv_500 = "my_achievement_10_hexagon_3bv_500";

    private static final String
            m_achievement_100_any_3bv_150 = "my_achievement_100_any_3bv_150";
    private static final String
            m_achievement_100_any_3bv_500 = "my_achievement_100_any_3bv_500";
    private static final String
            m_achievement_200_any_3bv_500 = "my_achievement_200_any_3bv_500";
    private static final String
            m_achievement_1000_any = "my_achievement_1000_any";
    private static final String
            m_achievement_5000_any = "my_achievement_5000_any";
    private static final String
            m_achievement_fail_100_any = "my_achievement_fail_100_any";
    private static final String
            m_achievement_fail_500_any = "my_achievement_fail_500_any";
    private static final String
            m_achievement_fail_1000_any = "my_achievement_fail_1000_any";
    private static final String
            m_achievement_fail_5000_any = "my_achievement_fail_5000_any";
    private static final String
            m_achievement_10_zen_classic = "my_achievement_10_zen_classic";
    private static final String
            m_achievement_10_zen_triangle = "my_achievement_10_zen_triangle";
    private static final String
            m_achievement_10_zen_hexagon = "my_achievement_10_zen_hexagon";

    private static final String
            m_achievement_100_zen_classic = "my_achievement_100_zen_classic";
    private static final String
            m_achievement_100_zen_triangle = "my_achievement_100_zen_triangle";
    private static final String
            m_achievement_100_zen_hexagon = "my_achievement_100_zen_hexagon";
    private static final String
            m_achievement_500_zen_any = "my_achievement_500_zen_any";
    private static final String
            m_achievement_2000_zen_any = "my_achievement_2000_zen_any";
    private static final String
            m_achievement_10_zen_classic_3bv_150 = "my_achievement_10_zen_classic_3bv_150";
    private static final String
            m_achievement_10_zen_triangle_3bv_150 = "my_achievement_10_zen_triangle_3bv_150";
    private static final String
            m_achievement_10_zen_hexagon_3bv_150 = "my_achievement_10_zen_hexagon_3bv_150";

    private static final String
            m_achievement_10_zen_classic_3bv_500 = "my_achievement_10_zen_classic_3bv_500";
    private static final String
            m_achievement_10_zen_triangle_3bv_500 = "my_achievement_10_zen_triangle_3bv_500";
    private static final String
            m_achievement_10_zen_hexagon_3bv_500 = "my_achievement_10_zen_hexagon_3bv_500";

    /**
     * Static, so both flags outlive a recreated activity within the same process.
     */
    public static boolean contentHidden;
    public static boolean focusLost;     // indicates that the application lost focus
    public int mineCount;
    public int actionCount;
    public int minesLeft;
    public int guessCount;
    public int gameMode;
    public boolean signInSilently;
    public int gamesFailedNoAd;
    public i4.a_2 interstitialAd;
    public i4.a_2 rewardedAd;
    public e_2 adCallback;
    public boolean adLoaded;
    public SQLiteDatabase secondaryDatabase;
    public GestureDetector gestureDetector;
    public VectorDrawable iconDrawable;
    public VectorDrawable bombDrawable;
    public int autoOpenEnabled2;
    public int boardSize;
    public int flagLock;
    public int gameMode2;
    public int columns;
    public int counterMode;
    public int rows;
    public int shapeType;
    public int bbbvValue;
    public int inMineCount = 0;
    public int inFreeCount = 0;
    public int extraCounter = 0;
    public boolean extraFlag = false;
    public int hintCount = 0;
    public int bestBbo0 = 0;
    public long bestActions0 = 0L;
    public int animationStep = 0;
    public long bestActions1 = 0L;
    public int bestBbo2 = 0;
    public long bestActions2 = 0L;
    public int flagMode = 0;
    public int actionCount2 = 0;
    public int flagsPlaced = 0;
    public int hundredClassic = 0;
    public int hintCounter = 0;
    public int hundredHexagon = 0;
    public int efficientWins0 = 0;
    public int clickCount = 0;
    public int efficientWins2 = 0;
    public int dragMode = 0;
    public int fastWins1 = 0;
    public int digitMode = 0;
    public int midWins0 = 0;
    public int flagsPlaced2 = 0;
    public int stepCount = 0;
    public int cellsOpened = 0;
    public int cellsFlagged = 0;
    public int highWins2 = 0;
    public int hundredAny3bv150 = 0;
    public int highWinsAll = 0;
    public int highWinsAllCopy = 0;
    public int pendingUniversalDevotee = 0;
    public int fiveThousandAny = 0;
    public int failHundredAny = 0;
    public int failFiveHundredAny = 0;
    public int failThousandAny = 0;
    public int failFiveThousandAny = 0;
    public int hundredZenClassic = 0;
    public int hundredZenTriangle = 0;
    public int hundredZenHexagon = 0;
    public int noGuessWins0 = 0;
    public int noGuessWins1 = 0;
    public int noGuessWins2 = 0;
    public int longWins0 = 0;
    public int longWins1 = 0;
    public int longWins2 = 0;
    public int displayBase = 0;
    public int pendingZenTriangleColonel = 0;
    public int pendingZenHexagonColonel = 0;
    public int fiveHundredZenAny = 0;
    public int noGuessWinsExtra = 0;
    public boolean clickTypeSwapped = false;
    public long lastStepTime = 0L;
    public long startTime = 0L;
    public long turnCount = 0L;
    public boolean gameInProgress = false;
    public int gameState = 0;
    public long game_time_to_go = 0L;
    /**
     * Default for step_timer_to_go when that key has never been written.
     */
    public long initTS = 1L;
    public int scanDirection = 0;
    public SavedGameState stats = new SavedGameState();

    @Override
    public final void onResume() {
        super.onResume();

        // remove the view that hides the content
        RelativeLayout layout = findViewById(R.id.mine_root_layout);
        View hiddenView = findViewById(R.id.hide_content);
        layout.removeView(hiddenView);

        // Before API 24 there is no multi-window mode, so the content is always shown again. In
        // multi-window mode contentHidden is cleared only when focus was not lost.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInMultiWindowMode()) {
            contentHidden = false;
        } else if (!focusLost) { // multi-window mode on API 24+ (Android Nougat)
            contentHidden = false;
            focusLost = false;
        }

        SharedPreferences pref = getSharedPreferences(PREFS_NAME,  MODE_PRIVATE);
        gameInProgress = pref.getBoolean("game_in_progress", false);
        gamesFailedNoAd = pref.getInt(PREFS_KEY_GAMES_FAILED_NO_AD, 0);
        signInSilently = pref.getBoolean("sign_in_silently", false);
        clickTypeSwapped = pref.getBoolean(PREFS_KEY_CLICK_TYPE_SWAPPED, false);
        // A missing key falls back to initTS, which is 1, not 0.
        game_time_to_go = pref.getLong("step_timer_to_go", initTS);

    // Each counter is stored under its achievement or leaderboard id string, and this block
    // decides which field receives it; field names do not follow the keys. Changing a key string
    // leaves progress saved under the old key unread, and the field starts again from 0.
    flagMode = pref.getInt(m_achievement_10_classic, 0);
    actionCount2 = pref.getInt(m_achievement_10_triangle, 0);
    flagsPlaced = pref.getInt(m_achievement_10_hexagon, 0);

    hundredClassic = pref.getInt(m_achievement_100_classic, 0);
    hintCounter = pref.getInt(m_achievement_100_triangle, 0);
    hundredHexagon = pref.getInt(m_achievement_100_hexagon, 0);

    efficientWins0 = pref.getInt(m_achievement_20_classic, 0);
    clickCount = pref.getInt(m_achievement_20_triangle, 0);
    efficientWins2 = pref.getInt(m_achievement_20_hexagon, 0);
    dragMode = pref.getInt(m_achievement_20_classic_l, 0);
    fastWins1 = pref.getInt(m_achievement_20_triangle_l, 0);
        digitMode = pref.getInt(m_achievement_20_hexagon_l, 0);

    midWins0 = pref.getInt(m_achievement_10_classic_3bv_150, 0);
    flagsPlaced2 = pref.getInt(m_achievement_10_triangle_3bv_150, 0);
    stepCount = pref.getInt(m_achievement_10_hexagon_3bv_150, 0);

    cellsOpened = pref.getInt(m_achievement_10_classic_3bv_500, 0);
    cellsFlagged = pref.getInt(m_achievement_10_triangle_3bv_500, 0);
    highWins2 = pref.getInt(m_achievement_10_hexagon_3bv_500, 0);

    hundredAny3bv150 = pref.getInt(m_achievement_100_any_3bv_150, 0);
    highWinsAll = pref.getInt(m_achievement_100_any_3bv_500, 0);
    highWinsAllCopy = pref.getInt(m_achievement_200_any_3bv_500, 0);
    pendingUniversalDevotee = pref.getInt(m_achievement_1000_any, 0);
    fiveThousandAny = pref.getInt(m_achievement_5000_any, 0);
    failHundredAny = pref.getInt(m_achievement_fail_100_any, 0);
    failFiveHundredAny = pref.getInt(m_achievement_fail_500_any, 0);
    failThousandAny = pref.getInt(m_achievement_fail_1000_any, 0);
    failFiveThousandAny = pref.getInt(m_achievement_fail_5000_any, 0);
    bestBbo0 = pref.getInt(m_lb_3bv_max_classic, 0);
    // The mine-count leaderboard values are stored as longs and must be read with getLong.
    // SharedPreferences throws ClassCastException when the requested type does not match the
    // stored one.
    bestActions0 = pref.getLong(m_lb_num_mines_max_classic, 0L);

    animationStep = pref.getInt(m_lb_3bv_max_triangle, 0);
    bestActions1 = pref.getLong(m_lb_num_mines_max_triangle, 0L);

    bestBbo2 = pref.getInt(m_lb_3bv_max_hexagon, 0);
    bestActions2 = pref.getLong(m_lb_num_mines_max_hexagon, 0L);
    hundredZenClassic = pref.getInt(m_achievement_10_zen_classic, 0);
    hundredZenTriangle = pref.getInt(m_achievement_10_zen_triangle, 0);
    hundredZenHexagon = pref.getInt(m_achievement_10_zen_hexagon, 0);

    noGuessWins0 = pref.getInt(m_achievement_100_zen_classic, 0);
    noGuessWins1 = pref.getInt(m_achievement_100_zen_triangle, 0);
    noGuessWins2 = pref.getInt(m_achievement_100_zen_hexagon, 0);

    longWins0 = pref.getInt(m_achievement_10_zen_classic_3bv_150, 0);
    longWins1 = pref.getInt(m_achievement_10_zen_triangle_3bv_150, 0);
    longWins2 = pref.getInt(m_achievement_10_zen_hexagon_3bv_150, 0);

    displayBase = pref.getInt(m_achievement_10_zen_classic_3bv_500, 0);
    pendingZenTriangleColonel = pref.getInt(m_achievement_10_zen_triangle_3bv_500, 0);
    pendingZenHexagonColonel = pref.getInt(m_achievement_10_zen_hexagon_3bv_500, 0);
    fiveHundredZenAny = pref.getInt(m_achievement_500_zen_any, 0);
    noGuessWinsExtra = pref.getInt(m_achievement_2000_zen_any, 0);

    // Create the ad request
        e_2.a_2 builder = new e_2.a_2();
        adCallback = new e_2(builder);

        // The banner gets a request only when adLoaded is already true at resume time.
        if (adLoaded) {

// Find the ad view and load the ad request.
            AdView adView = findViewById(R.id.adViewMain);

            adView.a(adCallback);
        }

        p4.a_2.b(this,
                getString(R.string.reward_show_hint_circle),
                adCallback,
                new RewardedHintLoadCallback(this));

        // On success the first callback stores the result in interstitialAd. On failure the second
        // sets the field to null, so the field stays null until a load succeeds.
        e_2.a_2 adRequestBuilder2 = new e_2.a_2();
        i4.a_2.b(this,
                getResources().getString(R.string.page_list_ad_unit_id),
                new e_2(adRequestBuilder2),
                new i4.b_2() {
                    @Override
                    public final void r(Object interstitialAd) {
                        MainActivity.this.interstitialAd = (i4.a_2) interstitialAd;
                    }

                    @Override
                    public final void p(z3.i_2 loadAdError) {
                        interstitialAd = null;
                    }
                });

        // Same pattern for rewardedAd: it is set on success and null after a failed load.
        e_2.a_2 adRequestBuilder3 = new e_2.a_2();
        i4.a_2.b(this, getResources().getString(R.string.page_show_hint_circle),
                new e_2(adRequestBuilder3),
                new i4.b_2() {
                    @Override
                    public final void r(Object rewardedAd) {
                        MainActivity.this.rewardedAd = (i4.a_2) rewardedAd;
                    }

                    @Override
                    public final void p(z3.i_2 loadAdError) {
                        rewardedAd = null;
                    }
                });

        // The star buttons are enabled or disabled from current network availability on each
        // resume.
        boolean connectedToGPS = MainActivity.this.isNetworkAvailable();
        updateStarButtons(connectedToGPS);

        // Silent sign-in runs only when the stored preference allows it. Otherwise the status is
        // shown as logged out with empty text.
        if (signInSilently) {
                signIn();
        } else {
            setLoginStatus(false, "");
        }
    }


    /**
     * Advances the cursor one row per call, so it must start just before the row for this cell,
     * and cells must be read in the order they were stored. Returns mines plus one when the cell's
     * status is 1. Chained over a board it counts those cells: mines 4 with status 1 returns 5.
     */
    public final int readCell(Cursor cursor, Cell cell, int mines) {
        int index_mineCount = cursor.getColumnIndex("mines");
        int index_status = cursor.getColumnIndex("status");
        int index_je_odkryto = cursor.getColumnIndex("je_odkryto");
        int index_je_uvnitr = cursor.getColumnIndex("je_uvnitr");
        int index_definitivni = cursor.getColumnIndex("definitivni");
        int index_uzamkla_mina = cursor.getColumnIndex("uzamkla_mina");
        int index_uzamkle_volno = cursor.getColumnIndex("uzamkle_volno");
        int index_je_def = cursor.getColumnIndex("je_def");
        int index_muze_mit_min = cursor.getColumnIndex("muze_mit_min");
        int index_muze_mit_volnych = cursor.getColumnIndex("muze_mit_volnych");
        int index_rozdil = cursor.getColumnIndex("rozdil");
        int index_zamek = cursor.getColumnIndex("zamek");
        cursor.moveToNext();
        // Column indices are looked up again on every call, so the column names must match the
        // table exactly.
        int state = cursor.getInt(index_mineCount);
        // A mine gets adjacentMines 0, so the -1 marker never ends up in the count.
        if (state == -1) { // -1 marks a mine
            cell.isMine = true;
            cell.adjacentMines = 0;
        } else {
            cell.isMine = false;
            cell.adjacentMines = state;
        }

        cell.status = cursor.getInt(index_status);
        // Flags are stored as integers, and only 1 reads as true. Any other value, including 2,
        // reads as false.
        cell.isRevealed = cursor.getInt(index_je_odkryto) == 1;
        cell.isInside = cursor.getInt(index_je_uvnitr) == 1;
        cell.definitive = cursor.getInt(index_definitivni);
        cell.lockedMine = cursor.getInt(index_uzamkla_mina) == 1;
        cell.lockedFree = cursor.getInt(index_uzamkle_volno) == 1;
        cell.isDefined = cursor.getInt(index_je_def) == 1;
        cell.possibleMines = cursor.getInt(index_muze_mit_min);
        cell.possibleFree = cursor.getInt(index_muze_mit_volnych);
        cell.difference = cursor.getInt(index_rozdil);
        cell.lock = cursor.getInt(index_zamek);

        return mines + (cell.status == 1 ? 1 : 0);
    }

    /**
     * Clears isInside on the cell and on its first neighborCount neighbors. neighborCount must not
     * exceed the size of neighbors.
     */
    public final void clearInsideFlags(Cell cell) {
        cell.isInside = false;
        for (int i = 0; i < cell.neighborCount; i++) {
            cell.neighbors.get(i).isInside = false;
        }
    }

    /**
     * Loads the settings and counters of the game row with this _id. Returns false when no row
     * matches, and then no field is touched. Cell data is not read here.
     */
    public final boolean loadGame(SQLiteDatabase database, long gameId) {
        String selection = "_id = " + gameId;
        Cursor cursor = database.query("games", null, selection, null, null, null, null);
        int count = cursor.getCount();
        if (count > 0) {
            try {
                // Only the first matching row is used.
                cursor.moveToNext();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column. The
                // finally block still closes the cursor, but fields read before the failure keep
                // their new values.
                shapeType = cursor.getInt(cursor.getColumnIndexOrThrow("tvar"));
                boardSize = cursor.getInt(cursor.getColumnIndexOrThrow("velikost"));
                autoOpenEnabled2 = cursor.getInt(cursor.getColumnIndexOrThrow("uroven"));
                flagLock = cursor.getInt(cursor.getColumnIndexOrThrow("vlajecky"));
                gameMode2 = cursor.getInt(cursor.getColumnIndexOrThrow("bez_hadani"));
                counterMode = cursor.getInt(cursor.getColumnIndexOrThrow("zen_mod"));

                // rozmer_x goes to columns only for shapes other than triangle and hexagon scanned in direction -1 or 1
                if (shapeType != DEF_TRIANGLE && shapeType != DEF_HEXAGON && (scanDirection == -1 || scanDirection == 1)) {
                    columns = cursor.getInt(cursor.getColumnIndexOrThrow("rozmer_x"));
                    rows = cursor.getInt(cursor.getColumnIndexOrThrow("rozmer_y"));
                } else {
                    rows = cursor.getInt(cursor.getColumnIndexOrThrow("rozmer_x"));
                    columns = cursor.getInt(cursor.getColumnIndexOrThrow("rozmer_y"));
                }
                mineCount = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_min"));
                minesLeft = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_min_zbyva"));
                lastStepTime = cursor.getLong(cursor.getColumnIndexOrThrow("datum_startu"));
                startTime = cursor.getInt(cursor.getColumnIndexOrThrow("cas_hry"));
                turnCount = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_turns"));
                gameState = cursor.getInt(cursor.getColumnIndexOrThrow("stav_hry"));
                bbbvValue = cursor.getInt(cursor.getColumnIndexOrThrow("bbbv"));
                actionCount = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_akci"));
                guessCount = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_hadani"));
                gameMode = cursor.getInt(cursor.getColumnIndexOrThrow("typ_tti"));
                inMineCount = cursor.getInt(cursor.getColumnIndexOrThrow("uvnitr_min"));
                inFreeCount = cursor.getInt(cursor.getColumnIndexOrThrow("uvnitr_volnych"));
                hintCount = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_hints"));
                // Runs after every column is read, so stats mirrors the settings and counters just
                // loaded.
                stats.shape = shapeType; stats.size = boardSize; stats.level = autoOpenEnabled2; stats.flags = flagLock; stats.noGuessing = gameMode2; stats.zenMode = counterMode; stats.bbbv = bbbvValue; stats.actionCount = actionCount; stats.guessCount = guessCount;
            } finally {
                cursor.close();
            }
            return true;
        }
        // With no matching row the cursor is closed on this path, and the previous game state
        // stays in the fields.
        cursor.close();
        return false;
    }

}
