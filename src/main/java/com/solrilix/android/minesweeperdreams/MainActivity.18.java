package com.solrilix.android.minesweeperdreams;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import remoteconfig.RemoteConfig;

/**
 * The core class of the Minesweeper game with the game logic and the user interface handling.
 */
public class MainActivity extends f.d {
    /**
     * These static fields outlive a single activity instance and are shared by any later instance
     * in the same process.
     */
    public static boolean contentHidden;
    public static boolean focusLost;
    public static int achievementsUnlockCount = 0;
    public SharedPreferences preferences;
    public PreferenceChangeListener preferenceChangeListener;
    public int pendingCount;
    public ImageView mine_buttons;
    public int cellSize;
    public SeekBar seekBar;
    public FloatingActionButton mFloatingActionButtonTurn;
    public FloatingActionButton mFloatingActionButtonSwitch;
    public boolean showHintConfirm;
    public FloatingActionButton mFloatingActionButtonHint;
    public boolean hintEnabled;
    public String appVersion;
    public RemoteConfig remoteConfig;
    public boolean signInSilently;
    public int gamesFailedNoAd;
    public float digiX;
    public float digiY;
    public Bitmap offscreenBitmap;
    public Canvas offscreenCanvas;
    public boolean pendingFlag;
    public int boundsLeft;
    public int boundsRight;
    public SQLiteDatabase gameDatabase;
    public int boundsTop;
    public long activeGameId;
    public int boundsBottom;
    public SQLiteDatabase backupDatabase;
    public long activeGameBackupId;
    public int lastSavedDbId;
    public VectorDrawable vectorDrawable;
    public boolean gameEndDialogEnabled;
    public boolean failedDialogEnabled;
    public boolean confirmRestart;
    public boolean activeFlag;
    public int gameMode;
    public int selectedIndex;
    public int fieldShape;
    public int stepCount = 0;
    public boolean toggled = false;
    public int limit = 15;
    public int offset = 0;
    public boolean showCircles = true;
    public int max3bvClassic = 0;
    public long maxMinesClassic = 0L;
    public int max3bvTriangle = 0;
    public long maxMinesTriangle = 0L;
    public int max3bvHexagon = 0;
    public long maxMinesHexagon = 0L;
    /**
     * Every counter below is written in onPause under its own "my_achievement" or "my_lb" key. A
     * new counter needs a matching put there to be persisted.
     */
    public int achievement10Classic = 0;
    public int achievement10Triangle = 0;
    public int achievement10Hexagon = 0;
    public int achievement100Classic = 0;
    public int achievement100Triangle = 0;
    public int achievement100Hexagon = 0;
    public int achievement20Classic21 = 0;
    public int achievement20Triangle21 = 0;
    public int achievement20Hexagon21 = 0;
    public int achievement20ClassicL21 = 0;
    public int achievement20TriangleL21 = 0;
    public int achievement20HexagonL21 = 0;
    public int achievement10Classic3bv150 = 0;
    public int achievement10Triangle3bv150 = 0;
    public int achievement10Hexagon3bv150 = 0;
    public int achievement10Classic3bv500 = 0;
    public int achievement10Triangle3bv500 = 0;
    public int achievement10Hexagon3bv500 = 0;
    public int achievement100Any3bv150 = 0;
    public int achievement100Any3bv500 = 0;
    public int achievement200Any3bv500 = 0;
    public int achievement1000Any = 0;
    public int achievement5000Any = 0;
    public int achievementFail100Any = 0;
    public int achievementFail500Any = 0;
    public int achievementFail1000Any = 0;
    public int achievementFail5000Any = 0;
    public int achievement10ZenClassic = 0;
    public int achievement10ZenTriangle = 0;
    public int achievement10ZenHexagon = 0;
    public int achievement100ZenClassic = 0;
    public int achievement100ZenTriangle = 0;
    public int achievement100ZenHexagon = 0;
    public int achievement10ZenClassic3bv150 = 0;
    public int achievement10ZenTriangle3bv150 = 0;
    public int achievement10ZenHexagon3bv150 = 0;
    public int achievement10ZenClassic3bv500 = 0;
    public int achievement10ZenTriangle3bv500 = 0;
    public int achievement10ZenHexagon3bv500 = 0;
    public int achievement500ZenAny = 0;
    public int achievement2000ZenAny = 0;
    public boolean scrollLock = false;
    public boolean clickTypeSwapped = false;
    public float scaleGradient = 1.0F;
    public float minScale = 1.0F;
    public long immortalPenaltyTurns = 1L;
    public long immortalPenaltyCumulatedTurns = 0L;
    public long immortalPenalty = 10L;
    public long immortalPenaltyCumulated = 0L;
    public boolean gameInProgress = false;
    public long stepTimerToGo = 0L;
    public int seekOrientation = 0;
    public int switchedGames = 0;

    /**
     * Widens the tracked bounds so that they include the given cell and its neighbours.
     */
    public final void extendBounds(int column, int row) {
        // Columns are widened by two cells past the cell, but rows only by one. For example,
        // column 5 with boundsLeft 5 gives boundsLeft 3, while row 4 with boundsTop 4 gives
        // boundsTop 3. The bounds only ever grow here and are never shrunk.
        if (column - 1 < boundsLeft) {
            boundsLeft = column - 2;
        }
        if (column + 1 > boundsRight) {
            boundsRight = column + 2;
        }
        int above = row - 1;
        if (above < boundsTop) {
            boundsTop = above;
        }
        int below = row + 1;
        if (below > boundsBottom) {
            boundsBottom = below;
        }
    }

    /*
     * The back key may be held back (for an ad) depending on the remote limits, unless a fragment is on the back stack
     */
    @Override
    public final void onBackPressed() {
        // The press goes through if the random draw in [0, 1) is at or below the remote
        // "app_brain_ad_limit_back_key" value, if no more than "app_brain_limit_no_back_key_ad"
        // failed games have passed without an ad, or if a fragment is on the back stack. Otherwise
        // the press is swallowed and nothing happens. With a limit of 0.3, about 30% of presses
        // pass on the random test alone; a limit of 1.0 or more lets every press through.
        if (!(Math.random() > remoteConfig.getDouble("app_brain_ad_limit_back_key"))
                || gamesFailedNoAd <= remoteConfig.getLong("app_brain_limit_no_back_key_ad")
                || getFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        if (view.getId() == findViewById(R.id.game_menu_button).getId()) {
            menu.add(0, 1, 0, R.string.action_list_best_scores);
            menu.add(0, 3, 0, R.string.action_help);
            menu.add(0, 9, 0, R.string.action_what_is_new);
            menu.add(0, 5, 0, R.string.action_rate);
            menu.add(0, 4, 0, R.string.action_about);
            menu.add(0, 13, 0, R.string.action_thanks);
            menu.add(0, 7, 0, R.string.action_games_play);
            menu.add(0, 6, 0, R.string.action_show_leaderboard);
            menu.add(0, 11, 0, R.string.action_show_achievments);
            menu.add(0, 10, 0, R.string.action_share_all_best_scores);
        }
        // This check is separate from the menu-button check above, so one view may collect entries
        // from both blocks.
        if (view.getId() == findViewById(R.id.mine_button).getId()
                || view.getId() == findViewById(R.id.rest_mines_view).getId()) {
            int mode = gameMode;
            if (mode == 0) {
                menu.add(0, 49, 0, R.string.action_switch_to);
                menu.add(0, 51, 0, R.string.action_switch_to_guess_indication);
                menu.add(0, 52, 0, R.string.action_switch_to_immortal);
                menu.add(0, 53, 0, R.string.action_switch_to_learning);
            } else if (mode == 2 || mode == 3) {
                menu.add(0, 49, 0, R.string.action_switch_to);
                menu.add(0, 53, 0, R.string.action_switch_to_learning);
            } else if (mode == 4) {
                menu.add(0, 49, 0, R.string.action_switch_to);
                menu.add(0, 50, 0, R.string.action_switch_to_classic);
                menu.add(0, 52, 0, R.string.action_switch_to_immortal);
                menu.add(0, 53, 0, R.string.action_switch_to_learning);
            } else if (mode == 5) {
                menu.add(0, 49, 0, R.string.action_switch_to);
                menu.add(0, 50, 0, R.string.action_switch_to_classic);
                menu.add(0, 51, 0, R.string.action_switch_to_guess_indication);
                return;
            } else if (mode == 6) {
                menu.add(0, 49, 0, R.string.action_switch_to);
                menu.add(0, 53, 0, R.string.action_switch_to_learning);
                menu.add(0, 56, 0, R.string.action_switch_to_learning_rescue);
                menu.add(0, 54, 0, R.string.action_switch_to_guess_rescue);
                return;
            } else {
                return;
            }
            // Modes 0, 2, 3 and 4 fall through to here and also get the learning rescue entry.
            // Modes 5 and 6 return early; mode 6 has already added it. Any other mode adds no
            // switch entries at all.
            menu.add(0, 56, 0, R.string.action_switch_to_learning_rescue);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both databases are closed unconditionally, so they must have been opened before the
        // activity can be destroyed.
        gameDatabase.close();
        backupDatabase.close();
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        // The canvas is detached from the bitmap before the bitmap is recycled, so it never keeps
        // a reference to recycled pixels. The isRecycled check keeps recycle from being called
        // twice.
        Canvas canvas = offscreenCanvas;
        if (canvas != null) {
            canvas.setBitmap(null);
            offscreenCanvas = null;
        }
        Bitmap bitmap = offscreenBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            offscreenBitmap.recycle();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // While a game is running, an overlay is inflated on top of the board, and contentHidden
        // records that the board is covered.
        if (gameInProgress) {
            RelativeLayout cur = (RelativeLayout) findViewById(R.id.mine_root_layout);
            getLayoutInflater().inflate(R.layout.hide_content, cur);
            contentHidden = true;
        }

        RelativeLayout.LayoutParams cur = (RelativeLayout.LayoutParams) mine_buttons.getLayoutParams();

        // These key strings are the stored names, including the "Cummulated" and "__db_id"
        // spellings. Renaming a key orphans the value already saved under the old name.
        SharedPreferences sp = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("game_in_progress", gameInProgress);
        ed.putLong("active_game_id", activeGameId);
        ed.putLong("active_game_backup_id", activeGameBackupId);
        ed.putInt("active_game_last_saved__db_id", lastSavedDbId);
        ed.putInt("games_failed_no_ad", gamesFailedNoAd);
        ed.putBoolean("sign_in_silently", signInSilently);
        ed.putBoolean("long_click_hint", hintEnabled);
        ed.putString("previous_app_version", appVersion);
        ed.putLong("immortalPenalty", immortalPenalty);
        ed.putLong("immortalPenaltyCummulated", immortalPenaltyCumulated);
        ed.putLong("immortalPenaltyTurns", immortalPenaltyTurns);
        ed.putLong("immortalPenaltyCummulatedTurns", immortalPenaltyCumulatedTurns);
        ed.putBoolean("show_circles_on", showCircles);
        ed.putBoolean("clickTypeSwapped", clickTypeSwapped);
        ed.putInt("games_failed_no_ad", gamesFailedNoAd);
        ed.putInt("switched_games", switchedGames);
        ed.putFloat("zoom_min", minScale);
        ed.putFloat("zoom_grad", scaleGradient);
        ed.putInt("zoom_progress", seekBar.getProgress());
        ed.putInt("zoom_orientation", seekOrientation);
        ed.putInt("zoom_left", cur.leftMargin);
        ed.putInt("zoom_top", cur.topMargin);
        ed.putFloat("zoom_digi_pos_x", digiX);
        ed.putFloat("zoom_digi_pos_y", digiY);
        ed.putBoolean("scroll_locked", scrollLock);
        ed.putLong("step_timer_to_go", stepTimerToGo);
        ed.putFloat("fab_hint_pos_x", mFloatingActionButtonHint.getTranslationX());
        ed.putFloat("fab_hint_pos_y", mFloatingActionButtonHint.getTranslationY());
        ed.putFloat("fab_turn_pos_x", mFloatingActionButtonTurn.getTranslationX());
        ed.putFloat("fab_turn_pos_y", mFloatingActionButtonTurn.getTranslationY());
        ed.putFloat("fab_switch_pos_x", mFloatingActionButtonSwitch.getTranslationX());
        ed.putFloat("fab_switch_pos_y", mFloatingActionButtonSwitch.getTranslationY());

        ed.putInt("achievements_unlock_count", achievementsUnlockCount);
        ed.putInt("my_achievement_10_classic", achievement10Classic);
        ed.putInt("my_achievement_10_triangle", achievement10Triangle);
        ed.putInt("my_achievement_10_hexagon", achievement10Hexagon);
        ed.putInt("my_achievement_100_classic", achievement100Classic);
        ed.putInt("my_achievement_100_triangle", achievement100Triangle);
        ed.putInt("my_achievement_100_hexagon", achievement100Hexagon);
        ed.putInt("my_achievement_20_classic_21", achievement20Classic21);
        ed.putInt("my_achievement_20_triangle_21", achievement20Triangle21);
        ed.putInt("my_achievement_20_hexagon_21", achievement20Hexagon21);
        ed.putInt("my_achievement_20_classic_l_21", achievement20ClassicL21);
        ed.putInt("my_achievement_20_triangle_l_21", achievement20TriangleL21);
        ed.putInt("my_achievement_20_hexagon_l_21", achievement20HexagonL21);
        ed.putInt("my_achievement_10_classic_3bv_150", achievement10Classic3bv150);
        ed.putInt("my_achievement_10_triangle_3bv_150", achievement10Triangle3bv150);
        ed.putInt("my_achievement_10_hexagon_3bv_150", achievement10Hexagon3bv150);
        ed.putInt("my_achievement_10_classic_3bv_500", achievement10Classic3bv500);
        ed.putInt("my_achievement_10_triangle_3bv_500", achievement10Triangle3bv500);
        ed.putInt("my_achievement_10_hexagon_3bv_500", achievement10Hexagon3bv500);
        ed.putInt("my_achievement_100_any_3bv_150", achievement100Any3bv150);
        ed.putInt("my_achievement_100_any_3bv_500", achievement100Any3bv500);
        ed.putInt("my_achievement_200_any_3bv_500", achievement200Any3bv500);
        ed.putInt("my_achievement_1000_any", achievement1000Any);
        ed.putInt("my_achievement_5000_any", achievement5000Any);
        ed.putInt("my_achievement_fail_100_any", achievementFail100Any);
        ed.putInt("my_achievement_fail_500_any", achievementFail500Any);
        ed.putInt("my_achievement_fail_1000_any", achievementFail1000Any);
        ed.putInt("my_achievement_fail_5000_any", achievementFail5000Any);
        ed.putInt("my_lb_3bv_max_classic", max3bvClassic);
        ed.putLong("my_lb_num_mines_max_classic", maxMinesClassic);
        ed.putInt("my_lb_3bv_max_triangle", max3bvTriangle);
        ed.putLong("my_lb_num_mines_max_triangle", maxMinesTriangle);
        ed.putInt("my_lb_3bv_max_hexagon", max3bvHexagon);
        ed.putLong("my_lb_num_mines_max_hexagon", maxMinesHexagon);
        ed.putInt("my_achievement_10_zen_classic", achievement10ZenClassic);
        ed.putInt("my_achievement_10_zen_triangle", achievement10ZenTriangle);
        ed.putInt("my_achievement_10_zen_hexagon", achievement10ZenHexagon);
        ed.putInt("my_achievement_100_zen_classic", achievement100ZenClassic);
        ed.putInt("my_achievement_100_zen_triangle", achievement100ZenTriangle);
        ed.putInt("my_achievement_100_zen_hexagon", achievement100ZenHexagon);
        ed.putInt("my_achievement_10_zen_classic_3bv_150", achievement10ZenClassic3bv150);
        ed.putInt("my_achievement_10_zen_triangle_3bv_150", achievement10ZenTriangle3bv150);
        ed.putInt("my_achievement_10_zen_hexagon_3bv_150", achievement10ZenHexagon3bv150);
        ed.putInt("my_achievement_10_zen_classic_3bv_500", achievement10ZenClassic3bv500);
        ed.putInt("my_achievement_10_zen_triangle_3bv_500", achievement10ZenTriangle3bv500);
        ed.putInt("my_achievement_10_zen_hexagon_3bv_500", achievement10ZenHexagon3bv500);
        ed.putInt("my_achievement_500_zen_any", achievement500ZenAny);
        ed.putInt("my_achievement_2000_zen_any", achievement2000ZenAny);

        ed.apply();
        // This is cleared only after the editor has captured the value, so the saved
        // "game_in_progress" is the state before pausing.
        gameInProgress = false;

        // Save the dialog switches to the default preferences
        SharedPreferences pref = getSharedPreferences(
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? getPackageName() + "_preferences" : PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(getString(R.string.prefs_key_enable_failed_game_dialog), failedDialogEnabled);
        editor.putBoolean(getString(R.string.prefs_key_enable_game_end_dialog), gameEndDialogEnabled);
        editor.putBoolean(getString(R.string.prefs_key_enable_game_restart_dialog), confirmRestart);
        editor.putBoolean(getString(R.string.prefs_key_enable_show_hint_dialog), showHintConfirm);
        editor.apply();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The id is written after saveGameToDb, so any id set by that save is the one persisted.
        // This overwrites the value onPause stored under the same key.
        saveGameToDb();
        SharedPreferences sp = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = sp.edit();
        ed.putInt("active_game_last_saved__db_id", lastSavedDbId);
        ed.apply();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            updateStarButtons(isNetworkAvailable());
        } else {
            // This is set on losing focus and is not cleared here.
            focusLost = true;
        }
    }

    /**
     * Horizontal shift of a hexagon row: every other row is moved by half a cell.
     */
    public final int hexagonOffset(int row) {
        // Integer division: cellSize 60 shifts odd rows by 30, and cellSize 61 shifts them by 30
        // as well. Even rows and non-hexagon shapes get 0.
        return fieldShape == 2 && !isEvenRow(row) ? cellSize / 2 : 0;
    }

    /**
     * Vertical shift of a triangle cell, depending on which way it points.
     */
    public final int triangleOffset(int row, int column) {
        // The offset is one sixth of a cell, positive for upward-pointing triangles and negative
        // otherwise. Division truncates toward zero, so cellSize 64 gives +10 or -10. Non-triangle
        // shapes get 0.
        return fieldShape == 1 ? (isTrianglePointingUp(row, column) ? cellSize : -cellSize) / 6 : 0;
    }

    /**
     * Opens the app's page in the store app, or in the browser if no store app is installed.
     */
    public final void openStorePage() {
        String packageName = getPackageName();
        try {
            // The market scheme is handled by an installed store app. When no activity can take
            // it, ActivityNotFoundException is thrown and the web address is opened instead.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Tells whether the point (px, py) lies inside the triangle given by its three corners:
     * the point is inside when it is on the same side of all three edges.
     */
    public final boolean isPointInTriangle(float px, float py, float x1, float y1, float x2, float y2,
                                           float x3, float y3) {
        // Comparing the three signs with each other, instead of requiring all three to be
        // positive, makes the test work for corners given in either winding order. A cross product
        // of exactly 0 (a point on an edge line) counts as not negative.
        boolean firstNegative = crossProduct(px, py, x1, y1, x2, y2) < 0.0F;
        boolean secondNegative = crossProduct(px, py, x2, y2, x3, y3) < 0.0F;
        boolean thirdNegative = crossProduct(px, py, x3, y3, x1, y1) < 0.0F;
        return firstNegative == secondNegative && secondNegative == thirdNegative;
    }

    public static final class FlagPair {
        public final boolean first;
        public final boolean second;

        public FlagPair(boolean first, boolean second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Damped oscillation that settles at 1: 1 - e^(-(t + offset) / decay) * cos((t + offset) * frequency).
     */
    public static final class DampedSpringInterpolator implements Interpolator {
        public double decay;
        public double frequency;
        public double offset;

        public DampedSpringInterpolator(double decay, double frequency, double offset) {
            this.decay = decay;
            this.frequency = frequency;
            this.offset = offset;
        }

        @Override
        public final float getInterpolation(float input) {
            double time = input;
            // decay should be positive for the curve to settle; a negative decay makes the
            // amplitude grow with time. Example: with offset 0, input 0 gives 1 - 1·cos 0 = 0.
            // With decay 0.2 and frequency 10, input 1 gives 1 - e^-5·cos 10 ≈ 1 + 0.0067·0.839 ≈
            // 1.0057, just past the end value.
            double amplitude = Math.pow(Math.E, -(offset + time) / decay) * -1.0;
            // A nonzero offset starts the curve part way through its swing, so input 0 need not
            // map to 0.
            return (float) (Math.cos((time + offset) * frequency) * amplitude + 1.0);
        }
    }
}
