/*
 * Builds a version-1 database by hand with raw SQL in the file MinesDatabaseHelper uses, lets the
 * helper upgrade it on open, and compares the result with a schema the helper's onCreate builds in
 * memory. Columns are compared as sorted name lists, so the upgrade steps must end with the same
 * column set as onCreate, in any order. Migrated rows are then read back to check the values that
 * old rows keep or get filled in.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MinesDatabaseHelperTest {

    /**
     * Only these four tables are compared. postup_hry is not in the version-1 schema, so the
     * upgrade has to create it.
     */
    private static final String[] TABLES = {"games", "fields", "best_times", "postup_hry"};

    @Test
    public void upgradesVersionOneToTheTablesOfAFreshDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // Same file name as the helper's, so the helper finds an existing database at version 1
        // and upgrades it instead of creating one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mines_game.db"), null);
        old.execSQL("CREATE TABLE games (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_skupiny_her INTEGER, tvar INTEGER,"
                + " velikost INTEGER, uroven INTEGER, orientace INTEGER, vlajecky INTEGER, bez_hadani INTEGER,"
                + " rozmer_x INTEGER, rozmer_y INTEGER, pocet_min INTEGER, pocet_min_zbyva INTEGER,"
                + " datum_startu INTEGER, cas_hry INTEGER, stav_hry INTEGER)");
        old.execSQL("CREATE TABLE fields (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_hry INTEGER, status INTEGER, mines INTEGER)");
        old.execSQL("CREATE TABLE best_times (_id INTEGER PRIMARY KEY AUTOINCREMENT, tvar INTEGER, velikost INTEGER,"
                + " uroven INTEGER, orientace INTEGER, vlajecky INTEGER, bez_hadani INTEGER, cas INTEGER,"
                + " datum_startu INTEGER, datum_vyreseni INTEGER)");
        old.execSQL("INSERT INTO games (tvar, velikost, uroven, cas_hry) VALUES (0, 10, 15, 77)");
        old.execSQL("INSERT INTO fields (id_hry, status, mines) VALUES (1, 2, 1)");
        // tvar, velikost, uroven -> expected rozmer_x, rozmer_y, pocet_min
        int[][] best = {{0, 10, 15, 8, 11, 13}, {1, 10, 15, 12, 10, 14}, {0, 20, 100, 11, 15, 22},
                {2, 22, 100, 16, 16, 40}, {0, 999, 15, 0, 0, 0}};
        // Each triple becomes its own best_times row with cas fixed at 5, inserted in array order
        // so the rows line up with the later read.
        for (int[] b : best) {
            old.execSQL("INSERT INTO best_times (tvar, velikost, uroven, cas) VALUES (?, ?, ?, 5)",
                    new Object[]{b[0], b[1], b[2]});
        }
        // Version 1 makes the helper's open run every upgrade step from 1 up to its current
        // version.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new MinesDatabaseHelper(context).getWritableDatabase();
        // The helper's current version; raising it without changing this assertion fails the test.
        assertEquals(8, db.getVersion());
        // A null path gives an in-memory database, so onCreate's fresh schema is built without
        // touching the upgraded file.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        new MinesDatabaseHelper(context).onCreate(fresh);
        for (String table : TABLES) {
            // The table name is the assertion message, so a mismatch names its table.
            assertEquals(table, columns(fresh, table), columns(db, table));
        }

        // ORDER BY _id returns rows in insert order, matching the best array row by row.
        Cursor c = db.rawQuery("SELECT rozmer_x, rozmer_y, pocet_min, limit_kroku, pocet_hadani, cas, bbbv FROM best_times ORDER BY _id", null);
        assertEquals(best.length, c.getCount());
        for (int[] b : best) {
            c.moveToNext();
            // All seven values are joined into one string. For the first row it must read "8x11 13
            // 0 -1 5 0": derived size and mines, limit_kroku 0, pocet_hadani -1, cas kept at 5 and
            // bbbv 0. The velikost 999 row expects "0x0 0".
            assertEquals(b[3] + "x" + b[4] + " " + b[5] + " 0 -1 5 0", c.getInt(0) + "x" + c.getInt(1) + " " + c.getInt(2)
                    + " " + c.getInt(3) + " " + c.getInt(4) + " " + c.getInt(5) + " " + c.getInt(6));
        }
        c.close();
        c = db.rawQuery("SELECT cas_hry, pocet_hadani, typ_tti, pocet_hints FROM games", null);
        c.moveToFirst();
        // The existing cas_hry survives as 77, while pocet_hadani becomes -1 and typ_tti and
        // pocet_hints become 0.
        assertEquals("77 -1 0 0", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3));
        c.close();
        c = db.rawQuery("SELECT status, zamek FROM fields", null);
        c.moveToFirst();
        // status keeps its old value 2 and the added zamek column reads 0.
        assertEquals("2 0", c.getInt(0) + " " + c.getInt(1));
        c.close();
        db.close();
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT name FROM pragma_table_info(?) ORDER BY name", new String[]{table});
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }
}
