package com.solrilix.android.minesweeperdreams;

import a6.g2_2;
import a6.i1;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.lifecycle.f0_2;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import h9.c0_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import app.ui.SoundPlayerPool;
import app.ui.SavedGameState;
import app.ui.Cell;

import app.db.MinesDatabaseHelper;
import app.db.BackupDatabaseHelper;

import z5.h_2;
import z5.j_2;
import z5.p_2;

public class MainActivity extends f.d_2 {

    // skin
    private static final int SKIN_CLASSIC = 0;          // 0 - Classic Skin (default)
    private static final int SKIN_DARK = 1;             // 1 - Dark Skin
    private static final int SKIN_FLAT_GREY = 2;        // 2 - Flat Grey Skin
    private static final int SKIN_BROWN = 3;            // 3 - Brown Skin
    private static final int SKIN_RETRO_GREEN = 4;      // 4 - Retro Green Skin
    private static final int SKIN_CLASSIC_WINDOWS = 5;  // 5 - Classic Windows Skin
    private static final int SKIN_BLACK_AND_WHITE = 6;  // 6 - Black And White Skin
    private static final int SKIN_ANDROID_BLUE = 7;     // 7 - Blue Skin
    // colorSetIndex
    private static final int COLOR_ORIGINAL = 1;
    private static final int COLOR_BLACK_AND_WHITE = 2;

    // game modes
    private static final int GAME_ULTIMATE = 5;

    public static List<String> fieldShapeValues;
    public static List<String> fieldSizeValues;
    public static List<String> gameLevelValues;
    public static List<String> flagKeys;
    public static List<String> noGuessKeys;
    public static List<String> yPatterns;
    public static List<String> fieldShapeAbbreviations;
    public static List<String> fieldSizeAbbreviations;
    public static List<String> gameLevelAbbreviations;
    public static List<String> flagAbbreviations;
    public static List<String> noGuessAbbreviations;
    public static List<String> yLabels;
    public static ArrayList<String> leaderboardKeys;
    public static ArrayList<String> leaderboardNames;
    public static boolean contentHidden;
    public static int achievementsUnlockCount = 0;

    // layout elements
    public TextView achievementsView;
    public int mineCount;
    public TextView loginView;
    public int minesLeft;
    public Button bestTimeButton;
    public boolean swapFabEnabled;
    public int customRows;
    public Button achievementsButton;
    public Button loginButton;
    public SharedPreferences defaultPreferences;
    public TextView codeView;
    public int skin;
    public PreferenceChangeListener preferenceListener;
    public TextView stepLimitView;
    public Button smileButton;
    public ImageView boardImage;
    public int colorSetIndex;
    public Button menuButton;
    public SeekBar zoomSeekBar;
    public Button zoomFitButton;
    public ProgressBar progressBar;
    public Button clickSwapButton;
    public FloatingActionButton turnFab;
    public int displayMode;
    public ViewGroup mainScreen;
    public FloatingActionButton switchFab;
    public boolean showHintConfirm;
    public FloatingActionButton hintFab;
    public boolean mainInfoLayout;
    public boolean infoLayout;
    public boolean hintShown;
    public float baseScale;
    public List<String> stepLimitValues;
    public String previousAppVersion;
    public List<String> finishTypeValues;
    public String appVersion;
    public boolean hasSavedGame;
    public FirebaseAnalytics analytics;
    public float pivotX;
    public ga.c_2 remoteConfig;
    public float pivotY;
    public TypedValue backgroundColorValue;
    public boolean signInSilently;
    public int gamesFailedNoAd;
    public float digiPosX;
    public TypedValue colorQuestionValue;
    public p_2 gamesClient;
    public float digiPosY;
    public TypedValue colorImmortalValue;
    public h_2 achievementsClient;
    public TypedValue colorFrameLightValue;
    public j_2 leaderboardsClient;
    public TypedValue colorFrameDarkValue;
    public z5.d_2 playersClient;
    public TypedValue cellColorValue;
    public TypedValue colorProgressValue;
    public Rect textBounds;
    public TypedValue colorExplodedValue;
    public boolean adLoaded;
    public Paint textPaint;
    public SoundPlayerPool soundPlayer;
    public SQLiteDatabase database;
    public int cellSize;
    public Paint[] numberPaints;
    public long activeGameId;
    public SQLiteDatabase secondaryDatabase;
    public int boardOffsetX;
    public long activeGameBackupId;
    public int boardOffsetY;
    public Paint framePaint;
    public String gameCode;
    public int boardScale;
    public String[] colorNames;
    public int lastSavedDbId;
    public int[][] cellStates;
    public GestureDetector gestureDetector;
    public Cell[][] cells;
    public int gameLevel;
    public VectorDrawable mineDrawable;
    public boolean gameGridEnabled;
    public int customLevel;
    public int touchSlop;
    public boolean confirmRestart;
    public TextView counterText;
    public boolean soundEnabled;
    public Button timeButton;
    public Vibrator vibrator;
    public int gameMode2;
    public TextView flagCounterView;
    public int columns;
    public int counterMode;
    public Button mineButton;
    public int rows;
    public int currentLevel;
    public TextView leaderboardView;
    public int flagCount = 0;
    public int flagCount2 = 0;
    public int inMineCount = 0;
    public int inFreeCount = 0;
    public int canOpenCount = 0;
    public int revealCount = 0;
    public int balance = 0;
    public boolean finished = false;
    public LinkedList<Cell> closeCandidates = new LinkedList<>();
    public LinkedList<Cell> frontier = new LinkedList<>();
    public boolean showWarning = false;
    public boolean gameUserActionTookLong = false;
    public long elapsedMillis = 0L;
    public boolean gameSaved = false;
    public int actionsSinceLastSave = 0;
    public boolean showMessageAtStart = false;
    public boolean dontShowInGameMessage = false;
    public int lastAction = 0;
    public boolean defEmptyOnEdge = false;
    public boolean showAnyAmbiguous = true;
    public int ambiguousOnEdgeCount = 0;
    public boolean defEmptyAnywhere = false;
    public int defEmptyAnywhereCount = 0;
    public long lastActionTime = 0L;
    public boolean anyRevealed = false;
    public boolean showCircles = true;
    public int touchCount = 0;
    public boolean firstStepOpenWide = false;
    public int hintMode = 0;
    public long autoHintTime = 30L;
    public LinkedList<Cell> flaggedCells = new LinkedList<>();
    public LinkedList<Cell> flagQueue = new LinkedList<>();
    public int openedCount = 0;
    public long lastClickTime = 0L;
    public int selectedRow = 0;
    public int selectedColumn = 0;
    public int dragStartX = 0;
    public int dragStartY = 0;
    public int dragEndX = 0;
    public int dragEndY = 0;
    public int hintCounter = 0;
    public int clickCount = 0;
    public int dragMode = 0;
    public float[] adFrequencies = {0.9F, 0.1F, 0.3F, 0.5F, 0.95F, 1.1F, 0.8F, 0.15F};
    public boolean scrollLocked = false;
    public boolean clickTypeSwapped = false;
    public float currentScale = 1.0F;
    public float zoom = 1.0F;
    public int zoomProgress = 0;
    public float zoomGradient = 1.0F;
    public float zoomMin = 1.0F;
    public long startTime = 0L;
    public long turnCount = 0L;
    public long immortalPenaltyTurns = 1L;
    public long immortalPenaltyCummulatedTurns = 0L;
    public long immortalPenalty = 10L;
    public long immortalPenaltyCummulated = 0L;
    public boolean gameInProgress = false;
    public int gameState = 0;
    public long stepTimerToGo = 0L;
    public long initialTime = 1L;
    public int tickCount = 0;
    public int vibrateDuration = 100;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public Handler mHandler = new Handler();
    public int scanDirection = 0;
    public SavedGameState stats = new SavedGameState();
    public int switchedGames = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This is the element type for cellStates. Array.newInstance(int.class, rows, columns)
        // yields an int[rows][columns].
        Class arClass = int.class;
        System.gc();
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        // The application context can be null in rare start-up states, so the activity itself
        // serves as the context then.
        if (context == null) context = this;
        new w7.a_2(context);
        new Handler(Looper.getMainLooper());

        // initial fixing
        applyPreferenceChange(null, null);

        // check orientation and update accordingly
        updateOrientation();

        SharedPreferences sharedPref = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);
        gameInProgress = sharedPref.getBoolean("game_in_progress", false);
        activeGameId = sharedPref.getLong("active_game_id", 0);
        activeGameBackupId = sharedPref.getLong("active_game_backup_id", 0);
        lastSavedDbId = sharedPref.getInt("active_game_last_saved__db_id", 1);
        actionsSinceLastSave = sharedPref.getInt("active_game_actions_since_last_finished_save", 0);
        gamesFailedNoAd = sharedPref.getInt("games_failed_no_ad", 0);
        signInSilently = sharedPref.getBoolean("sign_in_silently", false);
        hintShown = sharedPref.getBoolean("long_click_hint", false);
        previousAppVersion = sharedPref.getString("previous_app_version", "1.0");
        // A missing key yields 0 here, which replaces the field initializers (immortalPenalty 10,
        // immortalPenaltyTurns 1). The initializers never survive onCreate.
        immortalPenalty = sharedPref.getLong("immortalPenalty", 0);
        immortalPenaltyCummulated = sharedPref.getLong("immortalPenaltyCummulated", 0);
        immortalPenaltyTurns = sharedPref.getLong("immortalPenaltyTurns", 0);
        immortalPenaltyCummulatedTurns = sharedPref.getLong("immortalPenaltyCummulatedTurns", 0);
        showCircles = sharedPref.getBoolean("show_circles_on", true);
        clickTypeSwapped = sharedPref.getBoolean("clickTypeSwapped", false);
        // The fallback is the field initializer initialInitialTime of 1, because initialTime is
        // only recomputed from the level further down. A fresh install therefore starts with
        // stepTimerToGo = 1.
        stepTimerToGo = sharedPref.getLong("step_timer_to_go", initialTime);

        // The fallback is the current static value, which stays in memory across activity
        // re-creations within the same process.
        achievementsUnlockCount = sharedPref.getInt("achievements_unlock_count", achievementsUnlockCount);
        switchedGames = sharedPref.getInt("switched_games", 0);
        gameUserActionTookLong = sharedPref.getBoolean("game_user_action_took_long", false);
        elapsedMillis = sharedPref.getLong("game_user_action_took", 0);

        gameSaved = sharedPref.getBoolean("game_saved_to_db", false);
        showMessageAtStart = sharedPref.getBoolean("game_show_message_at_start", false);
        dontShowInGameMessage = sharedPref.getBoolean("game_dont_show_message_in_game", false);
        sharedPref.getBoolean("game_dont_show_message_at_start", false);

        // Both databases are opened writable up front. currentDatabase() chooses between them for
        // the restores below.
        soundPlayer = new SoundPlayerPool(this);
        database = new MinesDatabaseHelper(this).getWritableDatabase();
        secondaryDatabase = new BackupDatabaseHelper(this).getWritableDatabase();
        long activeGameX;
        // lastSavedDbId 2 selects the backup id, and any other value selects the primary id. The
        // default of 1 means the primary id is used when nothing was stored.
        if (lastSavedDbId == 2) {
            activeGameX = activeGameBackupId;
        } else {
            activeGameX = activeGameId;
        }
        // Restore rules: in progress and saved restores quietly. In progress and unsaved with an
        // id warns, still restores, and shows how many actions were lost. In progress and unsaved
        // with no id warns and starts fresh. Not in progress but saved restores quietly.
        if (gameInProgress) {
            if (gameSaved) {
                hasSavedGame = restoreField(currentDatabase(), activeGameX);
            } else if (activeGameX > 0) {
                String warningText = getResources().getString(R.string.dialog_game_not_saved_correctly_backup_available) + " " + actionsSinceLastSave;
                showMessageDialog(warningText, getResources().getString(R.string.dialog_last_game_user_action_too_long_warning_title), true, false);
                hasSavedGame = restoreField(currentDatabase(), activeGameX);
            } else {
                String warningText = getResources().getString(R.string.dialog_game_not_saved_correctly);
                showMessageDialog(warningText, getResources().getString(R.string.dialog_last_game_user_action_too_long_warning_title), true, false);
                hasSavedGame = false;
            }
        } else if (gameSaved) {
            hasSavedGame = restoreField(currentDatabase(), activeGameX);
        } else if (activeGameId == 0 & activeGameBackupId == 0)  {
            hasSavedGame = false;
        } else {
            hasSavedGame = false;
            String warningText = getResources().getString(R.string.dialog_game_not_saved_correctly);
            showMessageDialog(warningText, getResources().getString(R.string.dialog_last_game_user_action_too_long_warning_title), true, false);
        }
        // add OLD message if game was not saved during the last in-game action
        if ((!gameSaved) && (showMessageAtStart)) {
            String warningText = getResources().getString(R.string.dialog_last_game_user_action_too_long);
            showMessageDialog(warningText, getResources().getString(R.string.dialog_last_game_user_action_too_long_title), true, true);
        }
        // The count was already put into the warning text above, so it can be cleared now. It
        // restarts from 0 for this session.
        actionsSinceLastSave = 0;

        adLoaded = isInteractive();

        // TRACKING: Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // REMOTE CONFIG
        remoteConfig = g8.e_2.c().b(ga.l_2.class).b("firebase");
        ga.h_2.a_2 settingsBuilder = new ga.h_2.a_2();
        settingsBuilder.a(3600L);
        ga.h_2 configSettings = new ga.h_2(settingsBuilder);
        ga.c_2 settingsConfig = remoteConfig;
        k6.l_2.c(settingsConfig.c, new ga.a_2(settingsConfig, configSettings));

        // defaults from R.xml.remote_config_defaults
        ga.c_2 defaultsConfig = remoteConfig;
        Context configContext = defaultsConfig.a;
        HashMap<String, String> defaults = new HashMap<>();
        String tagName = null;
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                String key = null;
                String value = null;
                // tagName is cleared at every end tag, so text between tags is ignored. A key and
                // value pair is committed only at the closing "entry" tag.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry missing either key or value is logged and dropped. Both are
                            // reset, so nothing leaks into the next entry.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        switch (tagName) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        ha.f_2 defaultsContainer;
        try {
            java.util.Date fetchTime = ha.f_2.f;
            JSONArray emptyArray = new JSONArray();
            JSONObject emptyObject = new JSONObject();
            defaultsContainer = new ha.f_2(new JSONObject(defaults), fetchTime, emptyArray, emptyObject);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            k6.l_2.e(null);
            defaultsContainer = null;
        }
        // When the JSON container cannot be built, no defaults are set. The remote config then
        // keeps whatever it had.
        if (defaultsContainer != null) {
            defaultsConfig.f.c(defaultsContainer).p(o8.q_2.INSTANCE, c0_2.u);
        }

        // These unconditional reads always overwrite the array initializer values with whatever
        // the config currently holds. Until a fetch completes, that is the XML defaults registered
        // above.
        adFrequencies[0] = (float) remoteConfig.c("ad_mode_modifier_0");
        adFrequencies[1] = (float) remoteConfig.c("ad_mode_modifier_1");
        adFrequencies[2] = (float) remoteConfig.c("ad_mode_modifier_2");
        adFrequencies[3] = (float) remoteConfig.c("ad_mode_modifier_3");
        adFrequencies[4] = (float) remoteConfig.c("ad_mode_modifier_4");
        adFrequencies[5] = (float) remoteConfig.c("ad_mode_modifier_5");
        adFrequencies[6] = (float) remoteConfig.c("ad_mode_modifier_6");
        adFrequencies[7] = (float) remoteConfig.c("ad_mode_modifier_7");

        remoteConfig.a()
                .b(this, new k6.d_2<Boolean>() {
                    @Override
                    public final void b(k6.i_2<Boolean> task) {
                        // The modifiers are re-read only when the fetch and activate succeed. On
                        // failure the values read at start-up stay in effect.
                        if (task.o()) {
                            task.l().booleanValue();
                            adFrequencies[0] = (float) remoteConfig.c("ad_mode_modifier_0");
                            adFrequencies[1] = (float) remoteConfig.c("ad_mode_modifier_1");
                            adFrequencies[2] = (float) remoteConfig.c("ad_mode_modifier_2");
                            adFrequencies[3] = (float) remoteConfig.c("ad_mode_modifier_3");
                            adFrequencies[4] = (float) remoteConfig.c("ad_mode_modifier_4");
                            adFrequencies[5] = (float) remoteConfig.c("ad_mode_modifier_5");
                            adFrequencies[6] = (float) remoteConfig.c("ad_mode_modifier_6");
                            adFrequencies[7] = (float) remoteConfig.c("ad_mode_modifier_7");
                        }
                    }
                });

        // Exclude Firebase testing lab from analytics data.
        if ("true".equals(Settings.System.getString(this.getContentResolver(), "firebase.test.lab"))) {
            g2_2 audienceImpl = analytics.a;
            Objects.requireNonNull(audienceImpl);
            audienceImpl.b(new i1(audienceImpl, Boolean.FALSE));
        }

        // SET THEME
        int theme = R.style.ClassicSkin;
        // Any skin value outside 0 to 7 keeps the ClassicSkin set just above.
        switch (skin) {
            case SKIN_CLASSIC: {
                theme = R.style.ClassicSkin;
                break;
            }
            case SKIN_FLAT_GREY: {
                theme = R.style.FlatGreySkin;
                break;
            }
            case SKIN_BROWN: {
                theme = R.style.BrownSkin;
                break;
            }
            case SKIN_RETRO_GREEN: {
                theme = R.style.RetroGreenSkin;
                break;
            }
            case SKIN_CLASSIC_WINDOWS: {
                theme = R.style.ClassicWindowsSkin;
                break;
            }
            case SKIN_BLACK_AND_WHITE: {
                theme = R.style.BlackAndWhiteSkin;
                break;
            }
            case SKIN_ANDROID_BLUE: {
                theme = R.style.BlueSkin;
                break;
            }
            case SKIN_DARK: {
                theme = R.style.DarkSkin;
                break;
            }
        }
        // The theme must be applied before setContentView, or the inflated views will not pick up
        // the skin's styles.
        setTheme(theme);

        // The banner layout is chosen only when isInteractive() returned true above.
        if (adLoaded)
            setContentView(R.layout.activity_main_banner);
        else
            setContentView(R.layout.activity_main);
        f.v_2 delegate = (f.v_2) G();
        if (!delegate.q) {
            delegate.q = true;
            delegate.h(false);
        }

        appVersion = "2.2b";

        mainScreen = findViewById(R.id.MainScreen);
        // The first-run hint layer takes precedence. The what's-new layer appears only on later
        // runs, once appVersion differs from the stored previous version.
        if (!hintShown) {
            getLayoutInflater().inflate(R.layout.hint_layer_main, mainScreen);
        } else if (!appVersion.equals(previousAppVersion)) {
            getLayoutInflater().inflate(R.layout.what_is_new_layer_main, mainScreen);
        }
        // From here on, hintShown is true for the rest of this session whatever it was before.
        hintShown = true;
        // menu part
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferenceListener = new PreferenceChangeListener();
        defaultPreferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        mineButton = findViewById(R.id.mine_button);
        flagCounterView = findViewById(R.id.rest_mines_view);
        counterText = findViewById(R.id.time_view);
        timeButton = findViewById(R.id.time_button);
        codeView = findViewById(R.id.game_info_view);

        boardImage = findViewById(R.id.mine_image_view);

        loginView = findViewById(R.id.login_view);
        loginButton = findViewById(R.id.login_button);
        leaderboardView = findViewById(R.id.leaderboard_view);
        achievementsView = findViewById(R.id.achievements_view);
        bestTimeButton = findViewById(R.id.leaderboard_button);
        achievementsButton = findViewById(R.id.achievements_button);

        progressBar = findViewById(R.id.progressBarMoveTime);
        stepLimitView = findViewById(R.id.progressBarStepLimit);

        zoomSeekBar = findViewById(R.id.seekbar_zoom);

        // These sections start visible in the layout and are hidden only when the matching flag is
        // off.
        if (!mainInfoLayout) findViewById(R.id.main_info_layout).setVisibility(View.GONE);
        if (!infoLayout) findViewById(R.id.info_layout).setVisibility(View.GONE);

        final RelativeLayout mineRoot = findViewById(R.id.mine_root_layout);
        mainScreen.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // This will now check the render layout sizes and positions
                if (left == 0 && top == 0 && right == 0 && bottom == 0) {
                    return;
                }
                if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                    return;
                }

                // The board area's size is taken from mine_root_layout, not from the outer screen
                // whose layout triggered this callback.
                viewWidth = mineRoot.getWidth();
                viewHeight = mineRoot.getHeight();

                updateZoom();

                SharedPreferences sharedPref = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);
                float zoomMinSaved;
                float zoomGradientSaved;
                int scanDirectionSaved;
                zoomMinSaved = sharedPref.getFloat("zoom_min", 0);
                zoomGradientSaved = sharedPref.getFloat("zoom_grad", 0);
                scanDirectionSaved = sharedPref.getInt("zoom_orientation", 0);

                float zoomDigiPosXSaved;
                float zoomDigiPosYSaved;
                // Saved zoom, scroll lock and FAB positions are reused only when scanDirection,
                // zoomMin and zoomGradient equal the stored values exactly, as floats. Any
                // difference makes the else branch redraw and re-centre the board.
                if ((scanDirection == scanDirectionSaved) && (zoomMin == zoomMinSaved) && (zoomGradient == zoomGradientSaved)) {
                    sharedPref.getInt("zoom_left", 0);
                    sharedPref.getInt("zoom_top", 0);
                    zoomDigiPosXSaved = sharedPref.getFloat("zoom_digi_pos_x", 0);
                    zoomDigiPosYSaved = sharedPref.getFloat("zoom_digi_pos_y", 0);
                    scrollLocked = sharedPref.getBoolean("scroll_locked", false);
                    zoomProgress = sharedPref.getInt("zoom_progress", 0);
                    zoomSeekBar.setProgress(zoomProgress);
                    zoomSeekBar.setSecondaryProgress(zoomProgress);
                    // Zoom is linear in the seek bar position and divided by baseScale. For
                    // example, zoomMin 1.0, gradient 0.05, progress 20 and baseScale 2 give (1.0 +
                    // 1.0) / 2 = 1.0.
                    zoom = (zoomMin + (zoomProgress * zoomGradient)) / baseScale;
                    currentScale = baseScale;
                    pivotX = (float) viewWidth / 2;
                    pivotY = (float) viewHeight / 2;
                    digiPosX = zoomDigiPosXSaved;
                    digiPosY = zoomDigiPosYSaved;
                    drawBoard(false);

                    // restore saved positions of the floating buttons
                    float hintPosX = sharedPref.getFloat("fab_hint_pos_x", 0);
                    float hintPosY = sharedPref.getFloat("fab_hint_pos_y", 0);
                    // A stored position of exactly (0, 0) counts as "nothing saved", so the FAB
                    // keeps its layout position. This covers a FAB that was moved and then moved
                    // back to 0, 0.
                    if (hintPosX != 0 || hintPosY != 0) {
                        hintFab.setTranslationX(hintPosX);
                        hintFab.setTranslationY(hintPosY);
                    }
                    float turnPosX = sharedPref.getFloat("fab_turn_pos_x", 0);
                    float turnPosY = sharedPref.getFloat("fab_turn_pos_y", 0);
                    if (turnPosX != 0 || turnPosY != 0) {
                        turnFab.setTranslationX(turnPosX);
                        turnFab.setTranslationY(turnPosY);
                    }
                    float switchPosX = sharedPref.getFloat("fab_switch_pos_x", 0);
                    float switchPosY = sharedPref.getFloat("fab_switch_pos_y", 0);
                    if (switchPosX != 0 || switchPosY != 0) {
                        switchFab.setTranslationX(switchPosX);
                        switchFab.setTranslationY(switchPosY);
                    }
                } else {
                    drawBoard(false);
                    computeCenterOffsets();
                }
                updateImageMatrix();
                zoomFitButton.setBackgroundResource(scrollLocked ? R.drawable.zoom_fit_dot_button : R.drawable.zoom_fit_button);

                // Setting the listener again on every layout change replaces the previous one, so
                // only one listener is ever active.
                zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    {
                        getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The guard makes the callback a no-op when the value equals zoomProgress.
                        // This covers setProgress replaying the saved value during a later layout
                        // pass.
                        if (progress != zoomProgress) {
                            zoom = (zoomMin + (progress * zoomGradient)) / baseScale;
                            pivotX = (float) viewWidth / 2;
                            pivotY = (float) viewHeight / 2;
                            updateImageMatrix();
                            zoomProgress = progress;
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }

        });

        // for gestures management
        gestureDetector = new GestureDetector(this, new GestureHandler());
        boardImage.setOnTouchListener(boardTouchListener);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // buttons behaviour init
        smileButton = findViewById(R.id.smile_button);
        smileButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A restart during a running game either asks first, when confirmRestart is set,
                // or reports the game as cancelled before starting a new one.
                if (gameInProgress){
                    if (confirmRestart){
                        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(MainActivity.this);
                        builder.b(R.string.dialog_cancel_and_restart);
                        builder.e(R.string.dialog_yes, restartDialogListener);
                        builder.d(R.string.dialog_yes_do_not_show_again, restartDialogListener);
                        builder.c(R.string.dialog_no, restartDialogListener);
                        builder.f();
                        return;
                    } else {
                        reportCanceledGame();
                    }
                }
                startNewGame();
            }
        });

        Button smileBorderedButton = findViewById(R.id.game_setting_button);
        smileBorderedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MyPreferencesActivity.class);
                startActivity(i);
            }
        });

        menuButton = findViewById(R.id.game_menu_button);
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The menu button is registered just before opening so the context menu is
                // attached to it on first use.
                registerForContextMenu(menuButton);
                openContextMenu(menuButton);
            }
        });

        zoomFitButton = findViewById(R.id.zoom_fit_button);
        zoomFitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean contentHidden = MainActivity.contentHidden;
                updateZoom();
                lastAction = 0;

                // The per-cell displayOffset is cleared before redrawing so the fitted board
                // starts from unshifted cells.
                for (int am1 = 0; am1 < columns ; am1++) {
                    for (int am2 = 0; am2 < rows ; am2++) {
                        cells[am2][am1].displayOffset = 0;
                    }
                }
                drawBoard(false);
                computeCenterOffsets();
                updateImageMatrix();
            }
        });
        // Returning true consumes the long press, so the plain click handler does not also refit
        // the board.
        zoomFitButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibrateDuration);
                // The toggled scroll lock is shown through the button background, with a dot when
                // locked.
                scrollLocked = !scrollLocked;
                zoomFitButton.setBackgroundResource(scrollLocked ? R.drawable.zoom_fit_dot_button : R.drawable.zoom_fit_button);
                return true;
            }
        });

        clickSwapButton = findViewById(R.id.click_swap_button);
        clickSwapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.toggleSwap(MainActivity.this);
            }
        });


        registerForContextMenu(mineButton);
        mineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.toggleAutoAdvance(MainActivity.this);
            }
        });

        registerForContextMenu(flagCounterView);
        flagCounterView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.toggleAutoAdvance(MainActivity.this);
            }
        });

        counterText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBestScores();
            }
        });
        timeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBestScores();
            }
        });

        leaderboardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLeaderboard2();
            }
        });
        bestTimeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLeaderboard2();
            }
        });
        achievementsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLeaderboard();
            }
        });
        achievementsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLeaderboard();
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GamesPlayActivity.class));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GamesPlayActivity.class));
            }
        });
        codeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBestScores();
            }
        });

        turnFab = findViewById(R.id.fab_turn);
        turnFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.takeTurn(MainActivity.this);
            }
        });
        switchFab = findViewById(R.id.fab_switch);
        switchFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.toggleSwap(MainActivity.this);
            }
        });
        hintFab = findViewById(R.id.fab_hint);
        hintFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A hint is offered only when at least one definitely empty cell is known.
                // Otherwise a toast says there is none.
                if (defEmptyAnywhereCount > 0) {
                    if (showHintConfirm) {
                        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(MainActivity.this);
                        builder.b(R.string.dialog_show_hint);
                        builder.e(R.string.dialog_yes, hintDialogListener);
                        builder.d(R.string.dialog_yes_do_not_ask_again, hintDialogListener);
                        builder.c(R.string.dialog_no, hintDialogListener);
                        builder.f();
                    } else {
                        updateHint();
                    }
                } else {
                    showToast(getText(R.string.hint_no_definitive_empty).toString(), true);
                }
            }
        });

        /* ------------- from preferences --------*/
        fieldShapeValues =  Arrays.asList(getResources().getStringArray(R.array.listValuesFieldShapes));
        fieldSizeValues = androidx.activity.e_2.g(this, R.array.listValuesFieldSize);
        gameLevelValues = androidx.activity.e_2.g(this, R.array.listValuesGameLevel);
        flagKeys = androidx.activity.e_2.g(this, R.array.listValuesFlags);
        noGuessKeys = androidx.activity.e_2.g(this, R.array.listValuesNoGuess);
        yPatterns = androidx.activity.e_2.g(this, R.array.listValuesZen);
        stepLimitValues = androidx.activity.e_2.g(this, R.array.listValuesStepLimit);
        finishTypeValues = androidx.activity.e_2.g(this, R.array.listValuesFinishType);

        fieldShapeAbbreviations = androidx.activity.e_2.g(this, R.array.listAbbrevFieldShapes);
        fieldSizeAbbreviations = androidx.activity.e_2.g(this, R.array.listAbbrevFieldSize);
        gameLevelAbbreviations = androidx.activity.e_2.g(this, R.array.listAbbrevGameLevel);
        flagAbbreviations = androidx.activity.e_2.g(this, R.array.listAbbrevFlags);
        noGuessAbbreviations = androidx.activity.e_2.g(this, R.array.listAbbrevNoGuess);
        yLabels = androidx.activity.e_2.g(this, R.array.listAbbrevZen);

        leaderboardKeys = new ArrayList<>();
        leaderboardNames = new ArrayList<>();
        InputStreamReader idFileReader;
        String line = null;

        try {
            idFileReader = new InputStreamReader(getAssets().open("ids.csv"));
        } catch (IOException e) {
            e.printStackTrace();
            idFileReader = null;
        }
        BufferedReader reader = new BufferedReader(idFileReader);

        String code;
        String name;
        int i = 0;
        do {
            try {
                line = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only lines longer than 17 characters that start with "leaderboard" are used.
            // Characters 11 to 16 form the six-character code.
            if ((line != null) && (line.length() > 17)) {
                if (line.substring(0, 11).equals("leaderboard")) {
                    code = line.substring(11, 17);
                    // If the sixth code character is not "Z", it is replaced by "_", and the code
                    // is lowercased. For example, "ABCDEF" becomes "abcde_" and "ABCDEZ" becomes
                    // "abcdez".
                    if (!code.substring(5, 6).equals("Z")) code = code.substring(0, 5) + "_";
                    code = code.toLowerCase();
                    // The name runs from after the first double quote up to, but not including,
                    // the last character. A line ending in ,"Expert" yields Expert.
                    name = (String) line.subSequence(line.indexOf("\"") + 1, line.length() - 1);
                    // Keys and names are added at the same index i, so the two lists stay
                    // parallel.
                    leaderboardKeys.add(i, code);
                    leaderboardNames.add(i, name);
                    i++;
                }
            }
        } while (line != null);

        // Attributes are resolved from the theme set above, so every colour here follows the
        // selected skin.
        Resources.Theme appTheme = getTheme();
        colorQuestionValue = new TypedValue();
        appTheme.resolveAttribute(R.attr.colorQuestionMark,
                colorQuestionValue, true);

        colorImmortalValue = new TypedValue();
        appTheme.resolveAttribute(R.attr.colorFieldImmortal,
                colorImmortalValue, true);

        backgroundColorValue = new TypedValue();
        appTheme.resolveAttribute(R.attr.colorBackground,
                backgroundColorValue, true);

        colorFrameLightValue = new TypedValue();
        appTheme.resolveAttribute(R.attr.colorFrameLight,
                colorFrameLightValue, true);

        colorFrameDarkValue = new TypedValue();
        appTheme.resolveAttribute(R.attr.colorFrameDark,
                colorFrameDarkValue, true);

        cellColorValue = new TypedValue();
        appTheme.resolveAttribute(R.attr.colorGameDeskBackground,
                cellColorValue, true);

        colorProgressValue = new TypedValue();
        appTheme.resolveAttribute(R.attr.colorProgressTime,
                colorProgressValue, true);

        colorExplodedValue = new TypedValue();
        appTheme.resolveAttribute(R.attr.colorFieldExploded,
                colorExplodedValue, true);

        updateOrientation();
        // Both counters start from the board totals. For example, a 16 by 16 board with 40 mines
        // gives flagCount 40 and flagCount2 256 - 40 = 216.
        flagCount = mineCount;
        flagCount2 = columns * rows - flagCount;
        balance = 0;
        frontier.clear();

        Class Ar2Class = Cell.class;
        if (hasSavedGame) {
            loadTileDrawables(stats);
            // Both arrays are indexed [row][column], matching the loops below that use
            // cells[am2][am1].
            cellStates = (int[][]) Array.newInstance(arClass, rows, columns);
            cells = (Cell[][]) Array.newInstance(Ar2Class, rows, columns);
            createBoard();

            resetBoard();
            // After cell states are restored, only cells in state 1 or 7 get restoreCell. All
            // other states are left as resetBoard made them.
            if (restoreCellStates(currentDatabase(), activeGameX)) {
                for (int am1 = 0; am1 < columns ; am1++) {
                    for (int am2 = 0; am2 < rows ; am2++) {
                        Cell cell1 = cells[am2][am1];
                        if ((cell1.state == 1) || (cell1.state == 7)) {
                            restoreCell(cell1);
                        }
                    }
                }
                // With customRows 0 the position is recomputed by autoSolve. Otherwise a cleanly
                // saved game reloads its counters from preferences, and an unsaved one recomputes
                // them.
                if (customRows == 0) {
                    autoSolve();
                } else {
                    if (gameSaved) {
                        SharedPreferences sharedPref2 = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);
                        defEmptyOnEdge = sharedPref2.getBoolean("game_def_empty_on_edge", false);
                        ambiguousOnEdgeCount = sharedPref2.getInt("game_num_ambiguous_on_edge", 0);
                        showAnyAmbiguous = sharedPref2.getBoolean("game_old_show_any_ambiguous", true);
                        defEmptyAnywhere = sharedPref2.getBoolean("game_def_empty_anywhere", false);
                        defEmptyAnywhereCount = sharedPref2.getInt("game_num_def_empty_anywhere", 0);
                        flagCount = sharedPref2.getInt("game_remain_mine", 0);
                        flagCount2 = sharedPref2.getInt("game_remain_open", 0);
                        sharedPref2.getInt("game_in_mine", 0);
                        sharedPref2.getInt("game_in_free", 0);
                        sharedPref2.getInt("game_can_open", 0);
                    } else {
                        updateBoardState();
                        resolveBoardEnd();
                    }
                }
            }

            flagCounterView.setText(Integer.toString(minesLeft));
            if (counterMode == 0) {
                // The time counter shows startTime divided by 10 with integer division, so 1234
                // displays as 123.
                counterText.setText("" + startTime/10);
            } else {
                counterText.setText("" + turnCount);
            }

            // A level of 999 stands for the custom level. For example, level 5 gives initialTime
            // 50.
            currentLevel = (gameLevel == 999 ? customLevel : gameLevel);
            initialTime = currentLevel * 10;
            if (gameInProgress) {
                progressBar.setProgressTintList(ColorStateList.valueOf(colorProgressValue.data));
            } else if (gameMode2 == GAME_ULTIMATE) {
                if (stepTimerToGo >= 0L) {
                    progressBar.setProgressTintList(ColorStateList.valueOf(colorProgressValue.data));
                    // The bar shows the remaining step time as a percentage. stepTimerToGo 20 of
                    // initialTime 50 gives 40.
                    progressBar.setProgress((int) (stepTimerToGo * 100.0f / (float) initialTime));
                } else {
                    progressBar.setProgressTintList(ColorStateList.valueOf(colorExplodedValue.data));
                    progressBar.setProgress(100);
                }
            } else {
                progressBar.setProgressTintList(ColorStateList.valueOf(colorProgressValue.data));
                progressBar.setProgress(100);
            }
        } else {
            scanDirection = 0;
            applyDifficulty();
            cellStates = (int[][]) Array.newInstance(arClass, rows, columns);
            cells = (Cell[][]) Array.newInstance(Ar2Class, rows, columns);
            createBoard();

            startGame(false, 0, 0);
            updateOrientation();
            restoreField(currentDatabase(), activeGameX);
            cellStates = (int[][]) Array.newInstance(arClass, rows, columns);
            cells = (Cell[][]) Array.newInstance(Ar2Class, rows, columns);
            createBoard();

            resetBoard();
            loadTileDrawables(stats);
        }


        updateSmileFace(gameInProgress, gameState, gameMode2);
        updateTurnIndicator(counterMode);
        setFabVisible((displayMode == 1));
        updateMineButtonBackground();
        updateInfoViews();
        updateClickTypeButton(clickTypeSwapped, false);
        switchFab.setVisibility(swapFabEnabled ? View.VISIBLE : View.GONE);
        clearCellStates();
        refreshBoardViews();
        // Any index other than 1 or 2, including the Classic default of 0, falls back to
        // colorArrayMSD.
        switch (colorSetIndex) {
            case COLOR_ORIGINAL:
                colorNames = getResources().getStringArray(R.array.colorArrayOrig);
                break;
            case COLOR_BLACK_AND_WHITE:
                colorNames = getResources().getStringArray(R.array.colorArrayBlack);
                break;
            default:
                colorNames = getResources().getStringArray(R.array.colorArrayMSD);
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(colorQuestionValue.data);
        textPaint.setTextSize(64f);
        textPaint.setStrokeWidth(2.0f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textBounds = new Rect();
        // The "?" glyph is measured once at 64 px. textBounds is reused later to place it without
        // re-measuring on every draw.
        textPaint.getTextBounds("?", 0, 1, textBounds);
        initPaints();

        // Without the grid, the board is offset by 32 px at scale 4. With the grid, the offset
        // becomes 4 * 28 = 112 px and the scale becomes 14.
        boardOffsetX = 32;
        boardOffsetY = 32;
        boardScale = 4;
        if (gameGridEnabled) {
            boardOffsetX = 4 * 28;
            boardOffsetY = 4 * 28;
            boardScale = 14;
        }

        // The three loops start staggered at 10 ms, 100 ms and 1000 ms on mHandler, after all
        // fields and paints they use are set.
        mHandler.postDelayed(frameRunnable, (long)10);
        mHandler.postDelayed(flashRunnable, (long)100);
        mHandler.postDelayed(tickRunnable, (long)1000);
        // The launching intent is handled only after the board and handlers exist, so it can act
        // on a ready game.
        handleIntent(getIntent());
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();

        // copy of the default sign-in options
        GoogleSignInOptions options = GoogleSignInOptions.D;
        Objects.requireNonNull(options, "null reference");
        // The scope set is a new HashSet, so removing and adding scopes below leaves the shared
        // default options unchanged.
        HashSet<Scope> scopes = new HashSet<>(options.s);
        boolean codeRequested = options.v;
        boolean forceRefresh = options.w;
        boolean extraScopeRequested = options.u;
        String clientId = options.x;
        Account account = options.t;
        String hostedDomain = options.y;
        Map<Integer, v4.a_2> extensions = GoogleSignInOptions.O1(options.z);
        String sessionId = options.A;
        // Scope F is dropped only when scope G is also present.
        if (scopes.contains(GoogleSignInOptions.G)) {
            Scope scope = GoogleSignInOptions.F;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // Scope E is added only when the extra-scope flag is set and either no account is given or
        // some scope remains.
        if (extraScopeRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.E);
        }
        f0_2.c(this, new GoogleSignInOptions(3, new ArrayList<>(scopes), account, extraScopeRequested,
                codeRequested, forceRefresh, clientId, hostedDomain, extensions, sessionId));
    }

}
