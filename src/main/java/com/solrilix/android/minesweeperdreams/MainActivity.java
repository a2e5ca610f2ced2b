package com.solrilix.android.minesweeperdreams;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.ui.Cell;
import app.ui.SoundPlayerPool;
import app.ui.SavedGameState;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import android.content.res.Configuration;
import android.content.ContentValues;
import android.database.Cursor;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.gauges.GaugeManager;
import java.util.Objects;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;
import text.TextFormatter;
import app.ui.RateLaterClickListener;
import app.ui.RateLikeClickListener;
import app.ui.RateNoClickListener;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.content.Intent;
import android.os.RemoteException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import app.ui.AdLoadCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.games.internal.LoadPlayerScoreCall;
import com.google.android.gms.games.internal.GetAchievementsIntentCall;
import com.google.android.gms.ads.internal.RewardData;
import com.google.android.gms.ads.internal.AdsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.AchievementsClient;
import util.IdWhereClause;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import android.net.Uri;
import android.view.MenuItem;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import com.google.firebase.analytics.internal.MeasurementCore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.internal.SetCollectionEnabledTask;
import android.accounts.Account;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;
import com.google.firebase.remoteconfig.internal.ToVoidContinuation;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import app.db.MinesDatabaseHelper;
import app.db.BackupDatabaseHelper;
import android.os.Build;
import com.google.android.gms.ads.AdView;
import app.ui.SettingsHolder;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import com.google.android.gms.games.internal.LoadAchievementsCall;
import android.view.Surface;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;
import app.ui.MainActivityPlayerNameListener;
import com.google.android.gms.games.internal.SetViewForPopupsCall;
import com.google.android.gms.games.internal.SetGravityForPopupsCall;
import android.content.ActivityNotFoundException;
import android.view.ContextMenu;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.SetConfigSettingsTask;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.DirectExecutor;

/**
 * The core class of the Minesweeper game with the game logic and the user interface handling.
 *
 * Holds the board state, draws cells onto boardCanvas and saves the game into the games and fields
 * tables.
 *
 * Holds board geometry, the zoom range and settings derived from preferences. The screen fields
 * are static, so every instance sees the values from the last updateZoom call.
 *
 * This class holds the board, its drawables and the counters used while a game is set up and
 * searched.
 *
 * Activity that restores progress counters from shared preferences on every resume, starts the ad
 * loads, and rebuilds a saved game and its cells from SQLite.
 */
public class MainActivity extends AppCompatActivity {


    /**
     * This is an inner class, so it holds the activity and forwards every change to
     * applyPreferenceChange.
     */
    public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            MainActivity.this.applyPreferenceChange(preferences, key);
        }
    }

    /**
     * Static fields belong to the process, not the activity. They keep their values across
     * recreate(), while the instance fields below start over.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int edgeMargin;
    public static long sessionStart;
    public static List<String> finishTypeKeys;
    public static List<String> fieldShapeValues;
    public static List<String> fieldShapeAbbreviations;
    public static List<String> fieldSizeValues;
    // fields lists for choosing settings of the board type
    public static List<String> fieldSizeAbbreviations;
    public static List<String> sizeNames;
    public static List<String> gameLevelValues;
    public static List<String> gameLevelAbbreviations;
    public static List<String> noGuessKeys;
    public static List<String> noGuessAbbreviations;
    public static List<String> flagKeys;
    public static List<String> flagAbbreviations;
    public static ArrayList<String> achievementNames;
    public static ArrayList<String> achievementDescriptions;
    public static boolean appStarted;
    public static boolean settingsPending;
    public static int statusBarHeight;
    // Neighbour offsets for the different field shapes
    public static final int[][] fieldShapeOffsetsHexWideEven = {{-1, -1}, {-1, 0}, {0, -1}, {0, 1}, {1, -1}, {1, 0}};
    public static final int[][] fieldShapeOffsetsHexWideOdd = {{0, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};
    public static final int[][] fieldShapeOffsetsSquareWide = {{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};
    /**
     * In the even table the triangle has 5 neighbours in the row above and 3 below. The odd table
     * is the mirror image, with 3 above and 5 below. Both reach two columns sideways in their own
     * row.
     */
    public static final int[][] triangleNeighborOffsetsEven = {{-2, -1}, {-1, -1}, {0, -1}, {1, -1}, {2, -1}, {-2, 0}, {-1, 0}, {1, 0}, {2, 0},
            {-1, 1}, {0, 1}, {1, 1}};
    public static final int[][] triangleNeighborOffsetsOdd = {{-1, -1}, {0, -1}, {1, -1}, {-2, 0}, {-1, 0}, {1, 0}, {2, 0}, {-2, 1}, {-1, 1},
            {0, 1}, {1, 1}, {2, 1}};
    /**
     * These counters are static, so they are shared by every instance of the activity.
     */
    public static int unlockedAchievementCount = 0;
    public static int knownUnlockedAchievementCount = 0;
    public static long unlockedAchievementXp = 0L;
    /**
     * This is static, so every instance in the process shares it, and it survives the activity
     * being recreated.
     */
    public static boolean bestTimeBeaten = false;
    public TextView statusText;
    public int boardPixelWidth;
    public String gameCode;
    public int flagColor;
    public TextView infoText;
    public int boardPixelHeight;
    public int difficultyLevel;
    public int mineColor;
    public Button newGameButton;
    public int cellPixelSize;
    public boolean gridEnabled;
    public int questionColor;
    public Button menuButton;
    public boolean questionMarksEnabled;
    public float minZoom;
    public Button settingsButton;
    public int cellSpacing;
    public String fieldShapeKey;
    public SharedPreferences preferences;
    public float maxZoom;
    public TextView titleText;
    public int boardLeft;
    public int fieldShape;
    /**
     * SharedPreferences keeps its change listeners only weakly. The listener must stay referenced
     * from this field, or it can be collected and stop receiving changes.
     */
    public PreferenceChangeListener preferenceListener;
    public float currentZoom;
    public TextView messageText;
    public int boardTop;
    public String fieldSizeKey;
    public Button hintButton;
    public int displayWidthPx;
    public ImageView boardImage;
    public int viewportWidth;
    public int fieldSize;
    public Button undoButton;
    public int displayHeightPx;
    public SeekBar zoomSeekBar;
    public int viewportHeight;
    public boolean animationsEnabled;
    public Button loginButton;
    public ProgressBar timeProgressBar;
    public int scrollX;
    public int stepLimitSetting;
    public Button achievementsButton;
    public FloatingActionButton flagFab;
    public float displayDensity;
    public int idleTimerMode;
    public ViewGroup boardContainer;
    public FloatingActionButton modeFab;
    public boolean confirmRestart;
    public FloatingActionButton zoomFab;
    public boolean vibrationEnabled;
    public long gameStartTime;
    public VectorDrawable mineDrawable;
    public boolean autoOpenEnabled;
    public boolean adsEnabled;
    public float touchSlop;
    public VectorDrawable flagDrawable;
    public int soundVolume;
    public List<String> firstStepKeys;
    public String versionName;
    public VectorDrawable questionDrawable;
    public boolean chordingEnabled;
    public List<String> firstStepAbbreviations;
    public String deviceLanguage;
    public VectorDrawable wrongFlagDrawable;
    public boolean longPressFlags;
    public boolean swapClicks;
    // firebase services and metadata
    public FirebaseAnalytics analytics;
    public float dragStartX;
    public VectorDrawable explodedMineDrawable;
    public boolean showBestTimes;
    public int layoutMode;
    public FirebaseRemoteConfig configStore;
    public float dragStartY;
    public VectorDrawable hiddenCellDrawable;
    public boolean keepScreenOn;
    public TypedValue statusBackgroundColor;
    public boolean signedIn;
    public int selectedTheme;
    public float pinchStartX;
    public VectorDrawable openCellDrawable;
    public boolean showTimer;
    public TypedValue textColor;
    public AchievementsClient gamesClient;
    public float pinchStartY;
    public VectorDrawable hintDrawable;
    public boolean showProgress;
    public TypedValue accentColor;
    public LeaderboardsClient achievementsHelper;
    public VectorDrawable crossDrawable;
    public boolean fullScreen;
    public TypedValue gridColor;
    public PlayersClient leaderboardsHelper;
    public VectorDrawable markDrawable;
    public boolean hapticsOnFlag;
    public TypedValue frameLightColor;
    public GamesClient signInHelper;
    public InterstitialAd firstAd;
    public VectorDrawable safeDrawable;
    public boolean showHints;
    public TypedValue frameDarkColor;
    public InterstitialAd secondAd;
    public Bitmap boardBitmap;
    public VectorDrawable lifeDrawable;
    public boolean darkTheme;
    public TypedValue highlightColor;
    public AdRequest accountHelper;
    public Canvas boardCanvas;
    public Rect cellBounds;
    public boolean soundEnabled;
    public TypedValue progressTintColor;
    public boolean playServicesReady;
    public int columnsVisible;
    public Paint gridPaint;
    public String skinKey;
    // sound properties
    public SoundPlayerPool soundPlayer;
    public RewardedAd purchaseHelper;
    public int rowsVisible;
    public Rect[] cellRects;
    public String numbersKey;
    public SQLiteDatabase scoresDatabase;
    public int firstCellX;
    public Paint[] numberPaints;
    public String noGuessKey;
    public long scoresRowId;
    public int firstCellY;
    public Rect[] markerRects;
    public String stepLimitKey;
    public SQLiteDatabase historyDatabase;
    public int lastCellX;
    public Paint[] markerPaints;
    public String autoOpenKey;
    public long historyRowId;
    public int lastCellY;
    public Paint textPaint;
    public String flagModeKey;
    public SQLiteDatabase statsDatabase;
    public int scrollY;
    public String[] numberLabels;
    public String customStartKey;
    public int gestureMode;
    public int[][] neighborCounts;
    public int backgroundColor;
    public boolean showingStartMessage;
    // View
    public GestureDetector gestureDetector;
    // array of cells
    // Game
    public Cell[][] cells;
    public int foregroundColor;
    public float touchDownX;
    public int openCellColor;
    public float touchDownY;
    public boolean gameWon;
    public int closedCellColor;
    public boolean scrolling;
    public boolean gameLost;
    public int frameColor;
    public VectorDrawable openFabIcon;
    public boolean zooming;
    public boolean boardChanged;
    public int flagBackgroundColor;
    public VectorDrawable flagFabIcon;
    public boolean longPressHandled;
    public boolean firstClickDone;
    public int questionBackgroundColor;
    public VectorDrawable questionFabIcon;
    public boolean doubleTapHandled;
    public boolean boardGenerated;
    public int mineBackgroundColor;
    public VectorDrawable chordFabIcon;
    public int lastTapColumn;
    public int wrongFlagColor;
    public int lastTapRow;
    public boolean resumeRequested;
    public int hintColor;
    public int pressedColumn;
    public boolean reminderEnabled;
    public int safeColor;
    public int pressedRow;
    public boolean confirmNewGame;
    public boolean colorfulNumbers;
    public int digitColor;
    public boolean questionMode;
    public int digitShadowColor;
    public boolean boardReady;
    public TextView counterText;
    public boolean chordMode;
    public int statusTextColor;
    public Button pauseButton;
    public Vibrator vibrator;
    public String colorSchemeKey;
    public int gameType;
    public TextView mineCountText;
    public int rowCount;
    public int mineCount;
    public int counterMode;
    public int screenOffsetX;
    public Button restartButton;
    public int columnCount;
    public String languageKey;
    public int livesLeft;
    public int screenOffsetY;
    public TextView flagCountText;
    public int cellCount;
    public int safeCellsLeft;
    public int openedCells = 0;
    public int questionedCells = 0;
    public int revealedMines = 0;
    public int wrongFlags = 0;
    public int explodedMines = 0;
    public int hintsShown = 0;
    public int undoCount = 0;
    public boolean gameStarted = false;
    public LinkedList<Cell> openQueue = new LinkedList<>();
    public LinkedList<Cell> flagQueue = new LinkedList<>();
    public LinkedList<Cell> changedCells = new LinkedList<>();
    public LinkedList<Cell> pendingCells = new LinkedList<>();
    public boolean firstMoveMade = false;
    public boolean savedGameLoaded = false;
    public long lastSaveTime = 0L;
    public boolean restoring = false;
    public boolean leavingGame = false;
    public int mistakes = 0;
    public boolean messageShown = false;
    public boolean dontShowInGameMessage = false;
    public int maxAttempts = 15;
    public boolean paused = false;
    public int stepCount = 0;
    public boolean chordPending = false;
    public boolean firstDraw = true;
    public int immortalMistakes = 0;
    public boolean undoAvailable = false;
    public int rescueCount = 0;
    public long lastClickTime = 0L;
    public boolean doubleClickPending = false;
    public boolean freshStart = true;
    public int hintsUsed = 0;
    public boolean gameFinished = false;
    public boolean resultSaved = false;
    public int clickCount = 0;
    public long idleSeconds = 0L;
    public long idleLimitSeconds = 30L;
    public LinkedList<Cell> undoStack = new LinkedList<>();
    public LinkedList<Cell> redoStack = new LinkedList<>();
    public int gamesPlayed = 0;
    public long totalPlayTime = 0L;
    public int gamesWon = 0;
    public long bestTime = 0L;
    public int gamesLost = 0;
    public long totalWinTime = 0L;
    public int currentStreak = 0;
    public int bestStreak = 0;
    public int worstStreak = 0;
    public int immortalGames = 0;
    public int immortalWins = 0;
    public int learningGames = 0;
    public int learningWins = 0;
    public int rescueGames = 0;
    public int rescueWins = 0;
    public int guessRescueGames = 0;
    public int guessRescueWins = 0;
    public int guessPunishGames = 0;
    public int guessPunishWins = 0;
    public int timedGames = 0;
    public int timedWins = 0;
    public int squareGames = 0;
    public int hexGames = 0;
    public int triangleGames = 0;
    public int smallBoards = 0;
    public int mediumBoards = 0;
    public int largeBoards = 0;
    public int customBoards = 0;
    public int easyGames = 0;
    public int normalGames = 0;
    public int hardGames = 0;
    public int expertGames = 0;
    public int totalClicks = 0;
    public int totalFlags = 0;
    public int totalOpens = 0;
    public int totalHints = 0;
    public int totalUndos = 0;
    public int totalMistakes = 0;
    public int achievementProgress = 0;
    public int leaderboardRank = 0;
    public int dailyGames = 0;
    public int weeklyGames = 0;
    public int monthlyGames = 0;
    public int noGuessGames = 0;
    public int noGuessWins = 0;
    public int perfectGames = 0;
    public int fastestWinRank = 0;
    public float[] randomFactors = {0.9F, 0.1F, 0.3F, 0.5F, 0.95F, 1.1F, 0.8F, 0.15F};
    public boolean tutorialShown = false;
    public int tutorialStep = 0;
    public boolean pinching = false;
    public boolean dragging = false;
    public float zoomFactor = 1.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public int zoomLevel = 0;
    public float pinchScale = 1.0F;
    public float lastPinchScale = 1.0F;
    public long pauseStart = 0L;
    public long elapsedTenths = 0L;
    public long pausedTenths = 0L;
    public long timerStep = 1L;
    public long lastTickTime = 0L;
    public long tickInterval = 10L;
    public long lastSecond = 0L;
    public boolean timerRunning = false;
    public int warningCount = 0;
    public long remainingTime = 0L;
    public long totalTime = 1L;
    public int beepCountdown = 0;
    public boolean blinkOn = false;
    public int vibrationStrength = 100;
    public int vibrationDuration = 50;
    public int minCellSize = 12;
    public int animationFrame = 0;
    public int animationStep = 0;
    /**
     * A Handler created without a Looper binds to the thread that constructs the activity, which
     * is the main thread. The runnables below change views, so they must run there.
     */
    public Handler handler = new Handler();
    public int themeIndex = 0;
    public SavedGameState stats = new SavedGameState();
    public int gameSwitchCount = 0;
    /**
     * A single interpolator instance is reused by every rotateButton call.
     */
    public final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
    public View.OnTouchListener boardTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    // performClick on release keeps the view's click handling and accessibility
                    // events working for this custom touch handling.
                    view.performClick();
                }
            } else {
                // Only the first finger's down is recorded. A later finger's down has a different
                // action code because getAction carries the pointer index. The position is stored
                // before the detector runs so that gesture callbacks can read it.
                MainActivity.this.touchX = event.getX();
                MainActivity.this.touchY = event.getY();
            }
            // The detector sees every event, including down and up, because its tap and scroll
            // detection depends on receiving the whole sequence.
            return MainActivity.this.gestureDetector.onTouchEvent(event);
        }
    };
    public DialogInterface.OnClickListener restartDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The neutral button restarts and also turns off the confirmation for later restarts.
            // The positive button only restarts. Any other button does nothing.
            if (which != DialogInterface.BUTTON_NEUTRAL) {
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    return;
                }
            } else {
                MainActivity.this.confirmRestart = false;
            }
            MainActivity.this.reportCanceledGame();
            MainActivity.this.startNewGame();
        }
    };
    public DialogInterface.OnClickListener hintDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // As in the restart dialog, the neutral button also turns off the confirmation for
            // later hints, and either button shows the hint.
            if (which != DialogInterface.BUTTON_NEUTRAL) {
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    return;
                }
            } else {
                MainActivity.this.showHintConfirm = false;
            }
            MainActivity.this.updateHint();
        }
    };
    public DialogInterface.OnClickListener messageDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Mode 0 is private storage. The key written depends on which message is on
                // screen. apply() saves in the background without blocking the dialog.
                SharedPreferences.Editor editor = MainActivity.this.getSharedPreferences("My_MSD_Prefs", 0).edit();
                MainActivity activity = MainActivity.this;
                String key;
                if (activity.startMessageOnScreen) {
                    key = "game_dont_show_message_at_start";
                } else {
                    // The field is set as well as the preference, so the current session stops
                    // showing the in-game message without reading the preferences again.
                    activity.dontShowInGameMessage = true;
                    key = "game_dont_show_message_in_game";
                }
                editor.putBoolean(key, true);
                editor.apply();
            }
        }
    };
    public DialogInterface.OnClickListener newGameDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // This follows the same rule as the restart dialog. The neutral button also clears
            // confirmNewGame. The board is reset first and then redrawn, so the drawing shows the
            // new state.
            if (which != DialogInterface.BUTTON_NEUTRAL) {
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    return;
                }
            } else {
                MainActivity.this.confirmNewGame = false;
            }
            MainActivity.this.startNewGame();
            MainActivity.this.drawBoard(false);
        }
    };
    public DialogInterface.OnClickListener immortalDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Bundle bundle = new Bundle();
                bundle.putInt("immortal", 1);
                MainActivity.this.analytics.logEvent("switch_game", bundle);
                MainActivity activity = MainActivity.this;
                // Each mode switch logs its event, sets currentGameType, refills the countdown and then
                // calls recreate() last. The values must be set before the activity is rebuilt.
                // Unlike the other switches, this one leaves freshStart as it is.
                activity.currentGameType = 1;
                activity.stepTimerToGo = activity.initialTime;
                activity.switchedGames++;
                activity.recreate();
            }
        }
    };
    public DialogInterface.OnClickListener learningDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MainActivity activity = MainActivity.this;
                Bundle bundle = new Bundle();
                bundle.putInt("learning", 1);
                activity.analytics.logEvent("switch_game", bundle);
                // Game type 2 is set here, together with a fresh start.
                activity.currentGameType = 2;
                activity.stepTimerToGo = activity.initialTime;
                activity.freshStart = true;
                activity.switchedGames++;
                activity.recreate();
            }
        }
    };
    public DialogInterface.OnClickListener learningRescueDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MainActivity activity = MainActivity.this;
                Bundle bundle = new Bundle();
                bundle.putInt("learning_rescue", 1);
                activity.analytics.logEvent("switch_game", bundle);
                // Game type 7 is set here, together with a fresh start.
                activity.currentGameType = 7;
                activity.stepTimerToGo = activity.initialTime;
                activity.freshStart = true;
                activity.switchedGames++;
                activity.recreate();
            }
        }
    };
    public DialogInterface.OnClickListener guessRescueDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MainActivity activity = MainActivity.this;
                Bundle bundle = new Bundle();
                bundle.putInt("guess_rescue", 1);
                activity.analytics.logEvent("switch_game", bundle);
                // Game type 3 is set here, together with a fresh start.
                activity.currentGameType = 3;
                activity.stepTimerToGo = activity.initialTime;
                activity.freshStart = true;
                activity.switchedGames++;
                activity.recreate();
            }
        }
    };
    public DialogInterface.OnClickListener guessPunishDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MainActivity activity = MainActivity.this;
                Bundle bundle = new Bundle();
                bundle.putInt("guess_punish", 1);
                activity.analytics.logEvent("switch_game", bundle);
                // Game type 6 is set here, together with a fresh start.
                activity.currentGameType = 6;
                activity.stepTimerToGo = activity.initialTime;
                activity.freshStart = true;
                activity.switchedGames++;
                activity.recreate();
            }
        }
    };
    public DialogInterface.OnClickListener savedGameDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The negative and positive buttons each have their own handler. Any other button, and
            // cancelling, does nothing.
            if (which != DialogInterface.BUTTON_NEGATIVE) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    MainActivity.this.drawBoard(false);
                }
            } else {
                MainActivity.this.startNewGame();
            }
        }
    };
    public DialogInterface.OnClickListener reminderDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Only the negative button turns reminders off. Other buttons leave the setting as it
            // is.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                MainActivity.this.reminderEnabled = false;
            }
        }
    };
    // Tenth-of-a-second game timer
    public Runnable timerTickTask = new Runnable() {
        @Override
        public final void run() {
            if (MainActivity.this.gameInProgress) {
                if (MainActivity.this.counterMode == 0) {
                    if (MainActivity.this.hintCount > 0) {
                        // The display shows whole seconds, so 125 tenths reads "12". The "*" marks
                        // a time in which hints were used. The text is set before the increment,
                        // so it lags one tick behind the count.
                        MainActivity.this.counterText.setText("" + (MainActivity.this.gameTimeTenths / 10L) + "*");
                    } else {
                        MainActivity.this.counterText.setText("" + (MainActivity.this.gameTimeTenths / 10L));
                    }
                }
                if (!MainActivity.this.paused) {
                    // The elapsed time counts ticks, not clock time. Any lateness in postDelayed
                    // makes it run slow, and while paused the loop keeps going without counting.
                    MainActivity.this.gameTimeTenths++;
                }
            }
            // Every one of these tasks reposts itself whether or not it did any work, so the loop
            // lasts until removeCallbacks is called. Posting the same task twice starts a second
            // loop and doubles its rate.
            MainActivity.this.handler.postDelayed(this, 100L);
        }
    };
    // One-second idle timer
    public Runnable stepTimerTask = new Runnable() {
        @Override
        public final void run() {
            // The idle count only advances in idle timer mode 0, and it stops while paused. With
            // the limit of 30, the button first appears when the count reaches 31.
            if (MainActivity.this.gameInProgress && MainActivity.this.displayMode == 0) {
                if (!MainActivity.this.paused) {
                    MainActivity.this.frameTime++;
                }
                if (MainActivity.this.frameTime > MainActivity.this.autoHintTime) {
                    // This check runs even while paused. Once the limit is passed,
                    // setHintFabVisible(true) is called again on every later tick.
                    MainActivity.this.setHintFabVisible(true);
                }
            }
            MainActivity.this.handler.postDelayed(this, 1000L);
        }
    };
    // Tenth-of-a-second countdown for the timed game
    public Runnable timerCountdownTask = new Runnable() {
        @Override
        public final void run() {
            if (MainActivity.this.gameInProgress && MainActivity.this.currentGameType == 5) {
                // stepTimerToGo and initialTime count 100 ms ticks, so 600 means 60 seconds. With 90
                // of 600 left, the ratio is 0.15, the bar shows 15 and the warning branch below
                // runs. The ratio is taken before the decrement, so the bar shows the value at the
                // start of this tick.
                float percent = (float) MainActivity.this.stepTimerToGo / MainActivity.this.initialTime;
                MainActivity.this.progressBar.setProgress((int) (100.0F * percent));
                MainActivity.this.stepTimerToGo--;

                // Blink and beep when less than a fifth of the time is left
                if (percent < 0.2F) {
                    if (MainActivity.this.blinkOn) {
                        MainActivity.this.progressBar.setProgressTintList(ColorStateList.valueOf(MainActivity.this.colorProgressValue.data));
                    } else {
                        MainActivity.this.progressBar.setProgressTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                    }
                    MainActivity.this.blinkOn = !MainActivity.this.blinkOn;

                    // beepCountdown starts at 0, so the first warning tick beeps at once. Setting
                    // it to 4 and then decrementing gives 3, so a beep sounds every fourth tick,
                    // which is every 400 ms. The blink above toggles every tick, which makes a 200
                    // ms cycle.
                    if (MainActivity.this.beepCountdown == 0) {
                        if (MainActivity.this.warnSoundEnabled) {
                            MainActivity.this.soundPlayer.play(R.raw.beep_time_short, MainActivity.this.soundVolume);
                        }
                        MainActivity.this.beepCountdown = 4;
                    }
                    MainActivity.this.beepCountdown--;
                }

                // This is reached only after the tick that turns 0 into -1. A countdown starting
                // at initialTime therefore runs initialTime + 1 ticks before time is up.
                if (MainActivity.this.stepTimerToGo < 0L) {
                    // The tint is restored here because the blink may have left the bar
                    // transparent.
                    MainActivity.this.progressBar.setProgressTintList(ColorStateList.valueOf(MainActivity.this.colorProgressValue.data));
                    MainActivity.this.progressBar.setProgress(100);
                    boolean endGame = false;

                    // Only counter mode 1 scans for a kind-8 cell. Every other mode goes straight
                    // to finishGame(2).
                    if (MainActivity.this.counterMode == 1) {
                        for (int row = 0; row < MainActivity.this.rows && !endGame; row++) {
                            // The array is indexed [row][column]. Setting endGame stops both loops
                            // at the first match.
                            for (int column = 0; column < MainActivity.this.columns && !endGame; column++) {
                                if (MainActivity.this.cells[row][column].state == 8) {
                                    endGame = true;
                                }
                            }
                        }
                    }

                    if (endGame) {
                        MainActivity.playTurn(MainActivity.this);
                    } else {
                        MainActivity.this.finishGame(2);
                    }
                }
            }
            MainActivity.this.handler.postDelayed(this, 100L);
        }
    };
    public PendingTask pendingTask = new PendingTask();

    public static boolean firstLaunch;
    /**
     * Counts of flagged cells split by their true content, kept in step by openSingleCell and
     * toggleMine.
     */
    public int inMineCount = 0;
    public int resetCount = 0;
    public boolean showCircles = true;
    public int hintCount = 0;
    public boolean dirtyFlag = false;
    public boolean gameOver = false;
    public int cellSize;
    public int flagCount3;
    public int flagsPlaced = 0;
    public int currentGameType;
    public int gameState = 0;
    // dimensions
    public int columns;
    public int rows;
    public int hiddenCount;
    public float bombOffsetX;
    public float bombOffsetY;
    public boolean soundEnabled2;
    public boolean doNotWarn;
    public boolean askBeforeLeave;
    public static List<String> yLabels;
    public static List<String> yPatterns;
    public int winCount = 0;
    public int lossCount = 0;

    /**
     * Builds a short label by matching each saved setting, as a decimal string, against parallel
     * pattern and label lists. The first entry whose pattern matches the whole string wins, and a
     * setting with no match adds nothing. A null state gives "?". All the static lists must be
     * filled before this is called.
     */
    public static String describeTile(SavedGameState savedGameState) {
        StringBuilder result = new StringBuilder();
        if (savedGameState != null) {
            for (int i = 0; i < fieldShapeValues.size(); i++) {
                // List entries are used as regular expressions, so one entry can cover several
                // values. For example, "1|2" matches both "1" and "2".
                if (Integer.toString(savedGameState.rows).matches(fieldShapeValues.get(i))) {
                    result.append(fieldShapeAbbreviations.get(i));
                    break;
                }
            }
            for (int i = 0; i < gameLevelValues.size(); i++) {
                if (Integer.toString(savedGameState.flagsPlaced).matches(gameLevelValues.get(i))) {
                    result.append(gameLevelAbbreviations.get(i));
                    break;
                }
            }
            for (int i = 0; i < fieldSizeValues.size(); i++) {
                if (Integer.toString(savedGameState.mineCount).matches(fieldSizeValues.get(i))) {
                    result.append(fieldSizeAbbreviations.get(i));
                    break;
                }
            }
            // This loop is bounded by the abbreviation list but reads noGuessKeys, so noGuessKeys
            // needs at least as many entries.
            for (int i = 0; i < noGuessAbbreviations.size(); i++) {
                if (Integer.toString(savedGameState.openedCells).matches(noGuessKeys.get(i))) {
                    result.append(noGuessAbbreviations.get(i));
                    break;
                }
            }
            for (int i = 0; i < flagKeys.size(); i++) {
                if (Integer.toString(savedGameState.questionMarks).matches(flagKeys.get(i))) {
                    result.append(flagAbbreviations.get(i));
                    break;
                }
            }
            for (int i = 0; i < yPatterns.size(); i++) {
                if (Integer.toString(savedGameState.hintsUsed).matches(yPatterns.get(i))) {
                    result.append(yLabels.get(i));
                    break;
                }
            }
        } else {
            result.append("?");
        }
        return result.toString();
    }

    /**
     * Plays one turn over every cell in state 8. It only runs while gameState is 0 or 1, otherwise
     * it shows a toast. When no cell is in state 8, it shows a different toast and turnCount is
     * left unchanged.
     */
    public static void playTurn(MainActivity activity) {
        String message;
        if (activity.gameState == 1 || activity.gameState == 0) {
            List<Cell> unsolved = new LinkedList<>();
            List<Cell> idle = new LinkedList<>();
            for (int i = 0; i < activity.columns; i++) {
                for (int j = 0; j < activity.rows; j++) {
                    // The board is indexed as cells[row][column].
                    Cell cell = activity.cells[j][i];
                    if (cell.state == 8)
                        unsolved.add(cell);
                }
            }
            if (!unsolved.isEmpty()) {
                activity.turnCount++;
                activity.rotateButton();
                activity.animateTimerButton();
                if (activity.soundEnabled2) {
                    activity.soundPlayer.play(R.raw.turn, activity.soundVolume);
                }
                int size = unsolved.size();
                // shuffle by moving randomly chosen cells to the end
                for (int k = 0; k < size - 1; k++) {
                    // remove(Object) drops the first occurrence, so add-then-remove moves the
                    // chosen cell to the end without changing the size. For example, 4 cells get 3
                    // moves.
                    Cell cell = unsolved.get((int) (Math.random() * size));
                    unsolved.add(cell);
                    unsolved.remove(cell);
                }
                boolean finished = false;
                boolean failed = false;
                boolean minesOpened = false;
                while (!unsolved.isEmpty() && !finished) {
                    // Open hidden mines marked "flagged"
                    for (Cell cell : unsolved) {
                        // Flagged mines open before any other cell. In modes other than 1, opening
                        // any of them ends the turn as failed.
                        if (cell.state == 8 && cell.mine) {
                            if (cell.isInside) {
                                activity.revealCell(7, cell.row, cell.column, false, false);
                                idle.add(cell);
                                minesOpened = true;
                            }
                        }
                    }
                    // If flagged mines were opened, end the turn unless in mode 1
                    if (minesOpened && activity.currentGameType != 1) {
                        finished = true;
                        failed = true;
                    }
                    // Remove opened cells
                    for (Cell cell : idle)
                        unsolved.remove(cell);
                    idle.clear();
                    if (!finished) {
                        // Open remaining hidden mines
                        for (Cell cell : unsolved) {
                            if (cell.state == 8 && cell.mine && !cell.isInside) {
                                activity.revealCell(7, cell.row, cell.column, false, false);
                                idle.add(cell);
                            }
                        }
                        // The game state must be updated before reading done, since opening cells
                        // can settle cells that were never opened directly.
                        activity.updateGameState();
                        // Remove opened cells
                        for (Cell cell : unsolved) {
                            if (cell.revealed) {
                                idle.add(cell);
                            }
                        }
                        for (Cell cell : idle) {
                            unsolved.remove(cell);
                        }
                        idle.clear();
                        if (activity.hiddenCount == 0 && unsolved.isEmpty()) {
                            finished = true;
                        }
                        if (!finished) {
                            boolean containsMarkedHiddenMine = false;
                            for (Cell cell : unsolved) {
                                if (cell.state == 8 && cell.mine) {
                                    containsMarkedHiddenMine = true;
                                    break;
                                }
                            }
                            // Hidden non-mine cells open only once no state-8 mine is left in the
                            // list. Unmarked cells go before marked ones.
                            if (!containsMarkedHiddenMine) {
                                // Open hidden non-mine cells that are not marked
                                for (Cell cell : unsolved) {
                                    if (finished) {
                                        break;
                                    }
                                    if (cell.state != 8 || cell.mine || cell.marked) {
                                        continue;
                                    }
                                    activity.revealCell(7, cell.row, cell.column, false, false);
                                    activity.updateGameState();
                                    // A flagged non-mine also fails the turn outside mode 1. The
                                    // loop then stops at the next cell.
                                    if (cell.isInside && activity.currentGameType != 1) {
                                        finished = true;
                                        failed = true;
                                    }
                                    idle.add(cell);
                                }
                                for (Cell cell : unsolved) {
                                    if (cell.revealed) {
                                        idle.add(cell);
                                    }
                                }
                                for (Cell cell : idle) {
                                    unsolved.remove(cell);
                                }
                                idle.clear();
                                if (!finished) {
                                    boolean containsMarkedMine = false;
                                    for (Cell cell : unsolved) {
                                        if (cell.state == 8 && cell.mine) {
                                            containsMarkedMine = true;
                                            break;
                                        }
                                    }
                                    if (!containsMarkedMine) {
                                        // Open marked hidden non-mine cells
                                        for (Cell cell : unsolved) {
                                            if (finished) {
                                                break;
                                            }

                                            if (cell.state != 8 || cell.mine || !cell.marked) {
                                                continue;
                                            }
                                            activity.revealCell(7, cell.row, cell.column, false, false);
                                            activity.updateGameState();
                                            if (cell.isInside && activity.currentGameType != 1) {
                                                finished = true;
                                                failed = true;
                                            }
                                            idle.add(cell);
                                        }
                                        // Remove opened cells
                                        for (Cell cell : unsolved) {
                                            if (cell.revealed) {
                                                idle.add(cell);
                                            }
                                        }
                                        for (Cell cell : idle) {
                                            unsolved.remove(cell);
                                        }
                                        idle.clear();
                                    }
                                }
                                // All solved... end playing turn
                                if (activity.hiddenCount == 0 && unsolved.isEmpty()) {
                                    finished = true;
                                }
                            }
                        }
                    }
                    // The flag is reset per pass, so a later pass only fails on mines it opens
                    // itself.
                    minesOpened = false;
                }
                // dirtyFlag is consumed once here: it is promoted to gameOver and then always
                // cleared.
                if (activity.dirtyFlag) {
                    activity.gameOver = true;
                }
                activity.dirtyFlag = false;
                if (activity.gameOver) {
                    // On game over, the board is redrawn before finishGame so the final reveal is
                    // visible.
                    activity.drawBoard(true);
                }
                if (finished) {
                    int result;
                    // finishGame gets 1 for a failed turn and 0 for a solved board. On success,
                    // mines are marked first when askBeforeLeave is set.
                    if (failed) {
                        result = 1;
                    } else {
                        if (activity.askBeforeLeave) {
                            activity.markMines();
                        }
                        result = 0;
                    }
                    activity.finishGame(result);
                }
                // A trailing "*" shows that hints were used. For example, turn 5 with 2 hints
                // reads "5*".
                if (activity.hintCount > 0) {
                    activity.counterText.setText("" + activity.turnCount + "*");
                } else {
                    activity.counterText.setText("" + activity.turnCount);
                }
                // The board is always redrawn at the end of a played turn, even if it was already
                // drawn above.
                activity.drawBoard(true);
                return;
            } else {
                message = activity.getString(R.string.no_tile_ticked);
            }
        } else {
            message = activity.getString(R.string.fab_game_finished);
        }
        activity.showToast(message, false);
    }

    public FirebaseAnalytics mFirebaseAnalytics;
    public FirebaseRemoteConfig mRemoteConfig;

    /**
     * These values are stored in Cell.cell and matched in drawBoard, so changing a number changes
     * which tile is drawn.
     */
    private final static int CELL_BOMBED = 7;
    private final static int CELL_FLAG_CROSSED = 6;
    private final static int CELL_BOMB_GUESSED = 5;
    private final static int CELL_BOMB_HIDDEN = 4;
    private final static int CELL_QUESTION_MARK = 3;
    private final static int CELL_FLAGGED = 2;
    private final static int CELL_NUMBERED = 1;
    private final static int CELL_EMPTY = 0;
    private final static int CELL_TICKED = 8;
    private final static int CELL_TICK_CROSSED = 9;
    public int boardHeightPx;
    // geometry and assets
    public int cellWidth;
    public int cellHeight;
    // Board data
    public int boardOffsetX;
    public int boardOffsetY;
    public int bombDrawableWidth;
    public int bombDrawableHeight;

    public int boardScale;

    /**
     * 0 puts letters on columns and numbers on rows. Other values swap them, and -1 also counts
     * column numbers up and row letters from the last row.
     */
    public int labelOrientation = 0;
    public int mapShape;
    // persistent state
    public float cellScale;
    public float currentScale = 1.0F;
    public VectorDrawable bombDrawable;
    public VectorDrawable fiveDrawable;
    public VectorDrawable fourDrawable;
    public VectorDrawable explodedDrawable;
    public VectorDrawable flagCrossedDrawable;
    public int hintCircleRow;
    public float bombScale;
    public boolean hintEnabled;
    public SQLiteDatabase database;

    public int lastLetter = 0;

    public LinkedList<Cell> openCandidats = new LinkedList<>();
    public boolean soundCrashEnabled; // for record sounds

    public boolean firstStepOpenWide;
    public int[][] cellStates;

    public boolean defEmptyOnEdge = false;

    public Rect textBounds;


    public TypedValue backgroundColorValue;
    public TypedValue colorFrameLightValue;
    public TypedValue colorFrameDarkValue;
    public TypedValue cellColorValue;
    public TypedValue colorProgressValue;

    public boolean soundSweepEnabled; // for record sounds
    public boolean soundLoseEnabled; // for record sounds

    public String clickTypeSwapPref;
    public String fieldSizePref;

    public String aroundStepsPref;

    public String stepToFieldPref;
    public String appVersion;
    public String lastMessage;

    public long frameTime = 0L;

    public long autoHintTime = 30L;
    public int cellsOpened = 0;
    public int cellsFlagged = 0;
    public long elapsedMillis = 0L;
    public long gameTimeTenths = 0L;

    // number of turns
    public long turnCount = 0L;
    public long initialTime = 1L;
    public long stepTimerToGo = 0L;
    /**
     * Default of 15 matches the autosave formula in applyPreferenceChange for the stored default
     * 2: (2 + 1) * 5.
     */
    public int autoSaveInterval = 15;

    public LinkedList<Cell> flaggedCells = new LinkedList<>();
    public int actionCount2 = 0;

    public int gameMode;
    public int guessCount;

    public int cellsFlagged2 = 0;
    public int cellsOpened2 = 0;
    // region of the board to redraw
    public int firstColumn;
    public int lastColumn;
    public int firstRow;
    public int lastRow;

    public long immortalPenalty = 10L;
    public long immortalPenaltyCummulated = 0L;
    public long immortalPenaltyTurns = 1L;

    public long activeGameId;
    public long activeGameBackupId;
    public int lastSavedDbId;

    public Button smileButton;

    public Paint digitPaint;

    public int skin;
    public int fabSetting;

    public ProgressBar progressBar;

    public boolean whoamiAlreadyRun;
    public boolean firstStart = true;
    public boolean adLoaded;

    public final void drawBoard(boolean partial) {

        // A pending game-over drops the bitmap and forces a full redraw, so the frame, background
        // and margin labels are painted again.
        if (gameOver) {
            boardBitmap = null;
            partial = false;

        }
        int firstColumn = 0;
        int lastColumn = this.rows - 1;
        int firstRow = 0;
        int lastRow = this.columns - 1;

        // Partial redraws use the stored region, clamped to the board so a region reaching past an
        // edge cannot index outside cells.
        if (partial) {
            firstColumn = this.boundsLeft;
            lastColumn = this.boundsRight;
            firstRow = this.boundsTop;
            lastRow = this.boundsBottom;
            if (firstColumn < 0) {
                firstColumn = 0;
            }
            if (lastColumn > this.rows - 1) {
                lastColumn = this.rows - 1;
            }
            if (firstRow < 0) {
                firstRow = 0;
            }
            if (lastRow > this.columns - 1) {
                lastRow = this.columns - 1;
            }
        }

        boolean regenerateBoard = true;
        if (boardBitmap != null) {
            int w = boardBitmap.getWidth(); // in pixels
            int h = boardBitmap.getHeight(); // in pixels
            if (boardWidthPx != w || boardHeightPx != h) {
                // size has changed
                if (boardCanvas != null)
                    boardCanvas.setBitmap(null);
                boardImage.setImageBitmap(null);
                if (!boardBitmap.isRecycled()) {
                    boardBitmap.recycle();
                }
            } else {
                regenerateBoard = false;
            }

        }
        // Only a new bitmap gets the background, frame and margin labels. Partial redraws leave
        // the margins untouched, so those stay in the bitmap.
        if (regenerateBoard) {
            boardBitmap = Bitmap.createBitmap(boardWidthPx, boardHeightPx,
                    Bitmap.Config.ARGB_8888);
            boardCanvas = new Canvas(boardBitmap);

            boardCanvas.drawColor(backgroundColorValue.data); // fill by
            // background

            // draw grid
            boardCanvas.save();
            boardCanvas.scale(currentScale, currentScale);
            // draw two lines at the edge of the board

            float offsetFracX = this.boardOffsetX / (float) boardScale / 2
                    / currentScale;
            float offsetFracY = this.boardOffsetY / (float) boardScale / 2
                    / currentScale;
            Paint lightFramePaint = new Paint();

            lightFramePaint.setColor(colorFrameLightValue.data);
            lightFramePaint.setStrokeWidth((int) (this.boardOffsetX
                    / (float) boardScale / currentScale));

            boardCanvas.drawLine((float) offsetFracX,
                    (float) boardHeightPx / currentScale, (float) offsetFracX,
                    0, lightFramePaint);
            boardCanvas.drawLine((float) 0, (float) offsetFracY,
                    (float) boardWidthPx / currentScale, (float) offsetFracY,
                    lightFramePaint);

            Paint darkFramePaint = new Paint();
            darkFramePaint.setColor(colorFrameDarkValue.data);
            darkFramePaint
                    .setStrokeWidth((int) (this.boardOffsetX / (float) boardScale / currentScale));
            // right and bottom edge
            boardCanvas.drawLine((float) boardWidthPx / currentScale
                            - offsetFracX, (float) offsetFracY, (float) boardWidthPx
                            / currentScale - offsetFracX, (float) boardHeightPx
                            / currentScale, darkFramePaint
            );
            boardCanvas.drawLine((float) boardWidthPx / currentScale,
                    (float) boardHeightPx / currentScale - offsetFracY,
                    (float) offsetFracX,
                    (float) boardHeightPx / currentScale - offsetFracY,
                    darkFramePaint
            );
            // draw whole board with one color
            Paint AllFieldPaint = new Paint();
            AllFieldPaint.setColor(cellColorValue.data);

            // The cell area is filled once with the cell colour, inset by the board offsets on
            // every side.
            boardCanvas.drawRect((float) this.boardOffsetX,
                    (float) this.boardOffsetY, (float) boardWidthPx
                            / currentScale - this.boardOffsetX,
                    (float) boardHeightPx / currentScale - this.boardOffsetY,
                    AllFieldPaint
            );
            boardCanvas.restore();
        }

        // Horizontal cell step in unscaled units, truncated to int. The vertical step uses
        // cellHeight unchanged.
        int gridX = (int) (this.cellWidth / this.cellScale);
        int gridY = this.cellHeight;


        boardCanvas.save();
        boardCanvas.scale(currentScale, currentScale);

        int localDisplayMode = labelOrientation;
        // Map shapes 1 and 2 always use letters on columns and numbers on rows, whatever
        // labelOrientation is.
        if ((shapeType == 1) || (shapeType == 2)) {
            localDisplayMode = 0;
        }

        // Draw Grid Numbers

        if (regenerateBoard && gameGridEnabled) {
            for (int i = 0; i < rows; i++) {

                String charix = "";
                int shiftFactor = 1;
                // The letters run A-Z, then a-z (adding 32 moves to lower case), then A-Z again,
                // then a-z. For example i = 27 gives "b" and i = 53 gives "B".
                if (localDisplayMode == 0) {
                    charix = Character.toString((char) (i + 'A'));
                    if (i > 25) {
                        charix = Character.toString((char) (i - 26 + 'A' + 32));
                    }
                    if (i > 51) {
                        charix = Character.toString((char) (i - 52 + 'A'));
                    }
                    if (i > 77) {
                        charix = Character.toString((char) (i - 78 + 'A' + 32));
                    }
                } else {
                    // With any mode other than 0 or -1, columns are numbered down from the right.
                    // With 12 columns, i = 0 gives "12", and shiftFactor is 2 while the label has
                    // two digits.
                    if (labelOrientation != -1) {
                        charix = Integer.toString(rows - i);
                        if (rows - i > 9) {
                            // shiftFactor scales the centring shift, so two-digit labels move left
                            // twice as far.
                            shiftFactor = 2;
                        }
                    } else {
                        charix = Integer.toString(i + 1);
                        if (i >= 9) {
                            shiftFactor = 2;
                        }
                    }
                }

                boardCanvas.save();
                boardCanvas.translate(i * this.cellWidth / this.cellScale
                        + this.boardOffsetX,
                        -this.boardOffsetY
                                / this.boardScale);

                // Top labels sit in the top margin with the baseline at seven eighths of
                // boardOffsetY. Bottom labels are translated to the bottom edge and drawn a
                // quarter offset above it.
                boardCanvas.drawText(
                        charix,
                        this.cellWidth / 2 - digitBounds[0].centerX() *
                                shiftFactor,
                        this.boardOffsetY * 7 / 8,
                        textPaints[0]
                );
                boardCanvas.restore();
                boardCanvas.save();
                boardCanvas.translate(i * this.cellWidth / this.cellScale
                                + this.boardOffsetX,
                        (float) boardHeightPx / currentScale - this.boardOffsetY
                                / this.boardScale);
                boardCanvas.drawText(
                        charix,
                        this.cellWidth / 2
                                - digitBounds[0].centerX() * shiftFactor,
                        -this.boardOffsetY * 2 / 8, textPaints[0]
                );
                boardCanvas.restore();
            }

            for (int i = 0; i < columns; i++) {
                String charix = "";
                int shiftFactor = 1;
                // Row numbers from 10 upward get shiftFactor 0, so no centring shift is applied.
                if (localDisplayMode == 0) {
                    charix = Integer.toString(i + 1);
                    if (i < 9) {
                        shiftFactor = 1;
                    } else {
                        shiftFactor = 0;
                    }
                } else {
                    if (labelOrientation != -1) {
                        charix = Character.toString((char) (i + 'A'));
                        if (i > 25) {
                            charix = Character.toString((char) (i - 26 + 'A' + 32));
                        }
                        if (i > 51) {
                            charix = Character.toString((char) (i - 52 + 'A'));
                        }
                        if (i > 77) {
                            charix = Character.toString((char) (i - 78 + 'A' + 32));
                        }
                    } else {
                        // letters counted from the last row
                        charix = Character.toString((char) (columns - i - 1 + 'A'));
                        if (i < columns - 26) {
                            charix = Character.toString((char) (columns - i - 1 + 'A'
                                    - 26 + 32));
                        }
                        if (i < columns - 52) {
                            charix = Character.toString((char) (columns - i - 1 + 'A'
                                    - 52));
                        }
                        if (i < columns - 78) {
                            charix = Character.toString((char) (columns - i - 1 + 'A'
                                    - 78 + 32));
                        }
                    }
                }
                int bannerCorrection = 0;
                // The digit bounds centre the label vertically on its row.
                bannerCorrection = cellHeight / 2 - digitBounds[0].centerY();
                bannerCorrection += this.boardOffsetY / this.boardScale * 2;
                // left side of board
                boardCanvas.save();
                boardCanvas.translate(0, bannerCorrection);
                boardCanvas.drawText(
                        charix,
                        this.boardOffsetX / 8
                                + digitBounds[0].centerX()
                                * shiftFactor, i * cellHeight
                                + hexagonOffset(0) + bannerCorrection, textPaints[0]
                );
                boardCanvas.restore();
                // draw to other side of board
                boardCanvas.save();
                // The same label is repeated in the right margin by shifting one board width minus
                // the offset.
                boardCanvas.translate((float) boardWidthPx / currentScale
                                - this.boardOffsetX,
                        bannerCorrection);
                boardCanvas.drawText(
                        charix,
                        this.boardOffsetX / 8
                                + digitBounds[0].centerX()
                                * shiftFactor, i * cellHeight
                                + hexagonOffset(0) + bannerCorrection, textPaints[0]
                );
                boardCanvas.restore();
            }

        }

        boardCanvas.restore();

        // print mine cell / walls, etc ....
        for (int i = firstColumn; i <= lastColumn; i++) {
            for (int j = firstRow; j <= lastRow; j++) {
                boardCanvas.save();
                boardCanvas.scale(currentScale, currentScale);
                // hexagonOffset(i) adds a per-column vertical shift. Mines, flags and the four and five
                // tiles also add offsetY(i, j), but digits and the question mark do not.
                boardCanvas.translate((float) gridX * i + this.boardOffsetX,
                        (float) gridY * j +
                                hexagonOffset(i)
                                + this.boardOffsetY);
                // The cell background is drawn first so the mark, digit or mine drawn in the
                // switch below lands on top of it.
                getCellDrawable(i, j, cells[i][j].state).draw(boardCanvas);
                boardCanvas.restore();
                boardCanvas.save();
                boardCanvas.scale(currentScale, currentScale);

                // Each case translates to the cell origin inside the scaled save made above, so
                // the restore after the switch undoes both.
                switch (cells[i][j].state) {
                    case CELL_NUMBERED:
                        if (cells[i][j].number > 0) {
                            boardCanvas.translate(
                                    cellWidth * i / cellScale + this.boardOffsetX,
                                    cellHeight * j + hexagonOffset(i)
                                            + this.boardOffsetY);
                            drawDigit(cells[i][j].number, i, j);
                        }
                        // draw number

                        break;

                    case CELL_EMPTY:

                        // drawCellLetter gets the unscaled canvas here. The save and scale are
                        // then repeated so the restore after the switch stays paired with a save.
                        if (hintEnabled) {
                            boardCanvas.restore();
                            drawCellLetter(i, j);
                            boardCanvas.save();
                            boardCanvas.scale(currentScale, currentScale);
                        }

                        break;
                    case CELL_FLAGGED:

                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + hexagonOffset(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        flagDrawable.draw(boardCanvas);
                        break;
                    case CELL_QUESTION_MARK:
                        // vertical position of the question mark in the cell
                        int numberOfChars = cellHeight / 2;

                        if (shapeType == 1) {
                            // On map shape 1 the question mark sits at two thirds or one third of
                            // the cell height, depending on whether i and j share parity.
                            numberOfChars = sameParity(i, j) ? cellHeight / 3 * 2
                                    : cellHeight / 3;
                        }
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + hexagonOffset(i)
                                        + this.boardOffsetY);
                        boardCanvas.drawText("?",
                                cellWidth / 2 - textBounds.centerX(), numberOfChars - textBounds.centerY(),
                                textPaint
                        );
                        break;
                    case CELL_BOMB_HIDDEN:
                    case CELL_BOMB_GUESSED:
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + hexagonOffset(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        mineDrawable.draw(boardCanvas);
                        break;
                    case CELL_FLAG_CROSSED:
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + hexagonOffset(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        flagCrossedDrawable.draw(boardCanvas);
                        break;

                    case CELL_BOMBED:
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + hexagonOffset(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        explodedDrawable.draw(boardCanvas);
                        break;

                    case CELL_TICKED:
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + hexagonOffset(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        fourDrawable.draw(boardCanvas);
                        break;

                    case CELL_TICK_CROSSED:
                        boardCanvas.translate(cellWidth * i / cellScale + this.boardOffsetX,
                                (float) gridY * j
                                        + hexagonOffset(i)
                                        + offsetY(i, j) +
                                        this.boardOffsetY);
                        fiveDrawable.draw(boardCanvas);
                        break;
                    default:
                        ;
                }
                boardCanvas.restore();
                drawCellOverlays(i, j);

                boardCanvas.save();
                boardCanvas.scale(currentScale, currentScale);
                boardCanvas.restore();
            }
        }

        if (dirtyFlag) // draw circle image. Circle show maximum allowed offset
        {
            // The circle and its offsets scale with the smaller board dimension, so the same
            // bombScale fits any board size.
            int shortSide = Math.min(this.columns, this.rows);
            float moveBomb = bombScale * shortSide;

            bombDrawable.setBounds(0, 0, (int) (bombDrawableWidth * moveBomb),
                    (int) (bombDrawableHeight * moveBomb));
            boardCanvas.save();
            boardCanvas.scale(currentScale, currentScale);
            boardCanvas.translate(cellWidth / 2.0F + (
                            hintCircleRow * cellWidth / cellScale
                                    + (cellWidth - bombDrawableWidth)
                                    / 2 + this.boardOffsetX
                                    - bombDrawableWidth * moveBomb
                                    / 2.0F) + bombOffsetX * (float) cellWidth * shortSide -
                            ((shapeType == 1) ? cellWidth / 8 : 0),
                    cellHeight / 2.0F + (float) (hintCircleColumn * cellHeight + hexagonOffset(hintCircleRow)
                            + offsetY(hintCircleRow, hintCircleColumn)
                            + (cellHeight - bombDrawableHeight)
                            / 2
                            + this.boardOffsetY
                            - bombDrawableHeight * moveBomb
                            / 2.0F) + (float) (cellHeight) * bombOffsetY * shortSide);
            bombDrawable.draw(boardCanvas);
            boardCanvas.restore();
        }
        // Clearing the flag lets the next call draw only part of the board. Setting the image
        // again is needed after a regeneration, which had cleared the view.
        gameOver = false;
        boardImage.setImageBitmap(boardBitmap);
    }

    public final void startNewGame() {
        labelOrientation = 0;

        // The old geometry is kept so zoom and centre offsets are recomputed only when the shape,
        // rows or columns change.
        int oldMapShape = shapeType;
        int oldRows = rows;
        int oldColumns = columns;
        applyDifficulty();

        // The step timer restarts from initialTime and the progress bar starts full.
        stepTimerToGo = initialTime;
        progressBar.setProgressTintList(ColorStateList.valueOf(
                colorProgressValue.data));
        progressBar.setProgress(100);


        cellStates = new int[rows][columns];
        cells = new Cell[rows][columns]; // cell data - row, column
        createBoard();
        startGame(false, 0, 0);

        updateOrientation();
        // The board is loaded from the backup game id only when lastSavedDbId is 2, and from the
        // active id otherwise.
        loadGame(currentDatabase(), lastSavedDbId != 2 ? activeGameId
                : activeGameBackupId);
        // The arrays are rebuilt at the current size after loading, then the board is recreated
        // and reset.
        cellStates = new int[rows][columns];
        cells = new Cell[rows][columns]; // cell data - row, column
        createBoard();
        resetBoard();

        gameTimeTenths = 0;
        turnCount = 0;
        lossCount = 0;
        smileButton.setBackgroundResource(R.drawable.smile_neutral_button);
        gameInProgress = false;
        gameState = 0;
        bbbvComputed = false;
        guessCount = 0;
        gameMode = 3;
        immortalPenalty = 10;
        immortalPenaltyCummulated = 0;
        immortalPenaltyTurns = 1;
        bestTime = 0;

        if (counterMode == 0) {
            // gameTimeTenths was just set to 0, so the counter shows "0" in time mode.
            counterText.setText("" + gameTimeTenths / 10);
        } else {
            counterText.setText("" + turnCount);
        }

        hintCount = 0;

        Bundle bundle = new Bundle();
        bundle.putString("store_type", "play_store");
        analytics.logEvent("new_game_store", bundle);
        Bundle bundle2 = new Bundle();

        String themeName;
        // Unknown skin values are reported as "classic". The theme name itself is the parameter
        // key, with the value 1.
        switch (skin){
            case 1:
                themeName="dark";
                break;
            case 2:
                themeName="flat_grey";
                break;
            case 3:
                themeName="brown";
                break;
            case 4:
                themeName="retro_green";
                break;
            case 5:
                themeName="classic_windows";
                break;
            case 6:
                themeName="black_and_white";
                break;
            case 7:
                themeName="blue";
                break;
            default:
                themeName="classic";
                break;
        }
        bundle2.putInt(themeName,1);
        analytics.logEvent("new_game_theme", bundle2);
        Bundle bundle3 = new Bundle();

        // Samsung DeX detection through the configuration's vendor fields
        boolean dexMode;
        Configuration configuration = getResources().getConfiguration();
        try {
            Class configClass = configuration.getClass();
            // The constant is a static field, so the object passed to getInt is ignored. Desktop
            // mode counts as on when the instance field equals it. If either field is absent, the
            // result is false.
            dexMode = configClass.getField("SEM_DESKTOP_MODE_ENABLED").getInt(configClass)
                    == configClass.getField("semDesktopModeEnabled").getInt(configuration);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            dexMode = false;
        }

        bundle3.putInt(dexMode ? "dex" : "standard", 1);
        analytics.logEvent("new_game_dex", bundle3);
        Bundle bundle4 = new Bundle();

        String soundFlags = "";
        // The result is one character per sound flag, in this fixed order, with '-' when the flag
        // is off. Letters repeat (S and G twice), so only the position identifies a flag.
        if(successSoundEnabled)soundFlags+="S";else soundFlags+="-";
        if(loseSoundEnabled)soundFlags+="E";else soundFlags+="-";
        if(guessSoundEnabled)soundFlags+="G";else soundFlags+="-";
        if(guessRescueSoundEnabled)soundFlags+="G";else soundFlags+="-";
        if(immortalSoundEnabled)soundFlags+="I";else soundFlags+="-";
        if(longTapSoundEnabled)soundFlags+="C";else soundFlags+="-";
        if(flagSoundEnabled)soundFlags+="F";else soundFlags+="-";
        if(soundSweepEnabled)soundFlags+="S";else soundFlags+="-";
        if(soundEnabled2)soundFlags+="T";else soundFlags+="-";
        if(warnSoundEnabled)soundFlags+="L";else soundFlags+="-";

        bundle4.putString("game_sounds", soundFlags);
        analytics.logEvent("new_game_sounds", bundle4);
        Bundle bundle5 = new Bundle();

        String gameOptions = "";


        gameOptions += firstStepOpenWide ? "F" : "-";
        // The preference strings are appended verbatim. In Java a null one adds the text "null".
        gameOptions += stepToFieldPref;
        gameOptions += clickTypeSwapPref;
        gameOptions += aroundStepsPref;
        bundle5.putString("game_options", gameOptions);
        analytics.logEvent("new_game_options", bundle5);

        // recreate() only schedules the restart, so the rest of this method still runs.
        if(shouldShowBanner() != adLoaded) {
            recreate();
        }
        updateMineButtonBackground();
        updateInfoViews();
        loadTileDrawables();

        lastLetter = 0;

        if ((oldMapShape != shapeType) || (oldRows != rows)
                || (oldColumns != columns))
        {
            updateZoom();
        }
        // Setting gameOver makes the following drawBoard discard the bitmap, so the circle left
        // from the last game is painted over.
        if (dirtyFlag) {
            gameOver = true;
        }
        dirtyFlag = false;

        drawBoard(false);
        if ((oldMapShape != shapeType) || (oldRows != rows)
                || (oldColumns != columns))
        {
            // Centre offsets are computed after the redraw, once the new bitmap size exists.
            computeCenterOffsets();
        }
        updateImageMatrix();
        clearCellStates();
        updateTurnIndicator(counterMode);

        frameTime = 0;
        if (displayMode == 1) {
            setHintFabVisible(true);
        } else {
            setHintFabVisible(false);
        }
    }
    public int actionCount;
    public int minesLeft;
    public int ttiType;
    public int iconWidth;
    public int iconHeight;
    public Button clickSwapButton;
    public FloatingActionButton switchFab;
    /**
     * Only index 0 is read here, to centre the margin labels.
     */
    public Rect[] digitBounds;
    public Paint[] textPaints;
    public SQLiteDatabase secondaryDatabase;
    public SQLiteDatabase currentDatabase;
    public int toolbarHeight;
    public boolean vibrateEnabled;
    public VectorDrawable circleGuess;
    public VectorDrawable circleEmpty;
    public VectorDrawable circleMine;
    public int themeId;
    public int level;
    public int boardSize;
    public int noGuessMode;
    // UI
    public TextView flagCounterView;
    public int zenMode;
    public int shapeType;
    public int bbbv;
    public int remainingMines = 0;
    public int remainingOpen = 0;
    public int inFreeCount = 0;
    public int canOpenCount = 0;
    public boolean gameSaved = false;
    public int actionsSinceLastSave = 0;
    public boolean showAnyAmbiguous = true;
    public int ambiguousOnEdge = 0;
    public boolean defEmptyAnywhere = false;
    public int defEmptyAnywhereCount = 0;
    public boolean zoomed = false;
    public int tapCount = 0;
    public long lastTapTime = 0L;
    public int startColumn = 0;
    public int startRow = 0;
    public int endColumn = 0;
    public int endRow = 0;
    public long startDate = 0L;
    public long gameTime = 0L;
    public int hintLevel = 0;
    public int vibrateDurationMs = 50;
    public int screenRotation = 0;



    public final void drawCellOverlays(int x, int y) {
        Cell cell;

        if (this.showCircles) {
            if (this.currentGameType == 2 || this.currentGameType == 7) {
                // Saving and restoring keeps the scale and translation from piling up across
                // cells.
                this.boardCanvas.save(); // save canvas state

                this.boardCanvas.scale(this.currentScale, this.currentScale);

                // centre the overlay icon inside the cell
                int offsetYInCell = ((this.cellHeight - this.bombDrawableHeight) / 2);
                // With cellWidth 60 and bombDrawableWidth 40, the icon is inset by 10 on each side.
                int offsetXInCell = ((this.cellWidth - this.bombDrawableWidth) / 2);

                float baseX = this.cellWidth * x / this.cellScale + offsetXInCell + this.boardOffsetX;
                int baseY = this.hexagonOffset(x) + this.cellHeight * y;

                this.boardCanvas.translate(baseX, this.offsetY(x, y) + baseY + offsetYInCell + this.boardOffsetY);

                cell = this.cells[x][y];
                int value = cell.mark;
                // Counts as unambiguous only when both the anywhere and edge counts are zero; then
                // ambiguous cells get the icon too.
                int noAmbiguous = (this.defEmptyAnywhereCount == 0 && this.ambiguousOnEdge == 0) ? 1 : 0;

                if (!defEmptyAnywhere && cell.state != 1 && value == 0 &&
                        ((cell.ambiguous == 0) || noAmbiguous != 0)) {
                    this.circleGuess.draw(this.boardCanvas);
                }

                if ((this.currentGameType == 2) || (this.currentGameType == 7)) {
                    if ((cell.state != 1) || (cell.state == 4))
                    {
                        // These thresholds match markCell: 10 to 14 for cells determined as mines,
                        // -10 to -14 for free ones.
                        if (value >= 10) {
                            this.circleMine.draw(this.boardCanvas);
                        }

                        if (value <= -10) {
                            this.circleEmpty.draw(this.boardCanvas);
                        }
                    }
                }

                this.boardCanvas.restore(); // restore original canvas
                // orientation

            }
        }
    }

    public final void drawCellLetter(int x, int y) {
        int value = this.cells[x][y].letter;
        // Only positive numbers are drawn, and never on cells in state 2, 3 or 7.
        if (value > 0 && this.cells[x][y].state != 2 && this.cells[x][y].state != 3 &&
                this.cells[x][y].state != 7) {
            String letterText;

            char letterChar;

            // 1..26 become 'A'..'Z', higher values continue with lower-case letters
            if (value > 26) {
                // 0x20 is the gap between upper and lower case in ASCII, so 27 gives 'a' and 28
                // gives 'b'.
                letterChar = (char) (('A' - 1) + (value - 26) + 0x20);
            } else {
                letterChar = (char) (('A' - 1) + value);
            }

            letterText = Character.toString(letterChar);

            // The baseline is placed so the text bounds' centre sits at half the cell height;
            // shape 1 uses two thirds or one third instead, chosen by sameParity(x, y). With
            // cellHeight 90 and a bounds centre of -20, this gives 65, or 80 and 50 for shape 1.
            int baselineY = this.cellHeight / 2 - this.digitBounds[0].centerY();

            if (this.shapeType == 1) {
                int parity = sameParity(x, y) ? 1 : 0;

                if (parity != 0)
                    baselineY = ((this.cellHeight / 3) * 2) - this.digitBounds[0].centerY();
                else
                    baselineY = (this.cellHeight / 3) - this.digitBounds[0].centerY();
            }

            this.boardCanvas.save();

            this.boardCanvas.scale(this.currentScale, this.currentScale);

            float baseX = this.cellWidth * x / this.cellScale + this.boardOffsetX;
            int baseY = this.cellHeight * y;
            this.boardCanvas.translate(baseX, this.hexagonOffset(x) + baseY + this.boardOffsetY);

            this.boardCanvas.drawText(letterText, this.cellWidth / 2 - this.digitBounds[0].centerX(), baselineY,
                    this.textPaints[0]);

            this.boardCanvas.restore(); // restore original canvas orientation
        }
    }

    /**
     * Writes the game row and every cell row to the database picked by lastSavedDbId. It returns
     * the game id used, which is a freshly inserted one when no row had the expected id.
     */
    public final long saveGameToDb() {
        Objects.requireNonNull(FirebasePerformance.getInstance());
        Trace n = new Trace("save_game_to_db", TransportManager.getInstance(),
                new Clock(), AppStateMonitor.getInstance(),
                GaugeManager.getInstance());
        n.start();

        long dbId = this.activeGameId;
        int nextDbId;
        // Saves alternate between the two databases. After lastSavedDbId 1, this save goes to
        // secondaryDatabase under activeGameBackupId and sets 2. After 2, it goes to database
        // under activeGameId and sets 1. Any other value leaves currentDatabase as it is and uses
        // activeGameId.
        switch (this.lastSavedDbId) {
            case 1:
                dbId = this.activeGameBackupId;
                this.currentDatabase = this.secondaryDatabase;
                nextDbId = 2;
                break;
            case 2:
                this.currentDatabase = this.database;
                // falls through
            default:
                nextDbId = 1;
                break;

        }

        // The flag is stored as false before any row is touched and set back to true only after
        // the field transaction, so a save cut short leaves it false in the preferences.
        this.gameSaved = false;

        // Mode 0 is MODE_PRIVATE, and apply writes asynchronously.
        SharedPreferences.Editor mPrefs = getSharedPreferences(
                "My_MSD_Prefs", 0).edit();
        String key = "game_saved_to_db";
        mPrefs.putBoolean(key, this.gameSaved);
        // The action count stored here is the value before saving; it is reset to 0 only once the
        // save completes.
        mPrefs.putInt("active_game_actions_since_last_finished_save", this.actionsSinceLastSave);
        mPrefs.apply();

        String selection = "_id = " + dbId;

        Cursor cursor = this.currentDatabase.query("games", null, selection,
                null, null, null, null);
        // When no row has this id yet, a new one is inserted and its id is used from here on.
        // insertOrThrow raises an exception instead of returning -1.
        if (cursor.getCount() <= 0) {
            ContentValues insertValues = new ContentValues();
            insertValues.put("id_skupiny_her", 0);
            insertValues.put("tvar", this.shapeType);
            insertValues.put("velikost", this.boardSize);
            insertValues.put("uroven", this.autoOpenEnabled2);
            insertValues.put("vlajecky", this.flagLock);
            insertValues.put("bez_hadani", this.currentGameType);
            insertValues.put("zen_mod", this.counterMode);

            int direction = this.screenRotation;
            // Shapes 1 and 2 always use direction 0, so their dimensions and cell order ignore
            // screenRotation.
            switch (this.shapeType) {
                case 1:
                case 2:
                    direction = 0;
                    break;
                default:
                    break;
            }

            // Directions -1 and 1 store the board transposed. With rows 16 and columns 30,
            // rozmer_x becomes 30 and rozmer_y 16 instead of 16 and 30.
            if (direction != -1 && direction != 1) {
                insertValues.put("rozmer_x", this.rows);
                insertValues.put("rozmer_y", this.columns);
            } else {
                insertValues.put("rozmer_x", this.columns);
                insertValues.put("rozmer_y", this.rows);
            }

            insertValues.put("pocet_min", this.mineCount);
            insertValues.put("pocet_min_zbyva", this.minesLeft);
            insertValues.put("datum_startu", this.lastStepTime);
            insertValues.put("cas_hry", this.gameTimeTenths);
            insertValues.put("pocet_turns", this.turnCount);
            insertValues.put("stav_hry", this.gameState);
            insertValues.put("bbbv", this.bbbvValue);

            insertValues.put("pocet_akci", this.actionCount);
            insertValues.put("pocet_hadani", this.guessCount);
            insertValues.put("typ_tti", this.gameMode);
            insertValues.put("uvnitr_min", this.inMineCount);
            insertValues.put("uvnitr_volnych", this.inFreeCount);
            insertValues.put("pocet_hints", this.hintCount);
            dbId = this.currentDatabase.insertOrThrow("games", null, insertValues);
        }
        ContentValues vals = new ContentValues();
        vals.put("id_skupiny_her", 0);
        vals.put("tvar", this.shapeType);
        vals.put("velikost", this.boardSize);
        vals.put("uroven", this.autoOpenEnabled2);
        vals.put("vlajecky", this.flagLock);
        vals.put("bez_hadani", this.currentGameType);
        vals.put("zen_mod", this.counterMode);

        int direction = this.screenRotation;
        switch (this.shapeType) {
            case 1:
            case 2:
                direction = 0;
        }

        if (direction != -1 && direction != 1) {
            vals.put("rozmer_x", this.rows);
            vals.put("rozmer_y", this.columns);
        } else {
            vals.put("rozmer_x", this.columns);
            vals.put("rozmer_y", this.rows);
        }

        vals.put("pocet_min", this.mineCount);
        vals.put("pocet_min_zbyva", this.minesLeft);
        vals.put("datum_startu", this.lastStepTime);
        vals.put("cas_hry", this.gameTimeTenths);
        vals.put("pocet_turns", this.turnCount);
        vals.put("stav_hry", this.gameState);
        vals.put("bbbv", this.bbbvValue);

        vals.put("pocet_akci", this.actionCount);
        vals.put("pocet_hadani", this.guessCount);

        vals.put("typ_tti", this.gameMode);

        vals.put("uvnitr_min", this.inMineCount);
        vals.put("uvnitr_volnych", this.inFreeCount);

        vals.put("pocet_hints", this.hintCount);

        // An existing game row is rewritten and its old field rows deleted, so the inserts below
        // do not duplicate cells.
        if (dbId >= 0) {
            String gameWhereClause = "_id = " + dbId;

            this.currentDatabase.update("games", vals, gameWhereClause, null);

            String whereClause = "id_hry = " + dbId;
            this.currentDatabase.delete("fields", whereClause, null);

        }

        this.currentDatabase.beginTransaction();

        // The walk order pairs with the dimensions stored above. Direction -1 runs x upward and y
        // downward, 1 runs x downward and y upward, and every other direction writes column by
        // column with x innermost.
        switch (direction) {
            case -1:
                for (int x = 0; x < this.rows; x++) {
                    for (int y = this.columns - 1; y >= 0; y--) {
                        insertFieldRecord(this.currentDatabase, dbId, this.cells[x][y]);
                    }
                }
                break;
            case 1:
                for (int x = this.rows - 1; x >= 0; x--) {
                    for (int y = 0; y < this.columns; y++) {
                        insertFieldRecord(this.currentDatabase, dbId, this.cells[x][y]);
                    }
                }
                break;
            default:
                for (int y = 0; y < this.columns; y++) {
                    for (int x = 0; x < this.rows; x++) {
                        insertFieldRecord(this.currentDatabase, dbId, this.cells[x][y]);
                    }
                }
                break;
        }
        this.currentDatabase.setTransactionSuccessful();
        this.currentDatabase.endTransaction();

        cursor.close();

   // This advances only after the commit, so if a write throws, the next save targets the same
   // database again.
   this.lastSavedDbId = nextDbId;

        this.gameSaved = true;

mPrefs.putBoolean(key, this.gameSaved);
     mPrefs.putBoolean("game_def_empty_on_edge", this.defEmptyOnEdge);
       mPrefs.putInt("game_num_ambiguous_on_edge", this.ambiguousOnEdge);
mPrefs.putBoolean("game_old_show_any_ambiguous", 
                         this.showAnyAmbiguous);
       mPrefs.putBoolean("game_def_empty_anywhere", 
                         this.defEmptyAnywhere);

       mPrefs.putInt("game_num_def_empty_anywhere", 
                         this.defEmptyAnywhereCount);
mPrefs.putInt("game_remain_mine", this.flagCount);
       mPrefs.putInt("game_remain_open", this.safeCellsToOpen);

       mPrefs.putInt("game_in_mine", this.inMineCount);
       mPrefs.putInt("game_in_free", this.inFreeCount);
       mPrefs.putInt("game_can_open", this.canOpenCount);
       mPrefs.apply();

        this.actionsSinceLastSave = 0;

        n.stop();
        return dbId;
    }

    public final void updateClickTypeButton(boolean isSwapped, boolean notifyVibrate) {

        // Vibrates only when the caller asks for it and vibration is enabled.
        if (notifyVibrate && this.vibrateEnabled) {
            this.vibrator.vibrate(this.vibrateDurationMs);
        }

        // The button and the floating action button both show the same drawable for the current
        // click type.
        if (isSwapped) {
            this.clickSwapButton.setBackgroundResource(R.drawable.click_type_swapped_button);
            this.switchFab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.click_type_swapped_button));
        } else {
            this.clickSwapButton.setBackgroundResource(R.drawable.click_type_orig_button);
            this.switchFab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.click_type_orig_button));
        }
    }

    /**
     * Flags every mine still in state 0 or 3 and moves it to state 2. Cells already in state 2 are
     * skipped, so minesLeft drops once per newly flagged mine, and the counter text is set once
     * after the loop.
     */
    public final void markMines() { 

        // cells is indexed [x][y], with x below rows and y below columns.
        for (int y = 0; y < this.columns; y++) {
            for (int x = 0; x < this.rows; x++) {

                Cell cell = this.cells[x][y];

                if (cell.state == 0 ||
                        cell.state == 3) {

                    if ((cell.mine)) {

                        {
                            this.boardCanvas.save(); // save canvas state
                            this.boardCanvas.scale(this.currentScale, this.currentScale);

                            this.boardCanvas.translate(
                                    this.cellWidth * x / this.cellScale + this.boardOffsetX,
                                    this.hexagonOffset(x) + (this.cellHeight * y) +
                                            this.boardOffsetY);

                            getCellDrawable(x, y, 0).draw(this.boardCanvas);

                            // The flag is drawn lower by offsetY, after the background has
                            // been drawn at the cell origin.
                            this.boardCanvas.translate(
                                    0.0F,
                                    this.offsetY(x, y));

                            this.flagDrawable.draw(this.boardCanvas);

                            this.boardCanvas.restore();
                        }
                        drawCellOverlays(x, y);

                        this.minesLeft--;
                        cell.state = 2;

                    }

                }
            }
        }

        this.flagCounterView.setText(Integer.toString(this.minesLeft));
    }

    /**
     * Marks the cell as determined, tags its marker by depth, updates its neighbours' unknown
     * counters and recurses into cells forced by an opened neighbour (depth 2) or by identical
     * links (depth 3). The solved check lets each cell through once, which ends the recursion.
     */
    public final void markCell(Cell cell, int depth) {

        if (!cell.solved) {

            expandBounds(cell.row, cell.column);

            cell.determined = true;

            if (cell.mine) // mine
            {
                // Depths 0 to 3 give markers 10 to 13, negated for free cells; 4 and 5 share 14,
                // and any other depth keeps the previous marker.
                switch (depth) {
                    case 0: {
                        cell.mark = 10;
                    }
                    break;
                    case 1: {
                        cell.mark = 11;
                    }
                    break;
                case 2:
                    cell.mark = 12;
                    break;
                case 3:
                    cell.mark = 13;
                    break;
                case 4:
                case 5:
                    cell.mark = 14;
                    break;
            }
            } else {
                switch (depth) {
                    case 0: {
                        cell.mark = -10;
                        break;
                    }
                case 1:
                    cell.mark = -11;
                    break;
                case 2:
                    cell.mark = -12;
                    break;
                case 3:
                    cell.mark = -13;
                        break;
                    case 4:
                    case 5:
                        cell.mark = -14;
                        break;
                }
            }

            cell.solved = true;
            cell.solveCount = cell.solveCount + 1;

            // canOpenCount counts free cells that are determined while still unopened.
            if (!(cell.mine)) {
                if (!(cell.revealed)) {
                    canOpenCount++;
                    defEmptyAnywhereCount++;
                }
            }

            // Each determined cell lowers exactly one of the two unknown counters of every
            // neighbour.
            for (Cell neighbor : cell.neighbours) {

                if (cell.mine) {
                    neighbor.possibleMines--;
                } else {
                    neighbor.possibleFree--;
                }

                // once only mines or only free cells stay unknown around an opened cell, all of them are determined
                if (neighbor.revealed) {
                    if (neighbor.possibleMines == 0 && neighbor.possibleFree > 0) {
                        for (Cell next : neighbor.neighbours) {
                            markCell(next, 2);
                        }
                    } else if (neighbor.possibleFree == 0 && neighbor.possibleMines > 0) {
                        for (Cell next : neighbor.neighbours) {
                            markCell(next, 2);
                        }
                    }
                }
            }

            if (!cell.revealed && cell.linkCount != 0) {
                Cell firstLink = cell.chain.get(0);

                if (firstLink != null) {
                    for (Cell other : firstLink.neighbours) {
                        // Candidates are the neighbours of the first link that share this cell's
                        // mine flag and link count.
                        if ((other.mine == cell.mine) && other.linkCount == cell.linkCount) {
                            // cells sharing the same links get the same result
                            boolean isThis = true;

                            int kk = cell.linkCount;
                            // Links are compared from the last index down, stopping at the first
                            // mismatch; chain must hold at least rank entries.
                            while (--kk >= 0 && isThis) {

                                isThis = cell.chain.get(kk) == other.chain.get(kk);

                            }

                            if (isThis) {
                                markCell(other, 3);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Static, so it outlives a recreated activity and is shared by any later instance in the same
     * process.
     */
    public static boolean contentHidden;
    public int luckyGuessCount;
    public int flagLock;
    public long recordId;
    public boolean successSoundEnabled;
    public boolean loseSoundEnabled;
    public FirebaseRemoteConfig remoteConfig;
    public int gamesFailedNoAd;
    public InterstitialAd interstitialAd;
    public boolean controlHidden;
    public boolean gameEndDialogEnabled;
    public boolean failedDialogEnabled;
    // game statistics
    public int difficulty;
    public int sizePreset;
    public int openingMode;
    public int bbbvValue;
    public LinkedList<Cell> cellQueue = new LinkedList<>();
    public int classicBest3bv = 0;
    public long classicMostMines = 0L;
    public int triangleBest3bv = 0;
    public long triangleMostMines = 0L;
    public int hexagonBest3bv = 0;
    public long hexagonMostMines = 0L;
    public int classicWins = 0;
    public int triangleWins = 0;
    public int hexagonWins = 0;
    public int classicWinsPending = 0;
    public int triangleWinsPending = 0;
    public int hexagonWinsPending = 0;
    public int classicDenseWins = 0;
    public int triangleDenseWins = 0;
    public int hexagonDenseWins = 0;
    public int classicDenseLargeWins = 0;
    public int triangleDenseLargeWins = 0;
    public int hexagonDenseLargeWins = 0;
    public int classic3bv150Wins = 0;
    public int triangle3bv150Wins = 0;
    public int hexagon3bv150Wins = 0;
    public int classic3bv500Wins = 0;
    public int triangle3bv500Wins = 0;
    public int hexagon3bv500Wins = 0;
    public int wins3bv150 = 0;
    public int wins3bv500 = 0;
    public int wins3bv500Pending = 0;
    public int totalWins = 0;
    public int totalWinsPending = 0;
    public int failHundredAny = 0;
    public int failFiveHundredAny = 0;
    public int failThousandAny = 0;
    public int failFiveThousandAny = 0;
    public int classicTurnWins = 0;
    public int triangleTurnWins = 0;
    public int hexagonTurnWins = 0;
    public int classicTurnWinsPending = 0;
    public int triangleTurnWinsPending = 0;
    public int hexagonTurnWinsPending = 0;
    public int classicTurn3bv150Wins = 0;
    public int triangleTurn3bv150Wins = 0;
    public int hexagonTurn3bv150Wins = 0;
    public int classicTurn3bv500Wins = 0;
    public int triangleTurn3bv500Wins = 0;
    public int hexagonTurn3bv500Wins = 0;
    public int turnWins = 0;
    public int turnWinsPending = 0;
    /**
     * Indexed by currentGameType in the ad chance, so currentGameType must stay within 0..7.
     */
    public float[] adFrequencies = {0.9F, 0.1F, 0.3F, 0.5F, 0.95F, 1.1F, 0.8F, 0.15F};
    public boolean adShownThisGame = false;
    public int failedGames = 0;
    public long lastStepTime = 0L;
    public boolean gameInProgress = false;

    public DialogInterface.OnClickListener scoreDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // -1 is the positive button (best scores) and -2 the negative (leaderboard). The
            // neutral close button (-3) falls through and only dismisses.
            switch (which) {
                case -1:
                    openBestScores();
                    break;
                case -2:
                    openGameLeaderboard();
                    break;
            }
        }
    };

    // Dialog reaction listeners
    public DialogInterface.OnClickListener failureDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // -2 is the negative button, "do not show again". It turns off the failure dialog for
            // the rest of this activity's life.
            if (which == -2) {
                //don't show failure splash
                failedDialogEnabled = false;
            }
        }
    };

    public final void finishGame(int reason) {
        gameInProgress = false;
        String abbreviation = describeTile(stats);
        Bundle bundle = new Bundle();
        Bundle bundle2 = new Bundle();
        String eventName;
        bundle.putString("game_abbrev", abbreviation);
        bundle.putString("game_size",
                TextFormatter.concat(abbreviation, ":").append(columns).append("x").append(rows).append("m:").append(mineCount).toString());
        // reason 0 means success. Any other value is treated as a failure.
        bundle.putString("game_success", reason == 0 ? "success" : "fail");
        if (reason == 0) {
            bundle.putInt("game_success_guesses", guessCount);
            bundle.putInt("game_success_games", 1);
            eventName = "game_solved";
            bundle2.putInt("game_solved", 1);
            bundle2.putInt("game_success_hints", hintCount);
        } else {
            bundle.putInt("game_failed_guesses", guessCount);
            bundle.putInt("game_failed_games", 1);
            eventName = "game_failed";
            bundle2.putInt("game_failed", 1);
            bundle2.putInt("game_failed_hints", hintCount);
        }
        // Two events go out. One is named by outcome and carries the hint count. game_finished
        // carries size and guesses.
        analytics.logEvent(eventName, bundle2);
        analytics.logEvent("game_finished", bundle);
        // stats is a long-lived field, so every column is rewritten here before the insert.
        stats.startTime = 0;
        stats.rows = shapeType;
        stats.mineCount = boardSize;
        stats.flagsPlaced = autoOpenEnabled2;
        stats.questionMarks = flagLock;
        stats.openedCells = currentGameType;
        stats.hintsUsed = counterMode;
        stats.losses = rows;
        stats.streak = columns;
        stats.bestStreak = mineCount;
        // initialTime is in tenths, so the stored limit is in whole units. It is only set in
        // currentGameType 5.
        stats.moves = currentGameType == 5 ? (int) (initialTime / 10L) : 0;
        stats.time = (int) gameTimeTenths;
        stats.score = (int) turnCount;
        stats.bestTime = lastStepTime;
        stats.lastTime = System.currentTimeMillis();
        stats.difficulty = bbbvValue;
        stats.speed = actionCount;
        if (gameTimeTenths > 0L) {
            // gameTimeTenths is in tenths of a second, hence × 10. Example: 3BV 50 in 250 (25.0 s)
            // gives 2.0/s, and 100 actions give 100/250×10×60 = 240 APM. The guard avoids storing
            // Infinity or NaN from a zero time.
            stats.progress = bbbvValue / (float) gameTimeTenths * 10.0F;
            stats.ratio = actionCount / (float) gameTimeTenths * 10.0F * 60.0F;
        } else {
            stats.progress = 0.0F;
            stats.ratio = 0.0F;
        }
        stats.wins = 1;
        stats.pauses = guessCount;
        stats.resumes = reason;
        stats.version = hintCount;
        recordId = insertBestTime(database, stats);
        recordId = insertBestTime(secondaryDatabase, stats);
        if (reason == 0) {
            // gameState becomes 3 on a win and 2 on a loss.
            gameState = 3;
            smileButton.setBackgroundResource(R.drawable.smile_ok_button);
            Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
            bounce.setInterpolator(new DampedCosineInterpolator(0.18d, 18d, 0.08d));
            smileButton.startAnimation(bounce);

            // gamesFailedNoAd is also raised on a loss, so it counts every finished game.
            gamesFailedNoAd++;

            //play completed sound here
            if (successSoundEnabled) soundPlayer.play(R.raw.success, soundVolume);
            // Example: 99 mines on 480 cells is 0.206, under the 0.21 density bar. 104 or more
            // mines count as dense.
            int totalCells = rows * columns;
            float minesProportion = (float) mineCount / totalCells;
            pendingUniversalDevotee++;
            fiveThousandAny++;
            if (counterMode == 1) {
                fiveHundredZenAny++;
                noGuessWinsExtra++;
            }
            // The >150 and >500 checks are strict, so a 3BV of exactly 150 or 500 does not count.
            if (bbbvValue > 150) hundredAny3bv150++;
            if (bbbvValue > 500) {
                highWinsAll++;
                highWinsAllCopy++;
            }
            switch (shapeType) {
                case 0:
                    flagMode++;
                    hundredClassic++;
                    if (counterMode == 1) {
                        hundredZenClassic++;
                        noGuessWins0++;
                    }
                    // The "large" bar differs per shape: 266 cells for classic, 414 for triangle,
                    // 306 for hexagon.
                    if (minesProportion > 0.21f) {
                        efficientWins0++;
                        if (totalCells >= 266) dragMode++;
                    }
                    if (bbbvValue > 150) {
                        midWins0++;
                        if (counterMode == 1) longWins0++;
                    }
                    if (bbbvValue > 500) {
                        cellsOpened++;
                        if (counterMode == 1) displayBase++;
                    }
                    // Best 3BV and most mines are kept per shape and only ever raised.
                    if (bbbvValue > bestBbo0) bestBbo0 = bbbvValue;
                    if (mineCount > bestActions0Value) bestActions0Value = mineCount;
                    break;
                case 1:
                    actionCount2++;
                    hintCounter++;
                    if (counterMode == 1) {
                        hundredZenTriangle++;
                        noGuessWins1++;
                    }
                    if (minesProportion > 0.21f) {
                        clickCount++;
                        if (totalCells >= 414) fastWins1++;
                    }
                    if (bbbvValue > 150) {
                        flagsPlaced2++;
                        if (counterMode == 1) longWins1++;
                    }
                    if (bbbvValue > 500) {
                        cellsFlagged++;
                        if (counterMode == 1) pendingZenTriangleColonel++;
                    }
                    if (bbbvValue > bestBbo1) bestBbo1 = bbbvValue;
                    if (mineCount > bestActions1) bestActions1 = mineCount;
                    break;
                case 2:
                    flagsPlaced++;
                    hundredHexagon++;
                    if (counterMode == 1) {
                        hundredZenHexagon++;
                        noGuessWins2++;
                    }
                    if (minesProportion > 0.21f) {
                        efficientWins2++;
                        if (totalCells >= 306) digitMode++;
                    }
                    if (bbbvValue > 150) {
                        stepCount++;
                        if (counterMode == 1) longWins2++;
                    }
                    if (bbbvValue > 500) {
                        highWins2++;
                        if (counterMode == 1) pendingZenHexagonColonel++;
                    }
                    if (bbbvValue > bestBbo2) bestBbo2 = bbbvValue;
                    if (mineCount > bestActions2) bestActions2 = mineCount;
                    break;
            }

            sendGameResults(true);

            if (gameEndDialogEnabled) {
                String dialogMessage;
                StringBuilder builder;
                if (counterMode == 0) {
                    // Times are kept in tenths and shown divided by 10, e.g. 253 shows as 25.3 s.
                    dialogMessage = getResources().getString(R.string.dialog_well_done) + " " + gameTimeTenths / 10.0F + " s";
                    if (currentGameType == 1) {
                        builder = TextFormatter.concat(dialogMessage, "\n");
                        builder.append(getResources().getString(R.string.dialog_well_done_penalty)).append(" ").append(immortalPenaltyCummulated / 10.0F).append(" s");
                        dialogMessage = builder.toString();
                    }
                } else {
                    dialogMessage = getResources().getString(R.string.dialog_well_done_turns) + " " + turnCount;
                    if (currentGameType == 1) {
                        builder = TextFormatter.concat(dialogMessage, "\n");
                        builder.append(getResources().getString(R.string.dialog_well_done_penalty_turns)).append(" ").append(bestTime);
                        dialogMessage = builder.toString();
                    }
                }
                dialogMessage = TextFormatter.concat(dialogMessage, "\n").append(getResources().getString(R.string.dialog_3BV)).append(": ").append(bbbvValue).toString();
                if (gameTimeTenths > 0L) {
                    // Rounds to three decimals. Example: 50/250×10000 = 2000, then /1000 = 2.0.
                    dialogMessage = TextFormatter.concat(dialogMessage, " ;  ").append(getResources().getString(R.string.dialog_3BV)).append("/s: ")
                            .append(Math.round((float) bbbvValue / gameTimeTenths * 10000.0F) / 1000.0F).toString();
                }
                dialogMessage = TextFormatter.concat(dialogMessage, "\n").append(getResources().getString(R.string.dialog_Actions)).append(": ").append(actionCount).toString();
                if (gameTimeTenths > 0L) {
                    dialogMessage = TextFormatter.concat(dialogMessage, " ;  ").append(getResources().getString(R.string.dialog_APM)).append(": ")
                            .append(Math.round((float) actionCount / gameTimeTenths * 100.0F * 60.0F) / 10.0F).toString();
                }
                if (guessCount > 0) {
                    dialogMessage = TextFormatter.concat(dialogMessage, "\n").append(getResources().getString(R.string.dialog_lucky_guesses)).append(": ").append(guessCount).toString();
                }
                dialogMessage = TextFormatter.concat(dialogMessage, "\n").append(getResources().getString(R.string.dialog_hints_count)).append(": ").append(hintCount).toString();
                // The tip about starting a new game appears only while gamesFailedNoAd is below
                // limit_no_ad.
                if (gamesFailedNoAd < remoteConfig.getLong("limit_no_ad")) {
                    dialogMessage = TextFormatter.concat(dialogMessage, "\n\n").append(getResources().getString(R.string.dialog_info_how_to_start_new_game)).toString();
                }

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                boolean networkAvailable = isNetworkAvailable();
                // The leaderboard button is added only with network, a non-empty score tag, and a
                // signed-in user. Otherwise the dialog has two buttons.
                if (networkAvailable && findTagForScore(stats).length() != 0 && isSignedIn()) {
                    dialogBuilder.setMessage(dialogMessage);
                    dialogBuilder.setPositiveButton(R.string.dialog_my_best_scores, scoreDialogListener);
                    dialogBuilder.setNeutralButton(R.string.dialog_close, scoreDialogListener);
                    dialogBuilder.setNegativeButton(R.string.dialog_leaderboard, scoreDialogListener);
                } else {
                    dialogBuilder.setMessage(dialogMessage);
                    dialogBuilder.setPositiveButton(R.string.dialog_my_best_scores, scoreDialogListener);
                    dialogBuilder.setNeutralButton(R.string.dialog_close, scoreDialogListener);
                }
                dialogBuilder.show();
            }

            SharedPreferences preferences = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = preferences.edit();
            // Counts successful games, not launches, since this runs only on a win.
            long likeLaunches = preferences.getLong("like_count_launches", 0L);

            likeLaunches++;

            long fl = preferences.getLong("first_launch_day", 0L);

            // The first win stamps the start of the counting window.
            if (fl == 0L) {
                fl = System.currentTimeMillis();
                prefsEditor.putLong("first_launch_day", fl);
            }

            // Once both the win count and the day window are exceeded, the window restarts and the
            // rate prompt is allowed again. Days become ms via ×86,400,000, e.g. 3 days is
            // 259,200,000.
            if (likeLaunches > remoteConfig.getLong("successes_count_reset_trigger") && System.currentTimeMillis()
                    >= remoteConfig.getLong("days_count_reset_trigger") * 24.0F * 60.0F * 60.0F * 1000.0F + fl) {
                fl = System.currentTimeMillis();
                prefsEditor.putLong("first_launch_day", fl);
                likeLaunches = 0L;
                prefsEditor.putLong("like_count_launches", likeLaunches);
                prefsEditor.putBoolean("rate_do_not_show_rate_again", false);
            }

            prefsEditor.putLong("like_count_launches", likeLaunches);

            prefsEditor.apply();

            // Both the win count and the elapsed days must be reached before either prompt
            // appears.
            if (likeLaunches >= remoteConfig.getLong("successes_until_like_prompt") && System.currentTimeMillis()
                    >= remoteConfig.getLong("days_until_like_prompt") * 24.0F * 60.0F * 60.0F * 1000.0F + fl) {
                // With rate_do_not_show_like_again set, the like question is skipped and wins
                // count toward the rate prompt instead.
                if (preferences.getBoolean("rate_do_not_show_like_again", false)) {
                    long rateLaunches = preferences.getLong("rate_count_launches", 0L) + 1L;

                    // The same editor is reused after the earlier apply. This second apply writes
                    // the new rate count.
                    prefsEditor.putLong("rate_count_launches", rateLaunches);

                    prefsEditor.apply();

                    if (rateLaunches >= remoteConfig.getLong("successes_until_rate_prompt")
                            && !preferences.getBoolean("rate_do_not_show_rate_again", false) && isNetworkAvailable()) {
                        showRateDialog(this, prefsEditor);
                    }
                } else if (isNetworkAvailable()) {
                    // The like question is built in code with three buttons. Each listener gets
                    // the editor and the dialog so it can record the answer and dismiss.
                    Dialog rateDialog = new Dialog(this);
                    rateDialog.setTitle("");
                    LinearLayout layout = new LinearLayout(this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    TextView messageView = new TextView(this);
                    messageView.setText(R.string.like_question);
                    messageView.setTextAppearance(R.style.LikeAndRateText);
                    // Limits the text width to the board's maximum pixel size.
                    messageView.setWidth(getMaxBoardPixels());
                    messageView.setPadding(16, 16, 16, 16);
                    layout.addView(messageView);
                    Button btnYes = new Button(this);
                    btnYes.setText(R.string.like_yes);
                    btnYes.setOnClickListener(new RateLikeClickListener(this, prefsEditor, rateDialog, this));
                    layout.addView(btnYes);
                    Button btnLater = new Button(this);
                    btnLater.setText(R.string.like_ask_later);
                    btnLater.setOnClickListener(new RateLaterClickListener(this, prefsEditor, rateDialog));
                    layout.addView(btnLater);
                    Button btnNo = new Button(this);
                    btnNo.setText(R.string.like_no);
                    btnNo.setOnClickListener(new RateNoClickListener(this, prefsEditor, rateDialog));
                    layout.addView(btnNo);
                    rateDialog.setContentView(layout);
                    rateDialog.show();
                }
            }
        } else {
            gameState = 2;
            failedGames++;
            smileButton.setBackgroundResource(R.drawable.smile_wrong_button);
            // The order of these checks matters. A cell in state 3 is first reset to 0 and
            // redrawn, so the next check can still reveal its mine in the same pass.
            for (int k = 0; k < rows; k++) {
                for (int l = 0; l < columns; l++) {
                    Cell cell = cells[k][l];
                    if (cell.state == 3) {
                        cell.state = 0;
                        // Each cell gets its own save/scale/translate/restore, so transforms never
                        // build up from one cell to the next.
                        boardCanvas.save();
                        boardCanvas.scale(currentScale, currentScale);
                        boardCanvas.translate(cellWidth / cellScale * k + boardOffsetX, hexagonOffset(k) + cellHeight * l + boardOffsetY);
                        getCellDrawable(k, l, cell.state).draw(boardCanvas);
                        boardCanvas.restore();
                    }
                    // Mines not yet revealed are drawn and moved to state 5.
                    if (cell.state == 0 && cell.mine) {
                        boardCanvas.save();
                        boardCanvas.scale(currentScale, currentScale);
                        boardCanvas.translate(cellWidth * k / cellScale + boardOffsetX, offsetY(k, l) + (hexagonOffset(k) + cellHeight * l) + boardOffsetY);
                        mineDrawable.draw(boardCanvas);
                        boardCanvas.restore();
                        cell.state = 5;
                    }
                    // A mine in state 8 gets the state-4 cell background plus the mine and ends in
                    // state 4.
                    if (cell.state == 8 && cell.mine) {
                        boardCanvas.save();
                        boardCanvas.scale(currentScale, currentScale);
                        boardCanvas.translate(cellWidth * k / cellScale + boardOffsetX, offsetY(k, l) + (hexagonOffset(k) + cellHeight * l) + boardOffsetY);
                        getCellDrawable(cell.row, cell.column, 4).draw(boardCanvas);
                        mineDrawable.draw(boardCanvas);
                        boardCanvas.restore();
                        cell.state = 4;
                    }
                    // A flag (state 2) on a cell with no mine is shown crossed and moved to state
                    // 6.
                    if (cell.state == 2 && !cell.mine) {
                        boardCanvas.save();
                        boardCanvas.scale(currentScale, currentScale);
                        boardCanvas.translate(cellWidth * k / cellScale + boardOffsetX, offsetY(k, l) + (hexagonOffset(k) + cellHeight * l) + boardOffsetY);
                        flagCrossedDrawable.draw(boardCanvas);
                        boardCanvas.restore();
                        cell.state = 6;
                    }
                }
            }
            // Set only after every cell is drawn, so the view shows the finished board.
            boardImage.setImageBitmap(boardBitmap);

            //play failed sound here
            if (loseSoundEnabled) soundPlayer.play(R.raw.explosion, soundVolume);
            // These failure counters all rise together on every loss.
            failHundredAny++;
            failFiveHundredAny++;
            failThousandAny++;
            failFiveThousandAny++;

            sendGameResults(false);

            if (failedDialogEnabled) {
                String dialogMessage = (currentGameType == 5 && stepTimerToGo <= 0L)
                        ? getResources().getString(R.string.dialog_failed_step_limit)
                        : getResources().getString(R.string.dialog_failed);

                if (guessCount > 0) {
                    dialogMessage = TextFormatter.concat(dialogMessage, "\n").append(getResources().getString(R.string.dialog_lucky_guesses)).append(": ").append(guessCount).toString();
                }
                dialogMessage = TextFormatter.concat(dialogMessage, "\n").append(getResources().getString(R.string.dialog_hints_count)).append(": ").append(hintCount).toString();
                if (gamesFailedNoAd < remoteConfig.getLong("limit_no_ad")) {
                    dialogMessage = TextFormatter.concat(dialogMessage, "\n\n").append(getResources().getString(R.string.dialog_info_how_to_start_new_game)).toString();
                }

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(dialogMessage);
                dialogBuilder.setPositiveButton(R.string.dialog_close, failureDialogListener);
                dialogBuilder.setNegativeButton(R.string.dialog_do_not_show_again, failureDialogListener);
                dialogBuilder.show();
            }

            // Ad chance is ad_frequency × the per-mode weight, × ad_banner_modifier when adLoaded.
            // Example: ad_frequency 0.5, currentGameType 0 (0.9), no banner gives 0.45.
            float playAdChance = (float) remoteConfig.getDouble("ad_frequency") * adFrequencies[currentGameType] * (adLoaded ? (float) remoteConfig.getDouble("ad_banner_modifier") : 1.0F);
            // Scaled up by mine density and by 3BV. Example: 99 mines on 16x30 gives 99/480/4+1 ≈
            // 1.052, and 3BV 150 gives 1.01, so 0.45 becomes about 0.478.
            playAdChance = playAdChance * ((float) mineCount / (columns * rows) / 4.0F + 1.0F) * (bbbvValue / 15000.0F + 1.0F);
            if (gamesFailedNoAd > remoteConfig.getLong("limit_no_ad") && failedGames > remoteConfig.getLong("limit_failed_games_to_ad")) {
                // An ad shown on the last qualifying failure makes this failure skip the ad and
                // clear the flag, so two qualifying failures in a row never both show one.
                if (adShownThisGame) {
                    adShownThisGame = false;
                    Bundle bundleStoreStats = new Bundle();
                    bundleStoreStats.putInt("game_failed_previous_add", 1);
                    analytics.logEvent("game_failed_previous_add", bundleStoreStats);
                } else if (Math.random() < playAdChance) {
                    // Both ratios must be taken after the float cast. Integer division would make
                    // them 0 or 1.
                    if ((float) minesLeft / mineCount < (float) remoteConfig.getDouble("ad_num_flags_limit")
                            || (float) hiddenCount / (columns * rows - mineCount) < (float) remoteConfig.getDouble("ad_num_opens_limit")) {
                        int adSource = Math.random() > remoteConfig.getDouble("app_brain_ad_limit_failed_game") ? 0 : 1;
                        // Either source ends up showing the interstitial ad.
                        if ((adSource == 0 ? 1 : adSource) != 0) {
                            if (interstitialAd != null) {
                                interstitialAd.show(this);
                                adShownThisGame = true;
                            }
                        }
                        Bundle bundleStoreStats = new Bundle();
                        bundleStoreStats.putString("store_type", "play_store");
                        bundleStoreStats.putLong("failed_games_before", failedGames);
                        analytics.logEvent("game_store_ad", bundleStoreStats);
                    }
                } else {
                    Bundle bundleStoreStats = new Bundle();
                    bundleStoreStats.putInt("game_failed_no_add", 1);
                    analytics.logEvent("game_failed_no_add", bundleStoreStats);
                }
            }
            gamesFailedNoAd++;
        }
    }
    public static int screenDensityDpi;
    public int clickTypeSwapMode;
    public boolean swapFabEnabled;
    // Board size in pixels
    public int boardWidthPx;
    public String skinPref;
    public String numbersPref;
    public int cellDisplayModePref;
    public boolean colorBlindSupportEnabled;
    public int scrollAxis;
    public float crScale;
    public int displayMode;
    public FloatingActionButton fabSwap;
    public boolean showHintConfirm;
    public boolean mainInfoLayout;
    public boolean infoLayout;
    public float baseScale;
    public boolean guessSoundEnabled;
    public boolean guessRescueSoundEnabled;
    public boolean immortalSoundEnabled;
    public boolean longTapSoundEnabled;
    public boolean animationEnabled;
    public boolean flagSoundEnabled;
    public boolean moveSoundEnabled;
    public boolean turnSoundEnabled;
    public boolean warnSoundEnabled;
    public boolean wasInteractive;
    public String fieldShapePref;
    public String gameLevelPref;
    public String gameFlagsPref;
    public String noGuessingPref;
    public String zenModePref;
    public String stepLimitPref;
    public int fieldShapeType;
    public boolean questionMarkEnabled;
    public int gameFlags;
    public boolean allowNumberTap;
    public int flagsUsed;
    public boolean allowEmptyTap;
    public boolean hasGap;
    public int counterModeSetting;
    public boolean allowTypeSwap;
    public boolean displaySafetyMargin;
    public int moveLimit;
    public boolean gameGridEnabled;
    public int editFieldSizeX;
    public int editFieldSizeY;
    public int editMineCount;
    public int editStepLimit;
    public boolean swapAxes;
    public boolean playGamesMessages;
    public boolean adBannerType;
    public int currentShapeType;
    public int aroundSteps;
    public int hintShrinkCount = 0;
    public boolean dialogShown = false;
    public int flagCount = 0;
    public int failedGamesCount = 0;
    public boolean clickTypeSwapped = false;
    public float zoom = 1.0F;
    public float zoomBase = 1.0F;
    public int zoomProgress = 0;
    public float zoomGradient = 1.0F;
    public float zoomMin = 1.0F;
    public int containerWidth = 0;
    public int containerHeight = 0;

    /**
     * Derives the unscaled board size for the current shape, then the zoom range, the slider
     * position and the board size at baseScale.
     */
    public final void updateZoom() {
        int unscaledWidth;
        int unscaledHeight;
        float scale = (float) remoteConfig.getDouble( "scale_max_factor_normal" );

        // Unscaled width comes from rows and height from columns.
        switch (shapeType) {
            case 0 -> {
                unscaledWidth = rows * cellWidth + 2 * boardOffsetX;
                unscaledHeight = columns * cellHeight + 2 * boardOffsetY;
            }
            case 1 -> {
                // Rows overlap by cellScale. For example, rows 10, cellScale 2 and cellWidth 40 give
                // (9 / 2.0 + 1) * 40 = 220 px before the offsets.
                unscaledWidth  = (int) (((rows - 1) / cellScale + 1.0f) * cellWidth)  + 2 * boardOffsetX;
                unscaledHeight = columns * cellHeight +  2 * boardOffsetY;
            }
            case 2 -> {
                unscaledWidth  = (int) (((rows - 1) / cellScale + 1.0f) * cellWidth)  +  2 * this.boardOffsetX;
                // Adds half a cell of height. For example, columns 10 and cellHeight 40 give 420
                // px before the offsets.
                unscaledHeight = (int) ((columns + 0.5f ) * cellHeight + 2 * boardOffsetY);
            }
            default -> {
                // Fixed size for any shape type other than 0 to 2.
                unscaledWidth = 1024;
                unscaledHeight = 1920;
            }
        }

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenDensityDpi = displayMetrics.densityDpi;
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // The margin is a fraction of the screen width. For example, 1080 px * 0.02 gives 21 px.
        edgeMargin = (int) (screenWidth * (float) remoteConfig.getDouble( "screen_safety_margin_percentage" ) );

        //find the default bitmap density
        final Bitmap bmp = Bitmap.createBitmap( 100, 100, Bitmap.Config.ARGB_8888 );
        this.boardImage.setImageBitmap( bmp );
        // The density is read before recycle(). It is the density a new bitmap gets, used as the
        // reference for zoomBase.
        int defDensity = bmp.getDensity();
        bmp.recycle();

        //compute zoomBase
        zoomBase = 1.0f;
        if ( defDensity != screenDensityDpi)
            zoomBase =  (float) defDensity / (float) screenDensityDpi;

        long maxMemory = Runtime.getRuntime().maxMemory();
        // Caps memory at 64 MiB (67,108,864 bytes), so large heaps do not allow larger boards.
        maxMemory = Math.min( maxMemory, 64 << 20);
        // The largest scale whose ARGB bitmap fits in that memory. For example, 1024 x 1024 needs
        // 4 MiB, and 64 / 4 = 16 gives maxZoom 4.
        float maxZoom = (float) Math.sqrt( (float) maxMemory / ( unscaledWidth * unscaledHeight * 4 ) ); //4 bytes per pixel

        maxZoom = Math.min( maxZoom, scale );
        baseScale = maxZoom / zoomBase;
        float fitWidthZoom = viewWidth / (float) unscaledWidth * zoomBase;
        float fitHeightZoom = viewHeight / (float) unscaledHeight * zoomBase;
        // Fits the whole board in the container on the tighter axis. The 0.01 floor keeps it above
        // zero while the container size is still 0.
        zoomMin = Math.max( Math.min(fitWidthZoom, fitHeightZoom), 0.010f );
        float zoomExtra = 1.0f;

        // Below 1280 dpi the extra factor shrinks in proportion. For example, 480 dpi gives 0.375
        // before the scale / baseScale correction.
        if ( screenDensityDpi < 1280 ) {
            zoomExtra = (screenDensityDpi / 1280F);
            zoomExtra = zoomExtra * scale / baseScale;
        }
        // zoomMax is always at least 10% above zoomMin.
        float zoomMax = Math.max( baseScale * (float) remoteConfig.getDouble( "digital_zoom_max" ) * zoomExtra, zoomMin * 1.1f );
        // Keeps the fit-to-container value, because zoomMin may be lowered next. This lets the
        // slider start at the fit position, not at 0.
        float initialZoomMin = zoomMin;

        //ensure zoomMax is at least 2x zoomMin
        if ( zoomMax / zoomMin < 2.0f )
            zoomMin = zoomMax / 2.0f;

        // The slider has 100 steps. With that example each step is 0.0075, and the start progress
        // is (1.0 - 0.75) / 0.0075 = 33.
        zoomGradient = (zoomMax - zoomMin) / 100;
        currentScale = baseScale;
        zoom = initialZoomMin / baseScale;
        int progress = (int) ( (initialZoomMin - zoomMin ) / zoomGradient );
        this.zoomSeekBar.setProgress( progress );
        this.zoomSeekBar.setSecondaryProgress( progress );
        zoomProgress = progress;
        // Receives the scaled pixel width of the board, not a column count.
        boardWidthPx = (int) (unscaledWidth * currentScale);
        boardHeightPx = (int) (unscaledHeight * currentScale);
    }

    /**
     * Reloads every preference on each call. A null key means a plain load: fields and tap flags
     * are set, but no reset, sound test or recreate happens.
     */
    public final void applyPreferenceChange( SharedPreferences sharedPreferences, String key ) {

        //General
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences( this );
        boolean needsRebuild = false;
        questionMarkEnabled = p.getBoolean(getString(R.string.prefs_key_enable_question_mark ), false );
        vibrateEnabled = p.getBoolean( getString(R.string.prefs_key_enable_vibration ), true );
        animationEnabled = p.getBoolean( getString(R.string.prefs_key_enable_ripple_on_long_click ), true );
        hasGap = p.getBoolean( getString( R.string.prefs_key_enable_safety_margin ), true );
        displaySafetyMargin = p.getBoolean( getString( R.string.prefs_key_enable_display_safety_margin ), false );
        gameGridEnabled = p.getBoolean( getString( R.string.prefs_key_enable_game_grid ), false );

        gameEndDialogEnabled = p.getBoolean( getString( R.string.prefs_key_enable_game_end_dialog ), true );
        askBeforeLeave = p.getBoolean( getString( R.string.prefs_key_enable_game_end_flag_all ), true );
        // The failed-game dialog defaults to the game-end dialog setting.
        failedDialogEnabled = p.getBoolean( getString( R.string.prefs_key_enable_failed_game_dialog ), gameEndDialogEnabled );

        confirmRestart = p.getBoolean( getString( R.string.prefs_key_enable_game_restart_dialog ), true );

        playGamesMessages = p.getBoolean( getString( R.string.prefs_key_enable_show_play_games_messages ), true );
        adBannerType = p.getBoolean( getString( R.string.prefs_key_ad_banner_type), false );
        firstStepOpenWide = p.getBoolean( getString( R.string.prefs_key_enable_first_step_open_wide ), true );
        hintEnabled = p.getBoolean( getString( R.string.prefs_key_enable_show_letters_around ), false );
        stepToFieldPref = p.getString( getString( R.string.prefs_key_step_to_field ) , "1" );
        aroundStepsPref = p.getString( getString( R.string.prefs_key_around_steps ), "1" );
        clickTypeSwapPref = p.getString( getString( R.string.prefs_key_click_type_swap ), "0" );
        p.getBoolean( getString( R.string.prefs_key_enable_vibration_swap ), true );
        swapFabEnabled = p.getBoolean( getString( R.string.prefs_key_enable_swap_fab ), false );

        skinPref = p.getString( getString( R.string.prefs_key_skins ), "0" );
        numbersPref = p.getString( getString( R.string.prefs_key_numbers ), "0" );

        //Game
        fieldShapePref = p.getString( getString( R.string.prefs_key_field_shape ), "0" );
        gameLevelPref = p.getString( getString( R.string.prefs_key_game_level ), "9" );
        fieldSizePref = p.getString( getString( R.string.prefs_key_field_size ), "0" );
        gameFlagsPref = p.getString( getString( R.string.prefs_key_game_flags ), "0" );
        noGuessingPref = p.getString( getString( R.string.prefs_key_game_no_guessing ), "0" );
        zenModePref =  p.getString( getString( R.string.prefs_key_zen_mode ), "0" );
        stepLimitPref = p.getString( getString( R.string.prefs_key_step_limit ), "10" );
        swapAxes = p.getBoolean( getString( R.string.prefs_key_use_portrait_for_classic_expert ), true );
        colorBlindSupportEnabled = p.getBoolean( getString( R.string.prefs_key_color_blind_support ), false );
        customWidth = p.getInt( getString( R.string.prefs_key_custom_size_x ), 10 );
        customHeight = p.getInt( getString( R.string.prefs_key_custom_size_y ), 18 );
        customMineCount = p.getInt( getString( R.string.prefs_key_custom_mine_count ), 2 );
        customStepLimit = p.getInt( getString( R.string.prefs_key_custom_step_limit ), 10 );

        //Sounds
        p.getBoolean( getString( R.string.prefs_key_enble_sounds ), false );
        soundVolume = p.getInt( getString( R.string.prefs_key_sounds_volume ), 3 );
        successSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_success ), false );
        loseSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_explosion ), false );
        guessSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_guess ), false );
        guessRescueSoundEnabled =  p.getBoolean( getString( R.string.prefs_key_enable_sound_guess_rescue ), false );
        immortalSoundEnabled =  p.getBoolean( getString( R.string.prefs_key_enable_sound_immortal ), false );
        longTapSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_long_tap ), false );
        flagSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_flag ), false );
        soundSweepEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_step ), false );
        soundEnabled2 = p.getBoolean( getString( R.string.prefs_key_enable_sound_turn ), false );
        warnSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_step_limit), false );

        mainInfoLayout = p.getBoolean( getString( R.string.prefs_key_enable_main_info_layout ), true );
        infoLayout = p.getBoolean( getString( R.string.prefs_key_enable_info_layout ), true );
        // The stored index maps to seconds: 0 gives 5, 1 gives 10, 2 gives 15.
        autoSaveInterval = ( p.getInt( getString( R.string.prefs_key_autosave ), 2 ) + 1 ) * 5;

        //parse the string preferences into numbers
        coveredTapMode = Integer.parseInt( stepToFieldPref );
        openedTapMode = Integer.parseInt( aroundStepsPref );
        clickTypeSwapMode = Integer.parseInt( clickTypeSwapPref );
        skin = Integer.parseInt( skinPref );
        cellDisplayModePref = Integer.parseInt( numbersPref ) ;

        //Field bindings
        fieldShapeType = Integer.parseInt( fieldShapePref );
        cellSize = Integer.parseInt( gameLevelPref ) ;
        fieldSize = Integer.parseInt( fieldSizePref );
        gameFlags = Integer.parseInt( gameFlagsPref );
        flagsUsed = Integer.parseInt( noGuessingPref );
        counterModeSetting = Integer.parseInt( zenModePref ) ;
        stepLimitSetting = Integer.parseInt( stepLimitPref ) ;
        scrollAxis =  Integer.parseInt( p.getString( getString( R.string.prefs_key_scroll_limit ), "0" ) );

        displayMode = Integer.parseInt( p.getString( getString( R.string.prefs_key_hint_mode ), "0" ) );
        autoHintTime = p.getInt(getString( R.string.prefs_key_auto_hint_time), 30 );
        showHintConfirm = p.getBoolean( getString( R.string.prefs_key_enable_show_hint_dialog ), true );

        if ( key != null ) {

            //Ad Banner type changed
            if ( key.equals( getString( R.string.prefs_key_ad_banner_type ) ) ) {
                // A banner type change rebuilds only if shouldShowBanner() now differs from
                // adLoaded. Any other key resets the per-game ad state and the failed-game
                // count.
                needsRebuild = shouldShowBanner() != adLoaded;
            } else {
                adShownThisGame = false;
                failedGames = 0;
            }

            if ( key.equals( getString( R.string.prefs_key_skins ) ) ) {
                needsRebuild = true;
            }

            if ( key.equals( getString( R.string.prefs_key_color_blind_support ) ) ) {
                needsRebuild = true;
            }

            if ( key.equals( getString( R.string.prefs_key_enable_game_grid ) ) ) {
                // These offsets and the scale feed updateZoom. With the grid, each side gets 112
                // px instead of 32 px, so the unscaled size grows by 224 px per axis.
                boardOffsetX = 8*4;
                boardOffsetY = 8*4;
                boardScale = 4;
                if ( gameGridEnabled ) {
                    boardOffsetX = 28*4;
                    boardOffsetY = 28*4;
                    boardScale = 14;
                }
                needsRebuild = true;
            }

            if ( key.equals( getString( R.string.prefs_key_numbers ) ) ) {
                needsRebuild = true;
            }

            if ( key.equals( getString( R.string.prefs_key_click_type_swap ) ) ) {
                // The default "1" means a missing value never un-swaps. Only an explicit "0"
                // clears the swap. It is then stored in the separate My_MSD_Prefs file so it
                // persists. apply() writes asynchronously.
                if ( sharedPreferences.getString( key, "1" ).equals( "0" ) ) {
                    //un-swap
                    clickTypeSwapped = false;
                    updateClickTypeButton(false, false);
                    final SharedPreferences prefs = getSharedPreferences("My_MSD_Prefs", MODE_PRIVATE);
                    final SharedPreferences.Editor myPrefEdit = prefs.edit();
                    myPrefEdit.putBoolean( "clickTypeSwapped", clickTypeSwapped);
                    myPrefEdit.apply();
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_swap_fab ) ) ) {
                switchFab.setVisibility( swapFabEnabled ? View.VISIBLE : View.GONE );
            }

            //Sound Test
            if ( key.equals( getString( R.string.prefs_key_sounds_volume ) ) ) {
                // Plays a test sample at the new volume. soundVolume was already updated from the
                // same store above.
                int maxValue = sharedPreferences.getInt( key, 3 );
                soundPlayer.play(R.raw.success, maxValue) ;
            }

            if ( key.equals( getString( R.string.prefs_key_enable_sound_success ) ) ) {
                // Each sound toggle plays its sample only when it is switched on, not when it is
                // switched off.
                if ( sharedPreferences.getBoolean( key, false ) ) {
                    soundPlayer.play(R.raw.success, soundVolume) ;
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_sound_explosion ) ) ) {
                if ( sharedPreferences.getBoolean( key, false ) ) {
                    soundPlayer.play(R.raw.explosion, soundVolume) ;
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_sound_guess ) ) ) {
                if ( sharedPreferences.getBoolean( key, false ) ) {
                    soundPlayer.play( R.raw.guess, soundVolume ) ;
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_sound_guess_rescue ) ) ) {
                if ( sharedPreferences.getBoolean( key, false ) ) {
                    soundPlayer.play( R.raw.guess_rescue, soundVolume ) ;
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_sound_immortal ) ) ) {
                if ( sharedPreferences.getBoolean( key, false ) ) {
                    soundPlayer.play( R.raw.immortal, soundVolume ) ;
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_sound_flag ) ) ) {
                if ( sharedPreferences.getBoolean( key, false ) ) {
                    soundPlayer.play(R.raw.flag, soundVolume) ;
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_sound_step ) ) ) {
                if ( sharedPreferences.getBoolean( key, false ) ) {
                    soundPlayer.play(R.raw.step, soundVolume) ;
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_sound_turn ) ) ) {
                if ( sharedPreferences.getBoolean( key, false ) ) {
                    soundPlayer.play(R.raw.turn, soundVolume) ;
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_sound_step_limit ) ) ) {
                if ( sharedPreferences.getBoolean( key, false ) ) {
                    soundPlayer.play(R.raw.beep_time_short, soundVolume) ;
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_sound_long_tap ) ) ) {
                if ( sharedPreferences.getBoolean( key, false ) ) {
                    soundPlayer.play(R.raw.long_tap, soundVolume) ;
                }
            }

            if ( key.equals( getString( R.string.prefs_key_enable_main_info_layout ) ) ) {
                needsRebuild = true;
            }

            if ( key.equals( getString( R.string.prefs_key_enable_info_layout ) ) ) {
                needsRebuild = true;
            }

            if ( key.equals( getString( R.string.prefs_key_hint_mode ) ) ) {
                // The FAB shows only for hint mode 1.
                setHintFabVisible(displayMode == 1);
            }

            if ( key.equals( getString( R.string.prefs_key_auto_hint_time ) ) ) {
                autoHintTime = p.getInt(getString( R.string.prefs_key_auto_hint_time), 30 );
            }

            // Runs after every key check, so a rebuild requested by any branch happens once and
            // with all fields already updated.
            if ( needsRebuild ) {
                recreate();
            }
        }

        //enables long tap or tap on empty cell
        allowNumberTap = false; //reset
        allowEmptyTap = false; //reset
        allowTypeSwap = false; //reset

        // Only gesture values above 1 enable tapping numbers.
        if ( coveredTapMode > 1 ) {
            allowNumberTap = true;
        }

        // around-steps values 2, 3 and 5 or more enable empty-cell taps; 4 does not.
        if ( openedTapMode > 1 && openedTapMode != 4) {
            allowEmptyTap = true;
        }

        if ( clickTypeSwapMode > 1 ) {
            allowTypeSwap = true;
        }

        // The hint setting enables empty-cell taps whatever openedTapMode holds.
        if ( hintEnabled ) {
            allowEmptyTap = true;
        }


    }

    public boolean colorBlindSupport;

    public VectorDrawable lightTileDrawable, darkTileDrawable;

    public VectorDrawable lightFlagDrawable, darkFlagDrawable;
    public VectorDrawable lightAltDrawable, darkAltDrawable;

    public boolean showMessage, animatingSmile;
    public boolean showStartMessage = false;
    public int finalBalance = 0;
    public boolean finished = false;

    public LinkedList<Cell> openCandidates = new LinkedList<Cell>();

    public boolean actionTookLong = false;

    public long lastActionTime = 0L;
    public String sessionTag;

    /**
     * shapeType sets the sizes. 0 gives 128x128 squares, 1 gives 192x166 triangles with 132x148
     * circles, and 2 gives 144x128 hexagons with 144x144 circles. Any other value keeps the
     * previous cell size and tiles, with 128x128 circles. Set shapeType, flagLock and
     * colorBlindSupportEnabled before calling this.
     */
    public final void loadTileDrawables() {

        bombDrawableWidth = 128;
        bombDrawableHeight = 128;

        if (shapeType==0) {
            // squares
            cellScale = 1f;
            cellWidth = 128;
            cellHeight = 128;

            bombDrawableWidth = 128;
            bombDrawableHeight = 128;
            lightTileDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.square);
            lightTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkTileDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.square);
            darkTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightFlagDrawable =(VectorDrawable) ContextCompat.getDrawable(this, R.drawable.square_pressed);
            lightFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkFlagDrawable =(VectorDrawable) ContextCompat.getDrawable(this, R.drawable.square_pressed);
            darkFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightAltDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.square_exploded);
            lightAltDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkAltDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.square_exploded);
            darkAltDrawable.setBounds(0, 0, cellWidth, cellHeight);
        }

        else if (shapeType==1) {
            // triangles
            cellScale = 2f;
            cellWidth = 192;
            cellHeight = 166;

            bombDrawableWidth = 132;
            bombDrawableHeight = 148;

            // Light triangle tiles point up and dark ones point down. Squares and hexagons use one
            // shape for both.
            lightTileDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.triangle_up);
            lightTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkTileDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.triangle_down);
            darkTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightFlagDrawable =(VectorDrawable) ContextCompat.getDrawable(this, R.drawable.triangle_up_pressed);
            lightFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkFlagDrawable =(VectorDrawable) ContextCompat.getDrawable(this, R.drawable.triangle_down_pressed);
            darkFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightAltDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.triangle_up_exploded);
            lightAltDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkAltDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.triangle_down_exploded);
            darkAltDrawable.setBounds(0, 0, cellWidth, cellHeight);
        }

        else if (shapeType==2) {
            // hexagons
            cellScale = 4f/3f;
            cellWidth = 144;
            cellHeight = 128;

            bombDrawableWidth = 144;
            bombDrawableHeight = 144;

            lightTileDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.hexagon);
            lightTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkTileDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.hexagon);
            darkTileDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightFlagDrawable =(VectorDrawable) ContextCompat.getDrawable(this, R.drawable.hexagon_pressed);
            lightFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkFlagDrawable =(VectorDrawable) ContextCompat.getDrawable(this, R.drawable.hexagon_pressed);
            darkFlagDrawable.setBounds(0, 0, cellWidth, cellHeight);

            lightAltDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.hexagon_exploded);
            lightAltDrawable.setBounds(0, 0, cellWidth, cellHeight);

            darkAltDrawable = (VectorDrawable) ContextCompat.getDrawable(this, R.drawable.hexagon_exploded);
            darkAltDrawable.setBounds(0, 0, cellWidth, cellHeight);

        }

        flagDrawable = (VectorDrawable) getDrawable((flagLock==0?R.drawable.flag:R.drawable.flag_no_flags));
        flagDrawable.setBounds(0, 0, cellWidth, cellHeight);

        flagCrossedDrawable = (VectorDrawable) getDrawable(R.drawable.flag_crossed);
        flagCrossedDrawable.setBounds(0, 0, cellWidth, cellHeight);

        mineDrawable = (VectorDrawable) getDrawable(R.drawable.mine);
        mineDrawable.setBounds(0, 0, cellWidth, cellHeight);

        explodedDrawable = (VectorDrawable) getDrawable(R.drawable.flag_immortal);
        explodedDrawable.setBounds(0, 0, cellWidth, cellHeight);

        fourDrawable = (VectorDrawable) getDrawable(R.drawable.tick);
        fourDrawable.setBounds(0, 0, cellWidth, cellHeight);

        fiveDrawable = (VectorDrawable) getDrawable(R.drawable.tick_crossed);
        fiveDrawable.setBounds(0, 0, cellWidth, cellHeight);

        circleMine = (VectorDrawable) getDrawable(R.drawable.circle_definitive_mine);
        circleMine.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);

        if (colorBlindSupportEnabled) {
            circleEmpty = (VectorDrawable) getDrawable(R.drawable.circle_definitive_empty_dashed);
            circleGuess = (VectorDrawable) getDrawable(R.drawable.circle_guess_dashed);
        } else {
            circleEmpty = (VectorDrawable) getDrawable(R.drawable.circle_definitive_empty);
            circleGuess = (VectorDrawable) getDrawable(R.drawable.circle_guess);
        }
        circleEmpty.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);
        circleGuess.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);

        bombDrawable = (VectorDrawable) getDrawable(R.drawable.hint_circle);
        bombDrawable.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);

        VectorDrawable dC1 = (VectorDrawable) getDrawable(R.drawable.debug_circle_definitive_calc1);
        dC1.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);

        VectorDrawable dC2 = (VectorDrawable) getDrawable(R.drawable.debug_circle_definitive_calc2);
        dC2.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);

        VectorDrawable dC3 = (VectorDrawable) getDrawable(R.drawable.debug_circle_definitive_calc3);
        dC3.setBounds(0, 0, bombDrawableWidth, bombDrawableHeight);
    }

    /**
     * This resets every cell, places mines, stores 3BV in bbbvValue and calls saveGameToDb twice.
     */
    public final void startGame(boolean considerStatsForMines, int safeRow, int safeColumn) {

        int before = 0;
        for (int idx3 = 0; idx3 < columns; idx3++) {
            for (int idx2 = 0; idx2 < rows; idx2++) {
                Cell cell = cells[idx2][idx3];
                cell.openedNeighbours = 0;
                cell.number = 0;
                cell.mine = false;
                cell.covered = true;
                cell.isInside = true;
                cell.mark = 0;
                cell.visits = 0;
                cell.neighbourCount = 0;
                // neighbourCount ends equal to the length of neighbours.
                for (Cell c : cells[idx2][idx3].neighbours) {
                    cell.neighbourCount++;
                }
                // The mines placed below move neighbours from possibleFree to possibleMines.
                cell.possibleMines = 0;
                cell.possibleFree = cell.neighbourCount;
                cell.frontierLink = null;
            }
        }
        clearCellStates();
        cellStates[safeRow][safeColumn] = 3;

        // The neighbours are marked 3 as well, but the marks keep mines away only when
        // considerStatsForMines is true.
        if (firstStepOpenWide) {
            ArrayList<Cell> curCells = getNeighbors(safeRow, safeColumn);
            for (int idx3 = 0; idx3 < curCells.size(); idx3++) {
                cellStates[curCells.get(idx3).row][curCells.get(idx3).column] = 3;
            }
        }

        defEmptyAnywhereCount = 0;
        ambiguousOnEdge = 0;
        defEmptyAnywhere = false;
        defEmptyOnEdge = false;
        showAnyAmbiguous = true;

        // setup live counters
        flagCount = mineCount;
        // This is the number of safe cells, for example 71 on a 9x9 board with 10 mines.
        safeCellsToOpen = columns*rows - mineCount;
        inMineCount = 0;
        inFreeCount = columns*rows;
        canOpenCount = 0;
        finalBalance = 0;
        balance = 0;
        frontier.clear();

        // The loop below exits only when every mine is placed, so mineCount must stay below the
        // number of eligible cells or it never ends. On a 9x9 board with the start cell and its 8
        // neighbours kept free, at most 72 mines fit.
        int minesRemaining = mineCount;

        // place mines at random, keeping the cells marked with 3 free when asked to
        while (minesRemaining > 0) {
            int yy = (int) (Math.random() * rows);
            int xx = (int) (Math.random() * columns);
            if (!cells[yy][xx].mine && (!considerStatsForMines || cellStates[yy][xx] != 3)) {
                toggleMine(cells[yy][xx]);
                --minesRemaining;
            }
        }

        clearCellStates();
        clearCellStates();

        // 3BV: every opening counts once, plus every safe cell outside an opening
        for (int idx3 = 0; idx3 < columns; idx3++) {
            for (int idx2 = 0; idx2 < rows; idx2++) {
                // Each zero cell not yet marked 1 starts a new opening and counts as one click.
                // markOpening must mark every cell it reaches with 1, or the next pass counts
                // those cells again. A row mine,1,0,1,mine gives 3BV 1, and a row 1,mine,1 gives
                // 2.
                if (cells[idx2][idx3].number==0 && !cells[idx2][idx3].mine && (cellStates[idx2][idx3] != 1)) {
                    before++;
                    cellStates[idx2][idx3] = 1;
                    markOpening(idx2, idx3);
                }
            }
        }

        // Each remaining safe cell needs its own click.
        for (int idx3 = 0; idx3 < columns; idx3++) {
            for (int idx2 = 0; idx2 < rows; idx2++) {
                if (!cells[idx2][idx3].mine && (cellStates[idx2][idx3] != 1)) {
                    before++;
                }
            }
        }

        clearCellStates();

        bbbvValue = before;
        // Only the first open's layout stays for the game; one made before it is replaced.
        bbbvComputed = considerStatsForMines;
        actionCount = 0;
        guessCount = 0;
        gameMode = 3;

        stats.speed = 0;
        stats.progress = 0;
        stats.ratio = 0.0F;
        stats.wins=0;
        stats.pauses=0;
        stats.difficulty=bbbvValue;

        // lastSavedDbId decides which returned id is the active game and which the backup. Any
        // other value leaves both ids unchanged.
        long dbBkp = saveGameToDb();
        long dbRec = saveGameToDb();
        switch (lastSavedDbId) {
            case 1:
                activeGameId = dbRec;
                activeGameBackupId = dbBkp;
                break;
            case 2:
                activeGameId = dbBkp;
                activeGameBackupId = dbRec;
                break;
        }

        flagCounterView.setText(Integer.toString(minesLeft));
    }

    public final void revealCell(Cell cell) {
        // These are slots for deq's neighbours. A cell with more than 12 neighbours would run past
        // both arrays.
        Cell[] abcd = new Cell[12];
        int[] candidateGaps = new int[12];
        // remember once that the player took longer than 2.5 s since the last action
        if (!actionTookLong && (System.currentTimeMillis()-lastActionTime)>2500L) {
            // actionTookLong stays true afterwards, so this is written to the preferences only once
            // until something else clears it.
            elapsedMillis = System.currentTimeMillis()-lastActionTime;
            actionTookLong = true;
            SharedPreferences settings = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorTimeTook = settings.edit();
            editorTimeTook.putBoolean("game_user_action_took_long", actionTookLong);
            editorTimeTook.putLong("game_user_action_took", elapsedMillis);
            editorTimeTook.putBoolean("game_show_message_at_start", true);
            editorTimeTook.apply();
            showStartMessage = true;
        }

        // difficulty is a budget of calls that may do work. Each call spends one, and at 0 the
        // call returns before touching depth, balance or pressures. The pause check above still
        // runs first. With difficulty 5, only the first five calls expand anything.
        if (difficulty <= 0) {
            difficulty = 0;
            return;
        } else {
            difficulty--;
        }

        depth++;

        boolean definitiveMine = cell.mine;
        // The queue sizes on entry mark how far to unwind. Entries pushed by this call or any
        // deeper one are popped below, last in first out, so both queues are as they were found
        // when this call returns.
        int openCandidatesAtEntry = openCandidates.size();
        int closeCandidatesAtEntry = closeCandidates.size();

        // apply this cell's pressure to its chain and keep the frontier in sync
        for (Cell h : cell.chain) {
            // A mine lowers each chain cell's pressure by one and a safe cell raises it. A cell is
            // in frontier exactly when its pressure is nonzero, and frontierLink is non-null
            // exactly then.
            h.pressure += definitiveMine ? -1 : 1;

            if (h.pressure == 0) {
                if (h.frontierLink != null) {
                    frontier.remove(h.frontierLink);
                    h.frontierLink = null;
                }
            } else if (h.frontierLink == null) {
                frontier.addLast(h);
                h.frontierLink = frontier.getLast();
            }
        }
        balance += (definitiveMine ? -1 : 1);

        // The search below runs only when propagateReveal returns true and nothing has finished
        // yet.
        if (propagateReveal(cell) && !finished) {
            if (!frontier.isEmpty()) {
                // pick the frontier cell with the highest weight
                Cell deq = null;
                // The first cell with the strictly highest weight wins, so ties go to the one
                // nearest the head of frontier. Its weight then grows by the current depth, for
                // example by 3 when picked three calls deep.
                long maxWeight = Long.MIN_VALUE;
                for (Cell frontierCell : frontier) {
                    if (frontierCell.weight > maxWeight) {
                        maxWeight = frontierCell.weight;
                        deq = frontierCell;
                    }
                }
                deq.weight += depth;

                boolean leansMine = deq.pressure > 0;
                int neighbourCandidates = 0;

                for (Cell defi : deq.neighbours) {
                    if (defi.mine != leansMine || defi.lockCount != 0) {
                        continue;
                    }
                    // gap counts the chain cells whose pressure leans like deq's, minus all the
                    // others. That means positive pressure for mine candidates and negative for
                    // safe ones, and zero counts against. Chain pressures 2, 0, -1 for a mine
                    // candidate give 1 - 1 - 1 = -1.
                    int gap = 0;
                    for (Cell def : defi.chain) {
                        if ((def.pressure > 0 && leansMine) || (def.pressure < 0 && !leansMine)) {
                            gap++;
                        } else {
                            gap--;
                        }
                    }
                    // Entries with an equal gap stay ahead of the new one, so equal gaps keep the
                    // order the neighbours were visited in.
                    int idx = 0;
                    // insertion sort, highest gap first
                    while ((idx < neighbourCandidates) && (candidateGaps[idx] >= gap)) {
                        idx++;
                    }
                    // skip a candidate with the same chain as the one before it
                    boolean duplicate = false;
                    // Only the entry just before the insertion point is compared. The same rank
                    // and the same first rank chain cells, compared by reference, count as the
                    // same chain, and the candidate is dropped.
                    if (idx > 0 && abcd[idx - 1].linkCount == defi.linkCount) {
                        duplicate = true;
                        for (int tie = defi.linkCount - 1; tie >= 0; --tie) {
                            if (defi.chain.get(tie) != abcd[idx - 1].chain.get(tie)) {
                                duplicate = false;
                                break;
                            }
                        }
                    }
                    // insertion
                    if (!duplicate) {
                        // shift to right, then add
                        for (int def = neighbourCandidates; def > idx; --def) {
                            abcd[def] = abcd[def-1];
                            candidateGaps[def] = candidateGaps[def-1];
                        }
                        ++neighbourCandidates;
                        candidateGaps[idx] = gap;
                        abcd[idx] = defi;
                    }
                }

                for (int cidx = 0; cidx < neighbourCandidates; cidx++) {
                    revealCell(abcd[cidx]);
                    if (finished) break;
                }

            } else {
                // With an empty frontier the search ends when balance lies within
                // -inFreeCount..inMineCount, the free cells and mines of the unopened interior.
                // On a 9x9 board with 10 mines and nothing opened, -71 to 10 ends it.
                if ((balance <= inMineCount && balance >= -inFreeCount)) {
                    finished = true;
                    finalBalance = balance;
                } else {
                    // Otherwise this tries uncovered, unlocked, unvisited cells that move balance
                    // toward zero: mines when it is positive, safe cells when negative. visited is
                    // set after the call and is not cleared in this method.
                    if (inFreeCount >= balance && inMineCount >= -balance && (Math.abs(balance) < countHiddenCells())) {
                        for (int def = 0; def < rows; def++) {
                            for (int defi = 0; defi < columns; defi++) {
                                if (cells[def][defi].visited
                                || cells[def][defi].locked
                                || cells[def][defi].covered
                                || !(((balance > 0 && cells[def][defi].mine) || (balance < 0 && !cells[def][defi].mine)))
                                ) {
                                    continue;
                                }
                                revealCell(cells[def][defi]);
                                cells[def][defi].visited = true;
                                if (finished) break;
                            }
                            if (finished) break;
                        }
                    }
                    // This runs only when depth is 1 and the cell is still covered. Every
                    // uncovered, unlocked cell is then tried.
                    if (depth == 1 && cell.covered && (Math.abs(balance) < countHiddenCells())) {
                        for (int def = 0; def < rows; def++) {
                            for (int defi = 0; defi < columns; defi++) {
                                if ((cells[def][defi].locked || cells[def][defi].covered)) {
                                    continue;
                                }
                                revealCell(cells[def][defi]);
                                if (finished) break;
                            }
                            if (finished) break;
                        }
                    }
                }
            }
        }

        // undo this cell's pressure on its chain
        balance += (definitiveMine ? +1 : -1);
        // Mirrors the entry update, so pressures, balance and frontier membership are back at
        // their entry values when this call returns.
        for (Cell h : cell.chain) {
            h.pressure += definitiveMine ? +1 : -1;

            if (h.pressure == 0) {
                if (h.frontierLink != null) {
                    frontier.remove(h);
                    h.frontierLink = null;
                }
            } else if (h.frontierLink == null) {
                frontier.addFirst(h);
                h.frontierLink = frontier.getFirst();
            }
        }

        onNeighbourResolved(cell);

        while (openCandidates.size() > openCandidatesAtEntry) {
            Cell h = openCandidates.getLast();
            h.inOpenList = false;
            for (Cell cl : h.neighbours) {
                if (cl.mine) {
                    continue;
                }
                onNeighbourResolved(cl);
            }
            openCandidates.removeLast();
        }
        while (closeCandidates.size() > closeCandidatesAtEntry) {
            Cell h = closeCandidates.getLast();
            h.inCloseList = false;
            for (Cell cl : h.neighbours) {
                if (!cl.mine) {
                    continue;
                }
                onNeighbourResolved(cl);
            }
            closeCandidates.removeLast();
        }

        depth--;

        // finished is never cleared in this method. Once a deep call sets it, every call still on
        // the stack adds its own cell while unwinding, so cellQueue holds the path from the
        // deepest cell back to the first.
        if (finished) {
            cellQueue.add(cell);
            cell.highlighted = true;
            // Same-kind neighbours of the first chain cell with equal rank and the same first rank
            // chain cells are highlighted too. chain must hold at least rank entries.
            if (cell.linkCount != 0) {
                // also highlight cells of the same kind that share this cell's chain
                for (Cell other : cell.chain.get(0).neighbours) {
                    if (other.mine == definitiveMine && other.linkCount == cell.linkCount) {
                        boolean rightOfUs = true;
                        for (int tie = cell.linkCount - 1; tie >= 0; --tie) {
                            if (cell.chain.get(tie) != other.chain.get(tie)) {
                                rightOfUs = false;
                                break;
                            }
                        }
                        if (rightOfUs) other.highlighted = true;
                    }
                }
            }
        }

    }
    public Button bestTimeButton;
    public TextView stepLimitView;
    public int hintCircleColumn;
    public boolean playGamesReady;
    public LeaderboardsClient leaderboardsClient;
    public GamesClient signInClient;
    public InterstitialAd rewardedAd;
    public AdRequest adRequest;
    public RewardedAd rewardAd;
    public boolean initialized;
    public int bestChain;
    public VectorDrawable vectorDrawable;
    public int customHeight;
    public int customWidth;
    public int customMineCount;
    public int customStepLimit;
    public int autoOpenEnabled2;
    public String playerId;
    public int currentLevel;
    public int depth = 0;
    public int balance = 0;
    public int openedCount = 0;
    public int flaggedCount = 0;
    public LinkedList<Cell> closeCandidates = new LinkedList<>();
    public boolean handled = false;
    public boolean hintShrunk = false;
    public int longPressCount = 0;
    public int revealCount = 0;
    public boolean bbbvComputed = false;

    /**
     * Easing curve 1 - e^(-(x+offset)/decay) * cos((x+offset)*frequency). It swings around 1 with
     * a shrinking amplitude. With (1.2, 9, 0.02) it starts at about 0.03 for x = 0.
     */
    public static final class DampedCosineInterpolator implements Interpolator {
        public double decay;
        public double frequency;
        public double offset;

        public DampedCosineInterpolator(double decay, double frequency, double offset) {
            this.decay = decay;
            this.frequency = frequency;
            this.offset = offset;
        }

        @Override
        public final float getInterpolation(float v) {
            double x = v;
            return (float)(-1 * Math.pow(Math.E, -(offset + x) / decay) * Math.cos((x + offset) * frequency) + 1);
        }
    }

    /**
     * Derives board shape, mine count and the per-game counters from the chosen settings. fieldShapeType
     * outside 0..2 leaves columns and rows as they were. updateLeaderboardButton receives stats
     * only after every stats field is filled.
     */
    public final void applyDifficulty() {
        shapeType = fieldShapeType;
        switch (fieldShapeType) {
            case 0:
                switch (fieldSize) {
                    case  6:        columns = 8;
                                    rows = 8;
                                    break;
                    case  7:        columns = 9;
                                    rows = 9;
                                    break;
                    case 10:        columns = 11;
                                    rows = 8;
                                    break;
                    case 20:        columns = 15;
                                    rows = 11;
                                    break;
                    case 22:        columns = 16;
                                    rows = 16;
                                    break;
                    case 30:        columns = 19;
                                    rows = 14;
                                    break;
                    case 32:        columns = 16;
                                    rows = 30;
                                    break;
                    case 40:        columns = 23;
                                    rows = 17;
                                    break;
                    case 55:        columns = 24;
                                    rows = 30;
                                    break;
                    case 999:       rows = customWidth;
                                    columns = customHeight;
                                    break;
                    default:        columns = 7;
                                    rows = 5;
                                    break;
                }

                // Set the default mine count for the given field size
                if (cellSize != 999) {
                    // cellSize is a mine percentage here. For 16 x 16 at 15: round(0.15 * 256) =
                    // 38.
                    mineCount = Math.round(cellSize * 0.01f * columns * rows);
                } else { // user-defined mine count, at most half of the board
                    mineCount = customMineCount;
                    // Float division, so the half-board cap is exact. For 10 x 10 with 70 custom
                    // mines, the count becomes 50.
                    if ((float) mineCount / (rows * columns) > 0.5f) {
                        mineCount = (int) (rows * 0.5f * columns);
                    }
                }
                break;
            case 1:
                switch (fieldSize) {
                    case  6:        columns = 8;
                                    rows = 8;
                                    break;
                    case  7:        columns = 9;
                                    rows = 9;
                                    break;
                    case 10:        columns = 10;
                                    rows = 12;
                                    break;
                    case 20:        columns = 14;
                                    rows = 17;
                                    break;
                    case 22:        columns = 16;
                                    rows = 16;
                                    break;
                    case 30:        columns = 18;
                                    rows = 23;
                                    break;
                    case 32:        columns = 16;
                                    rows = 30;
                                    break;
                    case 40:        columns = 22;
                                    rows = 28;
                                    break;
                    case 55:        columns = 24;
                                    rows = 30;
                                    break;
                    case 999:       rows = customWidth;
                                    columns = customHeight;
                                    break;
                    default:        columns = 6;
                                    rows = 7;
                                    break;
                }

                // Set the default mine count for the given field size
                if (cellSize != 999) {
                    // This mode uses three percentage points fewer. For 16 x 16 at 15: round(0.12
                    // * 256) = 31.
                    mineCount = Math.round((cellSize - 3) * 0.01f * columns * rows);
                } else { // user-defined mine count, at most half of the board
                    mineCount = customMineCount;
                    if ((float) mineCount / (rows * columns) > 0.5f) {
                        mineCount = (int) (rows * 0.5f * columns);
                    }
                }
                break;
            case 2:
                switch (fieldSize) {
                    case  6:        columns = 8;
                                    rows = 8;
                                    break;
                    case  7:        columns = 9;
                                    rows = 9;
                                    break;
                    case 10:        columns = 10;
                                    rows = 9;
                                    break;
                    case 20:        columns = 14;
                                    rows = 13;
                                    break;
                    case 22:        columns = 16;
                                    rows = 16;
                                    break;
                    case 30:        columns = 18;
                                    rows = 17;
                                    break;
                    case 32:        columns = 16;
                                    rows = 30;
                                    break;
                    case 40:        columns = 22;
                                    rows = 20;
                                    break;
                    case 55:        columns = 24;
                                    rows = 30;
                                    break;
                    case 999:       rows = customWidth;
                                    columns = customHeight;
                                    break;
                    default:        columns = 6;
                                    rows = 5;
                                    break;
                }

                // Set the default mine count for the given field size
                if (cellSize != 999) {
                    mineCount = Math.round(cellSize * 0.01f * columns * rows);
                } else { // user-defined mine count, at most half of the board
                    mineCount = customMineCount;
                    if ((float) mineCount / (rows * columns) > 0.5f) {
                        mineCount = (int) (rows * 0.5f * columns);
                    }
                }
                break;
        }

        // Runs after the mode switch and replaces whatever mine count it set. Sizes 6 and 7 share
        // the count of 10.
        if (cellSize == 100) { // fixed mine counts for the standard boards
            switch (fieldSize) {
                case  6:
                case  7:        mineCount = 10;
                                break;
                case 22:        mineCount = 40;
                                break;
                case 32:        mineCount = 99;
                                break;
                case 55:        mineCount = 200;
                                break;
                // Density grows with area and is capped at 0.4, then truncated. For 15 x 11 = 165
                // cells: exp(0.206) * 0.1123 ≈ 0.138, and 0.138 * 165 = 22. The cap is reached at
                // roughly 1016 cells.
                default:        double density = Math.exp(rows * 0.00125 * columns) * 0.1123;
                                mineCount = (int) ((density > 0.4 ? 0.4 : density) * rows * columns);
                                break;
            }
        }
        // Only the two boards that are 30 rows tall get swapped. It happens after the mine count,
        // which depends only on the product.
        if (swapAxes && (fieldSize == 32 || fieldSize == 55)) {
            int iMC = columns;
            columns = rows;
            rows = iMC;
        }

        currentLevel = (stepLimitSetting != 999) ? stepLimitSetting : customStepLimit;
        // updateInfoViews divides this by 10 again to show the step limit.
        initialTime = currentLevel * 10;
        minesLeft = mineCount;
        // Number of safe cells that must still be opened. It assumes mineCount does not exceed the
        // board area.
        hiddenCount = columns * rows - mineCount;
        boardSize = fieldSize;
        autoOpenEnabled2 = cellSize;
        flagLock = gameFlags;
        currentGameType = flagsUsed;
        counterMode = counterModeSetting;
        stats.rows = shapeType;
        stats.mineCount = boardSize;
        stats.flagsPlaced = autoOpenEnabled2;
        stats.questionMarks = flagLock;
        stats.openedCells = currentGameType;
        stats.hintsUsed = counterMode;
        stats.losses = rows;
        stats.streak = columns;
        stats.bestStreak = minesLeft;
        stats.moves = currentLevel;
        updateLeaderboardButton(stats);
        showCircles = true;
        actionTookLong = false;
        elapsedMillis = 0L;
        gameSaved = false;
        handled = false;
        actionsSinceLastSave = 0;
   }

    /**
     * Does nothing until signedInLeaderboardsClient is set. The score is compared as a time, so lower is
     * better.
     */
    public final void checkBestTimeBeaten(String board, final long score) {
        GoogleApi client = signedInLeaderboardsClient;
        if (client == null) return;
        TaskApiCall.Builder builder = new TaskApiCall.Builder<>();
        builder.remoteCall = new LoadPlayerScoreCall(board);
        builder.methodKey = 6633;
        client.doRead(builder.build()).addOnSuccessListener(new OnSuccessListener<Object>() {
            @Override
            public final void onSuccess(Object result) {
                LeaderboardScore entry = (LeaderboardScore) ((AnnotatedData) result).get();
                // A missing entry is treated as 10000000, so any score below that counts as
                // beaten.
                long localBestTime = (entry == null) ? 10000000L : entry.getRawScore();
                if (score < localBestTime) {
                    MainActivity.bestTimeBeaten = true;
                    bestTimeButton.setBackgroundResource(R.drawable.star);
                    Animation bounce = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
                    bounce.setInterpolator(new DampedCosineInterpolator(1.2, 9, 0.02));
                    bestTimeButton.startAnimation(bounce);
                }
            }
        });
    }

    /**
     * Clears every cell for a new game without rebuilding the grid. createBoard must have run
     * first, because neighbors and pending are used here.
     */
    public final void resetBoard() {
        for (int colIndex = 0; colIndex < columns; ++colIndex) {
            for (int col = 0; col < rows; ++col) {
                // cells is indexed [row][column]; despite its name, col walks the rows.
                Cell cell = cells[col][colIndex];
                cell.covered = true;
                cell.state = 0;
                cell.isInside = false;
                cell.number = 0;
                cell.exploded = false;
                cell.hinted = false;
                cell.hintLevel = 0;
                cell.revealed = false;
                cell.floodOrder = 0;
                cell.isOpenable = false;
                cell.openOrder = 0;
                cell.determined = false;
                cell.wrongFlag = false;
                cell.mineCandidate = false;
                cell.visits = 0;
                cell.pending.clear();
                cell.flagsAround = 0;
                cell.minesAround = 0;
                cell.isCircle = false;
                cell.parent = null;
                // Counts the neighbor list entries so neighbourCount matches neighbours after
                // every reset.
                int fillerIteratorDef = 0;
                for (Cell cell1 : cells[col][colIndex].neighbours) {
                    ++fillerIteratorDef;
                }
                cell.neighbourCount = fillerIteratorDef;
                cell.mine = false;
                cell.hintCount = 0;
            } }
    }

    /**
     * cells must already be allocated with at least rows x columns entries; only the Cell objects
     * are created here.
     */
    public final void createBoard() {
        for (int c = 0; c < columns; ++c) {
            for (int r = 0; r < rows; ++r) {
                Cell cell = new Cell();
                cell.row = r;
                cell.column = c;
                this.cells[r][c] = cell;
            } }

        // Neighbors are gathered in a second pass, so every cell in the grid exists before
        // getNeighbors(r, c) runs.
        for (int c = 0; c < columns; ++c) {
            for (int r = 0; r < rows; ++r) {
                Cell cell = cells[r][c];
                cell.neighbours = getNeighbors(r, c);
                cell.neighbourCount = cell.neighbours.size();
                cell.pending = new ArrayList<>();
            }
        }
    }

    /**
     * When not signed in, only a toast is shown and the button stays unchanged.
     */
    public final void openAchievements() {
        if (!this.isSignedIn()) {
            showToast(getString(R.string.games_cannot_open_leaderboard), true);
        } else {
            GoogleApi client = (AchievementsClient) Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this));
            TaskApiCall.Builder builder = TaskApiCall.builder();
            builder.remoteCall = new GetAchievementsIntentCall();
            builder.methodKey = 6601;
            client.doRead(builder.build()).addOnSuccessListener(new OnSuccessListener<Object>() {
                        @Override
                        public final void onSuccess(Object result) {
                            Intent intent = (Intent) result;
                            // Request code 9003 identifies this result in onActivityResult.
                            startActivityForResult(intent, 9003);
                        }
            });
            knownUnlockedAchievementCount = unlockedAchievementCount;
            achievementsButton.setBackgroundResource(R.drawable.dot_green);
        }
    }

    public final void updateInfoViews() {
        TextView info = (TextView) findViewById(R.id.extra_info_size);
        String s = getString(R.string.extra_info_size) + " " + rows + " x " + columns;
        info.setText(s);
        info = (TextView) findViewById(R.id.extra_info_mines);
        // Mine share rounded to a whole percent. For 40 mines on 16 x 16: 15.6, shown as 16%.
        int percent = Math.round(mineCount / (float) (columns * rows) * 100f);
        s = getString(R.string.extra_info_mines) + " " + mineCount + " (" + percent + "%)";
        info.setText(s);
        info = (TextView) findViewById(R.id.extra_info_3BV);
        s = getString(R.string.extra_info_3bv);
        if (bbbvComputed)
            s += "" + bbbvValue;
        else if (gameStartTime <= 0) {
            s += "?";
        } else {
            s += "" + stats.difficulty;
        }
        info.setText(s);

        TextView counter = (TextView) findViewById(R.id.progressBar0);
        // The step counter and its limit are shown only when currentGameType is 5. Otherwise both labels
        // are emptied.
        if (currentGameType == 5) {
            counter.setText("0");
            counter = stepLimitView;
            counter.setText("" + initialTime/10L);
        } else {
            counter.setText("");
            counter = stepLimitView;
            counter.setText("");
        }
    }

    /**
     * Places or shrinks the hint circle; the sizes come from remote config. bombScale is relative
     * to the shorter board side, so bombScale * minSize is the circle size in cells. The size and
     * offsets are set before any ad is shown, including on the paths that return without counting
     * a hint.
     */
    public final void updateHint() {
        float relDSize = (float) this.remoteConfig.getDouble("hint_circle_min_size");
        float relSizeMax = (float) this.remoteConfig.getDouble("hint_circle_max_size");
        float relBombSizeInit = (float) this.remoteConfig.getDouble("hint_circle_rel_init_size");
        float adShowRate = (float) this.remoteConfig.getDouble("hint_rewarded_ad_share");
        int minSize = Math.min(rows, columns);
        boolean flag0;
        boolean showHint;
        // Clamp order matters: the minimum is applied last, so it wins if it exceeds the maximum.
        // For 216 hidden of 256 cells: (1 - 0.844 / 2) ≈ 0.578 times the initial size.
        if (!dirtyFlag) {
            // first hint: circle size depends on the share of hidden cells, clamped to the min/max size
            float relBombSize = bombScale = (1.0f - (float) hiddenCount / (rows * columns) / 2.0f) * relBombSizeInit;
            float minSizeF = minSize;
            if (relBombSize * minSizeF > relSizeMax) bombScale = relSizeMax / minSizeF;
            if (bombScale * minSizeF < relDSize) bombScale = relDSize / minSizeF;
            hintShrinkCount = 0;
            flag0 = false;
            showHint = true;
        } else {
            float relBombSizeNext = (float) this.remoteConfig.getDouble("hint_circle_shrink_ratio");
            float minSizeF = minSize;
            float relBombSize = bombScale;
            // Stops once the circle is within 10% of the minimum size. After that, every request
            // only shows the no-more-detail toast.
            if (minSizeF * relBombSize <= 1.1f * relDSize) {
                // the circle cannot shrink any more
                showHint = false;
                flag0 = true;
            } else {
                bombScale = relBombSize * relBombSizeNext;
                if (bombScale * minSizeF < relDSize) bombScale = relDSize / minSizeF;
                hintShrinkCount++;
                hintShrunk = true;
                showHint = true;
                flag0 = true;
            }
        }
        if (showHint) {
            if (!flag0) {
                // center the circle on a random safe cell that can be opened and is not revealed yet
                int randomEmpty = defEmptyAnywhereCount;
                // flag1 ends the outer loop, because break leaves only the inner one. If no cell
                // qualifies, the previous circle centre is kept.
                boolean flag1 = false;
                for (int i = 0; i < columns && !flag1; i++) {
                    for (int j = 0; j < rows; j++) {
                        Cell candidate = cells[j][i];
                        if (!candidate.mine && candidate.determined && !candidate.revealed) {
                            randomEmpty--;
                            // The counter is decremented before the test. When it reaches 0,
                            // (int)(random * 0) is 0, so that cell is always taken.
                            if ((int) (Math.random() * randomEmpty) == 0) {
                                hintCircleRow = candidate.row;
                                hintCircleColumn = candidate.column;
                                flag1 = true;
                                break;
                            }
                        }
                    }
                }
            }

            // random offset of the circle from the cell center, smaller after every shrink
            final float maxDisplacement = bombScale / 3.6f / (hintShrinkCount / 2f + 1);

            // Offsets are uniform in [-max/2, max/2). max shrinks with each shrink: hintShrinkCount 2
            // halves it.
            double random = Math.random();
            bombOffsetX = (float) (random * maxDisplacement - maxDisplacement / 2);
            bombOffsetY = (float) (Math.random() * maxDisplacement - maxDisplacement / 2);

            // A circle at most twice the minimum size stays centred on the cell.
            if (minSize * bombScale <= relDSize * 2.0f) {
                bombOffsetX = 0.0f;
                bombOffsetY = 0.0f;
            }

            // With rewardAd set, a share adShowRate of requests uses it. The rest fall through to
            // rewardedAd.
            if (rewardAd != null) {
                if (Math.random() < adShowRate) {
                    rewardAd.show(this, new OnUserEarnedRewardListener() {
                        @Override
                        public final void onUserEarnedReward(RewardItem event) {
                            RewardData reward = (RewardData) event.reward;
                            if (reward != null) {
                                try {
                                    reward.getAmount();
                                } catch (RemoteException e) {
                                    AdsLogger.warn("Could not forward getAmount to RewardItem", e);
                                }
                            }
                            reward = (RewardData) event.reward;
                            if (reward != null) {
                                try {
                                    reward.getType();
                                } catch (RemoteException e) {
                                    AdsLogger.warn("Could not forward getType to RewardItem", e);
                                }
                            }
                            // On this path the hint is counted only when the ad's reward callback
                            // fires.
                            MainActivity.this.dirtyFlag = true;
                            MainActivity.this.hintCount++;
                            drawBoard(true);
                        }
                    });
                    return;
                } else {
                    // If the fallback ad is not loaded either, the method returns without a toast
                    // and the hint is not counted.
                    if (rewardedAd == null) {
                        return;
                    }
                    rewardedAd.show(this);
                }
            } else {
                // With no ad at all, a load is started and the hint is not counted. The user must
                // ask again once AdLoadCallback has delivered an ad.
                if (rewardedAd == null) {
                    showToast(getText(R.string.hint_no_ad_ready).toString(), true);
                    RewardedAd.load(this, getString(R.string.reward_show_hint_circle),
                            adRequest, new AdLoadCallback(this));
                    return;
                }
                rewardedAd.show(this);
            }
            // Counted as soon as the ad is shown, without waiting for a reward.
            dirtyFlag = true;
            hintCount++;
            drawBoard(true);
        } else { showToast(getText(R.string.hint_no_more_detail).toString(), true); }
    }
    public VectorDrawable cellDrawable;
    public boolean allSolved;
    public int flaggedFreeCount;
    public int hintCounter = 0;
    public int digitMode = 0;
    public boolean zoomEnabled = false;
    public boolean hintsEnabled = false;
    public long pausedTime = 0L;
    public int remFlags = 0;
    public int streak = 0;
    public int zoomStep = 0;

    /**
     * Result of scanChain: first is whether the tested hypothesis stays consistent, and found is
     * whether a usable chain was found.
     */
    public static final class FlagPair {
        public final boolean first;
        public final boolean found;

        public FlagPair(boolean first, boolean found) {
            this.first = first;
            this.found = found;
        }
    }

    /**
     * Derives a certainty mark for every cell from the current board. The sign of a mark gives the
     * content: positive is a mine and negative is free. Its size gives the step that proved it: 10
     * from the cell state, 11 from a single number, 12 from a chain search, and 14 from the total
     * mine count. A mark of 0 means the cell is undecided. Later steps only write cells whose mark
     * is still 0.
     */
    public final void autoSolve() {
        for (int col = 0; col < this.columns; col++) {
            for (int row = 0; row < this.rows; row++) {
                Cell cell = this.cells[row][col];
                int state = cell.state;
                if (state == 1) {
                    cell.mark = -10;
                    cell.changed = true;
                }
                if (state == 7) {
                    cell.mark = 10;
                    cell.changed = true;
                }
            }
        }
        // Mark neighbours whose content follows directly from an opened number.
        boolean changed;
        // Repeats full passes until one sets no mark. A mark set late in a pass can enable a
        // deduction at a cell already passed. This ends because every write needs mark == 0 first.
        do {
            changed = false;
            for (int col = 0; col < this.columns; col++) {
                for (int row = 0; row < this.rows; row++) {
                    Cell cell = this.cells[row][col];
                    if (cell.state == 1 && !cell.mine) {
                        ArrayList<Cell> neighbors = getNeighbors(row, col);
                        int unopened = 0;
                        int markedMines = 0;
                        int markedFree = 0;
                        for (int i = 0; i < neighbors.size(); i++) {
                            int r = neighbors.get(i).row;
                            int c = neighbors.get(i).column;
                            int mark = this.cells[r][c].mark;
                            int state = this.cells[r][c].state;
                            if (state != 1) {
                                unopened++;
                            }
                            // markedMines and markedFree read the true content of marked
                            // neighbours, not the sign of the mark.
                            if (mark != 0) {
                                if (this.cells[r][c].mine) {
                                    markedMines++;
                                } else if (state == 0) {
                                    markedFree++;
                                }
                            }
                        }
                        // Example: a 2 with exactly two unopened neighbours makes both of them
                        // mines.
                        if (unopened == cell.number) {
                            for (int i = 0; i < neighbors.size(); i++) {
                                int r = neighbors.get(i).row;
                                int c = neighbors.get(i).column;
                                if (!this.cells[r][c].isInside && this.cells[r][c].state != 1 && this.cells[r][c].mark == 0) {
                                    this.cells[r][c].mark = 11;
                                    this.cells[r][c].changed = true;
                                    expandBounds(r, c);
                                    changed = true;
                                }
                            }
                        }
                        if (markedMines == cell.number) {
                            for (int i = 0; i < neighbors.size(); i++) {
                                int r = neighbors.get(i).row;
                                int c = neighbors.get(i).column;
                                if (this.cells[r][c].state != 1 && !this.cells[r][c].mine && this.cells[r][c].mark == 0) {
                                    this.cells[r][c].mark = -11;
                                    this.cells[r][c].changed = true;
                                    expandBounds(r, c);
                                    changed = true;
                                }
                            }
                        }
                        if (unopened - markedFree == cell.number) {
                            for (int i = 0; i < neighbors.size(); i++) {
                                int r = neighbors.get(i).row;
                                int c = neighbors.get(i).column;
                                if (this.cells[r][c].state != 1 && this.cells[r][c].mark == 0) {
                                    this.cells[r][c].mark = 11;
                                    this.cells[r][c].changed = true;
                                    expandBounds(r, c);
                                    changed = true;
                                }
                            }
                        }
                        // Both sides subtract markedMines, so this holds whenever unopened -
                        // markedFree equals the number. The rest are then marked free.
                        if (unopened - markedMines - markedFree == cell.number - markedMines) {
                            for (int i = 0; i < neighbors.size(); i++) {
                                int r = neighbors.get(i).row;
                                int c = neighbors.get(i).column;
                                if (this.cells[r][c].state != 1 && this.cells[r][c].mark == 0) {
                                    this.cells[r][c].mark = -11;
                                    this.cells[r][c].changed = true;
                                    expandBounds(r, c);
                                    changed = true;
                                }
                            }
                        }
                    }
                }
            }
        } while (changed);
        // Both fields are reused here as counters: flaggedFreeCount counts flagged free cells and
        // currentLevel counts flagged mine cells. scanChain reads them as budgets.
        this.flaggedFreeCount = 0;
        this.currentLevel = 0;
        for (int col = 0; col < this.columns; col++) {
            for (int row = 0; row < this.rows; row++) {
                Cell cell = this.cells[row][col];
                if (cell.isInside) {
                    if (cell.mine) {
                        this.currentLevel++;
                    } else {
                        this.flaggedFreeCount++;
                    }
                }
                cell.checked = false;
            }
        }
        // For each undecided hidden cell, if the opposite content has no consistent chain, the
        // current content is forced and gets mark 12 or -12. Repeats until a pass forces nothing.
        boolean resolved;
        do {
            resolved = false;
            for (int col = 0; col < this.columns; col++) {
                for (int row = 0; row < this.rows; row++) {
                    Cell cell = this.cells[row][col];
                    if (!cell.changed && !cell.isInside && cell.state == 0 && !cell.checked) {
                        // scanChain appends to flaggedCells, so the lists are emptied before each
                        // separate test.
                        this.flaggedCells.clear();
                        this.flagQueue.clear();
                        // A mine is tried as free (-1) and a free cell as a mine (+1).
                        int direction = cell.mine ? -1 : 1;
                        if (!scanChain(this.cells[row][col], 0, direction, 0).first) {
                            cell.mark = cell.mine ? 12 : -12;
                            cell.changed = true;
                            expandBounds(row, col);
                            resolved = true;
                        }
                    }
                }
            }
        } while (resolved);
        this.defEmptyOnEdge = false;
        this.defEmptyAnywhere = false;
        int freeOutside = 0;
        int undecided = 0;
        int definiteMines = 0;
        int definiteFree = 0;
        for (int col = 0; col < this.columns; col++) {
            for (int row = 0; row < this.rows; row++) {
                Cell cell = this.cells[row][col];
                if (cell.state != 1) {
                    if (!cell.isInside && cell.mark <= -10) {
                        freeOutside++;
                    }
                    int mark = cell.mark;
                    if (mark >= 10) {
                        definiteMines++;
                    }
                    if (mark == 0) {
                        undecided++;
                    }
                    if (mark <= -10) {
                        definiteFree++;
                    }
                }
            }
        }
        if (freeOutside > 0) {
            this.defEmptyOnEdge = true;
        }
        if (definiteFree > 0) {
            this.defEmptyAnywhere = true;
        }
        // Once every mine is a definite mark, each remaining flagged hidden cell without a mark is
        // free.
        if (definiteMines == this.mineCount && this.flaggedFreeCount + this.currentLevel > 0) {
            for (int col = 0; col < this.columns; col++) {
                for (int row = 0; row < this.rows; row++) {
                    Cell cell = this.cells[row][col];
                    if (cell.isInside && this.cells[row][col].state != 1 && !cell.changed) {
                        cell.mark = -14;
                        cell.changed = true;
                        expandBounds(row, col);
                    }
                }
            }
        }
        // Example: 10 mines, 7 definite and 3 undecided cells means the undecided cells hold
        // exactly the missing mines.
        if (definiteMines == this.mineCount - undecided && undecided != 0) {
            for (int col = 0; col < this.columns; col++) {
                for (int row = 0; row < this.rows; row++) {
                    Cell cell = this.cells[row][col];
                    if (cell.mark == 0 && cell.state != 1) {
                        cell.mark = 14;
                        cell.changed = true;
                        expandBounds(row, col);
                    }
                }
            }
        }
    }

    /**
     * Marks cells open in cellStates only, not on cells. The state is set before recursing, so a
     * cell is never entered twice. Recursion depth grows with the size of a connected region of
     * zeros. The start cell itself is not marked.
     */
    public final void markOpening(int row, int col) {
        for (Cell cell : getNeighbors(row, col)) {
            int r = cell.row;
            int c = cell.column;
            if (this.cellStates[r][c] != 1) {
                this.cellStates[r][c] = 1;
                if (this.cells[r][c].number == 0) {
                    markOpening(r, c);
                }
            }
        }
    }

    /**
     * "Yes" and "no" both stop future prompts. "Remind later" only resets the launch counter. With
     * a null editor nothing is stored, but the choice is still logged. analytics must be set
     * before any button is pressed.
     */
    public final void showRateDialog(Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("");
        LinearLayout linearLayout = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL.
        linearLayout.setOrientation(1);
        TextView textView = new TextView(context);
        textView.setText(R.string.rate_request);
        textView.setTextAppearance(R.style.LikeAndRateText);
        textView.setWidth(getMaxBoardPixels());
        textView.setPadding(16, 16, 16, 16);
        linearLayout.addView(textView);
        TextView textView2 = new TextView(context);
        textView2.setText(R.string.rate_request2);
        textView2.setTextAppearance(R.style.LikeAndRateText);
        textView2.setWidth(getMaxBoardPixels());
        textView2.setPadding(16, 16, 16, 16);
        linearLayout.addView(textView2);
        Button button = new Button(context);
        button.setText(R.string.rate_yes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (editor != null) {
                    editor.putBoolean("rate_do_not_show_rate_again", true);
                    editor.apply();
                }
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("rate", "yes");
                MainActivity.this.analytics.logEvent("rate_game", bundle);
                MainActivity.this.openStorePage();
            }
        });
        linearLayout.addView(button);
        Button button2 = new Button(context);
        button2.setText(R.string.rate_remind_later);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (editor != null) {
                    editor.putLong("rate_count_launches", 0L);
                    editor.apply();
                }
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("rate", "ask later");
                MainActivity.this.analytics.logEvent("rate_game", bundle);
            }
        });
        linearLayout.addView(button2);
        Button button3 = new Button(context);
        button3.setText(R.string.rate_no);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (editor != null) {
                    editor.putBoolean("rate_do_not_show_rate_again", true);
                    editor.apply();
                }
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("rate", "no");
                MainActivity.this.analytics.logEvent("rate_game", bundle);
            }
        });
        linearLayout.addView(button3);
        dialog.setContentView(linearLayout);
        dialog.show();
    }

    /**
     * Draws the cell as opened and updates every counter for it. Returns true when the cell shows
     * no number, so the caller can keep opening around it. The counters are decremented on every
     * call, so it must run only once per cell.
     */
    public final boolean openSingleCell(Cell cell) {
        int row = cell.row;
        int col = cell.column;
        // save/restore brackets the scale and translate so later drawing uses the untouched canvas
        // matrix.
        this.boardCanvas.save();
        this.boardCanvas.scale(this.currentScale, this.currentScale);
        // The scale is applied first, so the translation is in unscaled board units.
        this.boardCanvas.translate(this.cellWidth * row / this.cellScale + this.boardOffsetX, hexagonOffset(row) + this.cellHeight * col + this.boardOffsetY);
        boolean empty = true;
        getCellDrawable(row, col, 1).draw(this.boardCanvas);
        cell.state = 1;
        for (Cell neighbour : cell.neighbours) {
            if (!neighbour.determined) {
                this.allSolved = false;
                break;
            }
        }
        boolean correct = cell.determined;
        if (!correct) {
            this.allSolved = false;
        } else {
            this.defEmptyAnywhereCount--;
        }
        cell.revealed = true;
        if (!cell.mine && correct) {
            this.canOpenCount--;
        }
        // Opening a cell removes the flag from it and from its neighbours. inMineCount and
        // inFreeCount track flagged cells by their true content and must drop with each one.
        for (Cell neighbour : cell.neighbours) {
            if (neighbour.isInside) {
                neighbour.isInside = false;
                if (neighbour.mine) {
                    this.inMineCount--;
                } else {
                    this.inFreeCount--;
                }
            }
        }
        if (cell.isInside) {
            cell.isInside = false;
            if (cell.mine) {
                this.inMineCount--;
            } else {
                this.inFreeCount--;
            }
        }
        for (Cell neighbour : cell.neighbours) {
            neighbour.chain.add(cell);
            neighbour.linkCount = neighbour.chain.size();
        }
        int possibleMines = cell.possibleMines;
        // When only one kind of content is still possible around this cell, its neighbours are
        // opened with mode 1 before the cell itself.
        if ((possibleMines == 0 && cell.possibleFree > 0) || (cell.possibleFree == 0 && possibleMines > 0)) {
            for (Cell neighbour : cell.neighbours) {
                markCell(neighbour, 1);
            }
        }
        markCell(cell, 0);
        this.flagCount--;
        clearInsideFlags(cell);
        this.hiddenCount--;
        int number = cell.number;
        if (number != 0) {
            drawDigit(number, row, col);
            empty = false;
        }
        this.boardCanvas.restore();
        return empty;
    }

    /**
     * insertOrThrow raises SQLException on failure instead of returning -1. The return value is
     * the new row id.
     */
    public final long insertBestTime(SQLiteDatabase db, SavedGameState state) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tvar", Integer.valueOf(state.rows));
        contentValues.put("velikost", Integer.valueOf(state.mineCount));
        contentValues.put("rozmer_x", Integer.valueOf(state.losses));
        contentValues.put("rozmer_y", Integer.valueOf(state.streak));
        contentValues.put("uroven", Integer.valueOf(state.flagsPlaced));
        contentValues.put("pocet_min", Integer.valueOf(state.bestStreak));
        contentValues.put("vlajecky", Integer.valueOf(state.questionMarks));
        contentValues.put("bez_hadani", Integer.valueOf(state.openedCells));
        contentValues.put("zen_mod", Integer.valueOf(state.hintsUsed));
        contentValues.put("limit_kroku", Integer.valueOf(state.moves));
        contentValues.put("cas", Integer.valueOf(state.time));
        contentValues.put("pocet_turns", Integer.valueOf(state.score));
        contentValues.put("datum_startu", Long.valueOf(state.bestTime));
        contentValues.put("datum_vyreseni", Long.valueOf(state.lastTime));
        contentValues.put("bbbv", Integer.valueOf(state.difficulty));
        contentValues.put("pocet_akci", Integer.valueOf(state.speed));
        contentValues.put("status_lb", Integer.valueOf(state.wins));
        contentValues.put("pocet_hadani", Integer.valueOf(state.pauses));
        contentValues.put("zpusob_ukonceni_hry", Integer.valueOf(state.resumes));
        contentValues.put("pocet_hints", Integer.valueOf(state.version));
        return db.insertOrThrow("best_times", null, contentValues);
    }

    /**
     * Tests the hypothesis that this cell holds the opposite content. Every opened number next to
     * it must still match, possibly by flipping further hidden cells in alternating directions.
     * first reports whether such a consistent chain exists. found reports whether the chain's net
     * mine change can be absorbed by the flagged counts in currentLevel and flaggedFreeCount.
     */
    public final FlagPair scanChain(Cell cell, int level, int direction, int balance) {
        // balance is the net change in mine count along the chain: +1 for each free cell assumed
        // to be a mine, -1 for each mine assumed to be free. Example: flipping free, mine, free
        // gives +1.
        if (direction == 1) {
            balance++;
        } else if (direction == -1) {
            balance--;
        }
        cell.scanned = true;
        // A direction of 0 flips nothing: the cell is neither counted on the path nor recorded in
        // flaggedCells.
        if (direction != 0) {
            cell.onPath = true;
            this.flaggedCells.add(cell);
        }
        boolean consistent = true;
        boolean found = false;
        for (int i = 0; consistent && i < cell.neighbourCount; i++) {
            Cell neighbour = cell.neighbours.get(i);
            if (neighbour.state == 1) {
                int number = neighbour.number;
                if (number >= 0) {
                    int marked = 0;
                    for (int j = 0; j < neighbour.neighbourCount; j++) {
                        Cell other = neighbour.neighbours.get(j);
                        boolean mine = other.mine;
                        // Counts the mines in this number's neighbourhood under the hypothesis. A
                        // mine on the path now counts as free, and a free cell on the path counts
                        // as a mine.
                        if ((mine && !other.onPath) || (!mine && other.onPath)) {
                            marked++;
                        }
                    }
                    boolean satisfied;
                    boolean needsSearch;
                    if (marked == number) {
                        // A net gain of mines needs at least that many flagged mine cells to give
                        // up. A net loss needs at least that many flagged free cells.
                        if (balance > 0) {
                            if (this.currentLevel >= balance) {
                                found = true;
                            }
                        } else if (balance < 0) {
                            if (this.flaggedFreeCount >= -balance) {
                                found = true;
                            }
                        } else {
                            found = true;
                        }
                        satisfied = true;
                        needsSearch = false;
                    } else {
                        needsSearch = true;
                        satisfied = false;
                    }
                    if (needsSearch) {
                        // The number is marked scanned only while its neighbours are tried and
                        // then restored. Without the restore, a failed branch would block the same
                        // number on other branches.
                        boolean wasScanned = neighbour.scanned;
                        if (!wasScanned) {
                            neighbour.scanned = true;
                            for (int j = 0; !satisfied && j < neighbour.neighbourCount; j++) {
                                Cell other = neighbour.neighbours.get(j);
                                if (other.state != 1 && !other.changed && !other.scanned) {
                                    boolean mine = other.mine;
                                    // Only a cell that can be flipped opposite to the current step
                                    // is tried. While removing a mine (-1) the chain continues
                                    // through free cells, and while adding one (+1) through mines.
                                    if ((!mine || direction != -1) && (mine || direction != 1)) {
                                        FlagPair result = scanChain(other, level + 1, -direction, balance);
                                        if (result.first) {
                                            satisfied = true;
                                        }
                                        if (result.found) {
                                            found = true;
                                        }
                                    }
                                }
                            }
                            neighbour.scanned = wasScanned;
                        }
                    }
                    if (!satisfied) {
                        consistent = false;
                    }
                }
            }
        }
        // Clearing these on the way out keeps the flags path-local, so the outer loop in autoSolve
        // can start each test from a clean board.
        cell.scanned = false;
        cell.onPath = false;
        // A failed cell is popped from flaggedCells, so after a successful top-level call the list
        // holds only the flipped chain.
        if (direction != 0 && !consistent && this.flaggedCells.size() > 0) {
            this.flaggedCells.removeLastOccurrence(cell);
        }
        return new FlagPair(consistent, found);
    }

    /**
     * Flips the cell's content and keeps the derived counters in step. Every neighbour's number
     * and its possibleMines/possibleFree move by one. A flagged cell also moves between
     * inMineCount and inFreeCount. mineCount is left unchanged.
     */
    public final void toggleMine(Cell cell) {
        boolean z = cell.mine;
        cell.mine = !z;
        if (cell.isInside) {
            if (z) {
                this.inMineCount--;
                this.inFreeCount++;
            } else {
                this.inMineCount++;
                this.inFreeCount--;
            }
        }
        for (Cell neighbour : cell.neighbours) {
            if (z) {
                neighbour.number--;
                neighbour.possibleMines--;
                neighbour.possibleFree++;
            } else {
                neighbour.number++;
                neighbour.possibleMines++;
                neighbour.possibleFree--;
            }
        }
    }

    /**
     * Clears per-cell visit counts and search state before revealCell runs. The result is whatever
     * revealCell leaves in finished, which starts false.
     */
    public final boolean isSolvable(Cell cell) {
        for (int i = 0; i < this.rows; i++) {
            for (int j = 0; j < this.columns; j++) {
                this.cells[i][j].visits = 0;
            }
        }
        this.cellQueue.clear();
        this.finished = false;
        this.depth = 0;
        this.difficulty = 100000;
        revealCell(cell);
        return this.finished;
    }

    /**
     * Only the call that brings lockCount to exactly 0 releases this cell's content to its linked
     * cells. A call past zero goes negative and never fires again.
     */
    public final void onNeighbourResolved(Cell cell) {
        int i = cell.lockCount - 1;
        cell.lockCount = i;
        if (i == 0) {
            for (Cell linked : cell.chain) {
                if (cell.mine) {
                    linked.possibleMines++;
                } else {
                    linked.possibleFree++;
                }
            }
        }
    }

    /**
     * Returns true only for a positive number whose count of neighbours in any state other than 1
     * or 8 equals it. A 0 or openedTapMode <= 0 always gives false and plays no sound.
     */
    public final boolean checkNumberSatisfied(Cell cell) {
        boolean satisfied = true;
        if (cell.number > 0 && this.openedTapMode > 0) {
            int closed = 0;
            for (Cell neighbour : cell.neighbours) {
                int state = neighbour.state;
                if (state != 1 && state != 8) {
                    closed++;
                }
            }
            if (cell.number != closed) {
                satisfied = false;
            }
            if (satisfied && this.flagSoundEnabled) {
                this.soundPlayer.play(R.raw.flag, this.soundVolume);
            }
            return satisfied;
        }
        return false;
    }

    public final void setBestTimeStatus(SQLiteDatabase db, long j, int i) {
        // Updates every row found for this id. SQLite column names ignore case, so "_ID" matches
        // "_id". The cursor is closed only after the loop.
        Cursor cursorQuery = db.query("best_times", new String[]{"_id", "status_lb"}, IdWhereClause.build("_id = ", j), null, null, null, null, null);
        int columnIndex = cursorQuery.getColumnIndex("_id");
        while (cursorQuery.moveToNext()) {
            int i2 = cursorQuery.getInt(columnIndex);
            ContentValues contentValues = new ContentValues();
            contentValues.put("status_lb", i);
            db.update("best_times", contentValues, "_ID = " + i2, null);
        }
        cursorQuery.close();
    }

    public final long insertFieldRecord(SQLiteDatabase db, long j, Cell cell) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_hry", Long.valueOf(j));
        contentValues.put("status", Integer.valueOf(cell.state));
        // One column holds both facts: -1 for a mine, otherwise the neighbour number.
        contentValues.put("mines", Integer.valueOf(cell.mine ? -1 : cell.number));
        // SQLite stores Boolean values from ContentValues as 1 or 0.
        contentValues.put("je_odkryto", Boolean.valueOf(cell.revealed));
        contentValues.put("je_uvnitr", Boolean.valueOf(cell.isInside));
        contentValues.put("definitivni", Integer.valueOf(cell.mark));
        contentValues.put("uzamkla_mina", Boolean.valueOf(cell.lockedMine));
        contentValues.put("uzamkle_volno", Boolean.valueOf(cell.lockedFree));
        contentValues.put("je_def", Boolean.valueOf(cell.determined));
        contentValues.put("muze_mit_min", Integer.valueOf(cell.possibleMines));
        contentValues.put("muze_mit_volnych", Integer.valueOf(cell.possibleFree));
        contentValues.put("rozdil", Integer.valueOf(cell.difference));
        contentValues.put("zamek", Integer.valueOf(cell.lockCount));
        return db.insertOrThrow("fields", null, contentValues);
    }

    /**
     * Passes the account from GoogleSignIn.getLastSignedInAccount and the contents of options.scopes,
     * copied into an array of the same size, to GoogleSignIn.hasPermissions and returns its result.
     */
    public final boolean isSignedIn() {
        GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        ArrayList scopes = options.scopes;
        if (GoogleSignIn.hasPermissions(account, (Scope[]) scopes.toArray(new Scope[scopes.size()]))) {
            return true;
        }
        return false;
    }

    private static final int MENU_BEST_SCORES_ID = 1;
    private static final int MENU_HELP_ID = 3;
    private static final int MENU_ABOUT_ID = 4;
    private static final int MENU_GAMES_PLAY_ID = 7;
    private static final int MENU_WHATS_NEW_ID = 9;
    private static final int MENU_EXPORT_CSV_ID = 10;
    private static final int MENU_THANKS_ID = 13;

    private static final int GAME_CLASSIC_ID = 0;
    private static final int GAME_GUESS_INDICATION_ID = 4;

    private static final int SWITCH_GAME_CLASSIC_ID = 50;
    private static final int SWITCH_GAME_GUESS_INDICATION_ID = 51;
    public static List<String> zenModeKeys;
    // best finished values per board type, sent to the leaderboards
    public int bestBbo0 = 0;
    public int bestBbo2 = 0;
    // pending achievement increments
    public int flagMode = 0;
    public int switchedGames = 0;

    /**
     * Loads the saved cells of game gameId into cells[row][column] and then rebuilds each cell's
     * mine list and neighbour counts. Returns true only when the fields table had rows for that
     * game. The neighbour pass runs either way.
     */
    public final boolean loadField(SQLiteDatabase infoDatabase, long gameId){

        boolean bestTimeFound = false;

        Cursor cursor = infoDatabase.query("fields", null, "id_hry = " + gameId, null,null,null,null);
        if (cursor.getCount() > 0) {

            // shape types 1 and 2 are always read in the default order
            int direction = (shapeType == 1 || shapeType == 2)? 0 : screenRotation;

            try {
                int countFromDb = 0;
                switch (direction) {
                    // Row by row, each row from the last column back to the first.
                    case -1:
                        for (int i = 0; i < rows; i++)
                            for (int j = columns - 1; j >= 0; j--)
                                countFromDb = readCell(cursor, cells[i][j], countFromDb);
                        break;
                    // Rows from the bottom up, each row left to right.
                    case 1:
                        for (int i = rows - 1; i >= 0; i--)
                            for (int j = 0; j < columns; j++)
                                countFromDb = readCell(cursor, cells[i][j], countFromDb);
                        break;
                    // Column by column, each column top to bottom.
                    default:
                        for (int j = 0; j < columns; j++)
                            for (int i = 0; i < rows; i++)
                                countFromDb = readCell(cursor, cells[i][j], countFromDb);
                        break;
                }
                // Cells that are neither mines nor counted by readCell. For example, 10x10 with
                // 15 mines and 30 counted gives 100 - 15 - 30 = 55.
                hiddenCount = columns * rows - mineCount - countFromDb;
            } finally {
                cursor.close();
            }
            bestTimeFound = true;
        } else {
            cursor.close();
        }
        // Recounted from scratch here, so it reflects the loaded state whether or not any rows
        // were found.
        canOpenCount = 0;
        for (int j = 0; j < columns; j++)
            for (int i = 0; i < rows; i++){
                Cell myCell = cells[i][j];
                if (!myCell.revealed && !myCell.mine && !myCell.isInside && myCell.determined)
                    canOpenCount ++;
                // This appends to the cell's existing list. The list must be empty before this
                // runs, or each mine is listed twice.
                List<Cell> bombNeighbours = myCell.mineNeighbours;
                int n1 = 0;
                int n2 = 0;
                for (Cell brother: myCell.neighbours){
                    if (brother.mine) {
                        bombNeighbours.add(brother);
                        n1++;
                    }
                    if (brother.revealed) {
                        n2++;
                    }
                }
                myCell.number = n1;
                myCell.openedNeighbours = n2;
            }
        return bestTimeFound;
    }

    @Override
    public final boolean onContextItemSelected( MenuItem item) {
        Bundle params;

        switch(item.getItemId()) {
            case MENU_BEST_SCORES_ID:

                params = new Bundle();
                params.putInt("show_best_scores", 1);
                analytics.logEvent("menu_select", params);
                openBestScores();
                return true;

            case MENU_THANKS_ID:

                params = new Bundle();
                params.putInt("show_thanks", 1);
                analytics.logEvent("menu_select", params);
                startActivity(new Intent(MainActivity.this, ThanksActivity.class));
                return true;

            case MENU_HELP_ID:

                params = new Bundle();
                params.putInt("show_help", 1);
                analytics.logEvent("menu_select", params);
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
                return true;

            case MENU_ABOUT_ID:

                params = new Bundle();
                params.putInt("show_about", 1);
                analytics.logEvent("menu_select", params);
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                return true;

            case 5:
                showRateDialog(this, null);
                return true;

            case 6:
                openGameLeaderboard();
                return true;

            case MENU_GAMES_PLAY_ID:
                startActivity(new Intent(this, GamesPlayActivity.class));
                return true;

            case 8:
                // consumed without any action
                return true;

            case MENU_WHATS_NEW_ID:

                params = new Bundle();
                params.putInt("show_what_is_new", 1);
                analytics.logEvent("menu_select", params);
                startActivity(new Intent(MainActivity.this, WhatIsNewActivity.class));
                return true;

            // Builds a semicolon-separated CSV of every best_times row, oldest start first. It
            // writes the CSV to the cache and offers it through a send intent. With no rows,
            // nothing is written or sent, but the item still counts as handled.
            case MENU_EXPORT_CSV_ID: {

                SQLiteDatabase infoDatabase = currentDatabase();

                StringBuilder headerBuff = new StringBuilder();

                // 22 quoted header columns. Finish type is both the first and the last, matching
                // the row layout below. Data rows are written in this same order.
                headerBuff.append("\"").append(getText(R.string.best_scores_finish_type)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_scores_start_date)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_scores_finished_date)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_field_shape)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_field_size)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.csv_width)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.csv_height)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_game_level)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.csv_mines)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_game_flags)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_zen_mode)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_game_no_guessing)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.prefs_step_limit)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_sort_by_time)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_sort_by_turns)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.csv_actions)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_sort_by_APM)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.csv_bbbv)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_sort_by_3BVps)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_scores_guesses)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_scores_hints)).append("\"").append(";");
                headerBuff.append("\"").append(getText(R.string.best_scores_finish_type)).append("\"");

                CharSequence header = headerBuff.toString();

                StringBuilder csvBody = new StringBuilder();
                String orderBy = "datum_startu ASC";
                Cursor cursor = infoDatabase.query("best_times", null, null, null, null, null,
                        orderBy);

                long bestTimesCount = cursor.getCount();

                if (bestTimesCount > 0L) {
                    // Stored dates are read as epoch milliseconds and formatted in the device's
                    // default time zone.
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss");

                    int idColIndex = cursor.getColumnIndex("_id");
                    int tvarColIndex = cursor.getColumnIndex("tvar");
                    int velikostColIndex = cursor.getColumnIndex("velikost");
                    int rozmerXColIndex = cursor.getColumnIndex("rozmer_x");
                    int rozmerYColIndex = cursor.getColumnIndex("rozmer_y");
                    int urovenColIndex = cursor.getColumnIndex("uroven");
                    int pocetMinColIndex = cursor.getColumnIndex("pocet_min");
                    int vlajeckyColIndex = cursor.getColumnIndex("vlajecky");
                    int zenModColIndex = cursor.getColumnIndex("zen_mod");
                    int bezHadaniColIndex = cursor.getColumnIndex("bez_hadani");
                    int limitKrokuColIndex = cursor.getColumnIndex("limit_kroku");
                    int datumStartuColIndex = cursor.getColumnIndex("datum_startu");
                    int datumVyresenoColIndex = cursor.getColumnIndex("datum_vyreseni");
                    int casColIndex = cursor.getColumnIndex("cas");
                    int pocetTurnsColIndex = cursor.getColumnIndex("pocet_turns");
                    int pocetAkciColIndex = cursor.getColumnIndex("pocet_akci");
                    int bbboColIndex = cursor.getColumnIndex("bbbv");
                    cursor.getColumnIndex("status_lb");

                    int pocetHadaniColIndex = cursor.getColumnIndex("pocet_hadani");
                    int pocetHintsColIndex = cursor.getColumnIndex("pocet_hints");

                    int zpusobUkonceniColIndex = cursor.getColumnIndex("zpusob_ukonceni_hry");

                    List<String> tvarKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayFieldShapes));
                    List<String> velikostKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayFieldSize));
                    List<String> urovenKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayGameLevel));
                    List<String> vlajeckyKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayFlags));
                    List<String> zenKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayZen));
                    List<String> bezHadaniKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayNoGuess));
                    List<String> zpusobUkonceniKeys = Arrays.asList(getResources().getStringArray(R.array.listArrayFinishType));

                    // Only a warning before the loop; the export still runs in full.
                    if (bestTimesCount > 250L)
                        showToast(getString(R.string.share_best_can_take_long) + " " + bestTimesCount, true);
                    try {
                        while (cursor.moveToNext()) {
                            cursor.getInt(idColIndex);

                            // Coded columns are stored as ints. Each is turned into a string and
                            // looked up in its value list, and the label at the same index is
                            // written. A code missing from the value list gives indexOf -1, and
                            // get then throws.
                            String zpusobUkonceniKey = String.valueOf(cursor.getInt(zpusobUkonceniColIndex));
                            csvBody.append("\"").append(zpusobUkonceniKeys.get(finishTypeKeys.indexOf(zpusobUkonceniKey))).append("\"").append(";");

                            java.sql.Date startedDate = new java.sql.Date(cursor.getLong(datumStartuColIndex));
                            csvBody.append("\"").append(dateFormat.format(startedDate)).append("\"").append(";");

                            java.sql.Date solvedDate = new java.sql.Date(cursor.getLong(datumVyresenoColIndex));
                            csvBody.append("\"").append(dateFormat.format(solvedDate)).append("\"").append(";");

                            String key = String.valueOf(cursor.getInt(tvarColIndex));
                            csvBody.append("\"").append(tvarKeys.get(fieldShapeValues.indexOf(key))).append("\"").append(";");
                            key = String.valueOf(cursor.getInt(velikostColIndex));
                            csvBody.append("\"").append(velikostKeys.get(fieldSizeValues.indexOf(key))).append("\"").append(";");
                            csvBody.append("\"").append(cursor.getInt(rozmerXColIndex)).append("\"").append(";");
                            csvBody.append("\"").append(cursor.getInt(rozmerYColIndex)).append("\"").append(";");

                            String urovenKey = String.valueOf(cursor.getInt(urovenColIndex));
                            csvBody.append("\"").append(urovenKeys.get(gameLevelValues.indexOf(urovenKey))).append("\"").append(";");

                            csvBody.append("\"").append(cursor.getInt(pocetMinColIndex)).append("\"").append(";");


                            String vlajeckyKey = String.valueOf(cursor.getInt(vlajeckyColIndex));
                            csvBody.append("\"").append(vlajeckyKeys.get(flagKeys.indexOf(vlajeckyKey))).append("\"").append(";");

                            String zenModKey = String.valueOf(cursor.getInt(zenModColIndex));
                            csvBody.append("\"").append(zenKeys.get(yPatterns.indexOf(zenModKey))).append("\"").append(";");

                            String bezHadaniKey = String.valueOf(cursor.getInt(bezHadaniColIndex));
                            csvBody.append("\"").append(bezHadaniKeys.get(noGuessKeys.indexOf(bezHadaniKey))).append("\"").append(";");

                            csvBody.append("\"").append(cursor.getInt(limitKrokuColIndex)).append("\"").append(";");
                            int timeTenths = cursor.getInt(casColIndex);

                            // Zen value "0" writes the time as a spreadsheet formula with an empty
                            // turns column. Any other value writes an empty time column and then
                            // the turns. Either way, the row keeps the same column count. Example:
                            // cas 1234 gives "=1234/10", shown as 123.4.
                            if (zenModKey.equals("0"))
                                csvBody.append("\"").append("=").append(timeTenths).append("/10").append("\"").append(";").
                                        append(";");
                            else
                                csvBody.append(";").append("\"").append("=").append(cursor.getInt(pocetTurnsColIndex)).append("\"").append(";");
                            csvBody.append("\"").append(cursor.getInt(pocetAkciColIndex)).append("\"").append(";");
                            int apmTenths = cursor.getInt(pocetAkciColIndex);
                            // Actions per minute with one decimal kept as a formula: cas/600 is
                            // the divisor used as minutes. Example: 120 actions, cas 1200 →
                            // 1200/600 = 2 → 60 → ×10 = 600 → "=600/10". With cas 0 and actions >
                            // 0 the float division gives Infinity, which rounds to
                            // Integer.MAX_VALUE. With 0 actions it gives NaN, which rounds to 0.
                            apmTenths = (Math.round(apmTenths / ((float) timeTenths / 600) * 10));

                            csvBody.append("\"").append("=").append(apmTenths).append("/10").append("\"").append(";");
                            csvBody.append("\"").append(cursor.getInt(bbboColIndex)).append("\"").append(";");
                            // 3BV per second with three decimals: cas/10 is the divisor used as
                            // seconds. Example: 3BV 45, cas 300 → 30 → 1.5 → 1500 → "=1500/1000".
                            // A zero cas gives the same Infinity and NaN results as above.
                            int bbbvPerSecondThousandths = Math.round(cursor.getInt(bbboColIndex) / ((float) timeTenths / 10) * 1000);
                            csvBody.append("\"").append("=").append(bbbvPerSecondThousandths).append("/1000").append("\"").append(";");

                            // The leading "=" makes a spreadsheet read the value as a formula.
                            csvBody.append("\"").append("=").append(cursor.getInt(pocetHadaniColIndex)).append("\"").append(";");
                            csvBody.append("\"").append("=").append(cursor.getInt(pocetHintsColIndex)).append("\"").append(";");

                            zpusobUkonceniKey = String.valueOf(cursor.getInt(zpusobUkonceniColIndex));
                            csvBody.append("\"").append(zpusobUkonceniKeys.get(finishTypeKeys.indexOf(zpusobUkonceniKey))).append("\"").append(";");

                            // Every data row ends with a trailing ";" before the newline. The
                            // header does not.
                            csvBody.append("\n");
                        }
                    } finally {
                        cursor.close();
                    }

                    header = header + "\n";
                    // The header is prepended only after all rows are built.
                    csvBody.insert(0, header);
                    final String fileName = getString(R.string.email_file_name) + ".csv";
                    try {

                        // The file goes under cache/share. The FileProvider must expose this
                        // directory, or getUriForFile throws. mkdirs is a no-op when the directory
                        // already exists.
                        File shareDir = new File(getCacheDir(),
                                "share");
                        shareDir.mkdirs();

                        // An existing export with the same name is overwritten.
                        FileOutputStream os = new FileOutputStream(shareDir + "/" + fileName);
                        // Encoded with the platform default charset.
                        byte[] b = csvBody.toString().getBytes();
                        os.write(b);
                        os.close();

                        shareDir = new File(getCacheDir(),
                                "share");
                        File newFile = new File(shareDir, fileName);

                        Uri contentUri = FileProvider.getUriForFile(
                                this,
                                // matches the FileProvider defined in the manifest
                                getString(R.string.file_provider_authority),
                                newFile);

                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        // Lets the receiving app read the content URI without any storage
                        // permission of its own.
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        i.setDataAndType(contentUri, "*/*");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[0]);
                        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
                        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_body));
                        i.putExtra(Intent.EXTRA_STREAM, contentUri);
                        startActivity(i);
                    } catch (IOException e) {
                        //noinspection CallToPrintStackTrace
                        e.printStackTrace();
                    }
                } else {
                    cursor.close();
                }
                return true;
            }

            case 11:
                openAchievements();
                return true;

            // Switching games resets the step timer to initialTime and counts the switch before
            // recreate() rebuilds the activity.
            case SWITCH_GAME_CLASSIC_ID:

                currentGameType = GAME_CLASSIC_ID;
                stepTimerToGo = initialTime;
                params = new Bundle();
                params.putInt("classic", 1);
                analytics.logEvent("switch_game", params);
                switchedGames ++;
                recreate();
                return true;

            // Same steps as the classic switch, for the guess indication mode.
            case SWITCH_GAME_GUESS_INDICATION_ID:

                currentGameType = GAME_GUESS_INDICATION_ID;
                stepTimerToGo = initialTime;
                params = new Bundle();
                params.putInt("guess_indication", 1);
                analytics.logEvent("switch_game", params);
                switchedGames ++;
                recreate();
                return true;

            // The same listener serves both the yes and no buttons, so it must tell them apart by
            // the button it is given. The same holds for cases 53 to 56.
            case 52: {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.action_switch_ask);
                builder.setPositiveButton(R.string.dialog_yes, immortalDialogListener);
                builder.setNegativeButton(R.string.dialog_no, immortalDialogListener);
                builder.show();
                return true;
            }

            case 53: {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.action_switch_ask);
                builder.setPositiveButton(R.string.dialog_yes, learningDialogListener);
                builder.setNegativeButton(R.string.dialog_no, learningDialogListener);
                builder.show();
                return true;
            }

            case 54: {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.action_switch_ask);
                builder.setPositiveButton(R.string.dialog_yes, guessRescueDialogListener);
                builder.setNegativeButton(R.string.dialog_no, guessRescueDialogListener);
                builder.show();
                return true;
            }

            case 55: {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.action_switch_ask);
                builder.setPositiveButton(R.string.dialog_yes, guessPunishDialogListener);
                builder.setNegativeButton(R.string.dialog_no, guessPunishDialogListener);
                builder.show();
                return true;
            }

            case 56: {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.action_switch_ask);
                builder.setPositiveButton(R.string.dialog_yes, learningRescueDialogListener);
                builder.setNegativeButton(R.string.dialog_no, learningRescueDialogListener);
                builder.show();
                return true;
            }

            // Unknown ids are left unhandled so other handlers can process them.
            default:
                return false;
        }
    }

    // skin
    private static final int SKIN_CLASSIC = 0;          // 0 - Classic Skin (default)
    private static final int SKIN_DARK = 1;             // 1 - Dark Skin
    private static final int SKIN_FLAT_GREY = 2;        // 2 - Flat Grey Skin
    private static final int SKIN_BROWN = 3;            // 3 - Brown Skin
    private static final int SKIN_RETRO_GREEN = 4;      // 4 - Retro Green Skin
    private static final int SKIN_CLASSIC_WINDOWS = 5;  // 5 - Classic Windows Skin
    private static final int SKIN_BLACK_AND_WHITE = 6;  // 6 - Black And White Skin
    private static final int SKIN_ANDROID_BLUE = 7;     // 7 - Blue Skin
    // cellDisplayModePref
    private static final int COLOR_ORIGINAL = 1;
    private static final int COLOR_BLACK_AND_WHITE = 2;

    // game modes
    private static final int GAME_ULTIMATE = 5;
    /**
     * Index-aligned lists shared by every instance: the name at index i belongs to the key at
     * index i. They must be filled before findMatchingValue runs.
     */
    public static ArrayList<String> leaderboardKeys;
    public static ArrayList<String> leaderboardNames;

    // layout elements
    public TextView achievementsView;
    public TextView loginView;
    public SharedPreferences defaultPreferences;
    public TextView codeView;
    public int colorSetIndex;
    public Button zoomFitButton;
    public FloatingActionButton turnFab;
    public ViewGroup mainScreen;
    public FloatingActionButton hintFab;
    public boolean hintShown;
    public List<String> stepLimitValues;
    public String previousAppVersion;
    public List<String> finishTypeValues;
    public boolean hasSavedGame;
    public float pivotX;
    public float pivotY;
    public boolean signInSilently;
    // Current board position
    public float digiPosX;
    public TypedValue colorQuestionValue;
    public float digiPosY;
    public TypedValue colorImmortalValue;
    public GamesClient playersClient;
    public TypedValue colorExplodedValue;
    public Paint framePaint;
    public String[] colorNames;
    public int customLevel;
    public Button timeButton;
    public Button mineButton;
    public TextView leaderboardView;
    public int safeCellsToOpen = 0;
    public LinkedList<Cell> frontier = new LinkedList<>();
    public boolean showWarning = false;
    public boolean gameUserActionTookLong = false;
    public boolean showMessageAtStart = false;
    public int ambiguousOnEdgeCount = 0;
    public boolean anyRevealed = false;
    public int touchCount = 0;
    public int hintMode = 0;
    public int selectedRow = 0;
    public int selectedColumn = 0;
    public int dragEndX = 0;
    public int dragEndY = 0;
    public int dragMode = 0;
    public boolean scrollLocked = false;
    public long immortalPenaltyCummulatedTurns = 0L;
    public int tickCount = 0;
    public int vibrateDuration = 100;
    // Panoramic view settings
    public int viewWidth = 0;
    public int viewHeight = 0;
    public Handler mHandler = new Handler();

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
        // A missing key keeps the field initializers (immortalPenalty 10, immortalPenaltyTurns 1).
        immortalPenalty = sharedPref.getLong("immortalPenalty", immortalPenalty);
        immortalPenaltyCummulated = sharedPref.getLong("immortalPenaltyCummulated", 0);
        immortalPenaltyTurns = sharedPref.getLong("immortalPenaltyTurns", immortalPenaltyTurns);
        bestTime = sharedPref.getLong("immortalPenaltyCummulatedTurns", 0);
        showCircles = sharedPref.getBoolean("show_circles_on", true);
        clickTypeSwapped = sharedPref.getBoolean("clickTypeSwapped", false);
        // The fallback is the field initializer of initialTime, 1, because initialTime is
        // only recomputed from the level further down. A fresh install therefore starts with
        // stepTimerToGo = 1.
        stepTimerToGo = sharedPref.getLong("step_timer_to_go", initialTime);

        // The fallback is the current static value, which stays in memory across activity
        // re-creations within the same process.
        knownUnlockedAchievementCount = sharedPref.getInt("achievements_unlock_count", knownUnlockedAchievementCount);
        switchedGames = sharedPref.getInt("switched_games", 0);
        actionTookLong = sharedPref.getBoolean("game_user_action_took_long", false);
        elapsedMillis = sharedPref.getLong("game_user_action_took", 0);

        gameSaved = sharedPref.getBoolean("game_saved_to_db", false);
        showMessageAtStart = sharedPref.getBoolean("game_show_message_at_start", false);
        dontShowInGameMessage = sharedPref.getBoolean("game_dont_show_message_in_game", false);
        showMessageAtStart &= !sharedPref.getBoolean("game_dont_show_message_at_start", false);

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
                hasSavedGame = loadGame(currentDatabase(), activeGameX);
            } else if (activeGameX > 0) {
                String warningText = getResources().getString(R.string.dialog_game_not_saved_correctly_backup_available) + " " + actionsSinceLastSave;
                showMessageDialog(warningText, getResources().getString(R.string.dialog_last_game_user_action_too_long_warning_title), true, false);
                hasSavedGame = loadGame(currentDatabase(), activeGameX);
            } else {
                String warningText = getResources().getString(R.string.dialog_game_not_saved_correctly);
                showMessageDialog(warningText, getResources().getString(R.string.dialog_last_game_user_action_too_long_warning_title), true, false);
                hasSavedGame = false;
            }
        } else if (gameSaved) {
            hasSavedGame = loadGame(currentDatabase(), activeGameX);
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

        adLoaded = shouldShowBanner();

        // TRACKING: Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // REMOTE CONFIG
        remoteConfig = FirebaseApp.getInstance().get(RemoteConfigComponent.class).get("firebase");
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings(settingsBuilder);
        FirebaseRemoteConfig settingsConfig = remoteConfig;
        Tasks.call(settingsConfig.executor, new SetConfigSettingsTask(settingsConfig, configSettings));

        // defaults from R.xml.remote_config_defaults
        FirebaseRemoteConfig defaultsConfig = remoteConfig;
        Context configContext = defaultsConfig.context;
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
        ConfigContainer defaultsContainer;
        try {
            java.util.Date fetchTime = ConfigContainer.DEFAULTS_FETCH_TIME;
            JSONArray emptyArray = new JSONArray();
            JSONObject emptyObject = new JSONObject();
            defaultsContainer = new ConfigContainer(new JSONObject(defaults), fetchTime, emptyArray, emptyObject);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
            defaultsContainer = null;
        }
        // When the JSON container cannot be built, no defaults are set. The remote config then
        // keeps whatever it had.
        if (defaultsContainer != null) {
            defaultsConfig.defaultConfigsCache.put(defaultsContainer).onSuccessTask(DirectExecutor.INSTANCE, ToVoidContinuation.INSTANCE);
        }

        // These unconditional reads always overwrite the array initializer values with whatever
        // the config currently holds. Until a fetch completes, that is the XML defaults registered
        // above.
        adFrequencies[0] = (float) remoteConfig.getDouble("ad_mode_modifier_0");
        adFrequencies[1] = (float) remoteConfig.getDouble("ad_mode_modifier_1");
        adFrequencies[2] = (float) remoteConfig.getDouble("ad_mode_modifier_2");
        adFrequencies[3] = (float) remoteConfig.getDouble("ad_mode_modifier_3");
        adFrequencies[4] = (float) remoteConfig.getDouble("ad_mode_modifier_4");
        adFrequencies[5] = (float) remoteConfig.getDouble("ad_mode_modifier_5");
        adFrequencies[6] = (float) remoteConfig.getDouble("ad_mode_modifier_6");
        adFrequencies[7] = (float) remoteConfig.getDouble("ad_mode_modifier_7");

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public final void onComplete(Task<Boolean> task) {
                        // The modifiers are re-read only when the fetch and activate succeed. On
                        // failure the values read at start-up stay in effect.
                        if (task.isSuccessful()) {
                            task.getResult().booleanValue();
                            adFrequencies[0] = (float) remoteConfig.getDouble("ad_mode_modifier_0");
                            adFrequencies[1] = (float) remoteConfig.getDouble("ad_mode_modifier_1");
                            adFrequencies[2] = (float) remoteConfig.getDouble("ad_mode_modifier_2");
                            adFrequencies[3] = (float) remoteConfig.getDouble("ad_mode_modifier_3");
                            adFrequencies[4] = (float) remoteConfig.getDouble("ad_mode_modifier_4");
                            adFrequencies[5] = (float) remoteConfig.getDouble("ad_mode_modifier_5");
                            adFrequencies[6] = (float) remoteConfig.getDouble("ad_mode_modifier_6");
                            adFrequencies[7] = (float) remoteConfig.getDouble("ad_mode_modifier_7");
                        }
                    }
                });

        // Exclude Firebase testing lab from analytics data.
        if ("true".equals(Settings.System.getString(this.getContentResolver(), "firebase.test.lab"))) {
            MeasurementCore audienceImpl = analytics.core;
            Objects.requireNonNull(audienceImpl);
            audienceImpl.execute(new SetCollectionEnabledTask(audienceImpl, Boolean.FALSE));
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

        // The banner layout is chosen only when shouldShowBanner() returned true above.
        if (adLoaded)
            setContentView(R.layout.activity_main_banner);
        else
            setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        appVersion = "2.2b";

        mainScreen = findViewById(R.id.MainScreen);
        // The first-run hint layer takes precedence. The what's-new layer appears only on later
        // runs, once appVersion differs from the stored previous version.
        if (!hintShown) {
            getLayoutInflater().inflate(R.layout.hint_layer_main, mainScreen);
        } else if (!appVersion.equals(previousAppVersion)) {
            getLayoutInflater().inflate(R.layout.what_is_new_layer_main, mainScreen);
        }
        // From here on, hintShown is true whatever it was before, until onRestart reads it again.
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
                // Saved zoom, scroll lock and FAB positions are reused only when screenRotation,
                // zoomMin and zoomGradient equal the stored values exactly, as floats. Any
                // difference makes the else branch redraw and re-centre the board.
                if ((screenRotation == scanDirectionSaved) && (zoomMin == zoomMinSaved) && (zoomGradient == zoomGradientSaved)) {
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
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage(R.string.dialog_cancel_and_restart);
                        builder.setPositiveButton(R.string.dialog_yes, restartDialogListener);
                        builder.setNeutralButton(R.string.dialog_yes_do_not_show_again, restartDialogListener);
                        builder.setNegativeButton(R.string.dialog_no, restartDialogListener);
                        builder.show();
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
                updateZoom();
                lastLetter = 0;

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
                MainActivity.toggleCircles(MainActivity.this);
            }
        });

        registerForContextMenu(flagCounterView);
        flagCounterView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.toggleCircles(MainActivity.this);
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
                openGameLeaderboard();
            }
        });
        bestTimeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openGameLeaderboard();
            }
        });
        achievementsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openAchievements();
            }
        });
        achievementsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openAchievements();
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
                MainActivity.playTurn(MainActivity.this);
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
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage(R.string.dialog_show_hint);
                        builder.setPositiveButton(R.string.dialog_yes, hintDialogListener);
                        builder.setNeutralButton(R.string.dialog_yes_do_not_ask_again, hintDialogListener);
                        builder.setNegativeButton(R.string.dialog_no, hintDialogListener);
                        builder.show();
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
        fieldSizeValues = Arrays.asList(getResources().getStringArray(R.array.listValuesFieldSize));
        gameLevelValues = Arrays.asList(getResources().getStringArray(R.array.listValuesGameLevel));
        flagKeys = Arrays.asList(getResources().getStringArray(R.array.listValuesFlags));
        noGuessKeys = Arrays.asList(getResources().getStringArray(R.array.listValuesNoGuess));
        yPatterns = Arrays.asList(getResources().getStringArray(R.array.listValuesZen));
        stepLimitValues = Arrays.asList(getResources().getStringArray(R.array.listValuesStepLimit));
        finishTypeKeys = Arrays.asList(getResources().getStringArray(R.array.listValuesFinishType));

        fieldShapeAbbreviations = Arrays.asList(getResources().getStringArray(R.array.listAbbrevFieldShapes));
        fieldSizeAbbreviations = Arrays.asList(getResources().getStringArray(R.array.listAbbrevFieldSize));
        gameLevelAbbreviations = Arrays.asList(getResources().getStringArray(R.array.listAbbrevGameLevel));
        flagAbbreviations = Arrays.asList(getResources().getStringArray(R.array.listAbbrevFlags));
        noGuessAbbreviations = Arrays.asList(getResources().getStringArray(R.array.listAbbrevNoGuess));
        yLabels = Arrays.asList(getResources().getStringArray(R.array.listAbbrevZen));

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
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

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
        // gives flagCount 40 and safeCellsToOpen 256 - 40 = 216.
        flagCount = mineCount;
        safeCellsToOpen = columns * rows - flagCount;
        balance = 0;
        frontier.clear();

        Class Ar2Class = Cell.class;
        if (hasSavedGame) {
            loadTileDrawables();
            // Both arrays are indexed [row][column], matching the loops below that use
            // cells[am2][am1].
            cellStates = (int[][]) Array.newInstance(arClass, rows, columns);
            cells = (Cell[][]) Array.newInstance(Ar2Class, rows, columns);
            createBoard();

            resetBoard();
            // After cell states are restored, only cells in state 1 or 7 get clearInsideFlags. All
            // other states are left as resetBoard made them.
            if (loadField(currentDatabase(), activeGameX)) {
                for (int am1 = 0; am1 < columns ; am1++) {
                    for (int am2 = 0; am2 < rows ; am2++) {
                        Cell cell1 = cells[am2][am1];
                        if ((cell1.state == 1) || (cell1.state == 7)) {
                            clearInsideFlags(cell1);
                        }
                    }
                }
                // With customStepLimit 0 the position is recomputed by autoSolve. Otherwise a cleanly
                // saved game reloads its counters from preferences, and an unsaved one recomputes
                // them.
                if (customStepLimit == 0) {
                    autoSolve();
                } else {
                    if (gameSaved) {
                        SharedPreferences sharedPref2 = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE);
                        defEmptyOnEdge = sharedPref2.getBoolean("game_def_empty_on_edge", false);
                        ambiguousOnEdge = sharedPref2.getInt("game_num_ambiguous_on_edge", 0);
                        showAnyAmbiguous = sharedPref2.getBoolean("game_old_show_any_ambiguous", true);
                        defEmptyAnywhere = sharedPref2.getBoolean("game_def_empty_anywhere", false);
                        defEmptyAnywhereCount = sharedPref2.getInt("game_num_def_empty_anywhere", 0);
                        flagCount = sharedPref2.getInt("game_remain_mine", 0);
                        safeCellsToOpen = sharedPref2.getInt("game_remain_open", 0);
                        sharedPref2.getInt("game_in_mine", 0);
                        sharedPref2.getInt("game_in_free", 0);
                        sharedPref2.getInt("game_can_open", 0);
                    } else {
                        autoSolve();
                    }
                }
            }

            flagCounterView.setText(Integer.toString(minesLeft));
            if (counterMode == 0) {
                // The time counter shows gameTimeTenths divided by 10 with integer division, so 1234
                // displays as 123.
                counterText.setText("" + gameTimeTenths/10);
            } else {
                counterText.setText("" + turnCount);
            }

            // A level of 999 stands for the custom level. For example, level 5 gives initialTime
            // 50.
            currentLevel = (stepLimitSetting == 999 ? customStepLimit : stepLimitSetting);
            initialTime = currentLevel * 10;
            if (gameInProgress) {
                progressBar.setProgressTintList(ColorStateList.valueOf(colorProgressValue.data));
            } else if (currentGameType == GAME_ULTIMATE) {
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
            screenRotation = 0;
            applyDifficulty();
            cellStates = (int[][]) Array.newInstance(arClass, rows, columns);
            cells = (Cell[][]) Array.newInstance(Ar2Class, rows, columns);
            createBoard();

            startGame(false, 0, 0);
            updateOrientation();
            loadGame(currentDatabase(), activeGameX);
            cellStates = (int[][]) Array.newInstance(arClass, rows, columns);
            cells = (Cell[][]) Array.newInstance(Ar2Class, rows, columns);
            createBoard();

            resetBoard();
            loadTileDrawables();
        }


        updateSmileFace(gameInProgress, gameState, currentGameType);
        updateTurnIndicator(counterMode);
        setHintFabVisible((displayMode == 1));
        updateMineButtonBackground();
        updateInfoViews();
        updateClickTypeButton(clickTypeSwapped, false);
        switchFab.setVisibility(swapFabEnabled ? View.VISIBLE : View.GONE);
        clearCellStates();
        updateLeaderboardButton(stats);
        // Any index other than 1 or 2, including the Classic default of 0, falls back to
        // colorArrayMSD.
        switch (cellDisplayModePref) {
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
        mHandler.postDelayed(timerTickTask, 10L);
        mHandler.postDelayed(timerCountdownTask, 100L);
        mHandler.postDelayed(stepTimerTask, 1000L);
        // The launching intent is handled only after the board and handlers exist, so it can act
        // on a ready game.
        handleIntent(getIntent());
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();

        // copy of the default sign-in options
        GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        Objects.requireNonNull(options, "null reference");
        // The scope set is a new HashSet, so removing and adding scopes below leaves the shared
        // default options unchanged.
        HashSet<Scope> scopes = new HashSet<>(options.scopes);
        boolean codeRequested = options.serverAuthCodeRequested;
        boolean forceRefresh = options.forceCodeForRefreshToken;
        boolean idTokenRequested = options.idTokenRequested;
        String clientId = options.serverClientId;
        Account account = options.account;
        String hostedDomain = options.hostedDomain;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.toExtensionMap(options.extensions);
        String sessionId = options.logSessionId;
        // The games-lite scope is dropped only when the games scope is also present.
        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope scope = GoogleSignInOptions.SCOPE_GAMES_LITE;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // The OpenID scope is added only when an ID token is requested and either no account is
        // given or some scope remains.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.SCOPE_OPENID);
        }
        GoogleSignIn.getClient(this, new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                codeRequested, forceRefresh, clientId, hostedDomain, extensions, sessionId));
    }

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
    public static boolean focusLost;     // indicates that the application lost focus
    public int extraCounter = 0;
    public boolean extraFlag = false;
    public long bestActions0 = 0L;
    public long bestActions1 = 0L;
    public long bestActions2 = 0L;
    /**
     * Which achievement each counter feeds is fixed in sendGameResults. Go by that mapping rather
     * than the field name.
     */
    public int hundredClassic = 0;
    public int hundredHexagon = 0;
    public int efficientWins0 = 0;
    public int efficientWins2 = 0;
    public int fastWins1 = 0;
    public int midWins0 = 0;
    public int flagsPlaced2 = 0;
    public int highWins2 = 0;
    public int hundredAny3bv150 = 0;
    public int highWinsAll = 0;
    public int highWinsAllCopy = 0;
    public int pendingUniversalDevotee = 0;
    public int fiveThousandAny = 0;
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
    public long game_time_to_go = 0L;
    public long initTS = 1L;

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
        // A missing key falls back to initialTime, which onCreate set from the level.
        stepTimerToGo = pref.getLong("step_timer_to_go", initialTime);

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
    bestActions0Value = pref.getLong(m_lb_num_mines_max_classic, 0L);

    bestBbo1 = pref.getInt(m_lb_3bv_max_triangle, 0);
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
        AdRequest.Builder builder = new AdRequest.Builder();
        adRequest = new AdRequest(builder);

        // The banner gets a request only when adLoaded is already true at resume time.
        if (adLoaded) {

// Find the ad view and load the ad request.
            AdView adView = findViewById(R.id.adViewMain);

            adView.loadAd(adRequest);
        }

        RewardedAd.load(this,
                getString(R.string.reward_show_hint_circle),
                adRequest,
                new AdLoadCallback(this));

        // On success the first callback stores the result in interstitialAd. On failure the second
        // sets the field to null, so the field stays null until a load succeeds.
        AdRequest.Builder adRequestBuilder2 = new AdRequest.Builder();
        InterstitialAd.load(this,
                getResources().getString(R.string.page_list_ad_unit_id),
                new AdRequest(adRequestBuilder2),
                new com.google.android.gms.ads.AdLoadCallback() {
                    @Override
                    public final void onAdLoaded(Object interstitialAd) {
                        MainActivity.this.interstitialAd = (InterstitialAd) interstitialAd;
                    }

                    @Override
                    public final void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });

        // Same pattern for rewardedAd: it is set on success and null after a failed load.
        AdRequest.Builder adRequestBuilder3 = new AdRequest.Builder();
        InterstitialAd.load(this, getResources().getString(R.string.page_show_hint_circle),
                new AdRequest(adRequestBuilder3),
                new com.google.android.gms.ads.AdLoadCallback() {
                    @Override
                    public final void onAdLoaded(Object rewardedAd) {
                        MainActivity.this.rewardedAd = (InterstitialAd) rewardedAd;
                    }

                    @Override
                    public final void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                    }
                });

        // The star buttons are enabled or disabled from current network availability on each
        // resume.
        boolean networkAvailable = MainActivity.this.isNetworkAvailable();
        updateStarButtons(networkAvailable);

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
        // A mine gets number 0, so the -1 marker never ends up in the count.
        if (state == -1) { // -1 marks a mine
            cell.mine = true;
            cell.number = 0;
        } else {
            cell.mine = false;
            cell.number = state;
        }

        cell.state = cursor.getInt(index_status);
        // Flags are stored as integers, and only 1 reads as true. Any other value, including 2,
        // reads as false.
        cell.revealed = cursor.getInt(index_je_odkryto) == 1;
        cell.isInside = cursor.getInt(index_je_uvnitr) == 1;
        cell.mark = cursor.getInt(index_definitivni);
        cell.lockedMine = cursor.getInt(index_uzamkla_mina) == 1;
        cell.lockedFree = cursor.getInt(index_uzamkle_volno) == 1;
        cell.determined = cursor.getInt(index_je_def) == 1;
        cell.possibleMines = cursor.getInt(index_muze_mit_min);
        cell.possibleFree = cursor.getInt(index_muze_mit_volnych);
        cell.difference = cursor.getInt(index_rozdil);
        cell.lockCount = cursor.getInt(index_zamek);

        return mines + (cell.state == 1 ? 1 : 0);
    }

    /**
     * Clears isInside on the cell and on its first neighbourCount neighbours. neighbourCount must not
     * exceed the size of neighbours.
     */
    public final void clearInsideFlags(Cell cell) {
        cell.isInside = false;
        for (int i = 0; i < cell.neighbourCount; i++) {
            cell.neighbours.get(i).isInside = false;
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
                currentGameType = cursor.getInt(cursor.getColumnIndexOrThrow("bez_hadani"));
                counterMode = cursor.getInt(cursor.getColumnIndexOrThrow("zen_mod"));

                // rozmer_x goes to columns only for shapes other than triangle and hexagon scanned in direction -1 or 1
                if (shapeType != DEF_TRIANGLE && shapeType != DEF_HEXAGON && (screenRotation == -1 || screenRotation == 1)) {
                    columns = cursor.getInt(cursor.getColumnIndexOrThrow("rozmer_x"));
                    rows = cursor.getInt(cursor.getColumnIndexOrThrow("rozmer_y"));
                } else {
                    rows = cursor.getInt(cursor.getColumnIndexOrThrow("rozmer_x"));
                    columns = cursor.getInt(cursor.getColumnIndexOrThrow("rozmer_y"));
                }
                mineCount = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_min"));
                minesLeft = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_min_zbyva"));
                lastStepTime = cursor.getLong(cursor.getColumnIndexOrThrow("datum_startu"));
                gameTimeTenths = cursor.getInt(cursor.getColumnIndexOrThrow("cas_hry"));
                turnCount = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_turns"));
                gameState = cursor.getInt(cursor.getColumnIndexOrThrow("stav_hry"));
                bbbvValue = cursor.getInt(cursor.getColumnIndexOrThrow("bbbv"));
                bbbvComputed = gameState != 0;
                actionCount = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_akci"));
                guessCount = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_hadani"));
                gameMode = cursor.getInt(cursor.getColumnIndexOrThrow("typ_tti"));
                inMineCount = cursor.getInt(cursor.getColumnIndexOrThrow("uvnitr_min"));
                inFreeCount = cursor.getInt(cursor.getColumnIndexOrThrow("uvnitr_volnych"));
                hintCount = cursor.getInt(cursor.getColumnIndexOrThrow("pocet_hints"));
                // Runs after every column is read, so stats mirrors the settings and counters just
                // loaded.
                stats.rows = shapeType; stats.mineCount = boardSize; stats.flagsPlaced = autoOpenEnabled2; stats.questionMarks = flagLock; stats.openedCells = currentGameType; stats.hintsUsed = counterMode; stats.difficulty = bbbvValue; stats.speed = actionCount; stats.pauses = guessCount;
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
    public int displayOption;
    /* restores the status bar colour after an immortal hit */
    public Runnable statusResetTask = new Runnable() {
        @Override
        public final void run() {
            MainActivity.this.findViewById(R.id.status_layout)
                    .setBackgroundColor(MainActivity.this.backgroundColorValue.data);
        }
    };
    /* restores the status bar colour after a guess warning */
    public Runnable statusFlashTask = new Runnable() {
        @Override
        public final void run() {
            MainActivity.this.findViewById(R.id.status_layout)
                    .setBackgroundColor(MainActivity.this.backgroundColorValue.data);
        }
    };

    /* ================================================================
       Handles an action on a cell: 1, 6, 7 open, 2 flag, 3 chord,
       4 letter the neighbours, 5 flag all neighbours.
       Opening an empty cell floods over its empty neighbours.
       ================================================================ */
    public final void revealCell(int type, int row, int column, boolean endOnMine, boolean skipAutoPlay) {
        int col;
        boolean flood = false;

        allSolved = true;
        Cell cell = cells[row][column];
        switch (type) {
            case 1:
            case 6:
            case 7: {
                // In counter mode a plain open (type 1) only toggles a pending mark (state 8).
                // Types 6 and 7 bypass this branch and open directly.
                if (counterMode != 0 && type != 6 && type != 7) {
                    // lastStepTime is stamped only when the game first moves into state 1, not on
                    // later steps.
                    if (gameState != 1) {
                        lastStepTime = System.currentTimeMillis();
                    }
                    gameInProgress = true;
                    gameState = 1;

                    if (soundSweepEnabled) {
                        soundPlayer.play(R.raw.step, soundVolume);
                    }

                    int state = cell.state;
                    // Tapping a pending cell again clears the mark back to hidden (0) and redraws
                    // its overlays.
                    if (state == 8) {
                        // clear the pending mark
                        boardCanvas.save();
                        boardCanvas.scale(currentScale, currentScale);
                        boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                cellHeight * column + hexagonOffset(row) + boardOffsetY);
                        getCellDrawable(row, column, 0).draw(boardCanvas);
                        boardCanvas.restore();
                        drawCellOverlays(row, column);
                        if (hintEnabled) {
                            drawCellLetter(row, column);
                        }
                        cell.state = 0;
                    } else if (state == 0) {
                        // This is true while hiddenCount still equals the non-mine cell count, for
                        // example 9 * 9 - 10 = 71. Then the tap opens at once as type 6 instead of
                        // marking the cell pending.
                        boolean senza = hiddenCount == columns * rows - mineCount;
                        if (!senza) {
                            boardCanvas.save();
                            boardCanvas.scale(currentScale, currentScale);
                            boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                    cellHeight * column + hexagonOffset(row) + boardOffsetY);
                            getCellDrawable(row, column, 8).draw(boardCanvas);
                            // The icon is shifted by offsetY inside the cell after the cell
                            // background has been drawn.
                            boardCanvas.translate(0.0F, offsetY(row, column));
                            fourDrawable.draw(boardCanvas);
                            boardCanvas.restore();
                            cell.state = 8;
                        } else {
                            turnCount++;
                            counterText.setText("" + turnCount);

                            rotateButton();

                            if (soundEnabled2) {
                                soundPlayer.play(R.raw.turn, soundVolume);
                            }

                            /* false prevents turnCount++ loop */
                            revealCell(6, row, column, endOnMine, false);
                        }
                    }
                    break;
                }

                if (gameState != 1) {
                    lastStepTime = System.currentTimeMillis();
                }
                gameInProgress = true;
                gameState = 1;
                if (soundSweepEnabled) {
                    soundPlayer.play(R.raw.step, soundVolume);
                }
                // Only hidden (0) or pending (8) cells can be opened. Anything else leaves the
                // switch with flood still false.
                if (cell.state != 0 && cell.state != 8) {
                    break;
                }
                // This is computed before startGame runs, so the first open of a game is never
                // counted as a guess below.
                boolean senza = hiddenCount == columns * rows - mineCount;
                if (senza) {
                    startGame(true, row, column);
                    updateInfoViews();
                } else if (cell.mine) {
                    // A mine hit in modes 3, 6 and 7 first runs resolveRandomCells, but only when the
                    // cell is unmarked and isSolvable holds. cell.mine is read again after this.
                    if ((currentGameType == 3 || currentGameType == 6 || currentGameType == 7) && !defEmptyAnywhere && !cell.marked
                            && isSolvable(cell)) {
                        resolveRandomCells();
                    }
                } else if (currentGameType == 6 && defEmptyAnywhere && !cell.marked && !skipAutoPlay && isSolvable(cell)) {
                    resolveRandomCells();
                }
                if (cell.mine) {
                    // This save covers both mine branches. The losing branch restores before
                    // returning, and the immortal branch restores after the penalty.
                    boardCanvas.save();
                    boardCanvas.scale(currentScale, currentScale);
                    if (currentGameType != 1) {
                        boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                cellHeight * column + hexagonOffset(row) + boardOffsetY);
                        getCellDrawable(row, column, 4).draw(boardCanvas);
                        boardCanvas.translate(0.0F, offsetY(row, column));
                        mineDrawable.draw(boardCanvas);
                        cell.state = 4;
                        cell.marked = true;
                        clearInsideFlags(cell);
                        boardCanvas.restore();
                        drawCellOverlays(row, column);
                        // If endOnMine is false the mine stays drawn as state 4, but the game is
                        // not finished here.
                        if (endOnMine) {
                            finishGame(1);
                        }
                        return;
                    }
                    // With currentGameType 1 a mine does not end the game. The cell becomes state 7, and
                    // the chord count in case 3 treats it like a flag.
                    actionCount++;
                    vibrator.vibrate(vibrateDuration);
                    if (immortalSoundEnabled) {
                        soundPlayer.play(R.raw.immortal, soundVolume);
                    }
                    findViewById(R.id.status_layout).setBackgroundColor(colorImmortalValue.data);
                    handler.postDelayed(statusResetTask, 330L);
                    boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                            cellHeight * column + hexagonOffset(row) + boardOffsetY);
                    getCellDrawable(row, column, 0).draw(boardCanvas);
                    boardCanvas.translate(0.0F, offsetY(row, column));
                    explodedDrawable.draw(boardCanvas);
                    cell.state = 7;
                    clearInsideFlags(cell);
                    // The exploded mine now counts as located, so the remaining-mine counter drops
                    // just as it does for a flag.
                    minesLeft--;
                    flagCounterView.setText(Integer.toString(minesLeft));
                    /* ------------- immortal mode penalty ------------- */
                    gameTimeTenths += immortalPenalty;
                    immortalPenaltyCummulated += immortalPenalty;
                    immortalPenalty *= 2L;
                    turnCount += immortalPenaltyTurns;
                    bestTime += immortalPenaltyTurns;
                    immortalPenaltyTurns *= 2L;
                    /* ------------------------------------------------- */
                    boardCanvas.restore();
                } else {
                    actionCount++;
                    anyRevealed = true;
                    stepTimerToGo = initialTime;
                    // A safe open counts as a guess when the cell's mark is 0 (undecided). The
                    // first open of a game never counts.
                    if (!senza && cell.mark == 0) {
                        if (gameMode > 0) {
                            guessCount++;
                        }
                        if (currentGameType == 4 || currentGameType == 2 ||
                                ((currentGameType == 3 || currentGameType == 7) && defEmptyAnywhere)) {
                            if (guessSoundEnabled) {
                                soundPlayer.play(R.raw.guess, soundVolume);
                            }
                            // The status bar flashes with the immortal colour, and statusFlashTask
                            // restores the background after 330 ms.
                            findViewById(R.id.status_layout).setBackgroundColor(colorImmortalValue.data);
                            handler.postDelayed(statusFlashTask, 330L);
                        }
                    }
                    // The flood fill runs after the switch, starting from this same row and
                    // column, when openSingleCell reports it.
                    flood = openSingleCell(cell);
                }
                expandBounds(row, column);
                break;
            }

            case 2: {
                if (flagLock == 0) {
                    if (flagSoundEnabled) {
                        soundPlayer.play(R.raw.flag, soundVolume);
                    }

                    switch (cell.state) {
                        case 2: {
                            boardCanvas.save();
                            boardCanvas.scale(currentScale, currentScale);
                            boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                    cellHeight * column + hexagonOffset(row) + boardOffsetY);
                            getCellDrawable(row, column, 0).draw(boardCanvas);

                            // Removing a flag gives its mine back to the counter. The cell then
                            // becomes a question mark if those are enabled, otherwise plain
                            // hidden.
                            minesLeft++;
                            flagCounterView.setText(Integer.toString(minesLeft));

                            if (questionMarkEnabled) {
                                cell.state = 3;

                                // On shapeType 1 the text baseline alternates with sameParity. For
                                // example, with cellHeight 60 it sits at 40 or 20 before
                                // subtracting the text centre.
                                int textY = cellHeight / 2 - textBounds.centerY();
                                if (shapeType == 1) {
                                    textY = (sameParity(row, column) ? (cellHeight / 3 * 2) : cellHeight / 3)
                                            - textBounds.centerY();
                                }
                                boardCanvas.drawText("?", cellWidth / 2 - textBounds.centerX(), textY, textPaint);
                            } else {
                                cell.state = 0;
                            }

                            boardCanvas.restore();

                            drawCellOverlays(row, column);

                            if (hintEnabled) {
                                drawCellLetter(row, column);
                            }
                            break;
                        }
                        case 3: {
                            boardCanvas.save();
                            boardCanvas.scale(currentScale, currentScale);
                            boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                    cellHeight * column + hexagonOffset(row) + boardOffsetY);
                            getCellDrawable(row, column, 0).draw(boardCanvas);
                            cell.state = 0;
                            boardCanvas.restore();

                            drawCellOverlays(row, column);

                            if (hintEnabled) {
                                drawCellLetter(row, column);
                            }
                            break;
                        }
                        case 0: {
                            // A flag can only be placed after the game has started (gameState not
                            // 0).
                            if (gameState == 0) {
                                showToast(getString(R.string.start_by_step), true);
                            } else {
                                actionCount++;
                                boardCanvas.save();
                                boardCanvas.scale(currentScale, currentScale);
                                boardCanvas.translate((float) (cellWidth * row) / cellScale + boardOffsetX,
                                        cellHeight * column + hexagonOffset(row) + boardOffsetY);
                                getCellDrawable(row, column, 0).draw(boardCanvas);
                                boardCanvas.translate(0.0F, offsetY(row, column));
                                flagDrawable.draw(boardCanvas);

                                cell.state = 2;

                                minesLeft--;
                                flagCounterView.setText(Integer.toString(minesLeft));

                                boardCanvas.restore();

                                drawCellOverlays(row, column);
                            }
                            break;
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.flags_disabled_toast), false);
                }
                break;
            }

            case 3: {
                actionCount++;
                if (cell.number > 0 && this.openedTapMode > 0) {
                    if (soundSweepEnabled) {
                        soundPlayer.play(R.raw.step, soundVolume);
                    }

                    ArrayList<Cell> neighbors = getNeighbors(row, column);
                    int mark_vic = 0;
                    boolean mark_neighbors = true;

                    for (int i = 0; i < neighbors.size(); i++) {
                        col = cells[neighbors.get(i).row][neighbors.get(i).column].state;
                        // Flags (2) and exploded immortal mines (7) both count toward the number.
                        // A single question mark (3) among the neighbours blocks the chord.
                        if (col == 2) {
                            mark_vic++;
                        }
                        if (col == 7) {
                            mark_vic++;
                        }
                        if (col == 3) {
                            mark_neighbors = false;
                        }
                    }
                    if (cell.number == mark_vic && mark_neighbors) {
                        for (int i2 = 0; i2 < neighbors.size(); i2++) {
                            if (cells[neighbors.get(i2).row][neighbors.get(i2).column].state == 0) {
                                if (counterMode == 0) {
                                    anyRevealed = true;
                                }
                                // This offsets the actionCount++ in the normal open path, so the
                                // whole chord counts as one action. endOnMine true makes a wrong
                                // flag end the game.
                                actionCount--;
                                revealCell(1, neighbors.get(i2).row, neighbors.get(i2).column, true, !gameInProgress);
                            }
                        }
                    }
                }
                break;
            }

            case 4: {
                boolean showAmbiguous = false;
                for (int i = 0; i < cell.neighbourCount; i++) {
                    Cell neighbor = cell.neighbours.get(i);
                    int nRow = neighbor.row;
                    int nCol = neighbor.column;
                    // Neighbours that are open (1), exploded (7) or already lettered are skipped.
                    // lastLetter keeps increasing across calls.
                    if (cells[nRow][nCol].state != 1 && cells[nRow][nCol].state != 7 && cells[nRow][nCol].letter == 0) {
                        this.lastLetter++;
                        cells[nRow][nCol].letter = this.lastLetter;
                        // Only letters 1 to 51 are drawn. Letters above that are still stored, and
                        // one toast is shown after the loop.
                        if (this.lastLetter <= 51) {
                            drawCellLetter(nRow, nCol);
                        } else {
                            showAmbiguous = true;
                        }
                    }
                }
                if (showAmbiguous) {
                    showToast(getString(R.string.lettering_overflow), true);
                }
                break;
            }

            case 5: {
                if (flagLock == 0) {
                    actionCount++;
                    // Every hidden or question-marked neighbour is flagged, and each flag lowers
                    // minesLeft by one.
                    if (checkNumberSatisfied(cell)) {
                        for (Cell neighbor2 : cell.neighbours) {
                            int state = neighbor2.state;
                            if (state == 0 || state == 3) {
                                int ox = neighbor2.row;
                                col = neighbor2.column;

                                boardCanvas.save();
                                boardCanvas.scale(currentScale, currentScale);
                                boardCanvas.translate((float) (cellWidth * ox) / cellScale + boardOffsetX,
                                        cellHeight * col + hexagonOffset(ox) + boardOffsetY);
                                getCellDrawable(ox, col, 2).draw(boardCanvas);
                                boardCanvas.translate(0.0F, offsetY(ox, col));
                                flagDrawable.draw(boardCanvas);

                                neighbor2.state = 2;

                                minesLeft--;
                                flagCounterView.setText(Integer.toString(minesLeft));

                                boardCanvas.restore();

                                drawCellOverlays(ox, col);
                            }
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.flags_disabled_toast), false);
                }
                break;
            }

            default: {
                break;
            }
        }
        if (flood) {
            // This is a breadth-first queue with one slot per board cell. A neighbour is queued
            // only while its cellStates entry is 0, its state is 0 or 8, it is not a mine, and it
            // has no mine neighbours.
            int[] floodQueueRow = new int[columns * rows];
            int[] floodQueueCol = new int[columns * rows];
            int queueHead = 0;
            int queueTail = 1;
            floodQueueRow[0] = row;
            floodQueueCol[0] = column;
            do {
                Cell floodCell = cells[floodQueueRow[queueHead]][floodQueueCol[queueHead]];
                // A 1 in cellStates marks a cell as dequeued. Mines met by the flood are set to 2
                // and are never revealed.
                cellStates[floodCell.row][floodCell.column] = 1;
                for (int i3 = 0; i3 < floodCell.neighbourCount; i3++) {
                    Cell neighborCell = floodCell.neighbours.get(i3);
                    int nRow = neighborCell.row;
                    int nCol = neighborCell.column;
                    int[][] cellStates2 = cellStates;
                    if (cellStates2[nRow][nCol] == 0) {
                        if (neighborCell.state == 0 || neighborCell.state == 8) {
                            if (neighborCell.mine) {
                                cellStates2[nRow][nCol] = 2;
                            } else {
                                if (neighborCell.number == 0) {
                                    floodQueueRow[queueTail] = nRow;
                                    floodQueueCol[queueTail] = nCol;
                                    queueTail++;
                                }
                                openSingleCell(neighborCell);
                                expandBounds(nRow, nCol);
                            }
                        }
                    }
                }
                queueHead++;
            } while (queueHead < queueTail);
            boardImage.setImageBitmap(boardBitmap);
            // The flood treats a 0 in cellStates as not yet seen, and clearCellStates follows
            // every flood.
            clearCellStates();
        }
        // The win check runs only for type 6 opens. The game finishes with 0 once hiddenCount
        // reaches 0.
        if (type == 6) {
            updateGameState();
            if (hiddenCount == 0) {
                finishGame(0);
            }
        }
    }

    /* ----------------------------------------------------------------
       Marks a cell as resolved and propagates the constraint deductions
       to its linked cells; deduced neighbours are resolved recursively.
       Returns false when a linked constraint becomes contradictory.
       ---------------------------------------------------------------- */
    public final boolean propagateReveal(Cell cell) {
        // Each cell is processed only once. A repeat visit reports success without touching any
        // counts.
        if (cell.visits++ != 0)
            return true;

        for (Cell linked : cell.chain) {
            if (cell.mine) {
                linked.possibleMines--;
            } else {
                linked.possibleFree--;
            }
        }

        for (Cell linked : cell.chain) {
            // A negative balance means the linked constraint has more mines or fewer hidden cells
            // left than its weight allows, so the deduction fails.
            int mineBalance  = linked.possibleMines  - linked.weight;
            int hiddenBalance = linked.weight + linked.possibleFree;

            if (mineBalance < 0 || hiddenBalance < 0) {
                return false;
            }

            // A constraint already queued, or one with nothing left on that side, has its balance
            // forced to 1 so it is not queued twice.
            if (linked.inOpenList || linked.possibleFree == 0)  mineBalance  = 1;
            if (linked.inCloseList || linked.possibleMines == 0)   hiddenBalance = 1;

            if (mineBalance == 0 || hiddenBalance == 0) {
                boolean hasHiddenDefinitive = true;
                // A zero mine balance queues the constraint in openCandidates and resolves all its
                // non-mine neighbours. A zero hidden balance does the same with mine neighbours
                // and closeCandidates.
                if (mineBalance == 0) {
                    linked.inOpenList = true;
                    openCandidates.add(linked);
                    for (Cell neighbor : linked.neighbours) {
                        if (neighbor.mine)
                            continue;
                        if (!propagateReveal(neighbor))
                            hasHiddenDefinitive = false;
                    }
                }

                if (hiddenBalance == 0) {
                    linked.inCloseList = true;
                    closeCandidates.add(linked);
                    for (Cell neighbor : linked.neighbours) {
                        if (!neighbor.mine)
                            continue;
                        if (!propagateReveal(neighbor))
                            hasHiddenDefinitive = false;
                    }
                }

                if (!hasHiddenDefinitive)
                    return false;

                // continue with the first unvisited neighbour whose kind is now deduced
                if (!finished) {
                    // Because the loops above visit every neighbour of the settled kind, only the
                    // other kind can still be unvisited here. The first such cell is handed to
                    // revealCell, and the current value of finished is returned.
                    for (Cell neighbor : linked.neighbours) {
                        if (neighbor.visits != 0)
                            continue;
                        if (neighbor.mine) {
                            if (mineBalance == 0) {
                                revealCell(neighbor);
                                return finished;
                            }
                        } else {
                            if (hiddenBalance == 0) {
                                revealCell(neighbor);
                                return finished;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
    public static boolean suppressNextTap;
    public static boolean suppressNextRelease;
    public int flagToggleMode;
    public boolean fallbackActionEnabled;
    public ImageView boardView;
    public int dirtyMinRow;
    public SoundPlayerPool soundPool;
    public int dirtyMaxRow;
    public int dirtyMinColumn;
    public int dirtyMaxColumn;
    public int boardMode;
    public boolean startMessageOnScreen;
    public int boardPadding;
    public boolean ignoreEdgeTaps;
    public int coveredTapMode;
    public int chainCount;
    public int openedTapMode;
    public int pendingCount = 0;
    public int frontierCount = 0;
    public int undecidedCount = 0;
    public int mineBalance = 0;
    public LinkedList<Cell> revealQueue = new LinkedList<>();
    public boolean dialogShowing = false;
    public boolean hasFlagErrors = false;
    public boolean hasWrongFlags = false;
    public int wrongFlagCount = 0;
    public boolean redrawNeeded = false;
    public boolean firstTap = true;
    public boolean autoPlay = false;
    public boolean autoPlayPending = false;
    public int winStreak = 0;
    public int lossStreak = 0;
    public long elapsedTime = 0L;
    public long resumeTime = 0L;

    public final void handleBoardTap(int gesture, float x, float y) {
        boolean nearEdge;
        if (displaySafetyMargin) {
            int margin = edgeMargin;
            float marginF = margin;
            nearEdge = x < marginF || x > screenWidth - margin || y < marginF || y > screenHeight - margin;
        } else {
            nearEdge = false;
        }
        if (nearEdge) {
            return;
        }
        redrawNeeded = false;
        int state = gameState;
        // Only game states 0 and 1 accept taps. Any other state ignores input.
        if (state != 1 && state != 0) {
            return;
        }
        if (suppressNextTap) {
            // Consuming a suppressed tap also clears the release suppression, so one flag never
            // outlives the tap it was set for.
            suppressNextTap = false;
            suppressNextRelease = false;
            return;
        }
        SettingsHolder hit = cellAt(x, y);
        if (!hit.enabled) {
            return;
        }
        int row = hit.primary;
        int column = hit.secondary;
        int cellState = cells[row][column].state;
        int action = 0;
        // State 1 is an opened cell. States 0, 2, 3 and 8 are covered cells. Any other state
        // leaves action at 0.
        if (cellState == 1) {
            if (gesture == -3) {
                if (openedTapMode == 4) {
                    // clickTypeSwapped swaps the pair of actions each tap mode produces.
                    action = clickTypeSwapped ? 5 : 3;
                }
                if (openedTapMode == 1 || openedTapMode == 2) {
                    action = clickTypeSwapped ? 3 : 5;
                }
                // Action 4 is used only when the tap mode gave no action, and only if
                // hintEnabled is set.
                if (action == 0 && hintEnabled) {
                    action = 4;
                }
                if (action > 0 && vibrateEnabled) {
                    vibrator.vibrate(vibrateDuration);
                }
            } else if (gesture == -2) {
                if (cells[row][column].number != 0) {
                    if (openedTapMode == 2) {
                        action = clickTypeSwapped ? 5 : 3;
                    }
                    if (openedTapMode == 3) {
                        action = clickTypeSwapped ? 3 : 5;
                    }
                    if (action == 0 && hintEnabled) {
                        action = 4;
                    }
                } else if (clickTypeSwapMode >= 2) {
                    // Toggles clickTypeSwapped and passes the new value, since the compound assignment
                    // yields the updated field.
                    updateClickTypeButton(clickTypeSwapped ^= true, true);
                }
            } else if (gesture == -1) {
                if (openedTapMode == 1 || openedTapMode == 3) {
                    action = clickTypeSwapped ? 5 : 3;
                }
                if (openedTapMode == 4) {
                    // In mode 4 a short tap on an opened cell picks action 5 when its number is
                    // satisfied and action 3 otherwise.
                    action = checkNumberSatisfied(cells[row][column]) ? 5 : 3;
                }
                if (action == 0 && hintEnabled) {
                    action = 4;
                }
            }
        } else if (cellState == 0 || cellState == 2 || cellState == 3 || cellState == 8) {
            if (gesture == -3) {
                if (coveredTapMode == 1 || coveredTapMode == 2) {
                    action = clickTypeSwapped ? 1 : 2;
                }
                // Vibration, sound and the bounce animation fire only for the -3 gesture on a
                // covered cell, and only when it produced an action.
                if (action > 0) {
                    if (vibrateEnabled) {
                        vibrator.vibrate(vibrateDuration);
                    }
                    if (longTapSoundEnabled) {
                        soundPlayer.play(R.raw.long_tap, soundVolume);
                    }
                    if (animationEnabled) {
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
                        animation.setInterpolator(new DampedCosineInterpolator(0.04, 20.0, 0.15));
                        boardImage.startAnimation(animation);
                    }
                }
            } else if (gesture == -2) {
                if (coveredTapMode == 2) {
                    action = clickTypeSwapped ? 2 : 1;
                }
                if (coveredTapMode == 3) {
                    action = clickTypeSwapped ? 1 : 2;
                }
            } else if (gesture == -1) {
                if (coveredTapMode == 1 || coveredTapMode == 3) {
                    action = clickTypeSwapped ? 2 : 1;
                }
            }
        }
        // reset the dirty region before applying the action
        boundsLeft = rows;
        // The minimums start at the far edge and the maximums at 0, so the first cell folded in
        // sets both bounds of the region.
        boundsRight = 0;
        boundsTop = columns;
        boundsBottom = 0;
        // revealCell is called even when action is 0.
        revealCell(action, row, column, true, false);
        // The post-move update (and the win check) of a move in time mode; turn mode runs it per turn.
        if (action > 0 && counterMode == 0 && gameInProgress) {
            updateGameState();
        }
        if (redrawNeeded) {
            drawBoard(true);
        }
        if (autoPlay) {
            // Pending is set from the autoPlay value before this tap can clear it, so one more
            // auto-play pass still runs.
            autoPlayPending = true;
        }
        if (action == 1 || action == 3) {
            if (chainCount == 0) {
                autoPlay = false;
            }
        } else if (action != 2 && action != 4 && action != 5) {
            autoPlay = false;
        }
        if (autoPlayPending) {
            resolveRandomCells();
        }
        // The bitmap is pushed to the view on every accepted tap, whether or not a redraw
        // happened.
        boardImage.setImageBitmap(boardBitmap);
    }

    public final void reportCanceledGame() {
        String abbrev = describeTile(stats);
        Bundle b = new Bundle();
        b.putString("game_abbrev", abbrev);
        b.putString(
                "game_size",
                TextFormatter.concat(abbrev, ":").
                        append(columns).append("x").append(rows).
                        append("m:").append(mineCount).toString()
        );
        b.putString("game_success", "cancel");
        b.putInt("game_cancel_guesses", guessCount);
        b.putInt("game_cancel_games", 1);
        // Two events are logged: game_finished with the details, then a separate game_canceled
        // counter.
        analytics.logEvent("game_finished", b);

        Bundle canceled = new Bundle();
        canceled.putInt("game_canceled", 1);
        analytics.logEvent("game_canceled", canceled);
    }

    public final void showMessageDialog(
            String _message,
            String _title,
            boolean _permanently,
            boolean _explicit
    ) {
        // startMessageOnScreen keeps the permanently flag even after the dialog closes.
        startMessageOnScreen = _permanently;
        // dialogShowing stays true until one of the dismiss listeners below clears it.
        dialogShowing = true;
        Dialog d;
        DialogInterface.OnDismissListener listener;
        if (_explicit) { // offers the "do not show again" button as well
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage(_message);
            ab.setNegativeButton(R.string.dialog_do_not_show_again, messageDialogListener);
            ab.setTitle(_title);
            ab.setPositiveButton(R.string.dialog_ok, messageDialogListener);
            d = ab.show();
            listener = new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    MainActivity.this.dialogShowing = false;
                }
            };
        } else {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage(_message);
            ab.setTitle(_title);
            ab.setPositiveButton(R.string.dialog_ok, messageDialogListener);
            d = ab.show();
            listener = new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    MainActivity.this.dialogShowing = false;
                }
            };
        }
        d.setOnDismissListener(listener);

        if (_permanently) {
            // The preference is written here, before the user picks a button, whenever permanently
            // is true.
            SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("game_show_message_at_start", false);
            editor.apply();
        }
    }

    public final void resolveRandomCells() {
        int balance = finalBalance;
        // The sign of the balance decides whether mines or non-mines are drawn, and its size
        // decides how many rounds run. A zero balance skips straight to draining cellQueue.
        boolean wantMine = balance > 0;
        for (int remaining = Math.abs(balance); remaining > 0; remaining--) {
            Cell chosen = null;
            int candidates = 0;
            // The scan is column-major, so candidates are counted in that order.
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < rows; row++) {
                    Cell cell = cells[row][column];
                    if (cell.isInside && cell.mine == wantMine) {
                        candidates++;
                        // reservoir sampling: every candidate is picked with equal probability
                        if ((int) (Math.random() * candidates) == 0) {
                            chosen = cell;
                        }
                    }
                }
            }
            if (chosen != null) {
                toggleMine(chosen);
            }
        }
        // Pending cells are taken from the tail, last added first, and each is invalidated before
        // it is resolved.
        while (!cellQueue.isEmpty()) {
            Cell last = cellQueue.getLast();
            expandBounds(last.row, last.column);
            toggleMine(cellQueue.removeLast());
        }
    }

    public final int countHiddenCells() {
        int count = 0;
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                Cell cell = cells[row][column];
                // Flagged cells are not counted as hidden, even if they are still covered.
                if (!cell.isInside && !cell.revealed) {
                    count++;
                }
            }
        }
        return count;
    }

    public final void checkCells() {
        // Clears checked and visited on every cell before the scan, so flags left from an earlier
        // pass cannot skip cells.
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                Cell[][] board = this.cells;
                board[row][column].checked = false;
                board[row][column].visited = false;
            }
        }
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                Cell cell = this.cells[row][column];
                if (!cell.revealed && !cell.isInside && !cell.checked) {
                    if (!scanChain(cell, 0, cell.mine ? -1 : 1, 0).first) {
                        markCell(cell, 4);
                    } else {
                        int balance = finalBalance;
                        if (balance != 0) {
                            float density = (float) mineCount / (columns * rows);
                            boolean wantMine = balance > 0;
                            int frontier = frontierCount;
                            int pending = pendingCount;
                            // Compares the mines expected among frontier and pending cells with
                            // pending minus balance. For example, 10 mines on 9x9 gives density ≈
                            // 0.123, and with frontier 20 and pending 10 the left side is 30·0.123
                            // - 1 ≈ 2.7.
                            boolean belowExpected = (frontier + pending) * density - 1.0F < pending - balance;
                            // Random resolution runs when the sign of the balance agrees with that
                            // comparison. It is also forced when mines are still owed and no
                            // frontier cells remain.
                            if (wantMine == belowExpected || balance > 0 && frontier == 0) {
                                resolveRandomCells();
                            }
                        }
                    }
                }
            }
        }
        wrongFlagCount = undecidedCount;
    }

    public final void evaluateFlags() {
        hasFlagErrors = false;
        hiddenCount = 0;
        hasWrongFlags = false;
        boolean skipMarking;
        // The assignment also seeds wrongFlagCount, but the loop below resets it to zero and
        // recounts only wrong flags.
        if ((wrongFlagCount = undecidedCount) > 0) {
            hasFlagErrors = true;
            hasWrongFlags = true;
            int pending = pendingCount;
            // For example, with 99 mines and 30 pending cells, 30/99 > 0.04 and 30 > 25, so
            // marking is skipped. If mineCount is 0, float division gives Infinity, or NaN when
            // pending is 0, so only the absolute limit decides.
            skipMarking = (float) pending / mineCount > 0.04F && pending > 25;
        } else {
            skipMarking = false;
        }
        int pending = pendingCount;
        // Marking runs only when neither limit is hit: pending must stay within 20% of the mines
        // or at most 100 cells, and the undecided-cell limit above must not apply.
        if (!((float) pending / mineCount > 0.2F && pending > 100) && !skipMarking) {
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    Cell cell = cells[row][column];
                    if (cell.revealed && !cell.isInside && !cell.checked && !scanChain(cell, 0, cell.mine ? -1 : 1, 0).first) {
                        markCell(cell, 5);
                        expandBounds(row, column);
                    }
                }
            }
        }
        wrongFlagCount = 0;
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                Cell cell = cells[row][column];
                if (cell.isInside) {
                    int highlight;
                    if (cell.mine) {
                        cell.highlighted = true;
                        highlight = 12;
                    } else {
                        // A questioned flag on a safe cell is left out of every count and gets no
                        // highlight.
                        if (cell.question) {
                            continue;
                        }
                        hasWrongFlags = true;
                        wrongFlagCount++;
                        if (!cell.revealed) {
                            hasFlagErrors = true;
                        }
                        cell.highlighted = true;
                        highlight = -12;
                    }
                    // The sign of highlightType tells the cases apart: +12 for a flag on a mine,
                    // -12 for a flag on a safe cell.
                    cell.highlightType = highlight;
                } else if (!cell.revealed) {
                    hiddenCount++;
                }
            }
        }
    }
    public int clickTypeSwap;
    public float touchStartX;
    public float touchStartY;
    public AchievementsClient achievementsClient;
    public LeaderboardsClient signedInLeaderboardsClient;
    public int selectedOption;
    public String savedText;
    public TextView infoView;
    public long bestActions0Value = 0L;
    public int bestBbo1 = 0;
    /**
     * Passed as the close-button listener of the could-not-send dialog.
     */
    public NoOpClickListener dialogListener = new NoOpClickListener();

    /**
     * Sends leaderboard scores, best-value leaderboards and pending achievement increments.
     * Nothing happens without a network, and nothing is sent unless signed in. The best-value and
     * achievement parts run even when withScore is false.
     */
    public final void sendGameResults(boolean withScore) {
        if (isNetworkAvailable()) {
            updateStarButtons(true);
            if (isSignedIn()) {
                if (withScore) {
                    String tag = findTagForScore(stats);
                    // An empty tag means no leaderboard is mapped to this board description. In
                    // that case no score is sent, no dialog or toast is shown, and wins is not
                    // written.
                    if (tag.length() != 0) {
                        // signIn is attempted once. The null check right after it decides between
                        // the failure dialog and the submit, so a sign-in that does not yield a
                        // client at once counts as a failure here.
                        if (signedInLeaderboardsClient == null) {
                            signIn();
                        }
                        if (signedInLeaderboardsClient == null) {
                            // wins records the send outcome for this result: 1 when the
                            // leaderboard client could not be obtained, 2 when the score was
                            // handed to it. The code below writes it to both databases.
                            stats.wins = 1;
                            AlertDialog.Builder alert = new AlertDialog.Builder(this);

                            alert.setMessage(R.string.games_play_score_could_not_send);
                            alert.setPositiveButton(R.string.dialog_close, dialogListener);
                            alert.show();
                        } else {
                            stats.wins = 2;
                            // The submitted value depends on hintsUsed. When it is zero, the time
                            // is sent; otherwise score is sent. In both branches the same value
                            // goes through checkBestTimeBeaten and also straight to signedInLeaderboardsClient.
                            if (stats.hintsUsed == 0) {
                                checkBestTimeBeaten(tag, stats.time);
                                if (signedInLeaderboardsClient != null) {
                                    signedInLeaderboardsClient.submitScore(tag, stats.time);
                                }
                            } else {
                                checkBestTimeBeaten(tag, stats.score);
                                if (signedInLeaderboardsClient != null) {
                                    signedInLeaderboardsClient.submitScore(tag, stats.score);
                                }
                            }
                            if (playGamesMessages) {
                                showToast(getString(R.string.games_play_score_sent)
                                        + " (" + describeTile(stats) + ")", true);
                            }
                        }
                        // Both databases get the same status under the same recordId. These writes
                        // happen only when a leaderboard tag was found, whether or not the send
                        // succeeded.
                        setBestTimeStatus(database, recordId, stats.wins);
                        setBestTimeStatus(secondaryDatabase, recordId, stats.wins);
                    }
                }
                // This runs whether or not a score was submitted above, so pending best values
                // still go out on calls without a finished game.
                if (signedInLeaderboardsClient == null) {
                    signIn();
                }
                if (signedInLeaderboardsClient != null) {
                    Bundle bundle = new Bundle();
                    if (bestBbo0 > 0) {
                        signedInLeaderboardsClient.submitScore(getString(R.string.leaderboard_3bv_classic_square_max_finished),
                                bestBbo0);
                        // Analytics buckets for a positive best value: 51–100 logs _50, 101–200
                        // logs _100, 201–500 logs _200, and above 500 logs _500. A value of 50 or
                        // less is still submitted to the leaderboard but logs no event. For
                        // example, bestBbo0 = 150 logs lb_3bv_max_c_100.
                        if (bestBbo0 > 50) {
                            if (bestBbo0 > 100) {
                                if (bestBbo0 > 200) {
                                    if (bestBbo0 > 500) {
                                        analytics.logEvent("lb_3bv_max_c_500", bundle);
                                    } else {
                                        analytics.logEvent("lb_3bv_max_c_200", bundle);
                                    }
                                } else {
                                    analytics.logEvent("lb_3bv_max_c_100", bundle);
                                }
                            } else {
                                analytics.logEvent("lb_3bv_max_c_50", bundle);
                            }
                        }
                        // Zeroing after the submit keeps the next call from sending the same best
                        // value again. If signedInLeaderboardsClient is still null, this whole block is
                        // skipped and the values are kept for a later call.
                        bestBbo0 = 0;
                    }
                    if (bestBbo1 > 0) {
                        signedInLeaderboardsClient.submitScore(getString(R.string.leaderboard_3bv_triangle_max_finished),
                                bestBbo1);
                        if (bestBbo1 > 50) {
                            if (bestBbo1 > 100) {
                                if (bestBbo1 > 200) {
                                    if (bestBbo1 > 500) {
                                        analytics.logEvent("lb_3bv_max_t_500", bundle);
                                    } else {
                                        analytics.logEvent("lb_3bv_max_t_200", bundle);
                                    }
                                } else {
                                    analytics.logEvent("lb_3bv_max_t_100", bundle);
                                }
                            } else {
                                analytics.logEvent("lb_3bv_max_t_50", bundle);

                            }
                        }
                        bestBbo1 = 0;
                    }
                    if (bestBbo2 > 0) {
                        signedInLeaderboardsClient.submitScore(getString(R.string.leaderboard_3bv_hexagon_max_finished),
                                bestBbo2);
                        if (bestBbo2 > 50) {
                            if (bestBbo2 > 100) {
                                if (bestBbo2 > 200) {
                                    if (bestBbo2 > 500) {
                                        analytics.logEvent("lb_3bv_max_h_500", bundle);
                                    } else {
                                        analytics.logEvent("lb_3bv_max_h_200", bundle);
                                    }
                                } else {
                                    analytics.logEvent("lb_3bv_max_h_100", bundle);
                                }
                            } else {
                                analytics.logEvent("lb_3bv_max_h_50", bundle);

                            }
                        }
                        bestBbo2 = 0;
                    }

                    bundle = new Bundle();
                    if (bestActions0Value > 0) {
                        signedInLeaderboardsClient.submitScore(getString(R.string.leaderboard_number_of_mines_classic_square_max_finished),
                                bestActions0Value);
                        if (bestActions0Value > 50) {
                            if (bestActions0Value > 100) {
                                if (bestActions0Value > 200) {
                                    if (bestActions0Value > 500) {
                                        analytics.logEvent("lb_mines_max_c_500", bundle);
                                    } else {
                                        analytics.logEvent("lb_mines_max_c_200", bundle);
                                    }
                                } else {
                                    analytics.logEvent("lb_mines_max_c_100", bundle);
                                }
                            } else {
                                analytics.logEvent("lb_mines_max_c_50", bundle);
                            }
                        }
                        bestActions0Value = 0;
                    }
                    if (bestActions1 > 0) {
                        signedInLeaderboardsClient.submitScore(getString(R.string.leaderboard_number_of_mines_triangle_max_finished),
                                bestActions1);
                        if (bestActions1 > 50) {
                            if (bestActions1 > 100) {
                                if (bestActions1 > 200) {
                                    if (bestActions1 > 500) {
                                        analytics.logEvent("lb_mines_max_t_500", bundle);
                                    } else {
                                        analytics.logEvent("lb_mines_max_t_200", bundle);
                                    }
                                } else {
                                    analytics.logEvent("lb_mines_max_t_100", bundle);
                                }
                            } else {
                                analytics.logEvent("lb_mines_max_t_50", bundle);
                            }
                        }
                        bestActions1 = 0;
                    }
                    if (bestActions2 > 0) {
                        signedInLeaderboardsClient.submitScore(getString(R.string.leaderboard_number_of_mines_hexagon_max_finished),
                                bestActions2);
                        if (bestActions2 > 50) {
                            if (bestActions2 > 100) {
                                if (bestActions2 > 200) {
                                    if (bestActions2 > 500) {
                                        analytics.logEvent("lb_mines_max_h_500", bundle);
                                    } else {
                                        analytics.logEvent("lb_mines_max_h_200", bundle);
                                    }
                                } else {
                                    analytics.logEvent("lb_mines_max_h_100", bundle);
                                }
                            } else {
                                analytics.logEvent("lb_mines_max_h_50", bundle);
                            }
                        }
                        bestActions2 = 0;
                    }
                }
                if (achievementsClient == null) {
                    signIn();
                }
                // When no client is available after the sign-in attempt, only a toast is shown.
                // Every pending counter below is kept and goes out on a later call.
                if (achievementsClient == null) {
                    showToast(getString(R.string.games_play_achievement_could_not_send), true);
                } else {
                    // Each pending increment is sent only when positive and is zeroed right after.
                    // That way an increment is never sent twice, and a zero is never sent.
                    if (flagMode > 0) {
                        achievementsClient.increment(getString(R.string.achievement_square_cadet),
                                flagMode);
                        flagMode = 0;
                    }
                    if (actionCount2 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_triangle_cadet),
                                actionCount2);
                        actionCount2 = 0;
                    }
                    if (flagsPlaced > 0) {
                        achievementsClient.increment(getString(R.string.achievement_hexagon_cadet),
                                flagsPlaced);
                        flagsPlaced = 0;
                    }

                    if (hundredClassic > 0) {
                        achievementsClient.increment(getString(R.string.achievement_square_lieutenant),
                                hundredClassic);
                        hundredClassic = 0;
                    }
                    if (hintCounter > 0) {
                        achievementsClient.increment(getString(R.string.achievement_triangle_lieutenant),
                                hintCounter);
                        hintCounter = 0;
                    }
                    if (hundredHexagon > 0) {
                        achievementsClient.increment(getString(R.string.achievement_hexagon_lieutenant),
                                hundredHexagon);
                        hundredHexagon = 0;
                    }

                    if (efficientWins0 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_square_commandant),
                                efficientWins0);
                        efficientWins0 = 0;
                    }
                    if (clickCount > 0) {
                        achievementsClient.increment(getString(R.string.achievement_triangle_commandant),
                                clickCount);
                        clickCount = 0;
                    }
                    if (efficientWins2 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_hexagon_commandant),
                                efficientWins2);
                        efficientWins2 = 0;
                    }

                    if (dragMode > 0) {
                        achievementsClient.increment(getString(R.string.achievement_square_major),
                                dragMode);
                        dragMode = 0;
                    }
                    if (fastWins1 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_triangle_major),
                                fastWins1);
                        fastWins1 = 0;
                    }
                    if (digitMode > 0) {
                        achievementsClient.increment(getString(R.string.achievement_hexagon_major),
                                digitMode);
                        digitMode = 0;
                    }

                    if (midWins0 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_square_captain),
                                midWins0);
                        midWins0 = 0;
                    }
                    if (flagsPlaced2 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_triangle_captain),
                                flagsPlaced2);
                        flagsPlaced2 = 0;
                    }
                    if (stepCount > 0) {
                        achievementsClient.increment(getString(R.string.achievement_hexagon_captain),
                                stepCount);
                        stepCount = 0;
                    }

                    if (cellsOpened > 0) {
                        achievementsClient.increment(getString(R.string.achievement_square_colonel),
                                cellsOpened);
                        cellsOpened = 0;
                    }
                    if (cellsFlagged > 0) {
                        achievementsClient.increment(getString(R.string.achievement_triangle_colonel),
                                cellsFlagged);
                        cellsFlagged = 0;
                    }
                    if (highWins2 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_hexagon_colonel),
                                highWins2);
                        highWins2 = 0;
                    }

                    if (hundredAny3bv150 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_universal_brigadier),
                                hundredAny3bv150);
                        hundredAny3bv150 = 0;
                    }
                    if (highWinsAll > 0) {
                        achievementsClient.increment(getString(R.string.achievement_universal_brigadier_general),
                                highWinsAll);
                        highWinsAll = 0;
                    }
                    if (highWinsAllCopy > 0) {
                        achievementsClient.increment(getString(R.string.achievement_universal_major_general),
                                highWinsAllCopy);
                        highWinsAllCopy = 0;
                    }
                    if (pendingUniversalDevotee > 0) {
                        achievementsClient.increment(getString(R.string.achievement_universal_devotee),
                                pendingUniversalDevotee);
                        pendingUniversalDevotee = 0;
                    }
                    if (fiveThousandAny > 0) {
                        achievementsClient.increment(getString(R.string.achievement_universal_maven),
                                fiveThousandAny);
                        fiveThousandAny = 0;
                    }

                    if (failHundredAny > 0) {
                        achievementsClient.increment(getString(R.string.achievement_fails_sometimes_happen),
                                failHundredAny);
                        failHundredAny = 0;
                    }
                    if (failFiveHundredAny > 0) {
                        achievementsClient.increment(getString(R.string.achievement_fails_happen),
                                failFiveHundredAny);
                        failFiveHundredAny = 0;
                    }
                    if (failThousandAny > 0) {
                        achievementsClient.increment(getString(R.string.achievement_fails_really_happen),
                                failThousandAny);
                        failThousandAny = 0;
                    }
                    if (failFiveThousandAny > 0) {
                        achievementsClient.increment(getString(R.string.achievement_fails_are_part_of_life),
                                failFiveThousandAny);
                        failFiveThousandAny = 0;
                    }

                    if (noGuessWins0 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_square_cadet),
                                noGuessWins0);
                        noGuessWins0 = 0;
                    }
                    if (noGuessWins1 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_triangle_cadet),
                                noGuessWins1);
                        noGuessWins1 = 0;
                    }
                    if (noGuessWins2 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_hexagon_cadet),
                                noGuessWins2);
                        noGuessWins2 = 0;
                    }

                    if (hundredZenClassic > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_square_lieutenant),
                                hundredZenClassic);
                        hundredZenClassic = 0;
                    }
                    if (hundredZenTriangle > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_triangle_lieutenant),
                                hundredZenTriangle);
                        hundredZenTriangle = 0;
                    }
                    if (hundredZenHexagon > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_hexagon_lieutenant),
                                hundredZenHexagon);
                        hundredZenHexagon = 0;
                    }

                    if (longWins0 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_square_captain),
                                longWins0);
                        longWins0 = 0;
                    }
                    if (longWins1 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_triangle_captain),
                                longWins1);
                        longWins1 = 0;
                    }
                    if (longWins2 > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_hexagon_captain),
                                longWins2);
                        longWins2 = 0;
                    }

                    if (displayBase > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_square_colonel),
                                displayBase);
                        displayBase = 0;
                    }
                    if (pendingZenTriangleColonel > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_triangle_colonel),
                                pendingZenTriangleColonel);
                        pendingZenTriangleColonel = 0;
                    }
                    if (pendingZenHexagonColonel > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_hexagon_colonel),
                                pendingZenHexagonColonel);
                        pendingZenHexagonColonel = 0;
                    }

                    if (fiveHundredZenAny > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_fan),
                                fiveHundredZenAny);
                        fiveHundredZenAny = 0;
                    }
                    if (noGuessWinsExtra > 0) {
                        achievementsClient.increment(getString(R.string.achievement_zen_enthusiast),
                                noGuessWinsExtra);
                        noGuessWinsExtra = 0;
                    }
                }
                // The achievements load is requested only when a client exists. The result is
                // handled by AchievementsLoadedCallback on this activity.
                if (achievementsClient != null) {
                    TaskApiCall.Builder request = new TaskApiCall.Builder<>();
                    request.remoteCall = new LoadAchievementsCall();
                    request.methodKey = 6602;
                    achievementsClient.doRead(request.build()).addOnSuccessListener(new AchievementsLoadedCallback(this));
                }
            }
        }
    }

    public static void toggleSwap(MainActivity activity) {
        switch (activity.clickTypeSwapMode) {
            case 1:
            case 3:
                // Swapping is allowed only when clickTypeSwapMode is 1 or 3. The ^= flips
                // clickTypeSwapped in place and passes the new value on, so the field and the
                // button stay in step.
                activity.updateClickTypeButton(activity.clickTypeSwapped ^= true, true);
                break;
            default:
                activity.showToast(activity.getText(R.string.swap_is_deactivated).toString(), false);
                break;
        }
    }

    public static void toggleCircles(MainActivity activity) {
        switch (activity.currentGameType) {
            // Only currentGameType values 2 and 7 react. Any other mode leaves showCircles unchanged and
            // shows nothing. After the flip, the button background is refreshed before the board
            // is redrawn.
            case 2:
            case 7:
                activity.showCircles = !activity.showCircles;
                activity.updateMineButtonBackground();
                activity.drawBoard(false);
                break;
        }
    }

    // the last key matching the pattern wins
    public static String findMatchingValue(String pattern) {
        String tag = "";
        for (int i = 0; i < leaderboardKeys.size(); ++i) {
            // The stored key is the input and the description passed in is the regular expression.
            // String.matches requires the whole key to match, and any regex metacharacters in the
            // description are treated as such. Both static lists must be filled and index-aligned
            // before this runs.
            if (leaderboardKeys.get(i).matches(pattern)) {
                tag = leaderboardNames.get(i);
            }
        }
        return tag;
    }

    public static String findTagForScore(SavedGameState stats) {
        String description = describeTile(stats);
        // Only a description exactly six characters long is looked up. Any other length returns an
        // empty tag without scanning the lists.
        if (description.length() == 6) {
            String tag = findMatchingValue(description);
            if (tag.length() != 0) {
                return tag;
            }
        }
        return "";
    }

    public final void computeCenterOffsets() {
        pivotX = viewWidth / 2.0f;
        pivotY = viewHeight / 2.0f;
        // Both offsets reduce to the pivot minus half the unzoomed extent, so zoom cancels out.
        // With viewWidth 1080, boardWidthPx 800 and zoomBase 1.0, pivotX is 540 and digiPosX is
        // 540 - 800/2 = 140 for every zoom. boardWidthPx / zoomBase divides an int by a float, so
        // no integer truncation happens there.
        digiPosX = (pivotX - boardWidthPx / zoomBase * zoom / 2) +
                (zoom - 1) * (boardWidthPx / zoomBase) / 2;
        digiPosY = (pivotY - boardHeightPx / zoomBase * zoom / 2) +
                (zoom - 1) * (boardHeightPx / zoomBase) / 2;
    }

    public final void rotateButton() {
        //Pivot points for x and y
        float pivotX = turnFab.getPivotX() + turnFab.getTranslationX();
        float pivotY = turnFab.getPivotY() + turnFab.getTranslationY();
        Animation anim = new RotateAnimation(0.0f, 360.0f, Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
        anim.setInterpolator(overshootInterpolator);
        anim.setDuration(500);
        turnFab.startAnimation(anim);
    }

    public final void animateTimerButton() {
        // R.id.time_button must be a Button, or the cast fails.
        Button timer = findViewById(R.id.time_button);
        // Passing true makes the children share the set's DecelerateInterpolator, so the rotation
        // slows toward its end.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // The end state is kept after the animation finishes. Because the turn is a full 360
        // degrees, the button ends in its original orientation.
        set.setFillAfter(true);
        set.setFillEnabled(true);

        final RotateAnimation animRotate = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animRotate.setDuration(300);
        animRotate.setFillAfter(true);
        set.addAnimation(animRotate);
        timer.startAnimation(set);
    }

    public GamesClient scoresClient;
    public Rect[] outlineDigitBounds;
    public Paint[] outlineDigitPaints;

    public static final int[][] squareOffsets = {
            {-1, -1},
            {0, -1},
            {1, -1},
            {-1, 0},
            {1, 0},
            {-1, 1},
            {0, 1},
            {1, 1}};


    public static final int[][] hexOffsetsEven = {
            {-2, -1},
            {-1, -1},
            {0, -1},
            {1, -1},
            {2, -1},
            {-2, 0},
            {-1, 0},
            {1, 0},
            {2, 0},
            {-1, 1},
            {0, 1},
            {1, 1}};

    public static final int[][] hexOffsetsOdd = {
            {-1, -1},
            {0, -1},
            {1, -1},
            {-2, 0},
            {-1, 0},
            {1, 0},
            {2, 0},
            {-2, 1},
            {-1, 1},
            {0, 1},
            {1, 1},
            {2, 1}};

    public static final int[][] hexWideOffsetsEven = {
            {-1, -1},
            {-1, 0},
            {0, -1},
            {0, 1},
            {1, -1},
            {1, 0}};

    public static final int[][] hexWideOffsetsOdd = {
            {0, -1},
            {-1, 0},
            {1, 0},
            {-1, 1},
            {0, 1},
            {1, 1}};
    public VectorDrawable extraDrawable;
    public long currentScoreDbId;

    public int storedNumber;
    public String storedText;
    public int storedCount;
    public boolean storedFlag;
    public int storedIndex;
    public int openCount = 0;
    public int roundCount = 0;
    public LinkedList<Cell> visitedCells = new LinkedList<>();
    public int stepIndex = 0;
    public int stepLimit = 15;
    public int levelIndex = 0;
    public long delayMillis = 30L;
    public LinkedList<Cell> queuedCells = new LinkedList<>();
    public LinkedList<Cell> markedCells = new LinkedList<>();
    public int revealedCount = 0;

    // Updates `screenRotation` based on the current screen rotation.
    public final void updateOrientation() {
        // Stores 0, -1, 2 and 1 for rotations 0, 90, 180 and 270; any other value falls to 0.
        // shouldShowBanner returns true only for 0.
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                screenRotation = -1;
                break;
            case Surface.ROTATION_180:
                screenRotation = 2;
                break;
            case Surface.ROTATION_270:
                screenRotation = 1;
                break;
            default:
            case Surface.ROTATION_0:
                screenRotation = 0;
                break;
        }
    }

    // Returns the tile drawable for the cell at (i, j) in the given state,
    // or null for states without a tile drawable.
    public final VectorDrawable getCellDrawable(int i, int j, int direction) {
        boolean isLightCell = sameParity(i, j);
        // State 1 gives the flag pair and state 4 the alt pair. States 0, 2, 3 and 5 to 9 give the
        // plain tile pair. Any other state returns null, so callers must handle null.
        switch (direction) {
            case 0:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;

            case 1:
                if (!isLightCell)
                    return darkFlagDrawable;
                else
                    return lightFlagDrawable;

            case 2:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;

            case 3:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;

            case 4:
                if (!isLightCell)
                    return darkAltDrawable;
                else
                    return lightAltDrawable;

            case 5:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;

            case 6:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;

            case 7:
            case 8:
            case 9:
                if (!isLightCell)
                    return darkTileDrawable;
                else
                    return lightTileDrawable;
        }
        return null;
    }

    public final void clearCellStates() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // Assumes cellStates is at least rows by columns; 0 is the state every cell is
                // reset to.
                cellStates[i][j] = 0;
            }
        }
    }


    // Sets the mine button's background according to the game mode and the flag setting
    public final void updateMineButtonBackground() {
        // flagLock 1 selects the crossed-flag icon. showCircles chooses the "_off" variant only in
        // modes 2, 3, 6 and 7; modes 1 and 4 ignore it. Any mode not listed gets the plain icons.
        switch (currentGameType) {
            case 7:
                if (flagLock == 1) {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_learning_rescue);
                    else
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_learning_rescue_off);
                } else {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.mine_learning_rescue);
                    else
                        mineButton.setBackgroundResource(R.drawable.mine_learning_rescue_off);
                }
                break;
            case 6:
                if (flagLock == 1) {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_punish);
                    else
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_punish_off);
                } else {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.mine_punish);
                    else
                        mineButton.setBackgroundResource(R.drawable.mine_punish_off);
                }
                break;
            case 1:
                if (flagLock == 1)
                    mineButton.setBackgroundResource(R.drawable.flag_crossed_immortal);
                else
                    mineButton.setBackgroundResource(R.drawable.mine_immortal);
                break;
            case 4:
                if (flagLock == 1)
                    mineButton.setBackgroundResource(R.drawable.flag_crossed_guess_indication);
                else
                    mineButton.setBackgroundResource(R.drawable.mine_guess_indication);
                break;
            case 3:
                if (flagLock == 1) {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_rescue);
                    else
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_rescue_off);
                } else {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.mine_rescue);
                    else
                        mineButton.setBackgroundResource(R.drawable.mine_rescue_off);
                }
                break;
            case 2:
                if (flagLock == 1) {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_learning);
                    else
                        mineButton.setBackgroundResource(R.drawable.flag_crossed_learning_off);
                } else {
                    if (showCircles)
                        mineButton.setBackgroundResource(R.drawable.mine_learning);
                    else
                        mineButton.setBackgroundResource(R.drawable.mine_learning_off);
                }
                break;
            default:
                if (flagLock == 1)
                    mineButton.setBackgroundResource(R.drawable.flag_crossed);
                else
                    mineButton.setBackgroundResource(R.drawable.mine);
                break;
        }
    }

    //Returns neighbor cells (existent on board) relative to this cell
    public final ArrayList<Cell> getNeighbors(int i, int j) {
        ArrayList<Cell> nb = new ArrayList<>();
        int i_, j_;
        switch (shapeType) {
            case 0:
                // Each table lists offsets as {change in i, change in j}. Results off the board
                // are dropped, so border cells get fewer entries. For example, corner (0, 0) on
                // the square grid gets 3 of its 8. Any shapeType other than 0, 1 or 2 returns an
                // empty list.
                for (int k = 0; k < 8; k++) {
                    i_ = i + squareOffsets[k][0];
                    j_ = j + squareOffsets[k][1];
                    if (i_ >= 0 && i_ < rows && j_ >= 0 && j_ < columns)
                        nb.add(cells[i_][j_]);
                }
                break;

            case 1:
                // When i + j is odd, the offsets that reach two steps in i lie on the j - 1 side.
                // Otherwise the other table is used, which puts them on the j + 1 side.
                if (isOdd(i + j)) {
                    for (int k = 0; k < 12; k++) {
                        i_ = i + hexOffsetsEven[k][0];
                        j_ = j + hexOffsetsEven[k][1];
                        if (i_ >= 0 && i_ < rows && j_ >= 0 && j_ < columns)
                            nb.add(cells[i_][j_]);
                    }
                } else {
                    for (int k = 0; k < 12; k++) {
                        i_ = i + hexOffsetsOdd[k][0];
                        j_ = j + hexOffsetsOdd[k][1];
                        if (i_ >= 0 && i_ < rows && j_ >= 0 && j_ < columns)
                            nb.add(cells[i_][j_]);
                    }
                }
                break;

            case 2:
                // Only the parity of i picks the 6-offset table here; j plays no part.
                if (isOdd(i)) {
                    for (int k = 0; k < 6; k++) {
                        i_ = i + hexWideOffsetsEven[k][0];
                        j_ = j + hexWideOffsetsEven[k][1];
                        if (i_ >= 0 && i_ < rows && j_ >= 0 && j_ < columns)
                            nb.add(cells[i_][j_]);
                    }
                } else {
                    for (int k = 0; k < 6; k++) {
                        i_ = i + hexWideOffsetsOdd[k][0];
                        j_ = j + hexWideOffsetsOdd[k][1];
                        if (i_ >= 0 && i_ < rows && j_ >= 0 && j_ < columns)
                            nb.add(cells[i_][j_]);
                    }
                }
                break;
        }
        return nb;
    }

    public final void setHintFabVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hint button gives up its layout space while hidden.
        hintFab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //Updates the smiley face
    public final void updateSmileFace(boolean inProgress, int state, int mode) {
        // State 0 leaves the face as it is, but the progress tint is still reset below. For states
        // other than 0, 2 and 3, the face changes only when inProgress is true. Even then it changes
        // only for mode 2 or 4 (guess face) or 3, 6 or 7 (rescue face).
        switch (state) {
            case 0:
                break;

            case 2:
                smileButton.setBackgroundResource(R.drawable.smile_wrong_button);
                break;


            case 3:
                smileButton.setBackgroundResource(R.drawable.smile_ok_button);
                break;


            default:
                if (!inProgress)
                    break;
                if (mode == 2 || mode == 4) {
                    // defEmptyAnywhere turns both branches into the neutral face, which also skips
                    // the rescue sound and the bounce.
                    if (defEmptyAnywhere)
                        smileButton.setBackgroundResource(R.drawable.smile_neutral_button);
                    else
                        smileButton.setBackgroundResource(R.drawable.smile_guess_button);
                } else if (mode == 3 || mode == 6 || mode == 7) {
                    if (defEmptyAnywhere)
                        smileButton.setBackgroundResource(R.drawable.smile_neutral_button);
                    else {
                        if (guessRescueSoundEnabled)
                            soundPlayer.play(R.raw.guess_rescue, soundVolume);

                        smileButton.setBackgroundResource(R.drawable.smile_guess_rescue_button);
                        //animate the face with a bounce
                        Animation bounce = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
                        //a custom interpolator for a damped bounce
                        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.12, 14, 0.08);
                        bounce.setInterpolator(interpolator);
                        smileButton.startAnimation(bounce);
                    }
                }
                break;
        }
        //reset progress bar color
        if (gameInProgress)
            progressBar.setProgressTintList(ColorStateList.valueOf(colorProgressValue.data));
    }

    // Opens the best scores screen with the current game
    public final void openBestScores() {
        ArrayList list = new ArrayList<>();
        list.add(stats);
        Intent intent = new Intent(this, BestScoresActivity.class);
        // Both extra keys are plain literals, so whatever reads this intent has to use the same
        // spelling. The list carries only the current stats.
        intent.putParcelableArrayListExtra("my_actual_game", list);
        intent.putExtra("act_game_score_db_id", recordId);
        startActivity(intent);
    }

    // Shows the turn button and icon for a non-zero mode, the time icon otherwise
    public final void updateTurnIndicator(int mode) {
        // Any non-zero mode shows the turn button and icon; only 0 shows the time icon.
        if (mode != 0) {
            turnFab.setVisibility(View.VISIBLE);
            timeButton.setBackgroundResource(R.drawable.turn);
        } else {
            turnFab.setVisibility(View.GONE);
            timeButton.setBackgroundResource(R.drawable.time);
        }
    }

    public final void initPaints() {
        // There is one entry per count from 0 to 12, and 12 is the most neighbours any shape has
        // (shapeType 1). drawDigit indexes these arrays by count, so colorNames needs at least 13
        // entries. Each must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        textPaints = new Paint[13];
        digitBounds = new Rect[13];

        outlineDigitPaints = new Paint[13];
        outlineDigitBounds = new Rect[13];

        for (int i = 0; i < 13; i++) {
            String drawn = Integer.toString(i);

            textPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaints[i].setColor(Color.parseColor(colorNames[i]));
            textPaints[i].setTextSize(64f);
            textPaints[i].setStrokeWidth(4f);
            // Count 0 gets a thin stroke in both the fill and the outline paint.
            if (i == 0)
                textPaints[i].setStrokeWidth(0.8f);
            textPaints[i].setStyle(Paint.Style.FILL_AND_STROKE);
            digitBounds[i] = new Rect();
            // These bounds are measured at text size 64 and this stroke, and drawDigit uses them
            // to centre the glyph. Changing size or stroke requires measuring again.
            textPaints[i].getTextBounds(drawn, 0, drawn.length(), digitBounds[i]);

            outlineDigitPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Every outline uses the colour of entry 0, with a stroke of 10 against 4 for the
            // fill, so it shows as a rim around the digit drawn over it.
            outlineDigitPaints[i].setColor(Color.parseColor(colorNames[0]));
            outlineDigitPaints[i].setTextSize(64f);
            outlineDigitPaints[i].setStrokeWidth(10f);
            if (i == 0)
                outlineDigitPaints[i].setStrokeWidth(0.8f);
            outlineDigitPaints[i].setStyle(Paint.Style.FILL_AND_STROKE);
            outlineDigitBounds[i] = new Rect();
            outlineDigitPaints[i].getTextBounds(drawn, 0, drawn.length(), outlineDigitBounds[i]);
        }

        Rect tmp = new Rect();
        digitPaint = new Paint();

        digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        digitPaint.setColor(Color.parseColor(colorNames[0]));
        digitPaint.setTextSize(24f);
        digitPaint.setStrokeWidth(1f);
        digitPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        digitPaint.setTextScaleX(0.8f);
        digitPaint.getTextBounds("M", 0, 1, tmp);
    }

    // true in the listed modes (or when adBannerType is set), and only at rotation 0
    public final boolean shouldShowBanner() {
        return (adBannerType || (currentGameType == 2) || (currentGameType == 1) || (currentGameType == 3) || (currentGameType == 6) || (currentGameType == 7))
                && screenRotation == 0;
    }

    // 480dp converted to pixels
    public final int getMaxBoardPixels() {
        // For example, density 2.75 gives 1320. Math.round on the float product returns an int.
        return Math.round(480 * getResources().getDisplayMetrics().density);
    }


    // Draws the number `value` centred in the cell canvas; with shapeType 1 it is drawn
    // at 2/3 or 1/3 of the cell height. The outline is drawn first when colorBlindSupportEnabled is set.
    public final void drawDigit(int value, int x, int y) {
        String str = Integer.toString(value);
        boolean isBrightCell = sameParity(x, y);

        // The outline has to be drawn before the fill so the coloured digit stays on top of it.
        if (colorBlindSupportEnabled) {
            if (shapeType == 1) {
                if (isBrightCell) {
                    boardCanvas.drawText(str, (cellWidth / 2) - outlineDigitBounds[value].centerX(), ((cellHeight / 3) * 2) - outlineDigitBounds[value].centerY(), outlineDigitPaints[value]);
                } else
                    boardCanvas.drawText(str, (cellWidth / 2) - outlineDigitBounds[value].centerX(), (cellHeight / 3) - outlineDigitBounds[value].centerY(), outlineDigitPaints[value]);
            } else {
                boardCanvas.drawText(str, (cellWidth / 2) - outlineDigitBounds[value].centerX(), (cellHeight / 2) - outlineDigitBounds[value].centerY(), outlineDigitPaints[value]);
            }
        }

        // Integer division truncates before the multiply: cellHeight 100 puts the 2/3 line at 66
        // and the 1/3 line at 33.
        if (shapeType == 1) {
            if (isBrightCell) {
                //draw at 2/3 height
                boardCanvas.drawText(str, (cellWidth / 2) - digitBounds[value].centerX(), ((cellHeight / 3) * 2) - digitBounds[value].centerY(), textPaints[value]);
            } else
                //draw at 1/3 height
                boardCanvas.drawText(str, (cellWidth / 2) - digitBounds[value].centerX(), (cellHeight / 3) - digitBounds[value].centerY(), textPaints[value]);
        } else {
            // x is the cell centre minus the centre of the text bounds. Bounds are measured from
            // the baseline, so centerY is negative and pushes the baseline below the middle.
            // Example: cellWidth 100, cellHeight 90 and a bounds centre of (17, -23) give x = 33
            // and y = 68.
            boardCanvas.drawText(str, (cellWidth / 2) - digitBounds[value].centerX(), (cellHeight / 2) - digitBounds[value].centerY(), textPaints[value]);
        }
    }


    // Shows the game code and colours the leaderboard button
    public final void updateLeaderboardButton(SavedGameState savedGameState) {
        String tileCode = describeTile(savedGameState);

        // Only a six-character code updates the view. Any other length leaves both the text and
        // the button colour as they were.
        if (tileCode.length() == 6) {
            String tag = findMatchingValue(tileCode);
            codeView.setText(tileCode);

            // Green when findMatchingValue returns a non-empty string, red otherwise.
            if (tag.length() != 0)
                findViewById(R.id.leaderboard_button).setBackgroundResource(R.drawable.dot_green);
            else
                findViewById(R.id.leaderboard_button).setBackgroundResource(R.drawable.dot_red);
        }
    }

    public final void openGameLeaderboard() {
        // 0 means no message. Not being signed in and having no leaderboard for this game each set
        // their own string, and a toast appears only when one was set.
        int message = 0;

        if (isSignedIn()) {
            String s = findTagForScore(stats);

            if (s.length() != 0) {
                ((LeaderboardsClient) Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))).getLeaderboardIntent(s).addOnSuccessListener(new OnSuccessListener<Object>() {
                    @Override
                    public final void onSuccess(Object o) {
                        Intent intent = (Intent) o;
                        MainActivity.this.startActivityForResult(intent, 9004);
                    }
                });
                bestTimeBeaten = false; //reset flag
                updateLeaderboardButton(stats);
            } else {
                message = R.string.games_cannot_open_no_leaderboard;
            }
        } else {
            message = R.string.games_cannot_open_leaderboard;
        }
        if (message != 0)
            showToast(getString(message), true);
    }
    public int pendingAction;
    public float columnRatio;
    public PlayersClient signedInPlayersClient;
    public GamesClient signedInGamesClient;
    public boolean pendingRestore;
    public int databaseMode;
    public int selectedBoard;
    public String playerName;
    public LinkedList<Cell> moveHistory = new LinkedList<>();
    public boolean gamePaused = false;
    public boolean animateChanges = true;
    public LinkedList<Cell> undoList = new LinkedList<>();
    public LinkedList<Cell> redoList = new LinkedList<>();
    public int streakCount = 0;
    public long lastRefreshTime = 0L;
    public int safetyMarginPx = 12;

    /*
     * Finds the cell column & row under the passed view coordinates.
     * The point is first transformed back to the unzoomed, unscrolled board,
     * then resolved according to the shape of the cells.
     * The result is on a cell only if the point lies inside the cell's shape (not in the gap).
     */
    public final SettingsHolder cellAt(float viewX, float viewY) {
        // Undoes the view mapping: the board is centred in the view and zoomed, and then shifted
        // by the pan position digiPosX/digiPosY. After these steps boardX/boardY are in unzoomed board
        // pixels.
        float offsetX = viewWidth / 2.0F - boardWidthPx * zoom / 2.0F;
        float boardX = (viewX - offsetX) / zoom - (digiPosX - offsetX - (zoom - 1.0F) * boardWidthPx / 2.0F);
        float offsetY = viewHeight / 2.0F - boardHeightPx * zoom / 2.0F;
        float boardY = (viewY - offsetY) / zoom - (digiPosY - offsetY - (zoom - 1.0F) * boardHeightPx / 2.0F);
        // Removes the board's own scale and its offset inside the bitmap, giving coordinates in
        // the cell grid's pixel space.
        boardX = boardX / currentScale * zoomBase - boardOffsetX;
        boardY = boardY / currentScale * zoomBase - boardOffsetY;

        // safetyMarginPx serves as the gap width in pixels here, and it only applies when hasGap is
        // set.
        int border = hasGap ? safetyMarginPx : 0;
        int col;
        int row;
        boolean notBorder = true;
        boolean insideCell;

        switch (shapeType) {
            case 0: { // squares
                float gap = border;
                // Math.round(x / w + 0.5) - 1 equals floor(x / w). For example, boardX = 130 with
                // cellWidth = 50 gives round(3.1) - 1 = 2. A negative boardX gives -1, which the
                // range check below rejects.
                col = Math.round(boardX / cellWidth + 0.5F) - 1;
                // The point is in the gap when moving it gap pixels either way lands in different
                // cells, that is, when it lies within gap pixels of a cell edge.
                notBorder = Math.round((boardX + gap) / cellWidth + 0.5F) == Math.round((boardX - gap) / cellWidth + 0.5F);
                row = Math.round(boardY / cellHeight + 0.5F) - 1;
                insideCell = Math.round((boardY + gap) / cellHeight + 0.5F) == Math.round((boardY - gap) / cellHeight + 0.5F);
            }
            break;
            case 1: { // triangles
                float gap = border;
                row = Math.round(boardY / cellHeight + 0.5F) - 1;
                insideCell = Math.round((boardY + gap) / cellHeight + 0.5F) == Math.round((boardY - gap) / cellHeight + 0.5F);
                // Triangle columns are cellWidth / cellScale wide, so neighbouring triangles
                // overlap horizontally. The first guess can belong to the left neighbour.
                col = Math.round(boardX / (cellWidth / cellScale) + 0.5F) - 1;
                float left = col / cellScale;
                float middle = left + 0.5F;
                float nextRow = row + 1.0F;
                float right = left + 1.0F;
                // Cells whose column and row share parity point up, and the others point down.
                if (sameParity(col, row)) {
                    // triangle with its tip up
                    if (!isPointInTriangle(boardX, boardY, cellWidth * middle, cellHeight * row, cellWidth * left, cellHeight * nextRow,
                            cellWidth * right, cellHeight * nextRow)) {
                        if (col != 0) {
                            float previous = left - 0.5F;
                            // A point outside the guessed triangle may sit in the left neighbour's
                            // slanted half. That is only possible when col > 0; otherwise the
                            // point is reported as outside.
                            if (isPointInTriangle(boardX, boardY, cellWidth * middle, cellHeight * row, cellWidth * left, cellHeight * nextRow,
                                    cellWidth * previous, cellHeight * row)) {
                                if (hasGap && insideCell) {
                                    notBorder = isPointInTriangle(boardX, boardY, cellWidth * middle - gap, cellHeight * row, cellWidth * left,
                                            cellHeight * nextRow - gap, cellWidth * previous + gap, cellHeight * row);
                                } else {
                                    notBorder = true;
                                }
                                col--;
                            } else {
                                col = 0;
                                notBorder = false;
                            }
                        } else {
                            col = 0;
                            notBorder = false;
                        }
                    } else if (col >= rows) {
                        col = 0;
                        notBorder = false;
                    } else if (!hasGap || !insideCell) {
                        notBorder = true;
                    } else {
                        notBorder = isPointInTriangle(boardX, boardY, cellWidth * middle, cellHeight * row + border, cellWidth * left + gap,
                                cellHeight * nextRow, cellWidth * right - gap, cellHeight * nextRow);
                    }
                } else {
                    // triangle with its tip down
                    if (!isPointInTriangle(boardX, boardY, cellWidth * left, cellHeight * row, cellWidth * middle, cellHeight * nextRow,
                            cellWidth * right, cellHeight * row)) {
                        if (col != 0) {
                            float previous = left - 0.5F;
                            if (isPointInTriangle(boardX, boardY, cellWidth * left, cellHeight * row, cellWidth * previous, cellHeight * nextRow,
                                    cellWidth * middle, cellHeight * nextRow)) {
                                if (hasGap && insideCell) {
                                    notBorder = isPointInTriangle(boardX, boardY, cellWidth * left, cellHeight * row + border, cellWidth * previous + gap,
                                            cellHeight * nextRow, cellWidth * middle - gap, cellHeight * nextRow);
                                } else {
                                    notBorder = true;
                                }
                                col--;
                            } else {
                                col = 0;
                                notBorder = false;
                            }
                        } else {
                            col = 0;
                            notBorder = false;
                        }
                    } else if (col >= rows) {
                        col = 0;
                        notBorder = false;
                    } else if (!hasGap || !insideCell) {
                        notBorder = true;
                    } else {
                        notBorder = isPointInTriangle(boardX, boardY, cellWidth * left + gap, cellHeight * row, cellWidth * middle,
                                cellHeight * nextRow - gap, cellWidth * right - gap, cellHeight * row);
                    }
                }
            }
            break;
            case 2: { // hexagons
                // As with squares, colGuess is the column index plus one.
                int colGuess = Math.round(boardX / (cellWidth / cellScale) + 0.5F);
                float colStart = colGuess - 1.0F;
                // This simplifies to colStart * cellWidth / cellScale, the left tip of the
                // column. innerLeft and innerRight bound the hexagon's middle rectangle.
                float left = cellWidth * colStart - (1.0F - 1.0F / cellScale) * colStart * cellWidth;
                float innerLeft = (1.0F - 1.0F / cellScale) * cellWidth + left;
                float innerRight = left + cellWidth - (1.0F - 1.0F / cellScale) * cellWidth;
                // Rows are found in half-cell steps because odd columns are shifted down by half a
                // cell. For example, with cellHeight = 40 and boardY = 50, halfRow = 3. An even
                // column gives row 2 with top 40, which becomes row 1 after the decrement below
                // (spanning 40..80). An odd column gives row 1 with top 20, which becomes row 0
                // (spanning 20..60).
                int halfRow = Math.round(boardY / (cellHeight / 2.0F) + 0.5F);
                float top;
                // odd columns are shifted down by half a cell
                if (isOdd(colGuess)) {
                    row = (int) Math.ceil((halfRow - 1) / 2.0F);
                    top = cellHeight / 2.0F + (row - 1.0F) * cellHeight;
                } else {
                    row = (int) Math.ceil(halfRow / 2.0F);
                    top = cellHeight * (row - 1.0F);
                }
                float centre = cellHeight / 2.0F + top;
                float bottom = top + cellHeight;
                if (boardX >= innerLeft && boardX <= innerRight) {
                    // middle rectangle of the hexagon
                    col = colGuess - 1;
                    row--;
                    float gap = border;
                    if (boardY > top + gap && boardY < bottom - gap) {
                        insideCell = true;
                    } else {
                        notBorder = false;
                        insideCell = false;
                    }
                } else if (!isPointInTriangle(boardX, boardY, left, centre, innerLeft, top, innerLeft, bottom)) {
                    // not in the left tip of this column: try the right tip of the previous column
                    col = colGuess - 1;
                    int previousRow;
                    float previousTop;
                    if (isOdd(col)) {
                        previousRow = (int) Math.ceil((halfRow - 1) / 2.0F);
                        previousTop = cellHeight / 2.0F + (previousRow - 1.0F) * cellHeight;
                    } else {
                        previousRow = (int) Math.ceil(halfRow / 2.0F);
                        previousTop = cellHeight * (previousRow - 1.0F);
                    }
                    float previousCentre = cellHeight / 2.0F + previousTop;
                    float previousBottom = previousTop + cellHeight;
                    if (isPointInTriangle(boardX, boardY, innerLeft, previousCentre, left, previousBottom, left, previousTop)) {
                        col--;
                        row = previousRow - 1;
                        float gap = border;
                        if (isPointInTriangle(boardX, boardY, innerLeft - gap, previousCentre, left, previousBottom - gap, left, previousTop + gap)) {
                            notBorder = true;
                            insideCell = true;
                        } else {
                            notBorder = false;
                            insideCell = false;
                        }
                    } else {
                        col = 0;
                        notBorder = false;
                        row = 0;
                        insideCell = false;
                    }
                } else {
                    // left tip of this column
                    row--;
                    float gap = border;
                    boolean inShape = isPointInTriangle(boardX, boardY, left + gap, centre, innerLeft, top + gap, innerLeft, bottom - gap);
                    col = colGuess - 1;
                    notBorder = inShape;
                    insideCell = inShape;
                }
            }
            break;
            default: {
                col = 0;
                notBorder = false;
                row = 0;
                insideCell = false;
            }
        }
        // The column index is bounded by rows and the row index by columns, as the fields stand.
        // Any point off the grid yields (false, 0, 0).
        if (col >= rows || row >= columns || col < 0 || row < 0) {
            col = 0;
            notBorder = false;
            row = 0;
            insideCell = false;
        }
        // A cell is reported only when the point is both off the horizontal and off the vertical
        // gap. Otherwise the indices are still returned, with the flag false.
        if (notBorder && insideCell) {
            return new SettingsHolder(true, col, row);
        }
        return new SettingsHolder(false, col, row);
    }

    /**
     * On failure the message argument is ignored and the signing-in text is shown.
     */
    public final void setLoginStatus(boolean success, String message) {
        if (success) {
            findViewById(R.id.login_button).setBackgroundResource(R.drawable.dot_green);
            ((TextView) findViewById(R.id.login_view)).setText(message);
        } else {
            findViewById(R.id.login_button).setBackgroundResource(R.drawable.dot_red);
            ((TextView) findViewById(R.id.login_view)).setText(getString(R.string.info_signing));
        }
    }

    public final void updateStarButtons(boolean networkAvailable) {
        if (networkAvailable) {
            // A star with a bounce replaces the green dot when more achievements are unlocked than known.
            // Nothing changes when the player is not signed in.
            if (unlockedAchievementCount > knownUnlockedAchievementCount) {
                achievementsButton.setBackgroundResource(R.drawable.star);
                Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
                bounceAnimation.setInterpolator(new DampedCosineInterpolator(1.2, 9.0, 0.02));
                achievementsButton.startAnimation(bounceAnimation);
            } else {
                achievementsButton.setBackgroundResource(R.drawable.dot_green);
            }
            if (bestTimeBeaten) {
                bestTimeButton.setBackgroundResource(R.drawable.star);
                Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
                bounceAnimation.setInterpolator(new DampedCosineInterpolator(1.2, 9.0, 0.02));
                bestTimeButton.startAnimation(bounceAnimation);
            }
        }
    }

    public final SQLiteDatabase currentDatabase() {
        // Mode 2 selects the secondary database, and every other mode uses the primary one.
        return lastSavedDbId != 2 ? database : secondaryDatabase;
    }

    public final void showToast(String message, boolean longDuration) {
        Toast.makeText(getApplicationContext(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * This is the 2D cross product of (a - b) and (p - b). Its sign tells which side of the line
     * through a and b the point p lies on, and zero means p is on the line. For example, a =
     * (0,0), b = (1,0), p = (0,1) gives 0 - (-1) = 1.
     */
    public final float crossProduct(float pX, float pY, float aX, float aY, float bX, float bY) {
        return ((aY - bY) * (pX - bX)) - ((aX - bX) * (pY - bY));
    }

    public final void signIn() {
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public final void onComplete(Task<GoogleSignInAccount> task) {
                // On success every games client is rebuilt from the account just returned.
                if (task.isSuccessful()) {
                    MainActivity activity = MainActivity.this;
                    activity.signInSilently = true;
                    GoogleSignInAccount account = task.getResult();
                    if (activity.playGamesMessages) {
                        Api<Games.GamesOptions> gamesApi = Games.API;
                        Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
                        GamesClient gamesClient = activity.signedInGamesClient = new GamesClient(activity, Games.getGamesOptions(account));
                        // popups of the games services are shown over the game layout
                        View gameLayout = activity.findViewById(R.id.game_layout);
                        TaskApiCall.Builder popupViewRequest = new TaskApiCall.Builder<>();
                        popupViewRequest.remoteCall = new SetViewForPopupsCall(gameLayout, 16);
                        popupViewRequest.methodKey = 6617;
                        gamesClient.doWrite(popupViewRequest.build());
                        GoogleApi popupClient = activity.signedInGamesClient;
                        TaskApiCall.Builder popupGravityRequest = new TaskApiCall.Builder<>();
                        popupGravityRequest.remoteCall = new SetGravityForPopupsCall(81, 3);
                        popupGravityRequest.methodKey = 6616;
                        popupClient.doWrite(popupGravityRequest.build());
                    } else {
                        // Without in-game messages the client is bound to the application context,
                        // so no popup view is attached.
                        Context applicationContext = activity.getApplicationContext();
                        Api<Games.GamesOptions> gamesApi = Games.API;
                        Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
                        activity.signedInGamesClient = new GamesClient(applicationContext, Games.getGamesOptions(account));
                    }
                    activity.achievementsClient = (AchievementsClient) Games.getAchievementsClient(activity, account);
                    activity.signedInLeaderboardsClient = (LeaderboardsClient) Games.getLeaderboardsClient(activity, account);
                    new EventsClient(activity, Games.getGamesOptions(account));
                    (activity.signedInPlayersClient = (PlayersClient) Games.getPlayersClient(activity, account)).getCurrentPlayer().addOnCompleteListener(new MainActivityPlayerNameListener(activity));
                } else {
                    // player will need to sign in explicitly
                    MainActivity activity = MainActivity.this;
                    // All clients are cleared so later calls can tell that the player is not
                    // signed in.
                    activity.signInSilently = false;
                    activity.achievementsClient = null;
                    activity.signedInLeaderboardsClient = null;
                    activity.signedInPlayersClient = null;
                    activity.setLoginStatus(false, "");
                }
            }
        });
    }

    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            data.getLastPathSegment();
        }
    }

    public final void updateGameState() {
        showStartMessage = false;
        // Stamped before the board update and drawing, so the check below measures how long this
        // processing took.
        lastActionTime = System.currentTimeMillis();
        // Modes 3 and above recompute the board state before anything is drawn.
        if (gameMode >= 3) { // autodetect mode
            autoSolve();
            if (defEmptyAnywhereCount == 0 && hiddenCount > 0) {
                defEmptyOnEdge = false;
                defEmptyAnywhere = false;
            }
        }
        if (gameInProgress) {
            boolean redrawMode = currentGameType == 2 || currentGameType == 7;
            if (animateChanges || redrawMode) {
                boolean noAmbiguous = defEmptyAnywhereCount == 0 && ambiguousOnEdge == 0;
                boolean _showAnyAmbiguous = !(defEmptyAnywhere && !noAmbiguous);
                // The first action always redraws with false. After that, true is passed only when
                // the ambiguity flag is unchanged since the previous call.
                if (actionCount == 1) {
                    drawBoard(false);
                } else {
                    drawBoard(showAnyAmbiguous == _showAnyAmbiguous);
                }
                showAnyAmbiguous = _showAnyAmbiguous;
            }
            // markMines runs before finishGame so the mines are marked when the game ends. Only
            // counter mode 0 ends the game here.
            if (hiddenCount == 0 && gameInProgress) { // nothing hidden any more
                if (askBeforeLeave) {
                    markMines();
                }
                if (counterMode == 0) {
                    finishGame(0);
                }
            }
            if (gameInProgress) {
                long lastUserActionTime = System.currentTimeMillis() - lastActionTime;
                float lastUserActionTimeF = lastUserActionTime;
                // processing of the action was slow
                if (lastUserActionTimeF > 1500.0F && (lastUserActionTimeF > 3000.0F || !actionTookLong)) {
                    elapsedMillis = lastUserActionTime;
                    actionTookLong = true;
                    showWarning = true;
                    SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", 0).edit();
                    editor.putBoolean("game_user_action_took_long", actionTookLong);
                    editor.putLong("game_user_action_took", elapsedMillis);
                    editor.putBoolean("game_show_message_at_start", true);
                    editor.apply();
                }
                float inCount = inMineCount + inFreeCount;
                // When hidden cells outnumber the in-mine plus in-free counts more than tenfold,
                // the slow flag is cleared. The check on inCount avoids dividing by zero.
                if (inCount > 0.0F && hiddenCount / inCount > 10.0F) {
                    actionTookLong = false;
                    showWarning = true;
                    SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", 0).edit();
                    editor.putBoolean("game_user_action_took_long", actionTookLong);
                    editor.putBoolean("game_show_message_at_start", false);
                    editor.apply();
                }
                // processing got noticeably faster again
                if (!allSolved && actionTookLong && lastUserActionTimeF < elapsedMillis * 0.7F) {
                    actionTookLong = false;
                    showWarning = true;
                    SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", 0).edit();
                    editor.putBoolean("game_user_action_took_long", actionTookLong);
                    editor.putBoolean("game_show_message_at_start", false);
                    editor.apply();
                }
                if (showStartMessage) {
                    showStartMessage = false;
                    if (!dontShowInGameMessage) {
                        showMessageDialog(getResources().getString(R.string.dialog_last_game_user_action_too_long_warning),
                                getResources().getString(R.string.dialog_last_game_user_action_too_long_warning_title), false, true);
                    }
                }
                // With the default interval of 15, the 16th action since the last save forces a
                // save.
                if (++actionsSinceLastSave > autoSaveInterval) {
                    showWarning = true;
                }
                // showWarning doubles as the "save now" request for this call and is reset
                // afterwards.
                if (showWarning) {
                    saveGameToDb();
                }
                showWarning = false;
            }
            updateSmileFace(gameInProgress, gameState, currentGameType);
        }
        // Reset after every update, including when no game is in progress.
        frameTime = 0L;
        setHintFabVisible(displayMode == 1);
    }

    public void hide_start_hint_layer(View view) {
        View v = findViewById(R.id.start_hint_layer);
        ((ViewGroup) v.getParent()).removeView(v);
        showToast(getResources().getString(R.string.hint_show_again), true);
    }

    public void hide_what_is_new_hint_layer(View view) {
        View v = findViewById(R.id.what_is_new_hint);
        ((ViewGroup) v.getParent()).removeView(v);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Help's "show hints again" clears long_click_hint while this screen is stopped.
        hintShown = getSharedPreferences("My_MSD_Prefs", Context.MODE_PRIVATE).getBoolean("long_click_hint", true);
    }

    /**
     * Uses bit tests instead of % 2, so negative values work too (-1 & 1 == 1).
     */
    public final boolean sameParity(int i, int j) {
        if ((i & 1) == 0) {
            return (j & 1) == 0;
        }
        return (j & 1) != 0;
    }

    public final boolean isOdd(int i) {
        return (i & 1) != 0;
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public final void updateImageMatrix() {
        boardImage.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        // Translation is applied before scaling, so the pan offset is scaled too, around (pivotX,
        // pivotY). Swapping the two calls would move the board differently under zoom.
        matrix.postTranslate(digiPosX, digiPosY);
        matrix.postScale(zoom, zoom, pivotX, pivotY);
        boardImage.setImageMatrix(matrix);
    }
    public PreferenceChangeListener preferenceChangeListener;
    public ImageView mine_buttons;
    public SeekBar seekBar;
    public FloatingActionButton mFloatingActionButtonTurn;
    public FloatingActionButton mFloatingActionButtonSwitch;
    public FloatingActionButton mFloatingActionButtonHint;
    public float digiX;
    public float digiY;
    public Bitmap offscreenBitmap;
    public Canvas offscreenCanvas;
    public boolean pendingFlag;
    public int boundsLeft;
    public int boundsRight;
    public SQLiteDatabase gameDatabase;
    public int boundsTop;
    public int boundsBottom;
    public SQLiteDatabase backupDatabase;
    public boolean activeFlag;
    public int selectedIndex;
    public boolean toggled = false;
    public int limit = 15;
    public int offset = 0;
    public int max3bvClassic = 0;
    public long maxMinesClassic = 0L;
    public int max3bvTriangle = 0;
    public long maxMinesTriangle = 0L;
    public int max3bvHexagon = 0;
    public long maxMinesHexagon = 0L;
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
    public float scaleGradient = 1.0F;
    public float minScale = 1.0F;
    public long immortalPenaltyCumulatedTurns = 0L;
    public long immortalPenaltyCumulated = 0L;
    public int seekOrientation = 0;

    /**
     * Widens the tracked bounds so that they include the given cell and its neighbours.
     */
    public final void expandBounds(int column, int row) {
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
            int mode = currentGameType;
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
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // Both databases are closed unconditionally, so they must have been opened before the
        // activity can be destroyed.
        database.close();
        secondaryDatabase.close();
        defaultPreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        // The canvas is detached from the bitmap before the bitmap is recycled, so it never keeps
        // a reference to recycled pixels. The isRecycled check keeps recycle from being called
        // twice.
        Canvas canvas = boardCanvas;
        if (canvas != null) {
            canvas.setBitmap(null);
            boardCanvas = null;
        }
        Bitmap bitmap = boardBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            boardBitmap.recycle();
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
            RelativeLayout cur = findViewById(R.id.mine_root_layout);
            getLayoutInflater().inflate(R.layout.hide_content, cur);
            contentHidden = true;
        }

        RelativeLayout.LayoutParams cur = (RelativeLayout.LayoutParams) boardImage.getLayoutParams();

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
        ed.putBoolean("long_click_hint", hintShown);
        ed.putString("previous_app_version", appVersion);
        ed.putLong("immortalPenalty", immortalPenalty);
        ed.putLong("immortalPenaltyCummulated", immortalPenaltyCummulated);
        ed.putLong("immortalPenaltyTurns", immortalPenaltyTurns);
        ed.putLong("immortalPenaltyCummulatedTurns", bestTime);
        ed.putBoolean("show_circles_on", showCircles);
        ed.putBoolean("clickTypeSwapped", clickTypeSwapped);
        ed.putInt("games_failed_no_ad", gamesFailedNoAd);
        ed.putInt("switched_games", switchedGames);
        ed.putFloat("zoom_min", zoomMin);
        ed.putFloat("zoom_grad", zoomGradient);
        ed.putInt("zoom_progress", zoomSeekBar.getProgress());
        ed.putInt("zoom_orientation", screenRotation);
        ed.putInt("zoom_left", cur.leftMargin);
        ed.putInt("zoom_top", cur.topMargin);
        ed.putFloat("zoom_digi_pos_x", digiPosX);
        ed.putFloat("zoom_digi_pos_y", digiPosY);
        ed.putBoolean("scroll_locked", scrollLocked);
        ed.putLong("step_timer_to_go", stepTimerToGo);
        ed.putFloat("fab_hint_pos_x", hintFab.getTranslationX());
        ed.putFloat("fab_hint_pos_y", hintFab.getTranslationY());
        ed.putFloat("fab_turn_pos_x", turnFab.getTranslationX());
        ed.putFloat("fab_turn_pos_y", turnFab.getTranslationY());
        ed.putFloat("fab_switch_pos_x", switchFab.getTranslationX());
        ed.putFloat("fab_switch_pos_y", switchFab.getTranslationY());

        ed.putInt("achievements_unlock_count", knownUnlockedAchievementCount);
        ed.putInt("my_achievement_10_classic", flagMode);
        ed.putInt("my_achievement_10_triangle", actionCount2);
        ed.putInt("my_achievement_10_hexagon", flagsPlaced);
        ed.putInt("my_achievement_100_classic", hundredClassic);
        ed.putInt("my_achievement_100_triangle", hintCounter);
        ed.putInt("my_achievement_100_hexagon", hundredHexagon);
        ed.putInt("my_achievement_20_classic_21", efficientWins0);
        ed.putInt("my_achievement_20_triangle_21", clickCount);
        ed.putInt("my_achievement_20_hexagon_21", efficientWins2);
        ed.putInt("my_achievement_20_classic_l_21", dragMode);
        ed.putInt("my_achievement_20_triangle_l_21", fastWins1);
        ed.putInt("my_achievement_20_hexagon_l_21", digitMode);
        ed.putInt("my_achievement_10_classic_3bv_150", midWins0);
        ed.putInt("my_achievement_10_triangle_3bv_150", flagsPlaced2);
        ed.putInt("my_achievement_10_hexagon_3bv_150", stepCount);
        ed.putInt("my_achievement_10_classic_3bv_500", cellsOpened);
        ed.putInt("my_achievement_10_triangle_3bv_500", cellsFlagged);
        ed.putInt("my_achievement_10_hexagon_3bv_500", highWins2);
        ed.putInt("my_achievement_100_any_3bv_150", hundredAny3bv150);
        ed.putInt("my_achievement_100_any_3bv_500", highWinsAll);
        ed.putInt("my_achievement_200_any_3bv_500", highWinsAllCopy);
        ed.putInt("my_achievement_1000_any", pendingUniversalDevotee);
        ed.putInt("my_achievement_5000_any", fiveThousandAny);
        ed.putInt("my_achievement_fail_100_any", failHundredAny);
        ed.putInt("my_achievement_fail_500_any", failFiveHundredAny);
        ed.putInt("my_achievement_fail_1000_any", failThousandAny);
        ed.putInt("my_achievement_fail_5000_any", failFiveThousandAny);
        ed.putInt("my_lb_3bv_max_classic", bestBbo0);
        ed.putLong("my_lb_num_mines_max_classic", bestActions0Value);
        ed.putInt("my_lb_3bv_max_triangle", bestBbo1);
        ed.putLong("my_lb_num_mines_max_triangle", bestActions1);
        ed.putInt("my_lb_3bv_max_hexagon", bestBbo2);
        ed.putLong("my_lb_num_mines_max_hexagon", bestActions2);
        ed.putInt("my_achievement_10_zen_classic", hundredZenClassic);
        ed.putInt("my_achievement_10_zen_triangle", hundredZenTriangle);
        ed.putInt("my_achievement_10_zen_hexagon", hundredZenHexagon);
        ed.putInt("my_achievement_100_zen_classic", noGuessWins0);
        ed.putInt("my_achievement_100_zen_triangle", noGuessWins1);
        ed.putInt("my_achievement_100_zen_hexagon", noGuessWins2);
        ed.putInt("my_achievement_10_zen_classic_3bv_150", longWins0);
        ed.putInt("my_achievement_10_zen_triangle_3bv_150", longWins1);
        ed.putInt("my_achievement_10_zen_hexagon_3bv_150", longWins2);
        ed.putInt("my_achievement_10_zen_classic_3bv_500", displayBase);
        ed.putInt("my_achievement_10_zen_triangle_3bv_500", pendingZenTriangleColonel);
        ed.putInt("my_achievement_10_zen_hexagon_3bv_500", pendingZenHexagonColonel);
        ed.putInt("my_achievement_500_zen_any", fiveHundredZenAny);
        ed.putInt("my_achievement_2000_zen_any", noGuessWinsExtra);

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
        // Integer division: cellHeight 60 shifts even rows by 30, and cellHeight 61 shifts them by 30
        // as well, as cellAt and the neighbour tables expect. Odd rows and other shapes get 0.
        return shapeType == 2 && !isOdd(row) ? cellHeight / 2 : 0;
    }

    /**
     * Vertical shift of a triangle cell, depending on which way it points.
     */
    public final int offsetY(int row, int column) {
        // The offset is one sixth of a cell, positive for upward-pointing triangles and negative
        // otherwise. Division truncates toward zero, so cellHeight 64 gives +10 or -10. Non-triangle
        // shapes get 0.
        return shapeType == 1 ? (sameParity(row, column) ? cellHeight : -cellHeight) / 6 : 0;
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

    public Paint paint;
    public String nick;
    public int score;

    // Position of the last touch
    public float touchX;
    public float touchY;
    public boolean tapHandled;

    // Events
    public int rawX;
    public int rawY;
    public int prevRawX;
    public int prevRawY;
    public int stepNum = 0;
    public int boardOffsetDpX = 0;
    public int boardOffsetDpY = 0;

    private static final int SCROLL_AXIS_X = 1;
    private static final int SCROLL_AXIS_Y = 2;

    /* * * * * * * * * * * *
     * Gesture Input
     * * * * * * * * * * * */

    // Tap codes passed to handleBoardTap: -1 single tap, -2 double tap on the same cell, -3 long press
    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (!scrollLocked) {
                rawX = (int) e2.getRawX();
                rawY = (int) e2.getRawY();
                // Converts the finger movement since the last event from screen pixels into board
                // units, so dragging 30 px at zoom 1.5 moves the board by 20 units.
                float digiPlannedX = digiPosX + (rawX - prevRawX) / zoom;
                float digiPlannedY = digiPosY + (rawY - prevRawY) / zoom;

                // free space around the board when it is centered in the view
                float marginX = viewWidth / 2f - boardWidthPx * zoom / 2f;
                float marginY = viewHeight / 2f - boardHeightPx * zoom / 2f;

                // The axis-specific term is 0 when scrollAxis is neither SCROLL_AXIS_X nor
                // SCROLL_AXIS_Y.
                float digiBoundXMax = (scrollAxis == SCROLL_AXIS_Y ? boardWidthPx / 2f + marginX / zoom : (scrollAxis == SCROLL_AXIS_X ? marginX / zoom + (boardWidthPx / 2f - boardOffsetX * currentScale / zoomBase) : 0f)) + viewWidth / 2f;
                float digiBoundXMin = viewWidth / 2f - boardWidthPx / zoomBase + (scrollAxis == SCROLL_AXIS_Y ? -boardWidthPx / 2f - marginX / zoom : (scrollAxis == SCROLL_AXIS_X ? boardOffsetX * currentScale / zoomBase + -boardWidthPx / 2f - marginX / zoom : 0f));
                float digiBoundYMax = viewHeight / 2f + (scrollAxis == SCROLL_AXIS_Y ? boardHeightPx / 2f + marginY / zoom : (scrollAxis == SCROLL_AXIS_X ? marginY / zoom + (boardHeightPx / 2f - boardOffsetY * currentScale / zoomBase) : 0f));
                float digiBoundYMin = viewHeight / 2f - boardHeightPx / zoomBase + (scrollAxis == SCROLL_AXIS_Y ? -boardHeightPx / 2f - marginY / zoom : (scrollAxis == SCROLL_AXIS_X ? boardOffsetY * currentScale / zoomBase + -boardHeightPx / 2f - marginY / zoom : 0f));

                // Both bounds are exclusive, so a planned position equal to a bound falls to the
                // clamping below.
                if (digiPlannedX < digiBoundXMax && digiPlannedX > digiBoundXMin) {
                    digiPosX = digiPlannedX;
                } else {
                    // The position snaps to the bound it crossed. If scrollAxis matches neither
                    // constant, an out-of-range move leaves digiPosX unchanged.
                    if (scrollAxis == SCROLL_AXIS_X) {
                        if (digiPlannedX < digiBoundXMax) {
                            digiPosX = digiBoundXMin;
                        }
                        if (digiPlannedX > digiBoundXMin) {
                            digiPosX = digiBoundXMax;
                        }
                    }
                    if (scrollAxis == SCROLL_AXIS_Y) {
                        if (digiPlannedX < digiBoundXMax) {
                            digiPosX = digiBoundXMin;
                        }
                        if (digiPlannedX > digiBoundXMin) {
                            digiPosX = digiBoundXMax;
                        }
                    }

                }
                if (digiPlannedY < digiBoundYMax && digiPlannedY > digiBoundYMin) {
                    digiPosY = digiPlannedY;
                } else {
                    if (scrollAxis == SCROLL_AXIS_X) {
                        if (digiPlannedY < digiBoundYMax) {
                            digiPosY = digiBoundYMin;
                        }
                        if (digiPlannedY > digiBoundYMin) {
                            digiPosY = digiBoundYMax;
                        }
                    }
                    if (scrollAxis == SCROLL_AXIS_Y) {
                        if (digiPlannedY < digiBoundYMax) {
                            digiPosY = digiBoundYMin;
                        }
                        if (digiPlannedY > digiBoundYMin) {
                            digiPosY = digiBoundYMax;
                        }
                    }
                }

                // The baseline moves forward after every scroll, so the next delta only covers the
                // new movement. While scrollLocked is set, the baseline is not updated, so the
                // first scroll after unlocking carries all movement since the last update.
                prevRawX = rawX;
                prevRawY = rawY;
                updateImageMatrix();

            }

            return true;
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            // Seeds the baseline so the first onScroll delta is measured from touch-down rather
            // than from the end of the previous gesture.
            prevRawX = (int) e.getRawX();
            prevRawY = (int) e.getRawY();

            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {

            handleBoardTap(-3, e.getX(), e.getY());
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {

            SettingsHolder pt = cellAt(e.getX(), e.getY());
            SettingsHolder pt2 = cellAt(touchX, touchY);

            // touchX and touchY hold the previous touch. A second tap on the same cell counts as a
            // double tap. Otherwise only the earlier tap is dispatched, as a single tap.
            if ((pt.primary == pt2.primary) && (pt.secondary == pt2.secondary)) {
                handleBoardTap(-2, e.getX(), e.getY());
            } else {
                handleBoardTap(-1, touchX, touchY);
            }

            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {

            // onSingleTapUp runs first and sets tapHandled once it has already dispatched this
            // tap. This prevents sending it twice.
            if (tapHandled)
                return true;

            handleBoardTap(-1, e.getX(), e.getY());

            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {

            boolean leave_early = false;

            SettingsHolder pt = cellAt(e.getX(), e.getY());
            // cellAt supplies the indices into cells as primary, then secondary.
            Cell c = cells[pt.primary][pt.secondary];

            // Taps on a revealed number or empty cell, when the matching option is on, or on a
            // hidden cell during the smile animation, are deferred. onSingleTapConfirmed handles
            // them only if no double tap follows.
            if (c.revealed) {
                if (c.number > 0) {
                    if (allowNumberTap)
                        leave_early = true;
                } else {
                    if (allowEmptyTap || (c.number != 0)) {
                        leave_early = true;
                    }
                }
            } else if (animatingSmile)
                leave_early = true;

            if (leave_early) {
                tapHandled = false;
                return true;
            }

            handleBoardTap(-1, e.getX(), e.getY());

            tapHandled = true;

            return true;
        }

    }
}
