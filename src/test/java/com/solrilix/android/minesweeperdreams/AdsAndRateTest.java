/*
 * Drives MainActivity under Robolectric to check when the banner ad is loaded, when the
 * interstitial appears after lost games, whether back still leaves, and how the like and rate
 * dialogs react to their buttons. Counters and flags are seeded in My_MSD_Prefs or the default
 * preferences before an activity is built, so the activity reads them at start. Games are played
 * through PlayGamesMainTest.play, and dialog buttons are found by their text on the latest dialog.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Ads, and the like and rate prompts, on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndRateTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The activity's own state file; the tests seed counters here and read back the flags the
     * dialogs write.
     */
    private final SharedPreferences state = context.getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);

    @Test
    public void theBannerChoiceOrAGameTypeThatAsksForItShowsTheBannerWithItsAdLoaded() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With default settings the layout has no banner view at all.
        assertNull(controller.get().findViewById(R.id.adViewMain));

        // switched to immortal
        controller.get().onContextItemSelected(new RoboMenuItem(52));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button queued on the main looper before the activity is
        // recreated.
        ShadowLooper.idleMainLooper();
        // Recreating rebuilds the layout under the new game type; a non-null request means an ad
        // was loaded into the banner.
        assertNotNull(((AdView) controller.recreate().get().findViewById(R.id.adViewMain)).request);
        controller.pause().stop().destroy();

        // Clearing the state brings the game type back to 0, so this half shows that the banner
        // preference alone is enough.
        state.edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.prefs_key_ad_banner_type), true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, main.currentGameType);
        AdView banner = main.findViewById(R.id.adViewMain);
        assertNotNull(banner.request);
    }

    @Test
    public void failedGamesPastTheRemoteThresholdsShowTheInterstitialAndBackStillLeaves() {
        // The failed-game counter starts at 10; from there only the third loss below shows the
        // interstitial.
        state.edit().putInt("games_failed_no_ad", 10).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a Remote Config weight that lifts this game type's ad chance past 1: every draw shows
        main.adFrequencies[main.currentGameType] = 10f;
        // Each pass loses a game, checks the lost state 2 and the interstitial count, then
        // restarts through the smile button.
        for (int game = 1; game <= 3; game++) {
            PlayGamesMainTest.play(main, true);
            assertEquals(2, main.gameState);
            assertEquals(game < 3 ? 0 : 1, main.interstitialAd.shown);
            main.findViewById(R.id.smile_button).performClick();
        }
        // app_brain_ad_limit_back_key 1.0: the back key is never held back
        main.onBackPressed();
        // Finishing means the back press went through and was not held back by an ad.
        assertTrue(main.isFinishing());
    }

    /** The button of the latest dialog built in code that shows the text. */
    private static Button button(int text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        // The text can also match non-button views, such as the message, so only buttons are kept
        // and the first is used.
        found.removeIf(view -> !(view instanceof Button));
        return (Button) found.get(0);
    }

    /** Four wins counted from three days ago: the next one reaches the Remote Config defaults (5 wins, 2 days). */
    private MainActivity startBeforeTheFifthWin() {
        // 86_400_000 ms is one day, so the first launch is three days back with four wins already
        // counted.
        state.edit().putLong("like_count_launches", 4).putLong("first_launch_day", System.currentTimeMillis() - 3 * 86_400_000L).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void enoughWinsAskIfLikedYesAsksToRateAndRateOpensTheStorePage() {
        MainActivity main = startBeforeTheFifthWin();
        // Winning here reaches the fifth win, which opens the like dialog.
        PlayGamesMainTest.play(main, false);
        button(R.string.like_yes).performClick();
        button(R.string.rate_yes).performClick();
        // Rate yes starts a view intent on the store URI built from the package name.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        // Both flags are set, so neither prompt returns on later wins.
        assertTrue(state.getBoolean("rate_do_not_show_like_again", false));
        assertTrue(state.getBoolean("rate_do_not_show_rate_again", false));
    }

    @Test
    public void laterResetsTheCountNoStopsBothAndMenuItemFiveAsksToRate() {
        MainActivity main = startBeforeTheFifthWin();
        PlayGamesMainTest.play(main, false);
        button(R.string.like_ask_later).performClick();
        // Later resets the win count to 0 but leaves the flag unset, so the prompt can come back.
        assertEquals(0, state.getLong("like_count_launches", -1));
        assertFalse(state.getBoolean("rate_do_not_show_like_again", false));

        // Seeded again to four wins, since Later has just reset the count.
        main = startBeforeTheFifthWin();
        PlayGamesMainTest.play(main, false);
        button(R.string.like_no).performClick();
        assertTrue(state.getBoolean("rate_do_not_show_like_again", false));
        assertTrue(state.getBoolean("rate_do_not_show_rate_again", false));

        // Menu item 5 opens the rate dialog directly, even after No has set both flags.
        main.onContextItemSelected(new RoboMenuItem(5));
        button(R.string.rate_no).performClick();
        // Rate no dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
