/*
 * Checks MainActivity's Play Games links, with the sign-in and games clients held in static
 * fields. signIn sets the account and the sign_in_silently flag. play drives revealCell over the
 * whole board to a win or a loss. The tests read LeaderboardsClient.scores and
 * AchievementsClient.steps, keyed by leaderboard and achievement ids. The @After method resets all
 * of that static state, including MainActivity's achievement counts, so each test begins signed
 * out with empty records.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.ui.Cell;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.AchievementsClient;

/** Play Games on the main screen: login status, results to leaderboards and achievements, their screens. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesMainTest {

    /** The stand-ins' account, leaderboards and achievements live as long as the test JVM. */
    @After
    public void signOut() {
        GoogleSignIn.account = null;
        LeaderboardsClient.scores.clear();
        AchievementsClient.steps.clear();
        // These counts are static in MainActivity and would otherwise carry over into the next
        // test.
        MainActivity.unlockedAchievementCount = 0;
        MainActivity.knownUnlockedAchievementCount = 0;
    }

    /** Signs in as the host's sign-in screen would and lets the main screen sign in silently at start. */
    static void signIn(String name) {
        GoogleSignIn.account = new GoogleSignInAccount(name, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.scopes);
        // sign_in_silently in My_MSD_Prefs makes the next MainActivity start try a silent sign-in,
        // so both must be set before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("sign_in_silently", true).commit();
    }

    /** Opens every safe cell of the current board (a win) or, when lose, ends on a mine after them. */
    static void play(MainActivity main, boolean lose) {
        // The first reveal at row 0, column 0 starts the game; later reveals run only while
        // gameState stays 1, so no cell is touched once the game ends.
        main.revealCell(1, 0, 0, true, false);
        Cell mine = null;
        for (int r = 0; r < main.rows; r++) {
            for (int c = 0; c < main.columns; c++) {
                Cell cell = main.cells[r][c];
                // mine keeps the last mine in scan order; the losing path needs at least one mine,
                // since otherwise mine stays null.
                if (cell.mine) {
                    mine = cell;
                } else if (cell.covered && main.gameState == 1) {
                    main.revealCell(1, r, c, true, false);
                }
            }
        }
        if (lose) {
            main.revealCell(1, mine.row, mine.column, true, false);
        } else {
            // On the winning path updateGameState is called explicitly after the reveals; the
            // losing path ends with the mine reveal instead.
            main.updateGameState();
        }
        // Idling lets posted result handling reach the clients before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(MainActivity main, int id) {
        // getCreatedFromResId gives the drawable resource the background came from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static IntentForResult nextForResult(MainActivity main) {
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void loginStatusShowsTheSilentSignInAndOpensTheSignInScreen() {
        signIn("Player");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A successful silent sign-in shows the account name and a green dot.
        assertEquals("Player", ((TextView) main.findViewById(R.id.login_view)).getText().toString());
        assertEquals(R.drawable.dot_green, background(main, R.id.login_button));

        main.findViewById(R.id.login_view).performClick();
        main.findViewById(R.id.login_button).performClick();
        // Both the name and the dot start GamesPlayActivity, so two intents are queued and read in
        // click order.
        for (int i = 0; i < 2; i++) {
            assertEquals(GamesPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // signed out meanwhile: the silent sign-in fails
        GoogleSignIn.account = null;
        // With no account the silent sign-in fails: the status shows info_signing, the dot turns
        // red and signInSilently ends false.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.info_signing), ((TextView) main.findViewById(R.id.login_view)).getText().toString());
        assertEquals(R.drawable.dot_red, background(main, R.id.login_button));
        assertFalse(main.signInSilently);
    }

    @Test
    public void aWonGameGoesToItsLeaderboardAndAchievementsAndTheirScreensOpen() {
        signIn("Player");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        play(main, false);

        // findTagForScore picks the leaderboard id from the game's stats, and the score sent there
        // is stats.time.
        String tag = MainActivity.findTagForScore(main.stats);
        assertFalse(tag.isEmpty());
        assertEquals(Long.valueOf(main.stats.time), LeaderboardsClient.scores.get(tag));
        // One won game adds one step to each of these achievements.
        assertEquals(Integer.valueOf(1), AchievementsClient.steps.get(main.getString(R.string.achievement_square_cadet)));
        assertEquals(Integer.valueOf(1), AchievementsClient.steps.get(main.getString(R.string.achievement_universal_devotee)));
        // the loaded achievements: their XP to its leaderboard, and the star
        assertEquals(Long.valueOf(MainActivity.unlockedAchievementXp),
                LeaderboardsClient.scores.get(main.getString(R.string.leaderboard_experience_points_xp_achieved)));
        // Once the achievements have loaded, the achievements button shows the star; opening their
        // screen later turns it back to the green dot.
        assertEquals(R.drawable.star, background(main, R.id.achievements_button));

        // Queued intents are cleared first, so only the requests from the actions below are read.
        shadowOf(main).clearNextStartedActivities();
        AlertDialog wellDone = (AlertDialog) ShadowDialog.getLatestDialog();
        // After the win dialog is closed with its negative button and the leaderboard button is
        // pressed, two result requests are expected, each with code 9004 and this game's tag.
        wellDone.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.leaderboard_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            IntentForResult board = nextForResult(main);
            assertEquals(9004, board.requestCode);
            assertEquals(tag, board.intent.getStringExtra("leaderboardId"));
        }
        main.findViewById(R.id.achievements_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.dot_green, background(main, R.id.achievements_button));
        // 9003 matches the request code that menu item 11 starts in MainMenuTest.
        assertEquals(9003, nextForResult(main).requestCode);
    }

    @Test
    public void winsWhileSignedOutAreKeptOverARestartAndSentOnceSignedIn() {
        // With no signIn, this first game is played signed out, so nothing reaches the clients.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        play(controller.get(), false);
        assertTrue(AchievementsClient.steps.isEmpty());
        // signed out, the screens are refused
        controller.get().findViewById(R.id.achievements_button).performClick();
        controller.get().findViewById(R.id.leaderboard_button).performClick();
        // Both buttons are refused: no result request is queued, and the toast is the
        // leaderboard's refusal message.
        assertNull(nextForResult(controller.get()));
        assertEquals(controller.get().getString(R.string.games_cannot_open_leaderboard), ShadowToast.getTextOfLatestToast());
        // The activity is destroyed before signing in, so the next instance has to find the
        // earlier win in storage.
        controller.pause().stop().destroy();

        signIn("Player");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        play(main, false);
        // A count of 2 after one signed-in game shows the signed-out win was kept across the
        // restart and sent along with this one.
        assertEquals(Integer.valueOf(2), AchievementsClient.steps.get(main.getString(R.string.achievement_square_cadet)));
        assertEquals(Integer.valueOf(2), AchievementsClient.steps.get(main.getString(R.string.achievement_universal_maven)));
    }
}
