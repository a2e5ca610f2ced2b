/*
 * Checks that each entry of the game menu dialog does what its position promises. The test signs
 * in through GoogleSignIn.account and builds MainActivity. For each expected item id it reopens
 * the menu, checks the item at that list position, clicks it and runs the main looper. The outcome
 * is then judged one of four ways: a started activity of the mapped class, a result request code,
 * the rate dialog's text, or nothing started at all.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The game menu: each item reaches its screen or action. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** The stand-in's sign-in lives as long as the test JVM. */
    @After
    public void signOut() {
        // Resetting the static account returns later tests to a signed-out start.
        GoogleSignIn.account = null;
    }

    @Test
    public void everyItemReachesItsScreenOrAction() {
        // The account is set before the activity is built, so the screen starts already signed in
        // with the games scopes from DEFAULT_GAMES_SIGN_IN.
        GoogleSignIn.account = new GoogleSignInAccount("Alice", GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.scopes);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<Integer, Class<? extends Activity>> screens = Map.of(1, BestScoresActivity.class, 3, HelpActivity.class,
                9, WhatIsNewActivity.class, 4, AboutActivity.class, 13, ThanksActivity.class, 7, GamesPlayActivity.class);
        Map<Integer, Integer> requests = Map.of(6, 9004, 11, 9003);
        // The array order is the menu order: element i must be the id of list position i, as the
        // assertion below checks, so adding or moving a menu item means editing this array.
        int[] ids = {1, 3, 9, 5, 4, 13, 7, 6, 11, 10};
        for (int position = 0; position < ids.length; position++) {
            int id = ids[position];
            // Clearing queued intents first lets getNextStartedActivity below see only what this
            // click started, not an earlier item's screen.
            shadowOf(main).clearNextStartedActivities();
            // A fresh menu dialog is opened on each pass and then read back as the latest alert
            // dialog.
            main.findViewById(R.id.game_menu_button).performClick();
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(id, ((MenuItem) menu.getListView().getAdapter().getItem(position)).getItemId());
            shadowOf(menu).clickOnItem(position);
            // Idling the main looper lets work posted by the click run before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (screens.containsKey(id)) {
                assertEquals(screens.get(id).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            } else if (requests.containsKey(id)) {
                assertEquals((int) requests.get(id), shadowOf(main).getNextStartedActivityForResult().requestCode);
            } else if (id == 5) { // the rate dialog
                Dialog rate = ShadowDialog.getLatestDialog();
                ArrayList<View> found = new ArrayList<>();
                // Finding the rate_request text in the dialog's decor view shows the latest dialog
                // is the rate dialog; dismissing it afterwards keeps it from standing as the
                // latest dialog on the next pass.
                rate.getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.rate_request), View.FIND_VIEWS_WITH_TEXT);
                assertFalse(found.isEmpty());
                rate.dismiss();
            } else { // 10: with no best scores there is nothing to send
                // Item 10 must start nothing while no best scores exist.
                assertNull(shadowOf(main).getNextStartedActivity());
            }
        }
    }
}
