/*
 * Creates and migrates the SQLite file that holds the game data in four tables: games, fields,
 * best_times and postup_hry, each keyed by an autoincrementing _ID. SQLiteOpenHelper picks the
 * hook when the database is first opened. For a new file it calls onCreate, which builds the
 * version-8 schema in one pass. For an older file it calls onUpgrade, which walks forward through
 * every step from the stored version. Both paths must end with the same columns, so a schema
 * change needs matching edits in both methods and a higher version number in the superclass call.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import util.IdWhereClause;

/**
 * Nastaví verzi db, vytváří tabulky a převádí je na novější verze.
 */
public class MinesDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Uses the default file name; like any SQLiteOpenHelper it does not open the file until
     * getReadableDatabase or getWritableDatabase is called.
     */
    public MinesDatabaseHelper(Context context) {
        this(context, "mines_game.db");
    }

    // BackupDatabaseHelper opens the same schema under another file name.
    protected MinesDatabaseHelper(Context context, String name) {
        // Version 8 is the schema onCreate builds. A lower stored version makes SQLiteOpenHelper
        // call onUpgrade, and a higher one makes it call onDowngrade, which is not overridden
        // here, so the default throws. The null factory gives the platform's default cursors.
        super(context, name, null, 8);
    }

    /**
     * Runs only for a file without a schema, inside the transaction SQLiteOpenHelper opens around
     * it, so a failing statement leaves no partial set of tables. Every column except _ID is an
     * INTEGER with a DEFAULT, so an insert that names only some columns still fills the rest.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The prefix ends in a comma so each structure string supplies the remaining columns, and
        // the closing parenthesis is appended in execSQL. AUTOINCREMENT stops SQLite from reusing
        // the ids of deleted rows.
        String tableStructure = " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";

        // typ_tti is the only games column whose default is not 0. The last entries have no space
        // after the comma, which SQLite accepts.
        String gamesStructure = "id_skupiny_her INTEGER DEFAULT 0, "
                + "tvar INTEGER DEFAULT 0, "
                + "velikost INTEGER DEFAULT 0, "
                + "uroven INTEGER DEFAULT 0, "
                + "orientace INTEGER DEFAULT 0, "
                + "vlajecky INTEGER DEFAULT 0, "
                + "bez_hadani INTEGER DEFAULT 0, "
                + "rozmer_x INTEGER DEFAULT 0, "
                + "rozmer_y INTEGER DEFAULT 0, "
                + "pocet_min INTEGER DEFAULT 0, "
                + "pocet_min_zbyva INTEGER DEFAULT 0, "
                + "datum_startu INTEGER DEFAULT 0, "
                + "cas_hry INTEGER DEFAULT 0, "
                + "stav_hry INTEGER DEFAULT 0, "
                + "bbbv INTEGER DEFAULT 0, "
                + "pocet_akci INTEGER DEFAULT 0, "
                + "limit_kroku INTEGER DEFAULT 0, "
                + "pocet_hadani INTEGER DEFAULT 0, "
                + "typ_tti INTEGER DEFAULT 3, "
                + "uvnitr_min INTEGER DEFAULT 0, "
                + "uvnitr_volnych INTEGER DEFAULT 0,"
                + "zen_mod INTEGER DEFAULT 0,"
                + "pocet_turns INTEGER DEFAULT 0,"
                + "pocet_hints INTEGER DEFAULT 0";
        // Produces CREATE TABLE games (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_skupiny_her
        // INTEGER DEFAULT 0, ..., pocet_hints INTEGER DEFAULT 0); because BaseColumns._ID is
        // "_id".
        db.execSQL("CREATE TABLE games" + tableStructure + gamesStructure + ");");

        tableStructure = " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        // fields rows point to a game through id_hry. No foreign key is declared, so removing a
        // games row does not remove its fields rows; callers must delete those themselves.
        String fieldsStructure = "id_hry INTEGER DEFAULT 0, "
                + "status INTEGER DEFAULT 0, "
                + "mines INTEGER DEFAULT 0, "
                + "je_odkryto INTEGER DEFAULT 0, "
                + "je_uvnitr INTEGER DEFAULT 0, "
                + "definitivni INTEGER DEFAULT 0, "
                + "uzamkla_mina INTEGER DEFAULT 0, "
                + "uzamkle_volno INTEGER DEFAULT 0, "
                + "je_def INTEGER DEFAULT 0, "
                + "muze_mit_min INTEGER DEFAULT 0, "
                + "muze_mit_volnych INTEGER DEFAULT 0, "
                + "rozdil INTEGER DEFAULT 0, "
                + "zamek INTEGER DEFAULT 0";
        db.execSQL("CREATE TABLE fields" + tableStructure + fieldsStructure + ");");

        // best_times repeats the setting and size columns of games but has no id_hry, so its rows
        // do not depend on a games row. Note that vlajecky defaults to 1 here but to 0 in games.
        tableStructure = " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        String bestTimesStructure = "tvar INTEGER DEFAULT 0, velikost INTEGER DEFAULT 0, "
                + "uroven INTEGER DEFAULT 0, orientace INTEGER DEFAULT 0, "
                + "vlajecky INTEGER DEFAULT 1, bez_hadani INTEGER DEFAULT 0, "
                + "cas INTEGER DEFAULT 0, datum_startu INTEGER DEFAULT 0, datum_vyreseni INTEGER DEFAULT 0, "
                + "bbbv INTEGER DEFAULT 0, "
                + "pocet_akci INTEGER DEFAULT 0, "
                + "status_lb INTEGER DEFAULT 0, "
                + "rozmer_x INTEGER DEFAULT 0, "
                + "rozmer_y INTEGER DEFAULT 0, "
                +"pocet_min INTEGER DEFAULT 0, "
                + "limit_kroku INTEGER DEFAULT 0, "
                + "pocet_hadani INTEGER DEFAULT 0,"
                + "zpusob_ukonceni_hry INTEGER DEFAULT 0,"
                +"zen_mod INTEGER DEFAULT 0," +
                "pocet_turns INTEGER DEFAULT 0,"
                +"pocet_hints INTEGER DEFAULT 0";
        db.execSQL("CREATE TABLE best_times" + tableStructure + bestTimesStructure + ");");

        tableStructure = " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        // postup_hry rows are tied to a game by id_hry, each holding cas_hry, akce_hrace and the
        // position akce_pos_x and akce_pos_y.
        String postupHryStructure = "id_hry INTEGER DEFAULT 0, "
                + "cas_hry INTEGER DEFAULT 0, "
                + "akce_hrace INTEGER DEFAULT 0, "
                + "akce_pos_x INTEGER DEFAULT 0, "
                + "akce_pos_y INTEGER DEFAULT 0";
        db.execSQL("CREATE TABLE postup_hry" + tableStructure + postupHryStructure + ");");
    }

    /**
     * Brings the file from oldVersion to version 8. newVersion is never read, since the chain
     * always runs to the last case. Each step adds columns with ALTER TABLE and then visits every
     * existing row to give those columns a starting value. The whole method runs in
     * SQLiteOpenHelper's transaction, so an exception rolls back all steps and the stored version
     * stays at oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //jednotlivé kroky propadají do dalších, takže se provedou všechny od staré verze dál
        switch (oldVersion) {
            // Version 1 to 2. The switch body is one scope, so c, idIndex and actualId declared
            // here stay visible in all later cases. A jump straight to a later case skips these
            // initializers, which is why every later step assigns them again before reading them.
            case 1:
                // Unlike in onCreate, these added columns carry no DEFAULT. Existing rows
                // therefore start as NULL, and on an upgraded file a later insert that omits them
                // also stores NULL.
                db.execSQL("ALTER TABLE games ADD COLUMN bbbv INTEGER;");
                db.execSQL("ALTER TABLE games ADD COLUMN pocet_akci INTEGER;");


                Cursor c = db.query("games", new String[]{BaseColumns._ID, "bbbv", "pocet_akci"}, null, null, null, null, null, null);//klauzule where a arg jsou null, takze se update dotkne všech rows
                // Only the _ID value is read from each row; the index is looked up once and reused
                // for every row.
                int idIndex = c.getColumnIndex(BaseColumns._ID);
                int actualId;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("bbbv", 0);
                    cv.put("pocet_akci", 0);
                    // Sends one UPDATE per row, matched by that row's id. SQLite compares column
                    // names without regard to case, so "_ID" addresses the _id column. An empty
                    // table skips the loop and gets only the ALTERs.
                    db.update("games", cv, IdWhereClause.build("_ID = ", actualId), null);
                }
                // The cursor is closed before c is reassigned to the next query, so no cursor is
                // left open.
                c.close();


                db.execSQL("ALTER TABLE best_times ADD COLUMN bbbv INTEGER;");
                db.execSQL("ALTER TABLE best_times ADD COLUMN pocet_akci INTEGER;");

                c = db.query("best_times", new String[]{BaseColumns._ID, "bbbv", "pocet_akci"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("bbbv", 0);
                    cv.put("pocet_akci", 0);
                    db.update("best_times", cv, IdWhereClause.build("_ID = ", actualId), null);
                }
                c.close();

                // postup_hry is created in its version-2 shape, without akce_pos_x and akce_pos_y,
                // because the next step adds them. Adding them here would make those ALTERs fail
                // with a duplicate column and roll back the whole upgrade.
                String tableStructure = " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
                String postupHryStructure = "id_hry INTEGER DEFAULT 0, cas_hry INTEGER DEFAULT 0, akce_hrace INTEGER DEFAULT 0";
                db.execSQL("CREATE TABLE postup_hry" + tableStructure + postupHryStructure + ");");
            // Version 2 to 3: adds the position columns to postup_hry and status_lb to best_times,
            // and sets them to 0 in existing rows.
            case 2:
                db.execSQL("ALTER TABLE postup_hry ADD COLUMN akce_pos_x INTEGER;");
                db.execSQL("ALTER TABLE postup_hry ADD COLUMN akce_pos_y INTEGER;");

                // For a file coming from version 1, this table was just created and is still
                // empty, so the loop runs zero times.
                c = db.query("postup_hry", new String[]{BaseColumns._ID, "akce_pos_x", "akce_pos_y"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("akce_pos_x", 0);
                    cv.put("akce_pos_y", 0);
                    db.update("postup_hry", cv, IdWhereClause.build("_ID = ", actualId), null);
                }
                c.close();

                db.execSQL("ALTER TABLE best_times ADD COLUMN status_lb INTEGER;");

                // Only the new status_lb column is set here; bbbv and pocet_akci were already
                // filled by the step before.
                c = db.query("best_times", new String[]{BaseColumns._ID, "status_lb"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("status_lb", 0);
                    db.update("best_times", cv, IdWhereClause.build("_ID = ", actualId), null);
                }
                c.close();
            // Version 3 to 4: adds limit_kroku to games. For best_times it also adds the board
            // dimensions, the mine count and limit_kroku. Old rows do not store these values, so
            // they are derived from tvar, velikost and uroven.
            case 3:
                db.execSQL("ALTER TABLE games ADD COLUMN limit_kroku INTEGER;");

                c = db.query("games", new String[]{BaseColumns._ID, "limit_kroku"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("limit_kroku", 0);
                    db.update("games", cv, IdWhereClause.build("_ID = ", actualId), null);
                }
                c.close();

                db.execSQL("ALTER TABLE best_times ADD COLUMN rozmer_x INTEGER;");
                db.execSQL("ALTER TABLE best_times ADD COLUMN rozmer_y INTEGER;");
                db.execSQL("ALTER TABLE best_times ADD COLUMN pocet_min INTEGER;");
                db.execSQL("ALTER TABLE best_times ADD COLUMN limit_kroku INTEGER;");

                // The four new columns are listed but still hold NULL; the loop reads only _ID,
                // tvar, velikost and uroven.
                c = db.query("best_times", new String[]{BaseColumns._ID, "tvar", "velikost", "uroven", "rozmer_x", "rozmer_y", "pocet_min", "limit_kroku"}, null, null, null, null, null, null);
                final int colId = c.getColumnIndex(BaseColumns._ID);
                final int colTvar = c.getColumnIndex("tvar");
                final int colVelikost = c.getColumnIndex("velikost");
                final int colUroven = c.getColumnIndex("uroven");


                int actId;
                int actTvar;
                int actVelikost;
                int actUroven;

                while (c.moveToNext()) {
                    actId = c.getInt(colId);
                    actTvar = c.getInt(colTvar);
                    actVelikost = c.getInt(colVelikost);
                    actUroven = c.getInt(colUroven);
                    // These reset to 0 for each row. A tvar other than 0, 1 or 2, or a velikost
                    // with no case, leaves both dimensions at 0, and the formulas below then also
                    // yield 0 mines.
                    int actRozmerX = 0;
                    int actRozmerY = 0;
                    int actPocetMin = 0;

                    //rozměry plochy podle tvaru a velikosti
                    switch (actTvar) {
                        // For tvar 0 each velikost maps to rozmer_x by rozmer_y, for example 20
                        // gives 11 by 15. A value of 999 sets both to 0 explicitly.
                        case 0: {
                            switch (actVelikost) {
                                case 0: {
                                    actRozmerX = 5;
                                    actRozmerY = 7;
                                    break;
                                }
                                case 6: {
                                    actRozmerX = actRozmerY = 8;
                                    break;
                                }
                                case 7: {
                                    actRozmerX = actRozmerY = 9;
                                    break;
                                }
                                case 10: {
                                    actRozmerX = 8;
                                    actRozmerY = 11;
                                    break;
                                }
                                case 20: {
                                    actRozmerX = 11;
                                    actRozmerY = 15;
                                    break;
                                }
                                case 22: {
                                    actRozmerX = actRozmerY = 16;
                                    break;
                                }
                                case 30: {
                                    actRozmerX = 14;
                                    actRozmerY = 19;
                                    break;
                                }
                                case 32: {
                                    actRozmerX = 30;
                                    actRozmerY = 16;
                                    break;
                                }
                                case 40: {
                                    actRozmerX = 17;
                                    actRozmerY = 23;
                                    break;
                                }
                                case 55: {
                                    actRozmerX = 30;
                                    actRozmerY = 24;
                                    break;
                                }
                                case 999: {
                                    actRozmerX = 0;
                                    actRozmerY = 0;
                                    break;
                                }
                            }
                            break;
                        }
                        // tvar 1 has its own sizes for velikost 0, 10, 20, 30 and 40, all wider
                        // than tall, such as 17 by 14 for 20. For 6, 7, 22, 32 and 55 it gives the
                        // same sizes as the other tvar values.
                        case 1: {
                            switch (actVelikost) {
                                case 0: {
                                    actRozmerX = 7;
                                    actRozmerY = 6;
                                    break;
                                }
                                case 6: {
                                    actRozmerX = actRozmerY = 8;
                                    break;
                                }
                                case 7: {
                                    actRozmerX = actRozmerY = 9;
                                    break;
                                }
                                case 10: {
                                    actRozmerX = 12;
                                    actRozmerY = 10;
                                    break;
                                }
                                case 20: {
                                    actRozmerX = 17;
                                    actRozmerY = 14;
                                    break;
                                }
                                case 22: {
                                    actRozmerX = actRozmerY = 16;
                                    break;
                                }
                                case 30: {
                                    actRozmerX = 23;
                                    actRozmerY = 18;
                                    break;
                                }
                                case 32: {
                                    actRozmerX = 30;
                                    actRozmerY = 16;
                                    break;
                                }
                                case 40: {
                                    actRozmerX = 28;
                                    actRozmerY = 22;
                                    break;
                                }
                                case 55: {
                                    actRozmerX = 30;
                                    actRozmerY = 24;
                                    break;
                                }
                                case 999: {
                                    actRozmerX = 0;
                                    actRozmerY = 0;
                                    break;
                                }
                            }
                            break;
                        }
                        // tvar 2 differs from tvar 0 only for velikost 0, 10, 20, 30 and 40. For
                        // example, 20 gives 13 by 14 here instead of 11 by 15.
                        case 2: {
                            switch (actVelikost) {
                                case 0: {
                                    actRozmerX = 5;
                                    actRozmerY = 6;
                                    break;
                                }
                                case 6: {
                                    actRozmerX = actRozmerY = 8;
                                    break;
                                }
                                case 7: {
                                    actRozmerX = actRozmerY = 9;
                                    break;
                                }
                                case 10: {
                                    actRozmerX = 9;
                                    actRozmerY = 10;
                                    break;
                                }
                                case 20: {
                                    actRozmerX = 13;
                                    actRozmerY = 14;
                                    break;
                                }
                                case 22: {
                                    actRozmerX = actRozmerY = 16;
                                    break;
                                }
                                case 30: {
                                    actRozmerX = 17;
                                    actRozmerY = 18;
                                    break;
                                }
                                case 32: {
                                    actRozmerX = 30;
                                    actRozmerY = 16;
                                    break;
                                }
                                case 40: {
                                    actRozmerX = 20;
                                    actRozmerY = 22;
                                    break;
                                }
                                case 55: {
                                    actRozmerX = 30;
                                    actRozmerY = 24;
                                    break;
                                }
                                case 999: {
                                    actRozmerX = 0;
                                    actRozmerY = 0;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    //počet min podle úrovně; vlastní velikost (999) zůstává na 0
                    if (actVelikost != 999) {
                        actPocetMin = 0;
                        switch (actTvar) {
                            case 0:
                            case 2: {
                                if (actUroven != 999) {
                                    // uroven is used as a percentage of the cells. For tvar 0,
                                    // velikost 20 (11 by 15 = 165 cells) and uroven 15, this gives
                                    // round(0.15 × 165) = round(24.75) = 25 mines. An uroven of
                                    // 999 keeps the count at 0.
                                    actPocetMin = Math.round(0.01f * actUroven * actRozmerY * actRozmerX);
                                }
                                break;
                            }
                            case 1:
                                if (actUroven != 999) {
                                    // For tvar 1, 3 is subtracted from uroven first. With velikost
                                    // 20 (17 by 14 = 238 cells) and uroven 15, this gives
                                    // round(0.12 × 238) = round(28.56) = 29 mines.
                                    actPocetMin = Math.round(0.01f * (actUroven - 3) * actRozmerY * actRozmerX);
                                }
                                break;
                        }
                        // When uroven is 100, the percentage result is replaced. velikost 6, 7,
                        // 22, 32 and 55 get fixed counts, and any other velikost uses the
                        // area-based rule below.
                        if (actUroven == 100) {
                            switch (actVelikost) {
                                case 6:
                                case 7:
                                    actPocetMin = 10;
                                    break;
                                case 22: {
                                    actPocetMin = 40;
                                    break;
                                }
                                case 32: {
                                    actPocetMin = 99;
                                    break;
                                }
                                case 55: {
                                    actPocetMin = 200;
                                    break;
                                }
                                default: {
                                    // The mine share grows with area as 0.1123 × e^(0.00125 ×
                                    // area), capped at 0.4 once the area reaches about 1017 cells.
                                    // Example: tvar 0, velikost 10 has 8 by 11 = 88 cells, so the
                                    // share is 0.1123 × e^0.11 ≈ 0.1254, and 0.1254 × 88 ≈ 11.03
                                    // mines.
                                    final double koef = 0.1123 * Math.exp(0.00125 * actRozmerX * actRozmerY);
                                    double procento = koef;
                                    if (procento > 0.4) {
                                        procento = 0.4;
                                    }
                                    double actMin = procento * actRozmerX * actRozmerY;
                                    // The cast truncates toward zero, so 11.03 becomes 11. The
                                    // percentage rule above rounds instead.
                                    actPocetMin = (int) actMin;
                                    break;
                                }
                            }
                        }
                    }
                    // tvar, velikost and uroven are written back unchanged next to the derived
                    // values, and limit_kroku starts at 0.
                    ContentValues cv = new ContentValues();
                    cv.put("tvar", actTvar);
                    cv.put("velikost", actVelikost);
                    cv.put("uroven", actUroven);
                    cv.put("rozmer_x", actRozmerX);
                    cv.put("rozmer_y", actRozmerY);
                    cv.put("pocet_min", actPocetMin);
                    cv.put("limit_kroku", 0);
                    // The where clause is built by concatenating the int id read from the cursor.
                    db.update("best_times", cv, "_ID = " + actId, null);
                }
                c.close();
            // Version 4 to 5: adds pocet_hadani, typ_tti, uvnitr_min and uvnitr_volnych to games,
            // pocet_hadani to best_times, and ten columns to fields.
            case 4:
                db.execSQL("ALTER TABLE games ADD COLUMN pocet_hadani INTEGER;");
                db.execSQL("ALTER TABLE games ADD COLUMN typ_tti INTEGER;");
                db.execSQL("ALTER TABLE games ADD COLUMN uvnitr_min INTEGER;");
                db.execSQL("ALTER TABLE games ADD COLUMN uvnitr_volnych INTEGER;");

                c = db.query("games", new String[]{BaseColumns._ID, "pocet_hadani", "typ_tti", "uvnitr_min", "uvnitr_volnych"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    // Existing rows get pocet_hadani -1 and typ_tti 0. Rows in a fresh file
                    // default to 0 and 3 instead, so code reading these columns sees different
                    // starting values on upgraded and new files.
                    cv.put("pocet_hadani", -1);
                    cv.put("typ_tti", 0);
                    cv.put("uvnitr_min", 0);
                    cv.put("uvnitr_volnych", 0);
                    db.update("games", cv, "_ID = " + actualId, null);
                }
                c.close();

                db.execSQL("ALTER TABLE best_times ADD COLUMN pocet_hadani INTEGER;");

                c = db.query("best_times", new String[]{BaseColumns._ID, "pocet_hadani"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    // best_times rows likewise start at -1, while onCreate's default for new rows
                    // is 0.
                    cv.put("pocet_hadani", -1);
                    db.update("best_times", cv, "_ID = " + actualId, null);
                }
                c.close();

                // Each column needs its own statement, because SQLite's ADD COLUMN adds one column
                // at a time.
                db.execSQL("ALTER TABLE fields ADD COLUMN je_odkryto INTEGER;");
                db.execSQL("ALTER TABLE fields ADD COLUMN je_uvnitr INTEGER;");
                db.execSQL("ALTER TABLE fields ADD COLUMN definitivni INTEGER;");
                db.execSQL("ALTER TABLE fields ADD COLUMN uzamkla_mina INTEGER;");
                db.execSQL("ALTER TABLE fields ADD COLUMN uzamkle_volno INTEGER;");
                db.execSQL("ALTER TABLE fields ADD COLUMN je_def INTEGER;");
                db.execSQL("ALTER TABLE fields ADD COLUMN muze_mit_min INTEGER;");
                db.execSQL("ALTER TABLE fields ADD COLUMN muze_mit_volnych INTEGER;");
                db.execSQL("ALTER TABLE fields ADD COLUMN rozdil INTEGER;");
                db.execSQL("ALTER TABLE fields ADD COLUMN zamek INTEGER;");
                c = db.query("fields", new String[]{BaseColumns._ID, "je_odkryto", "je_uvnitr", "definitivni", "uzamkla_mina", "uzamkle_volno", "je_def", "muze_mit_min", "muze_mit_volnych", "rozdil", "zamek"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("je_odkryto", 0);
                    cv.put("je_uvnitr", 0);
                    cv.put("definitivni", 0);
                    cv.put("uzamkla_mina", 0);
                    cv.put("uzamkle_volno", 0);
                    cv.put("je_def", 0);
                    cv.put("muze_mit_min", 0);
                    cv.put("muze_mit_volnych", 0);
                    cv.put("rozdil", 0);
                    cv.put("zamek", 0);
                    // Every fields row gets its own UPDATE, so this step takes longer as the
                    // number of stored fields rows grows.
                    db.update("fields", cv, "_ID = " + actualId, null);
                }
                c.close();
            // Version 5 to 6: adds zpusob_ukonceni_hry to best_times only and sets it to 0 in
            // existing rows.
            case 5:
                db.execSQL("ALTER TABLE best_times ADD COLUMN zpusob_ukonceni_hry INTEGER;");

                c = db.query("best_times", new String[]{BaseColumns._ID, "zpusob_ukonceni_hry"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("zpusob_ukonceni_hry", 0);
                    db.update("best_times", cv, IdWhereClause.build("_ID = ", actualId), null);
                }
                c.close();
            // Version 6 to 7: adds zen_mod and pocet_turns to both games and best_times, set to 0
            // in existing rows.
            case 6:
                db.execSQL("ALTER TABLE games ADD COLUMN zen_mod INTEGER;");
                db.execSQL("ALTER TABLE games ADD COLUMN pocet_turns INTEGER;");

                c = db.query("games", new String[]{BaseColumns._ID, "zen_mod", "pocet_turns"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("zen_mod", 0);
                    cv.put("pocet_turns", 0);
                    db.update("games", cv, IdWhereClause.build("_ID = ", actualId), null);
                }
                c.close();

                db.execSQL("ALTER TABLE best_times ADD COLUMN zen_mod INTEGER;");
                db.execSQL("ALTER TABLE best_times ADD COLUMN pocet_turns INTEGER;");

                c = db.query("best_times", new String[]{BaseColumns._ID, "zen_mod", "pocet_turns"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("pocet_turns", 0);
                    cv.put("zen_mod", 0);
                    db.update("best_times", cv, IdWhereClause.build("_ID = ", actualId), null);
                }
                c.close();
            // Version 7 to 8, the current version: adds pocet_hints to games and best_times. A
            // step for a later version goes after this one, with the break moved below it, the
            // constructor's version raised and onCreate given the same columns.
            case 7:
                db.execSQL("ALTER TABLE games ADD COLUMN pocet_hints INTEGER;");

                c = db.query("games", new String[]{BaseColumns._ID, "pocet_hints"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("pocet_hints", 0);
                    db.update("games", cv, IdWhereClause.build("_ID = ", actualId), null);
                }
                c.close();

                db.execSQL("ALTER TABLE best_times ADD COLUMN pocet_hints INTEGER;");

                c = db.query("best_times", new String[]{BaseColumns._ID, "pocet_hints"}, null, null, null, null, null, null);
                idIndex = c.getColumnIndex(BaseColumns._ID);
                actualId = 0;
                while (c.moveToNext()) {
                    actualId = c.getInt(idIndex);
                    ContentValues cv = new ContentValues();
                    cv.put("pocet_hints", 0);
                    db.update("best_times", cv, IdWhereClause.build("_ID = ", actualId), null);
                }
                c.close();
                // Ends the chain. A stored version with no case, such as 8, falls through the
                // switch and changes nothing.
                break;
        }

    }
}
