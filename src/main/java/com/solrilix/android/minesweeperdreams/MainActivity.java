package com.solrilix.android.minesweeperdreams;

import account.AccountHelper;
import ads.AdSlot;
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
import base.BaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import config.ConfigStore;
import app.ui.Cell;
import game.GameHistory;
import game.SoundPlayer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import purchase.PurchaseHelper;
import services.AchievementsHelper;
import services.GamesClient;
import services.LeaderboardsHelper;
import services.SignInHelper;

public class MainActivity extends BaseActivity {

    /**
     * This is an inner class, so it holds the activity and forwards every change to
     * onPreferenceChanged.
     */
    public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            MainActivity.this.onPreferenceChanged(preferences, key);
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
    public static boolean settingsChanged;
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
    public static int bestScore = 0;
    public static int achievementsUnlockCount = 0;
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
    public int gameLevel;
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
    public FirebaseAnalytics analytics;
    public float dragStartX;
    public VectorDrawable explodedMineDrawable;
    public boolean showBestTimes;
    public int layoutMode;
    public ConfigStore configStore;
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
    public GamesClient gamesClient;
    public float pinchStartY;
    public VectorDrawable hintDrawable;
    public boolean showProgress;
    public TypedValue accentColor;
    public AchievementsHelper achievementsHelper;
    public VectorDrawable crossDrawable;
    public boolean fullScreen;
    public TypedValue gridColor;
    public LeaderboardsHelper leaderboardsHelper;
    public VectorDrawable markDrawable;
    public boolean hapticsOnFlag;
    public TypedValue frameLightColor;
    public SignInHelper signInHelper;
    public AdSlot firstAd;
    public VectorDrawable safeDrawable;
    public boolean showHints;
    public TypedValue frameDarkColor;
    public AdSlot secondAd;
    public Bitmap boardBitmap;
    public VectorDrawable lifeDrawable;
    public boolean darkTheme;
    public TypedValue highlightColor;
    public AccountHelper accountHelper;
    public Canvas boardCanvas;
    public Rect cellBounds;
    public boolean soundEnabled;
    public TypedValue progressTintColor;
    public boolean playServicesReady;
    public int columnsVisible;
    public Paint gridPaint;
    public String skinKey;
    public SoundPlayer soundPlayer;
    public PurchaseHelper purchaseHelper;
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
    public GestureDetector gestureDetector;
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
    public boolean gameSaved;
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
    public boolean flagMode;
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
    public int flagsPlaced;
    public int safeCellsLeft;
    public int openedCells = 0;
    public int flaggedCells = 0;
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
    /**
     * This starts at 1 so that the countdown's ratio never divides by zero. A zero here would make
     * the ratio infinite or NaN.
     */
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
    public GameHistory history = new GameHistory();
    public int gameSwitchCount = 0;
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
                MainActivity.this.touchDownX = event.getX();
                MainActivity.this.touchDownY = event.getY();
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
            MainActivity.this.restartGame();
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
                if (activity.showingStartMessage) {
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
            MainActivity.this.resetGame();
            MainActivity.this.redrawBoard();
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
                // Each mode switch logs its event, sets gameType, refills the countdown and then
                // calls recreate() last. The values must be set before the activity is rebuilt.
                // Unlike the other switches, this one leaves freshStart as it is.
                activity.gameType = 1;
                activity.remainingTime = activity.totalTime;
                activity.gameSwitchCount++;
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
                activity.gameType = 2;
                activity.remainingTime = activity.totalTime;
                activity.freshStart = true;
                activity.gameSwitchCount++;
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
                activity.gameType = 7;
                activity.remainingTime = activity.totalTime;
                activity.freshStart = true;
                activity.gameSwitchCount++;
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
                activity.gameType = 3;
                activity.remainingTime = activity.totalTime;
                activity.freshStart = true;
                activity.gameSwitchCount++;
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
                activity.gameType = 6;
                activity.remainingTime = activity.totalTime;
                activity.freshStart = true;
                activity.gameSwitchCount++;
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
                    MainActivity.this.handlePositiveChoice();
                }
            } else {
                MainActivity.this.handleNegativeChoice();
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
            if (MainActivity.this.timerRunning) {
                if (MainActivity.this.counterMode == 0) {
                    if (MainActivity.this.hintsUsed > 0) {
                        // The display shows whole seconds, so 125 tenths reads "12". The "*" marks
                        // a time in which hints were used. The text is set before the increment,
                        // so it lags one tick behind the count.
                        MainActivity.this.counterText.setText("" + (MainActivity.this.elapsedTenths / 10L) + "*");
                    } else {
                        MainActivity.this.counterText.setText("" + (MainActivity.this.elapsedTenths / 10L));
                    }
                }
                if (!MainActivity.this.paused) {
                    // The elapsed time counts ticks, not clock time. Any lateness in postDelayed
                    // makes it run slow, and while paused the loop keeps going without counting.
                    MainActivity.this.elapsedTenths++;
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
            if (MainActivity.this.timerRunning && MainActivity.this.idleTimerMode == 0) {
                if (!MainActivity.this.paused) {
                    MainActivity.this.idleSeconds++;
                }
                if (MainActivity.this.idleSeconds > MainActivity.this.idleLimitSeconds) {
                    // This check runs even while paused. Once the limit is passed,
                    // setFabVisible(true) is called again on every later tick.
                    MainActivity.this.setFabVisible(true);
                }
            }
            MainActivity.this.handler.postDelayed(this, 1000L);
        }
    };
    public Runnable statusResetTask = new Runnable() {
        @Override
        public final void run() {
            // This puts the status bar back to the themed background colour.
            MainActivity.this.findViewById(R.id.status_layout).setBackgroundColor(MainActivity.this.statusBackgroundColor.data);
        }
    };
    public Runnable statusFlashTask = new Runnable() {
        @Override
        public final void run() {
            MainActivity.this.findViewById(R.id.status_layout).setBackgroundColor(MainActivity.this.statusBackgroundColor.data);
        }
    };
    // Tenth-of-a-second countdown for the timed game
    public Runnable timerCountdownTask = new Runnable() {
        @Override
        public final void run() {
            if (MainActivity.this.timerRunning && MainActivity.this.gameType == 5) {
                // remainingTime and totalTime count 100 ms ticks, so 600 means 60 seconds. With 90
                // of 600 left, the ratio is 0.15, the bar shows 15 and the warning branch below
                // runs. The ratio is taken before the decrement, so the bar shows the value at the
                // start of this tick.
                float percent = (float) MainActivity.this.remainingTime / MainActivity.this.totalTime;
                MainActivity.this.timeProgressBar.setProgress((int) (100.0F * percent));
                MainActivity.this.remainingTime--;

                // Blink and beep when less than a fifth of the time is left
                if (percent < 0.2F) {
                    if (MainActivity.this.blinkOn) {
                        MainActivity.this.timeProgressBar.setProgressTintList(ColorStateList.valueOf(MainActivity.this.progressTintColor.data));
                    } else {
                        MainActivity.this.timeProgressBar.setProgressTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                    }
                    MainActivity.this.blinkOn = !MainActivity.this.blinkOn;

                    // beepCountdown starts at 0, so the first warning tick beeps at once. Setting
                    // it to 4 and then decrementing gives 3, so a beep sounds every fourth tick,
                    // which is every 400 ms. The blink above toggles every tick, which makes a 200
                    // ms cycle.
                    if (MainActivity.this.beepCountdown == 0) {
                        if (MainActivity.this.soundEnabled) {
                            MainActivity.this.soundPlayer.play(R.raw.beep_time_short, MainActivity.this.soundVolume);
                        }
                        MainActivity.this.beepCountdown = 4;
                    }
                    MainActivity.this.beepCountdown--;
                }

                // This is reached only after the tick that turns 0 into -1. A countdown starting
                // at totalTime therefore runs totalTime + 1 ticks before time is up.
                if (MainActivity.this.remainingTime < 0L) {
                    // The tint is restored here because the blink may have left the bar
                    // transparent.
                    MainActivity.this.timeProgressBar.setProgressTintList(ColorStateList.valueOf(MainActivity.this.progressTintColor.data));
                    MainActivity.this.timeProgressBar.setProgress(100);
                    boolean endGame = false;

                    // Only counter mode 1 scans for a kind-8 cell. Every other mode goes straight
                    // to finishGame(2).
                    if (MainActivity.this.counterMode == 1) {
                        for (int row = 0; row < MainActivity.this.rowCount && !endGame; row++) {
                            // The array is indexed [column][row]. Setting endGame stops both loops
                            // at the first match.
                            for (int column = 0; column < MainActivity.this.columnCount && !endGame; column++) {
                                if (MainActivity.this.cells[column][row].kind == 8) {
                                    endGame = true;
                                }
                            }
                        }
                    }

                    if (endGame) {
                        MainActivity.handleTimeUp(MainActivity.this);
                    } else {
                        MainActivity.this.finishGame(2);
                    }
                }
            }
            MainActivity.this.handler.postDelayed(this, 100L);
        }
    };
    public PendingTask pendingTask = new PendingTask();
}
