package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import androidx.recyclerview.widget.RecyclerView;


import app.db.MinesDatabaseHelper;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import com.google.android.gms.games.LeaderboardsClient;

/** Best scores: the list by filter and sort, sending a listed score, CSV export. */
@RunWith(RobolectricTestRunner.class)
public class BestScoresTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SQLiteDatabase db;
    /**
     * Row ids in insert order; listed records carry the row id in startTime, which listedIds
     * compares against these.
     */
    private long[] ids;

    /** Three square games and a triangle one of the start filter (level 9, size 0, flags, classic, time). */
    @Before
    public void storeScores() {
        db = new MinesDatabaseHelper(context).getWritableDatabase();
        // shape, time (tenths of a second), 3BV, actions, finish date
        ids = new long[]{insert(0, 300, 40, 60, 1_000_000L), insert(0, 200, 20, 90, 2_000_000L),
                insert(0, 400, 48, 100, 3_000_000L), insert(1, 250, 30, 70, 4_000_000L)};
    }

    /** The stand-ins' sign-in and leaderboards live as long as the test JVM. */
    @After
    public void signOut() {
        GoogleSignIn.account = null;
        LeaderboardsClient.scores.clear();
    }

    /**
     * Level, flags, size, mines and guesses are the same for every row, so only tvar separates the
     * filters; the start is one minute before the finish. Returns the row id from db.insert.
     */
    private long insert(int shape, int time, int bbbv, int actions, long finished) {
        ContentValues v = new ContentValues();
        v.put("tvar", shape);
        v.put("uroven", 9);
        v.put("vlajecky", 0);
        v.put("cas", time);
        v.put("bbbv", bbbv);
        v.put("pocet_akci", actions);
        v.put("datum_startu", finished - 60_000L);
        v.put("datum_vyreseni", finished);
        v.put("rozmer_x", 9);
        v.put("rozmer_y", 9);
        v.put("pocet_min", 10);
        v.put("pocet_hadani", 2);
        return db.insert("best_times", null, v);
    }

    /** Starts the app, as if its last game was stored as the first row, and opens the best scores from the time view. */
    private BestScoresActivity openBestScores() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        // The first stored row stands for the last game, so the list opens with it selected.
        main.recordId = ids[0];
        main.findViewById(R.id.time_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BestScoresActivity best = Robolectric.buildActivity(BestScoresActivity.class, intent).setup().get();
        // The list is filled through the main looper, so it is idled before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        return best;
    }

    private List<Long> listedIds(BestScoresActivity best) {
        List<Long> listed = new ArrayList<>();
        for (int i = 0; i < best.records.size(); i++) {
            // Each record's columns value must equal its 1-based place in the list.
            assertEquals(i + 1, best.records.get(i).columns);
            listed.add(best.records.get(i).startTime);
        }
        return listed;
    }

    private static String text(BestScoresActivity best, int id) {
        return ((TextView) best.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void listsTheCurrentFilterSortsItAndFollowsTheSpinners() {
        BestScoresActivity best = openBestScores();
        // Three of the four rows match the square filter; the triangle row is left out.
        assertEquals("3", text(best, R.id.count_records_filtered));
        assertEquals("4", text(best, R.id.count_records_all));
        // The default sort is time ascending: 200, 300 and 400 tenths give ids 1, 0, 2.
        assertEquals(List.of(ids[1], ids[0], ids[2]), listedIds(best));
        // Index 1 is where the last game, ids[0], lands in that order.
        assertEquals(1, best.selectedIndex);
        RecyclerView list = best.findViewById(R.id.listScores);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView firstTime = list.getChildAt(0).findViewById(R.id.list_cas);
        // Times are stored in tenths, so 200 shows as 20.0.
        assertEquals("20.0", firstTime.getText().toString().trim());
        TextView firstGuesses = list.getChildAt(0).findViewById(R.id.list_guesses);
        assertEquals("2", firstGuesses.getText().toString());

        int[] items = {R.id.action_list_sort_3BV, R.id.action_list_sort_3BVps, R.id.action_list_sort_APM,
                R.id.action_list_sort_date, R.id.action_list_sort_time};
        // 3BV descending: 48, 40, 20 gives 2, 0, 1. 3BV/s: 40/30 = 1.33, 48/40 = 1.2 and 20/20 =
        // 1.0 give 0, 2, 1. APM: 90 actions in 20 s = 270, 100 in 40 s = 150 and 60 in 30 s = 120
        // give 1, 2, 0. Date: newest finish first gives 2, 1, 0. Time: back to 1, 0, 2.
        long[][] orders = {{2, 0, 1}, {0, 2, 1}, {1, 2, 0}, {2, 1, 0}, {1, 0, 2}};
        for (int k = 0; k < items.length; k++) {
            shadowOf(best).clickMenuItem(items[k]);
            assertEquals(List.of(ids[(int) orders[k][0]], ids[(int) orders[k][1]], ids[(int) orders[k][2]]),
                    listedIds(best));
        }

        ((Spinner) best.findViewById(R.id.shape_spinner)).setSelection(1);
        // The spinner's selection is handled through the looper, so it is idled before the count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(best, R.id.count_records_filtered));
        // Shape 1 leaves only the triangle row.
        assertEquals(List.of(ids[3]), listedIds(best));
    }

    @Test
    public void longPressOnAnUnsentScoreSendsItToItsLeaderboard() {
        PlayGamesMainTest.signIn("Player");
        BestScoresActivity best = openBestScores();

        RecyclerView list = best.findViewById(R.id.listScores);
        // Position 0 holds the fastest score, ids[1], with time 200.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.list_leaderboard_button).performLongClick();

        assertEquals(Long.valueOf(200), LeaderboardsClient.scores.get("leaderboard_s9m00t"));
        // status_lb 2 marks the sent row, and only ids[1] has it.
        Cursor c = db.rawQuery("SELECT _id FROM best_times WHERE status_lb = 2", null);
        assertTrue(c.moveToFirst());
        assertEquals(ids[1], c.getLong(0));
        assertEquals(1, c.getCount());
        c.close();

        // the row's holder, bound again to the score now sent, shows no upload icon and sends nothing
        LeaderboardsClient.scores.clear();
        best.scoresAdapter.onBindViewHolder(row, 0);
        View button = row.itemView.findViewById(R.id.list_leaderboard_button);
        // No background means the upload icon is gone.
        assertNull(button.getBackground());
        button.performLongClick();
        assertTrue(LeaderboardsClient.scores.isEmpty());
    }

    @Test
    public void theTurnsFilterRelabelsTheFirstSortItemAndTheMenuThenRests() {
        BestScoresActivity best = openBestScores();
        ((Spinner) best.findViewById(R.id.zen_spinner)).setSelection(1);
        // The turns filter relabels the first menu item; a second of idling lets any delayed work
        // run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(best.getString(R.string.best_sort_by_turns), best.optionsMenu.getItem(0).getTitle().toString());
        best.optionsMenu.getItem(0).setTitle("-");
        // Another second of idling leaves the manual title alone, so the relabel is not repeated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("-", best.optionsMenu.getItem(0).getTitle().toString());
    }

    @Test
    public void exportsEveryStoredScoreAsCsvThroughTheFileProvider() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        // Context item 10 runs the export and reports it handled.
        assertTrue(main.onContextItemSelected(new RoboMenuItem(10)));

        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(context.getString(R.string.file_provider_authority), uri.getAuthority());
        // The export is expected under the cache's share folder, named from the string resource
        // plus .csv.
        File file = new File(new File(context.getCacheDir(), "share"), context.getString(R.string.email_file_name) + ".csv");
        assertTrue(uri.getPath().endsWith(file.getName()));
        List<String> lines = Files.readAllLines(file.toPath(), Charset.defaultCharset());
        // A header plus one line per stored score: four rows.
        assertEquals(5, lines.size());
        // The header splits into 22 semicolon-separated columns.
        assertEquals(22, lines.get(0).split(";").length);
        // oldest start first; the first square game: solved, time 30.0 s, APM 120.0, 3BV/s 1.333
        assertTrue(lines.get(1), lines.get(1).startsWith("\"Solved\";"));
        assertTrue(lines.get(1), lines.get(1).contains(";\"Square\";"));
        // Decimals are written as quoted formulas over integers: 300 tenths is =300/10, APM 120.0
        // is =1200/10, and 3BV/s 40/30 is =1333/1000.
        assertTrue(lines.get(1), lines.get(1).contains(";\"=300/10\";;\"60\";\"=1200/10\";\"40\";\"=1333/1000\";"));
        // The last line is the triangle score, whose start time is the latest.
        assertTrue(lines.get(4), lines.get(4).contains(";\"Triangle\";"));
    }
}
