/*
 * Shows the player's saved best results in a filtered, sortable list and links them to Google Play
 * Games leaderboards. onCreate applies the chosen skin and reads the filter from the launching
 * intent or from defaults. It then wires the leaderboard buttons and seven filter spinners and
 * calls loadScores. loadScores queries the best_times table with that filter and refills the
 * records list that ScoresAdapter displays. Spinner changes write into the filter fields and
 * filterRecord, then go through refreshIfChanged, which updates the leaderboard controls before
 * reloading because loadScores reads leaderboardAvailable. A long click on a row's upload button
 * submits that score and marks its database row as sent.
 */
package com.solrilix.android.minesweeperdreams;

import com.google.firebase.analytics.internal.MeasurementCore;
import com.google.firebase.analytics.internal.SetCollectionEnabledTask;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.db.MinesDatabaseHelper;
import app.ui.BestScoresResultListener;
import app.ui.BestScoresSignInListener;
import app.ui.SavedGameState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.games.Games;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.games.LeaderboardsClient;

public class BestScoresActivity  extends AppCompatActivity {

    /**
     * Rows of the current filtered query. The same list object is handed to ScoresAdapter, so
     * loadScores clears and refills it in place rather than replacing it.
     */
    public ArrayList<SavedGameState> records = new ArrayList<>();
    /**
     * Records passed in by the launching intent; only the first element is read, to seed the
     * filter.
     */
    public ArrayList<SavedGameState> gameRecords = new ArrayList<>();

    public FirebaseAnalytics analytics;

    // omezeni filtru
    public int fieldShape;
    /**
     * Filter values, each parsed from a spinner's value array; loadScores passes them as
     * where-arguments, and each is mirrored into a field of filterRecord.
     */
    public int gameLevel;
    public int fieldSize;
    public int flags;
    public int noGuess;
    public int zenMode;
    public int finishType;
    public List<String> fieldShapeValues;
    public List<String> fieldSizeValues;
    public List<String> gameLevelValues;
    public List<String> flagsValues;
    public List<String> noGuessValues;
    public List<String> zenModeValues;
    /**
     * Becomes true once the spinner listeners together have fired seven times; until then
     * refreshIfChanged does nothing, so setup selections do not reload the list.
     */
    public boolean spinnersInitialized = false;
    /**
     * Row count of the whole best_times table, shown beside the filtered count.
     */
    public long totalRecordCount;
    public int filteredRecordCount;
    public int spinnerChangeCount = 0;
    /**
     * Whether the current filter maps to a leaderboard with a Play Games ID. loadScores reads it
     * to decide which unsent statuses stay uploadable, so it must be set before any load.
     */
    public boolean leaderboardAvailable;
    public List<String> fieldShapeAbbrevs;
    public List<String> fieldSizeAbbrevs;
    public List<String> gameLevelAbbrevs;
    public List<String> flagsAbbrevs;
    public List<String> noGuessAbbrevs;
    public List<String> zenModeAbbrevs;

    public Button leaderboardButton;

    /**
     * Filled in parallel from ids.csv: index i in both lists comes from the same file line.
     */
    public ArrayList<String> leaderboardAbbrevs;
    public ArrayList<String> leaderboardNames;

    // nastaveni jestli se ma pri startu automaticky Loginovat
    public boolean signInSilently;

    /**
     * Position of the record whose database id equals actualGameDbId, or -1 when none is selected;
     * onCreate scrolls to it once.
     */
    public int selectedIndex = -1;

    public ViewGroup bestScreenLayout;

    // zda uz byla zobrazena napoveda k dlouhemu kliknuti
    public boolean longClickHintBest;

    public static final int LEADERBOARD_REQUEST_CODE = 9004;

    /**
     * Highlighted row. ScoresAdapter compares by reference, so this must be the very object held
     * in records, which is why loadScores picks it again after sorting.
     */
    public SavedGameState selectedRecord = null;
    public MinesDatabaseHelper dbHelper;
    /**
     * Current filter as a record: rows holds the shape, flagsPlaced the level, mineCount the size,
     * questionMarks the flags choice, openedCells the no-guess choice, hintsUsed the zen mode and
     * resumes the finish type.
     */
    public SavedGameState filterRecord = new SavedGameState();
    /**
     * Database _id of the game to highlight; it stays -1 when no intent extras arrive. It is
     * matched against each row's _id, which loadScores stores in startTime.
     */
    public long actualGameDbId = -1; // long

    public RecyclerView recyclerView;
    public ScoresAdapter scoresAdapter;
    public LeaderboardsClient gamesClient;
    public int vibrateDurationMs = 100;  // delka vibrovani pri zmacknuti dlouheho kliku
    public Menu optionsMenu;
    /**
     * Modes 1 to 3 sort in memory after the query, while 0 and 4 rely on the query's ORDER BY. The
     * mode also chooses the checked menu item by index.
     */
    public int sortMode = 0;  // 0: time+steps, 1: 3bv, 2: 3BVps, 3: APM, 4: Date

    /**
     * One shared listener for the close button of the could-not-send dialog.
     */
    public DialogCloseListener dialogCloseListener = new DialogCloseListener();
    public Vibrator vibrator;
    public AdView adView;

    /**
     * Makes the Activity appear - loads up the data.
     * @param savedInstanceState - saved state
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With extras, the list under "my_actual_game" must be non-empty, since its first record
        // sets every filter field. filterRecord then is that same object, so later spinner edits
        // change it.
        if (extras != null) {
            gameRecords = extras.getParcelableArrayList("my_actual_game");
            actualGameDbId = extras.getLong("act_game_score_db_id");

            fieldShape = gameRecords.get(0).rows;
            gameLevel = gameRecords.get(0).flagsPlaced;
            fieldSize = gameRecords.get(0).mineCount;
            flags = gameRecords.get(0).questionMarks;
            noGuess = gameRecords.get(0).openedCells;
            zenMode = gameRecords.get(0).hintsUsed;
            finishType = gameRecords.get(0).resumes;
            filterRecord = gameRecords.get(0);
        } else {
            // bez extras se pouzije vychozi filtr
            filterRecord.rows = 0;
            // Default filter used when the screen opens without extras. These values must exist in
            // the spinner value arrays, or indexOfValue falls back to position 0.
            filterRecord.flagsPlaced = 9;
            filterRecord.mineCount = 0;
            filterRecord.questionMarks = 0;
            filterRecord.openedCells = 0;
            filterRecord.hintsUsed = 0;
            filterRecord.resumes = 0;

            fieldShape = 0;
            gameLevel = 9;
            fieldSize = 0;
            flags = 0;
            noGuess = 0;
            zenMode = 0;
            finishType = 0;
        }

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        // Disable analytics collection when running in Firebase Test Lab.
        String testLabSetting = Settings.System.getString(this.getContentResolver(), "firebase.test.lab");
        if ("true".equals(testLabSetting)) {
            MeasurementCore measurement = analytics.core;
            measurement.execute(new SetCollectionEnabledTask(measurement, Boolean.FALSE));
        }

        // The skin preference is stored as a numeric string. Values outside 0 to 7 keep
        // ClassicSkin, and a non-numeric value would throw in parseInt.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String pSkin = prefs.getString(getString(R.string.prefs_key_skins), "0");
        int skinId = R.style.ClassicSkin;
        switch (Integer.parseInt(pSkin)) {
            case 0:
                skinId = R.style.ClassicSkin;
                break;
            case 1:
                skinId = R.style.DarkSkin;
                break;
            case 2:
                skinId = R.style.FlatGreySkin;
                break;
            case 3:
                skinId = R.style.BrownSkin;
                break;
            case 4:
                skinId = R.style.RetroGreenSkin;
                break;
            case 5:
                skinId = R.style.ClassicWindowsSkin;
                break;
            case 6:
                skinId = R.style.BlackAndWhiteSkin;
                break;
            case 7:
                skinId = R.style.BlueSkin;
                break;
        }
        // setTheme has to run before setContentView so the inflated views pick up the skin.
        setTheme(skinId);

        setContentView(R.layout.activity_best_scores);

        // nacteni preferenci - zda se pri startu Loginovat
        SharedPreferences settings =getSharedPreferences("My_MSD_Prefs", 0);
        // Both flags live in the private "My_MSD_Prefs" file, separate from the default
        // preferences that hold the skin.
        signInSilently = settings.getBoolean("sign_in_silently", false);
        longClickHintBest = settings.getBoolean("long_click_hint_best", false);

        bestScreenLayout = (ViewGroup) findViewById(R.id.BestScreen);

        // The hint overlay is added only when it has never been shown. The flag is set true right
        // after and written back in onPause, so later visits skip it.
        if (!longClickHintBest) {
            //Inflate click hint layer
            LayoutInflater inflatorx = getLayoutInflater();
            inflatorx.inflate(R.layout.hint_layer_best, bestScreenLayout);
        }
        longClickHintBest = true;

        // pomocne listy pro spinnery
        fieldShapeValues = Arrays.asList(getResources().getStringArray(R.array.listValuesFieldShapes));
        fieldSizeValues = Arrays.asList(getResources().getStringArray(R.array.listValuesFieldSize));
        gameLevelValues = Arrays.asList(getResources().getStringArray(R.array.listValuesGameLevel));
        flagsValues = Arrays.asList(getResources().getStringArray(R.array.listValuesFlags));
        noGuessValues = Arrays.asList(getResources().getStringArray(R.array.listValuesNoGuess));
        zenModeValues = Arrays.asList(getResources().getStringArray(R.array.listValuesZen));

        fieldShapeAbbrevs = Arrays.asList(getResources().getStringArray(R.array.listAbbrevFieldShapes));
        fieldSizeAbbrevs = Arrays.asList(getResources().getStringArray(R.array.listAbbrevFieldSize));
        gameLevelAbbrevs = Arrays.asList(getResources().getStringArray(R.array.listAbbrevGameLevel));
        flagsAbbrevs = Arrays.asList(getResources().getStringArray(R.array.listAbbrevFlags));
        noGuessAbbrevs = Arrays.asList(getResources().getStringArray(R.array.listAbbrevNoGuess));
        zenModeAbbrevs = Arrays.asList(getResources().getStringArray(R.array.listAbbrevZen));

        // ukladaci listy pro jmena a zkratky leaderboardu
        // jejich namnozeni je pouze ve vazbe na soubor IDs.csv
        leaderboardAbbrevs = new ArrayList<String>();
        leaderboardNames = new ArrayList<String>();

        // Reads assets/ids.csv and keeps only lines starting with "leaderboard"; each such line
        // supplies a six-character abbreviation and a quoted name.
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(this.getAssets().open("ids.csv"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line = null;
        int i = 0;
        do {
            try {
                line = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only lines longer than 17 characters are parsed. For a line like
            // leaderboardABCDEZ,"Some name" the abbreviation is abcdez; with any other sixth
            // character, as in leaderboardABCDEF, it becomes abcde_.
            if (line != null && line.length() > 17) {
                if (line.substring(0, 11).equals("leaderboard")) {
                    String line1 = line.substring(11, 17);
                    String line2;
                    // zkratka ma 6 znaku; pokud posledni neni "Z", nahradi se znakem "_"
                    if (line1.substring(5, 6).equals("Z")) {
                        line2 = line1;
                    } else {
                        line2 = line1.substring(0, 5) + "_";
                    }
                    line2 = line2.toLowerCase();
                    // The name runs from just after the first double quote up to, but not
                    // including, the last character, so each line is expected to end with its
                    // closing quote.
                    String line3 = (String) line.subSequence(line.indexOf("\"") + 1, line.length() - 1);
                    leaderboardAbbrevs.add(i, line2);
                    leaderboardNames.add(i, line3);
                    i++;
                }
            }
        } while (line != null);
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        leaderboardButton = (Button) findViewById(R.id.best_leaderboard_button);
        // Opens the leaderboard for the current filter. The key comes from filterRecord, and an
        // empty key means no leaderboard exists for that combination. The analytics event is
        // logged whatever the outcome.
        leaderboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int info;

                SavedGameState recs = filterRecord;
                if (!isSignedIn()) {
                    info = R.string.games_cannot_open_leaderboard;
                    showToast(getString(info), true);
                } else {
                    String GAME_RULES_KEY = MainActivity.findTagForScore(recs);
                    if (GAME_RULES_KEY.length() != 0) {
                        LeaderboardsClient gamesClient = (LeaderboardsClient) Games.getLeaderboardsClient(BestScoresActivity.this,
                                GoogleSignIn.getLastSignedInAccount(BestScoresActivity.this));
                        gamesClient.getLeaderboardIntent(GAME_RULES_KEY)
                                .addOnSuccessListener(new BestScoresResultListener(BestScoresActivity.this));
                    } else {
                        info = R.string.games_cannot_open_no_leaderboard;
                        showToast(getString(info), true);
                    }
                }

                Bundle payload = new Bundle();
                payload.putInt("show_lb", 1);
                analytics.logEvent("leader_boards", payload);

            }
        });


        // The three extra leaderboard buttons pass the current field shape. Kind 1 is the 3BV
        // board, 2 the mine-count board and 3 the experience board, which ignores the shape.
        Button lbButton = (Button) findViewById(R.id.lb_3bv_max_button);
        lbButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showLeaderboard(fieldShape, 1);

                Bundle payload = new Bundle();
                payload.putInt("show_3bv_max_lb", 1);
                analytics.logEvent("leader_boards", payload);
            }
        });

        lbButton = (Button) findViewById(R.id.lb_num_mines_max_button);
        lbButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showLeaderboard(fieldShape, 2);

                Bundle payload = new Bundle();
                payload.putInt("show_num_mines_max_lb", 1);
                analytics.logEvent("leader_boards", payload);

            }
        });

        lbButton = (Button) findViewById(R.id.lb_xp_achieved_button);
        lbButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showLeaderboard(fieldShape, 3);

                Bundle payload = new Bundle();
                payload.putInt("show_xp_achieved_lb", 1);
                analytics.logEvent("leader_boards", payload);
            }
        });

        // dbHelper and leaderboardAvailable must be ready before loadScores, which queries through
        // dbHelper and uses leaderboardAvailable to normalize statuses.
        dbHelper = new MinesDatabaseHelper(BestScoresActivity.this);

        leaderboardAvailable = false;
        updateLeaderboardButton(filterRecord);

        loadScores(false);

        // The adapter gets the records list itself, so later loadScores calls change what it shows
        // without creating a new adapter.
        scoresAdapter = new ScoresAdapter(this, records);

        // vysle seznam do RecyclerView
        recyclerView =  (RecyclerView) findViewById(R.id.listScores);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(scoresAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        // Dividers are drawn below each visible child, and every row except the last gets bottom
        // spacing.
        final RecyclerView.ItemDecoration lastItemSpacing = new LastItemSpacingDecoration();
        RecyclerView.ItemDecoration dividerDecoration = new DividerDecoration(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.addItemDecoration(lastItemSpacing);
        // Scrolls to the row that loadScores matched against actualGameDbId.
        recyclerView.scrollToPosition(selectedIndex);

        adView = (AdView) findViewById(R.id.adViewList);
        // vytvoreni reklamniho banneru
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(adBuilder);
        adView.loadAd(adRequest);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // pomocne listy pro spinnery
        final List<String> shapes = Arrays.asList(getResources().getStringArray(R.array.listValuesFieldShapes));
        final List<String> sizes = Arrays.asList(getResources().getStringArray(R.array.listValuesFieldSize));
        final List<String> levels = Arrays.asList(getResources().getStringArray(R.array.listValuesGameLevel));
        final List<String> flags = Arrays.asList(getResources().getStringArray(R.array.listValuesFlags));
        final List<String> guesses = Arrays.asList(getResources().getStringArray(R.array.listValuesNoGuess));
        final List<String> zens = Arrays.asList(getResources().getStringArray(R.array.listValuesZen));
        final List<String> finishTypes = Arrays.asList(getResources().getStringArray(R.array.listValuesFinishType));

        // --------------------------------------------------------------------------
        // spinnery - vyber jednotlivych hernich rezimu
        final Spinner shapeSpinner = (Spinner) findViewById(R.id.shape_spinner);

        ArrayAdapter<CharSequence> shapeAdapter = ArrayAdapter.createFromResource(this,
                R.array.listArrayFieldShapes, android.R.layout.simple_spinner_item);
        shapeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        shapeSpinner.setAdapter(shapeAdapter);

        // Every spinner listener follows the same order: store the parsed value in the field and
        // in filterRecord, count the event, try a refresh, then check the count. Because the check
        // comes after refreshIfChanged, the seventh event itself does not reload.
        shapeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                fieldShape = Integer.parseInt(shapes.get(i));
                filterRecord.rows = fieldShape;
                spinnerChangeCount++;
                refreshIfChanged();

                if (spinnerChangeCount >= 7) {
                    spinnersInitialized = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // pro nastaveni aktualne zobrazene hodnoty
        shapeSpinner.post(new Runnable() {
            public void run() {
                shapeSpinner.setSelection(indexOfValue(BestScoresActivity.this, shapes, fieldShape));
            }
        });

        final Spinner sizeSpinner = (Spinner) findViewById(R.id.size_spinner);

        ArrayAdapter<CharSequence> sizeAdapter = ArrayAdapter.createFromResource(this,
                R.array.listArrayFieldSize, android.R.layout.simple_spinner_item);
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sizeSpinner.setAdapter(sizeAdapter);

        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                fieldSize = Integer.parseInt(sizes.get(i));
                filterRecord.mineCount = fieldSize;
                spinnerChangeCount++;
                refreshIfChanged();

                if (spinnerChangeCount >= 7) {
                    spinnersInitialized = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // pro nastaveni aktualne zobrazene hodnoty
        sizeSpinner.post(new Runnable() {
            public void run() {
                sizeSpinner.setSelection(indexOfValue(BestScoresActivity.this, sizes, fieldSize));
            }
        });

        final Spinner levelSpinner = (Spinner) findViewById(R.id.level_spinner);

        ArrayAdapter<CharSequence> levelAdapter = ArrayAdapter.createFromResource(this,
                R.array.listArrayGameLevel, android.R.layout.simple_spinner_item);
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        levelSpinner.setAdapter(levelAdapter);

        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                gameLevel = Integer.parseInt(levels.get(i));
                filterRecord.flagsPlaced = gameLevel;
                spinnerChangeCount++;
                refreshIfChanged();

                if (spinnerChangeCount >= 7) {
                    spinnersInitialized = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // pro nastaveni aktualne zobrazene hodnoty
        levelSpinner.post(new Runnable() {
            public void run() {
                levelSpinner.setSelection(indexOfValue(BestScoresActivity.this, levels, gameLevel));
            }
        });

        final Spinner flagsSpinner = (Spinner) findViewById(R.id.flags_spinner);

        ArrayAdapter<CharSequence> flagsAdapter = ArrayAdapter.createFromResource(this,
                R.array.listArrayFlags, android.R.layout.simple_spinner_item);
        flagsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        flagsSpinner.setAdapter(flagsAdapter);

        flagsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The outer flags field is named explicitly because the local list called flags
                // shadows it inside this listener.
                BestScoresActivity.this.flags = Integer.parseInt(flags.get(i));
                filterRecord.questionMarks = BestScoresActivity.this.flags;
                spinnerChangeCount++;
                refreshIfChanged();

                if (spinnerChangeCount >= 7) {
                    spinnersInitialized = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // pro nastaveni aktualne zobrazene hodnoty
        flagsSpinner.post(new Runnable() {
            public void run() {
                // Here too the local list flags supplies the choices, and the activity field
                // supplies the value to find.
                flagsSpinner.setSelection(indexOfValue(BestScoresActivity.this, flags, BestScoresActivity.this.flags));
            }
        });

        final Spinner noGuessSpinner = (Spinner) findViewById(R.id.no_guess_spinner);

        ArrayAdapter<CharSequence> noGuessAdapter = ArrayAdapter.createFromResource(this,
                R.array.listArrayNoGuess, android.R.layout.simple_spinner_item);
        noGuessAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        noGuessSpinner.setAdapter(noGuessAdapter);

        noGuessSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                noGuess = Integer.parseInt(guesses.get(i));
                filterRecord.openedCells = noGuess;
                spinnerChangeCount++;
                refreshIfChanged();

                if (spinnerChangeCount >= 7) {
                    spinnersInitialized = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // pro nastaveni aktualne zobrazene hodnoty
        noGuessSpinner.post(new Runnable() {
            public void run() {
                noGuessSpinner.setSelection(indexOfValue(BestScoresActivity.this, guesses, noGuess));
            }
        });


        // finishType also gates the to-be-sent toast in loadScores and the long-click upload,
        // which act only when it is 0.
        final Spinner finishTypeSpinner = (Spinner) findViewById(R.id.finish_type_spinner);

        ArrayAdapter<CharSequence> finishTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.listArrayFinishType, android.R.layout.simple_spinner_item);
        finishTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        finishTypeSpinner.setAdapter(finishTypeAdapter);

        finishTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                finishType = Integer.parseInt(finishTypes.get(i));
                filterRecord.resumes = finishType;
                spinnerChangeCount++;
                refreshIfChanged();

                if (spinnerChangeCount >= 7) {
                    spinnersInitialized = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // pro nastaveni aktualne zobrazene hodnoty
        noGuessSpinner.post(new Runnable() {
            public void run() {
                finishTypeSpinner.setSelection(indexOfValue(BestScoresActivity.this, finishTypes, finishType));
            }
        });


        final Spinner zenSpinner = (Spinner) findViewById(R.id.zen_spinner);

        ArrayAdapter<CharSequence> zenAdapter = ArrayAdapter.createFromResource(this,
                R.array.listArrayZen, android.R.layout.simple_spinner_item);
        zenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zenSpinner.setAdapter(zenAdapter);

        zenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                zenMode = Integer.parseInt(zens.get(i));
                filterRecord.hintsUsed = zenMode;
                // The zen choice switches the first menu title between time and turns, so the menu
                // is invalidated to rerun onPrepareOptionsMenu.
                invalidateOptionsMenu();
                spinnerChangeCount++;
                refreshIfChanged();

                if (spinnerChangeCount >= 7) {
                    spinnersInitialized = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // pro nastaveni aktualne zobrazene hodnoty
        zenSpinner.post(new Runnable() {
            public void run() {
                zenSpinner.setSelection(indexOfValue(BestScoresActivity.this, zens, zenMode));
            }
        });

    }


    // pripravi menu do barovych tlacitek nahore
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.best_toolbar, menu);
        // Kept for onPrepareOptionsMenu and updateSortMenuChecks, which both read this field, so
        // neither may run before the menu is created.
        optionsMenu = menu;
        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // An item that matches none of these ids keeps the current sortMode but still triggers a
        // reload.
        if (item.getItemId() == R.id.action_list_sort_time) {
            sortMode = 0;
        }

        if (item.getItemId() == R.id.action_list_sort_3BV) {
            sortMode = 1;
        }

        if (item.getItemId() == R.id.action_list_sort_3BVps) {
            sortMode = 2;
        }

        if (item.getItemId() == R.id.action_list_sort_APM) {
            sortMode = 3;
        }

        if (item.getItemId() == R.id.action_list_sort_date) {
            sortMode = 4;
        }

        updateSortMenuChecks();

        // Passing true suppresses the to-be-sent toast. The selection is not cleared here, so
        // loadScores can find and highlight the same game after resorting. Reassigning the adapter
        // forces every row to rebind.
        loadScores(true);
        recyclerView.setAdapter(scoresAdapter);

        return super.onOptionsItemSelected(item);
    }


    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Be sure to call through to the super-class.
        super.onPrepareOptionsMenu(menu);
        // Item 0 is the primary sort item; zen games are ranked by turns, matching the pocet_turns
        // ORDER BY in loadScores.
        if (zenMode == 0) {
            optionsMenu.getItem(0).setTitle(R.string.best_sort_by_time);
        } else {
            optionsMenu.getItem(0).setTitle(R.string.best_sort_by_turns);
        }

        updateSortMenuChecks();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reloads records for the current filter and sort, and recomputes per-row rates and
     * leaderboard statuses. It then updates the two count labels and returns true when at least
     * one row matched. isMenuAction true keeps the to-be-sent toast from showing.
     */
    public final boolean loadScores(boolean isMenuAction) {
        boolean selectThisIndex = false;

        filteredRecordCount = 0;
        records.clear();

        // Order must follow the placeholders in the where clause below: shape, level, flags,
        // no-guess, size, finish type, zen mode. Swapping entries filters on the wrong columns
        // without any error.
        String[] parameters = {String.valueOf(fieldShape), String.valueOf(gameLevel),
                String.valueOf(flags), String.valueOf(noGuess), String.valueOf(fieldSize),
                String.valueOf(finishType), String.valueOf(zenMode)};

        // Date order wins over everything; otherwise zen games sort by fewest turns and others by
        // fastest time. Sort modes 1 to 3 start from this order and sort again in memory.
        String orderBy = "cas ASC";
        if (sortMode == 4) {
            orderBy = "datum_vyreseni DESC";
        }
        else if (zenMode != 0) {
            orderBy = "pocet_turns ASC";
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        // An unfiltered query used only for the total count shown beside the filtered count.
        cursor = db.query("best_times", null, null, null, null, null, null);
        totalRecordCount = cursor.getCount();
        cursor.close();
        // A nacte z DB aktualni hodnoty
        cursor = db.query("best_times", null,
                "tvar = ? AND uroven = ? AND vlajecky = ? AND bez_hadani = ? AND velikost = ? AND zpusob_ukonceni_hry = ? AND zen_mod = ?",
                parameters, // vyber where argumentu
                null, null,
                orderBy // razeni
        );

        boolean wonScoreToSend = false;
        boolean scoreToSend = false;
        if (cursor.getCount() > 0) {
            // Column indexes are resolved once per load. Many columns land in SavedGameState
            // fields with unrelated names, such as _id into startTime and bbbv into difficulty,
            // and the bind code reads them through those names.
            int idColumnIndex = cursor.getColumnIndex("_id");
            int fieldShapeColumnIndex = cursor.getColumnIndex("tvar");
            int fieldSizeColumnIndex = cursor.getColumnIndex("velikost");
            int gameLevelColumnIndex = cursor.getColumnIndex("uroven");
            int flagsColumnIndex = cursor.getColumnIndex("vlajecky");
            int noGuessColumnIndex = cursor.getColumnIndex("bez_hadani");
            int zenModeColumnIndex = cursor.getColumnIndex("zen_mod");
            int dimensionXColumnIndex = cursor.getColumnIndex("rozmer_x");
            int dimensionYColumnIndex = cursor.getColumnIndex("rozmer_y");
            int minesColumnIndex = cursor.getColumnIndex("pocet_min");
            int stepLimitColumnIndex = cursor.getColumnIndex("limit_kroku");
            int timeColumnIndex = cursor.getColumnIndex("cas");
            int pauseTimeColumnIndex = cursor.getColumnIndex("pocet_turns");
            int totalFinishedColumnIndex = cursor.getColumnIndex("datum_startu");
            int totalSuccessColumnIndex = cursor.getColumnIndex("datum_vyreseni");
            int difficultyColumnIndex = cursor.getColumnIndex("bbbv");
            int actionsColumnIndex = cursor.getColumnIndex("pocet_akci");
            int leaderboardStatusColumnIndex = cursor.getColumnIndex("status_lb");
            int pausesColumnIndex = cursor.getColumnIndex("pocet_hadani");
            int finishTypeColumnIndex = cursor.getColumnIndex("zpusob_ukonceni_hry");
            int hintsUsedColumnIndex = cursor.getColumnIndex("pocet_hints");
            try {
                while (cursor.moveToNext()) {
                    SavedGameState actGame = new SavedGameState();
                    // Rank in read order; modes 1 to 3 overwrite it after sorting.
                    actGame.columns = (++filteredRecordCount);
                    // The matched game is remembered by position and by object; the position is
                    // recomputed after any in-memory sort.
                    if (cursor.getInt(idColumnIndex) == (actualGameDbId)) {
                        selectedIndex = filteredRecordCount - 1;
                        selectedRecord = actGame;
                    }
                    actGame.startTime = cursor.getLong(idColumnIndex);
                    actGame.rows = cursor.getInt(fieldShapeColumnIndex);
                    actGame.mineCount = cursor.getInt(fieldSizeColumnIndex);
                    actGame.flagsPlaced = cursor.getInt(gameLevelColumnIndex);
                    actGame.questionMarks = cursor.getInt(flagsColumnIndex);
                    actGame.openedCells = cursor.getInt(noGuessColumnIndex);
                    actGame.hintsUsed = cursor.getInt(zenModeColumnIndex);
                    actGame.losses = cursor.getInt(dimensionXColumnIndex);
                    actGame.streak = cursor.getInt(dimensionYColumnIndex);
                    actGame.bestStreak = cursor.getInt(minesColumnIndex);
                    actGame.moves = cursor.getInt(stepLimitColumnIndex);
                    actGame.time = cursor.getInt(timeColumnIndex);
                    actGame.score = cursor.getInt(pauseTimeColumnIndex);
                    actGame.bestTime = cursor.getLong(totalFinishedColumnIndex);
                    actGame.lastTime = cursor.getLong(totalSuccessColumnIndex);
                    actGame.difficulty = cursor.getInt(difficultyColumnIndex);
                    actGame.speed = cursor.getInt(actionsColumnIndex);
                    actGame.wins = cursor.getInt(leaderboardStatusColumnIndex);
                    actGame.pauses = cursor.getInt(pausesColumnIndex);
                    actGame.resumes = cursor.getInt(finishTypeColumnIndex);
                    actGame.version = cursor.getInt(hintsUsedColumnIndex);

                    // time is in tenths of a second, so
                    // round(10000·bbbv/time)/1000 is 3BV per second to three decimals. For
                    // example, bbbv 30 in 150 tenths gives 2000/1000 = 2.0.
                    if (actGame.time > 0) {
                        actGame.progress = (float) Math.round(10000.0f * ((float) actGame.difficulty / (float) actGame.time)) / 1000.0f;
                        // ratio is actions per minute to one decimal: 600·actions/time, because
                        // time is in tenths. For example, 45 actions in 300 tenths gives 6000/10 =
                        // 90.0.
                        actGame.ratio = (float) Math.round(10.0f * 10.0f * 60.0f * ((float) actGame.speed / (float) actGame.time)) / 10.0f;
                    } else {
                        // A zero or negative time would divide badly, so both rates become 0.
                        actGame.progress = 0.0f;
                        actGame.ratio = 0.0f;
                    }

                    // status 0/1 zustava jen prvnimu kandidatovi a jen pokud existuje leaderboard
                    if (wonScoreToSend || !leaderboardAvailable) {
                        if (actGame.wins == 0) {
                            actGame.wins = 3;
                        }
                        if (actGame.wins == 1) {
                            actGame.wins = 4;
                        }
                    }
                    // Status 2 also ends the run of candidates, but it does not count as a pending
                    // score, so scoreToSend is set only for 0 or 1.
                    if ((actGame.wins == 0) || (actGame.wins == 1) || (actGame.wins == 2)) {
                        wonScoreToSend = true;  // nastavi se, pokud existuje zaznam k odeslani nebo jiz odeslany
                        if (actGame.wins != 2) {
                            scoreToSend = true;
                        }
                    }

                    records.add(actGame);
                }
            } finally {
                cursor.close();
            }

            // nastaveni razeni
            if (sortMode == 1) {
                Collections.sort(records, new ThreeBvComparator());
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).columns = (i + 1);
                }
            } else if (sortMode == 2) {
                Collections.sort(records, new ThreeBvPerSecondComparator());
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).columns = (i + 1);
                }
            } else if (sortMode == 3) {
                Collections.sort(records, new ApmComparator());
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).columns = (i + 1);
                }
            }

            // po razeni zaznamu znovu najdu vybrany zaznam
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).startTime == actualGameDbId) {
                    selectedIndex = i;
                    selectedRecord = records.get(i);
                }
            }
            selectThisIndex = true;
        } // dat v setu bylo vice nez 0

        // The toast appears only when a row kept status 0 or 1, the finish-type filter is 0, and
        // the call does not come from the sort menu.
        if (scoreToSend && (finishType == 0) && !isMenuAction) {
            String msg = getString(R.string.best_scores_score_to_be_sent_to_LB);
            showToast(msg, true);
        }

        final TextView textCount = (TextView) findViewById(R.id.count_records_filtered);
        textCount.setText(String.valueOf(filteredRecordCount));

        final TextView textCountAll = (TextView) findViewById(R.id.count_records_all);
        textCountAll.setText(String.valueOf(totalRecordCount));

        return selectThisIndex;
    }


    /**
     * Signed in means the last signed-in account holds every scope of the default games sign-in
     * options.
     */
    public final boolean isSignedIn() {
        GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        ArrayList scopes = options.scopes;
        return GoogleSignIn.hasPermissions(account, (Scope[]) scopes.toArray(new Scope[scopes.size()]));
    }


    /**
     * Always shows a long toast on the application context.
     */
    public final void showToast(String message, boolean visibleForPlayer) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Bottom offsets are plain pixels and are not scaled for screen density.
     */
    public static final class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            final int itemPosition = parent.getChildAdapterPosition(view);

            final int itemCount = parent.getAdapter().getItemCount();

            final int lastItemPosition = itemCount - 1;

            // Add bottom spacing to every item except the last one
            if (itemPosition != lastItemPosition) {
                outRect.bottom = 5;
            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();

        // Runs only when the stored preference asks for it; BestScoresSignInListener receives the
        // result together with this activity.
        if (signInSilently) {
            // vezmu Instance a pouziju ji ke spojeni s GPGS
            GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn()
                    .addOnCompleteListener(this, new BestScoresSignInListener(this));
        }
    }

    /**
     * Returns the index of the last entry equal to the number's string form, or 0 when none
     * matches, so unknown values fall back to the first spinner item.
     */
    public static int indexOfValue(final BestScoresActivity bestScoresActivity, List<String> list, int value) {
        String data = String.valueOf(value);
        int index = 0;
        for(int i=0;i<list.size();i++) {
            if(list.get(i).equals(data)) {
                index = i;
            }
        }
        return index;
    }


    /**
     * kind picks the board family and fieldShape the variant for kinds 1 and 2. The returned
     * leaderboard intent is started for a result with LEADERBOARD_REQUEST_CODE.
     */
    public final void showLeaderboard(int fieldShape, int kind) {
        String leaderboardRef = "";

        if(!isSignedIn()) {
            int info = R.string.games_cannot_open_leaderboard;
            showToast(getString(info), true);
        }

        else {
            switch (kind) {
                case 1:
                    switch (fieldShape) {
                        case 0:
                            leaderboardRef = getString(R.string.leaderboard_3bv_classic_square_max_finished);
                            break;
                        case 1:
                            leaderboardRef = getString(R.string.leaderboard_3bv_triangle_max_finished);
                            break;
                        case 2:
                            leaderboardRef = getString(R.string.leaderboard_3bv_hexagon_max_finished);
                            break;
                    }
                    break;
                case 2:
                    switch (fieldShape) {
                        case 0:
                            leaderboardRef = getString(R.string.leaderboard_number_of_mines_classic_square_max_finished);
                            break;
                        case 1:
                            leaderboardRef = getString(R.string.leaderboard_number_of_mines_triangle_max_finished);
                            break;
                        case 2:
                            leaderboardRef = getString(R.string.leaderboard_number_of_mines_hexagon_max_finished);
                            break;
                    }
                    break;
                case 3:
                    leaderboardRef = getString(R.string.leaderboard_experience_points_xp_achieved);
                    break;
            }

            LeaderboardsClient gamesClient = (LeaderboardsClient) Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this));
            gamesClient.getLeaderboardIntent(leaderboardRef).addOnSuccessListener(new OnSuccessListener<Object>() {
                        @Override
                        public final void onSuccess(Object result) {
                            Intent intent = (Intent) result;
                            startActivityForResult(intent, LEADERBOARD_REQUEST_CODE);
                        }
                    }
            );
        }
    }


    /**
     * Removes the hint overlay from the parent it was inflated into; the overlay must still be
     * present when this runs.
     */
    public void hide_hint_layer_best (View view) {
        View hintLayerBest = findViewById(R.id.click_hint_layer_best);
        ((ViewGroup) hintLayerBest.getParent()).removeView(hintLayerBest);
    }


    @Override
    public final void onPause() {
        // Persists that the hint was shown; apply writes the change in the background.
        super.onPause();
        SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", 0).edit();
        editor.putBoolean("long_click_hint_best", longClickHintBest);
        editor.apply();
    }


    public static final class DividerDecoration extends RecyclerView.ItemDecoration {

        public Drawable divider;

        public DividerDecoration(final Context context) {
            // The divider drawable is loaded once and reused for every row.
            divider = ContextCompat.getDrawable(context, R.drawable.recycler_divider);
        }
        @Override
        public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // Dividers span the list's padded width and sit just under each visible child's bottom
            // margin, one drawable height tall.
            int dividerLeft = parent.getPaddingLeft();
            int dividerRight = parent.getWidth() - parent.getPaddingRight();

            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int dividerTop = child.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + divider.getIntrinsicHeight();

                divider.setBounds(dividerLeft, dividerTop,
                        dividerRight, dividerBottom);
                divider.draw(canvas);
            }
        }
    }


    /**
     * Sets the abbreviation text and the leaderboard button from the key that describeTile
     * returns. Only a six-character key counts, and the button shows only when findMatchingValue
     * finds an ID for that key.
     */
    public final void updateLeaderboardButton (SavedGameState record) {

        String GAME_RULES_KEY = "";
        if (record != null) {
            GAME_RULES_KEY = MainActivity.describeTile(record);
        }
        TextView leaderboardText = (TextView) findViewById(R.id.best_leaderboard_abbrev);

        leaderboardText.setText("");
        // pokud zvoleny rezim ma platne leaderboard. jmeno
        if (GAME_RULES_KEY.length() == 6) {
            leaderboardText.setText(GAME_RULES_KEY);
            // v pripade ze vybrane leaderboard ma ID na serveru GPGS, tak se ukaze, v opacnem pripade se skryje
            if (MainActivity.findMatchingValue(GAME_RULES_KEY).length() != 0) {
                leaderboardButton.setVisibility(View.VISIBLE);
                leaderboardAvailable = true;
            } else {
                leaderboardButton.setVisibility(View.INVISIBLE);
                leaderboardAvailable = false;
            }
        } else {
            leaderboardAvailable = false;
        }

        Button button1 = (Button) findViewById(R.id.lb_3bv_max_button);
        TextView textView1 = (TextView) findViewById(R.id.lb_3bv_max_text);

        Button button2 = (Button) findViewById(R.id.lb_num_mines_max_button);
        TextView textView2 = (TextView) findViewById(R.id.lb_num_mines_max_text);

        // The 3BV and mine-count boards are offered only for these noGuess values; INVISIBLE keeps
        // their space in the layout.
        if((noGuess == 0)||(noGuess == 4)||(noGuess == 5)||(noGuess == 6)) {

            button1.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);

            button2.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.VISIBLE);
        } else {
            button1.setVisibility(View.INVISIBLE);
            textView1.setVisibility(View.INVISIBLE);

            button2.setVisibility(View.INVISIBLE);
            textView2.setVisibility(View.INVISIBLE);
        }
    }


    public final class ScoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Same list object as the activity's records, so each reload updates it in place.
         */
        public final ArrayList<SavedGameState> records;
        public int layoutId;
        public Context context;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            final View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ScoreViewHolder(view);
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ScoreViewHolder holder = (ScoreViewHolder) viewHolder;
            final SavedGameState item = records.get(position);
            // Identity comparison: only the exact object in selectedRecord is highlighted.
            // Background 0 is fully transparent, which clears a highlight left on a recycled view.
            if (selectedRecord == item) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                holder.itemView.setBackgroundColor(0);
            }
            holder.bind(item);
        }


        @Override
        public final int getItemCount() {
            return records.size();
        }


        public ScoresAdapter(Context context, ArrayList<SavedGameState> records) {
            this.records = records;
            this.context = context;
            this.layoutId = R.layout.list_item;
        }
    }


    /**
     * Binds one saved game to a row and handles the long click on its upload button.
     */
    public final class ScoreViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        public final TextView listPosition;
        public final TextView time;
        public final TextView dateStart;
        public final TextView dateEnd;
        public final TextView threeBv;
        public final TextView threeBvPerSecond;
        public final TextView actions;
        public final TextView apm;
        public final TextView dimensionsXY;
        public final TextView mines;
        public final TextView stepLimit;
        public final Button leaderboardButton;
        public final TextView guesses;
        public final TextView hints;
        public SavedGameState record;

        public ScoreViewHolder(View view) {
            super(view);
            this.listPosition = (TextView) view.findViewById(R.id.list_poradove_cislo);
            this.time = (TextView) view.findViewById(R.id.list_cas);
            this.dateStart = (TextView) view.findViewById(R.id.list_datum_od);
            this.dateEnd = (TextView) view.findViewById(R.id.list_datum_do);
            this.threeBv = (TextView) view.findViewById(R.id.list_3bv);
            this.threeBvPerSecond = (TextView) view.findViewById(R.id.list_3bv_ps);
            this.actions = (TextView) view.findViewById(R.id.list_actions);
            this.apm = (TextView) view.findViewById(R.id.list_apm);
            this.dimensionsXY = (TextView) view.findViewById(R.id.list_dim_x_y);
            this.mines = (TextView) view.findViewById(R.id.list_mines);
            this.stepLimit = (TextView) view.findViewById(R.id.list_step_limit);
            this.leaderboardButton = (Button) view.findViewById(R.id.list_leaderboard_button);
            this.guesses = (TextView) view.findViewById(R.id.list_guesses);
            this.hints = (TextView) view.findViewById(R.id.list_hints);
        }

        public void bind(SavedGameState record) {
            this.record = record;

            // The formatter is created on each bind and uses the default time zone and locale.
            final DateFormat loadTimeFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
            listPosition.setText(String.valueOf(record.columns));

            String timeText = "";
            // Non-zen rows show the time in seconds from tenths, so 1234 becomes 123.4 padded to
            // width 10; zen rows show the turn count from score. A trailing asterisk marks rows
            // whose version, shown in the hints column, is above 0; otherwise a space keeps the
            // widths equal.
            if (record.hintsUsed == 0) {
                timeText = String.format(Locale.getDefault(), "%10.1f", ((float) record.time / 10.0f));
            } else {
                timeText += record.score;
            }
            timeText = timeText + (record.version > 0 ? "*" : " ");
            time.setText(timeText);

            // bestTime and lastTime hold the start and solve dates in epoch milliseconds.
            Date date = new Date(record.bestTime);
            dateStart.setText(loadTimeFormat.format(date));

            date = new Date(record.lastTime);
            dateEnd.setText(loadTimeFormat.format(date));

            threeBv.setText(String.valueOf(record.difficulty));
            threeBvPerSecond.setText(String.format(Locale.getDefault(), "%10.1f", record.progress));

            actions.setText(String.valueOf(record.speed));
            apm.setText(String.format(Locale.getDefault(), "%10.1f", record.ratio));

            String dimensionStrings = "";
            dimensionStrings += record.losses + " x " + record.streak;
            dimensionsXY.setText(dimensionStrings);

            mines.setText(String.valueOf(record.bestStreak));

            stepLimit.setText(String.valueOf(record.moves));

            // viditelnost a barva ikony tlacitka odeslani do leaderboardu
            int myFinishType = record.resumes;

            // Statuses 0 and 1 with finish type 0 get the upload icon and the long click. Any other
            // status, sent (2) included, and any other finish type clear the icon; a recycled row
            // loses its long click too.
            if ((record.wins == 0)||(record.wins == 1)) {
                if (myFinishType == 0) {
                    leaderboardButton.setBackgroundResource(R.mipmap.ic_action_present_to_all);
                    leaderboardButton.setLongClickable(true);
                    leaderboardButton.setOnLongClickListener(this);
                }
            } else {
                leaderboardButton.setBackground(null);
                leaderboardButton.setOnLongClickListener(null);
            }

            if(myFinishType != 0) {
                leaderboardButton.setBackground(null);
            }

            int myPauses =record.pauses;
            String myPausesString = "";
            // A negative guess count is shown as a question mark.
            if (myPauses < 0) {
                myPausesString = "?";
            } else {
                myPausesString += myPauses;
            }
            guesses.setText(myPausesString);

            hints.setText(String.valueOf(record.version));
        }

        /**
         * Acts only when the activity's finish-type filter is 0, not the row's own, and always
         * consumes the long click.
         */
        @Override
        public final boolean onLongClick(View view) {
            int info;

            if (record != null) {
                if (finishType == 0) {

                    vibrator.vibrate(vibrateDurationMs);

                    Boolean wasSent = false;
                    SavedGameState sgs = record;

                    // Checks run in order: network, then sign-in, then a leaderboard key, then a
                    // client. Each failure shows its own message and leaves the row unchanged.
                    ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    // bez pripojeni se skore neposila
                    if (!(networkInfo != null && networkInfo.isConnectedOrConnecting())) {
                        info = R.string.games_play_score_off_line;
                        showToast(getString(info), true);
                    } else if (isSignedIn()) {
                        String GAME_RULES_KEY = MainActivity.findTagForScore(sgs);
                        if (GAME_RULES_KEY.length() != 0) {
                            // With no client, a silent sign-in is started; if gamesClient is still
                            // null right after, the could-not-send dialog is shown.
                            if (gamesClient == null) {
                                GoogleSignIn.getClient(BestScoresActivity.this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn()
                                        .addOnCompleteListener(BestScoresActivity.this, new BestScoresSignInListener(BestScoresActivity.this));
                            }
                            if (gamesClient == null) {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(BestScoresActivity.this);
                                builder.setMessage(R.string.games_play_score_could_not_send);
                                builder.setPositiveButton(R.string.dialog_close, dialogCloseListener);
                                builder.show();
                            } else {
                                // This submits the time, in tenths of a second, as the
                                // score. wasSent is set right after the call, not on confirmation.
                                gamesClient.submitScore(GAME_RULES_KEY, sgs.time);
                                wasSent = true;
                                info = R.string.games_play_score_sent;
                                showToast(getString(info), true);
                            }
                        } else {
                            info = R.string.games_play_score_not_defined;
                            showToast(getString(info), true);
                        }
                    } else {
                        info = R.string.games_play_score_not_signed_in;
                        showToast(getString(info), true);
                    }
                    // Marks the row as sent with status 2 in best_times, then reloads so the row
                    // loses its upload icon; the reload happens only once the spinners are
                    // initialized.
                    if (wasSent) {
                        long startTime = record.startTime;
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        String[] projection = {
                                "_id",
                                "status_lb"
                        };
                        // The row is matched on the _id kept in startTime.
                        String selection = "_id = " + startTime;
                        Cursor cursor = db.query("best_times",
                                projection, selection, null, null, null, null, null);
                        int idColumnIndex = cursor.getColumnIndex("_id");

                        while (cursor.moveToNext()) {
                            int id = cursor.getInt(idColumnIndex);
                            ContentValues values = new ContentValues();
                            values.put("status_lb", 2);
                            // Which row to update, based on the ID
                            String whereClause = "_ID = " + id;
                            db.update("best_times", values, whereClause, null);
                        }
                        cursor.close();
                        // refreshIfChanged also clears the highlighted row.
                        refreshIfChanged();

                        Bundle payload = new Bundle();
                        payload.putInt("sent_to_lb", 1);
                        analytics.logEvent("leader_boards", payload);
                    }
                }
            }
            return true;
        }

        @Override
        public final void onClick(View view) {
        }

    }


    /**
     * Checks only the checkable item whose menu index equals sortMode, so the menu order must
     * follow the sortMode numbering. optionsMenu must already be set.
     */
    public final void updateSortMenuChecks() {
        for (int i = 0; i < optionsMenu.size(); i++) {
            if (optionsMenu.getItem(i).isCheckable()) {
                optionsMenu.getItem(i).setChecked(false);

                if (i == sortMode) {
                    optionsMenu.getItem(i).setChecked(true);
                }
            }
        }
    }


    /**
     * Reloads only after the spinners are initialized. It updates the leaderboard controls first
     * because loadScores reads leaderboardAvailable, and it clears the selection so no stale row
     * stays highlighted.
     */
    public final void refreshIfChanged() {
        if (spinnersInitialized) {

            updateLeaderboardButton(filterRecord);
            selectedIndex = -1;
            selectedRecord = null;
            loadScores(false);
            recyclerView.setAdapter(scoresAdapter);
        }
    }


}
