package com.solrilix.android.minesweeperdreams;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import config.RemoteConfig;
import app.ui.Cell;
import app.ui.SoundPlayerPool;
import java.util.LinkedList;

/**
 * Holds board geometry, the zoom range and settings derived from preferences. The screen fields
 * are static, so every instance sees the values from the last updateZoom call.
 */
public class MainActivity extends f.d_2 {

    public static int screenHeight;
    public static int screenWidth;
    public static int edgeMargin;
    public static int screenDensityDpi;
    public String clickTypeSwapPref;
    public int mapTapType;
    public boolean swapFabEnabled;
    public boolean hintEnabled;
    public int boardColumns;
    public String skinPref;
    public int boardHeightPx;
    public int skin;
    public int cellWidth;
    public String numbersPref;
    public ImageView boardImage;
    public int cellHeight;
    public int cellDisplayModePref;
    public SeekBar zoomSeekBar;
    public boolean highlightEnabled;
    public int scrollAxis;
    public float crScale;
    public int displayMode;
    public FloatingActionButton fabSwap;
    public boolean showHintConfirm;
    public boolean mainInfoLayout;
    public boolean infoLayout;
    public boolean finished;
    public float baseScale;
    public int soundVolume;
    public boolean soundStartEnabled;
    public boolean loseSoundEnabled;
    public boolean guessSoundEnabled;
    public RemoteConfig remoteConfig;
    public boolean guessRescueEnabled;
    public boolean immortalSoundEnabled;
    public boolean longTapEnabled;
    public boolean animationEnabled;
    public boolean flagSoundEnabled;
    public boolean moveSoundEnabled;
    public boolean turnSoundEnabled;
    public boolean warnSoundEnabled;
    public boolean wasInteractive;
    public String fieldShapePref;
    public SoundPlayerPool soundPlayer;
    public String gameLevelPref;
    public String fieldSizePref;
    public String gameFlagsPref;
    public int boardOffsetX;
    public String noGuessingPref;
    public int boardOffsetY;
    public String labelText;
    public int boardScale;
    public String stepLimitPref;
    public int fieldShapeType;
    public GestureDetector gestureDetector;
    public int gameLevel;
    public int fieldSize;
    public boolean questionMarkEnabled;
    public int gameFlags;
    public boolean allowNumberTap;
    public boolean vibrateEnabled;
    public int flagsUsed;
    public boolean allowEmptyTap;
    public boolean hasGap;
    public int labelSize;
    public boolean allowTypeSwap;
    public boolean displaySafetyMargin;
    public int moveLimit;
    public boolean gameGridEnabled;
    public int editFieldSizeX;
    public boolean gameEndDialogEnabled;
    public int editFieldSizeY;
    public boolean askBeforeLeave;
    public int editMineCount;
    public boolean failedDialogEnabled;
    public int editStepLimit;
    public boolean confirmRestart;
    public boolean swapAxes;
    public boolean playGamesMessages;
    public boolean adBannerType;
    public boolean firstStepOpenWide;
    public String optionsPartB;
    public int columns;
    public int gestureMode;
    public int rows;
    public String aroundStepsPref;
    public int currentShapeType;
    public int aroundSteps;
    public int moveCount = 0;
    public boolean dialogShown = false;
    /**
     * Default of 15 matches the autosave formula in applyPreferenceChange for the stored default
     * 2: (2 + 1) * 5.
     */
    public int autoSaveInterval = 15;
    public int flagCount = 0;
    public long autoHintTime = 30L;
    public LinkedList<Cell> flaggedCells = new LinkedList<>();
    public boolean adShownThisGame = false;
    public int failedGamesCount = 0;
    public boolean clickTypeSwapped = false;
    public float currentScale = 1.0F;
    public float zoom = 1.0F;
    public float zoomBase = 1.0F;
    public int zoomProgress = 0;
    public float zoomGradient = 1.0F;
    public float zoomMin = 1.0F;
    public long lastClickTime = 0L;
    /**
     * Stays 0 until set, which is why updateZoom puts a floor under zoomMin.
     */
    public int containerWidth = 0;
    public int containerHeight = 0;

    /**
     * Derives the unscaled board size for the current shape, then the zoom range, the slider
     * position and the board size at baseScale.
     */
    public final void updateZoom() {
        int unscaledWidth;
        int unscaledHeight;
        float scale = (float) remoteConfig.c( "scale_max_factor_normal" );

        // Unscaled width comes from rows and height from columns.
        switch (currentShapeType) {
            case 0 -> {
                unscaledWidth = rows * cellWidth + 2 * boardOffsetX;
                unscaledHeight = columns * cellHeight + 2 * boardOffsetY;
            }
            case 1 -> {
                // Rows overlap by crScale. For example, rows 10, crScale 2 and cellWidth 40 give
                // (9 / 2.0 + 1) * 40 = 220 px before the offsets.
                unscaledWidth  = (int) (((rows - 1) / crScale + 1.0f) * cellWidth)  + 2 * boardOffsetX;
                unscaledHeight = columns * cellHeight +  2 * boardOffsetY;
            }
            case 2 -> {
                unscaledWidth  = (int) (((rows - 1) / crScale + 1.0f) * cellWidth)  +  2 * this.boardOffsetX;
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
        edgeMargin = (int) (screenWidth * (float) remoteConfig.c( "screen_safety_margin_percentage" ) );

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
        float zoom1 = containerWidth / (float) unscaledWidth * zoomBase;
        float zoom2 = containerHeight / (float) unscaledHeight * zoomBase;
        // Fits the whole board in the container on the tighter axis. The 0.01 floor keeps it above
        // zero while the container size is still 0.
        zoomMin = Math.max( Math.min(zoom1, zoom2), 0.010f );
        float zoomExtra = 1.0f;

        // Below 1280 dpi the extra factor shrinks in proportion. For example, 480 dpi gives 0.375
        // before the scale / baseScale correction.
        if ( screenDensityDpi < 1280 ) {
            zoomExtra = (screenDensityDpi / 1280F);
            zoomExtra = zoomExtra * scale / baseScale;
        }
        // zoomMax is always at least 10% above zoomMin.
        float zoomMax = Math.max( baseScale * (float) remoteConfig.c( "digital_zoom_max" ) * zoomExtra, zoomMin * 1.1f );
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
        boardColumns = (int) (unscaledWidth * currentScale);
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
        optionsPartB = p.getString( getString( R.string.prefs_key_step_to_field ) , "1" );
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
        labelText =  p.getString( getString( R.string.prefs_key_zen_mode ), "0" );
        stepLimitPref = p.getString( getString( R.string.prefs_key_step_limit ), "10" );
        swapAxes = p.getBoolean( getString( R.string.prefs_key_use_portrait_for_classic_expert ), true );
        highlightEnabled = p.getBoolean( getString( R.string.prefs_key_color_blind_support ), false );
        editFieldSizeX = p.getInt( getString( R.string.prefs_key_custom_size_x ), 10 );
        editFieldSizeY = p.getInt( getString( R.string.prefs_key_custom_size_y ), 18 );
        editMineCount = p.getInt( getString( R.string.prefs_key_custom_mine_count ), 2 );
        editStepLimit = p.getInt( getString( R.string.prefs_key_custom_step_limit ), 10 );

        //Sounds
        p.getBoolean( getString( R.string.prefs_key_enble_sounds ), false );
        soundVolume = p.getInt( getString( R.string.prefs_key_sounds_volume ), 3 );
        soundStartEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_success ), false );
        loseSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_explosion ), false );
        guessSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_guess ), false );
        guessRescueEnabled =  p.getBoolean( getString( R.string.prefs_key_enable_sound_guess_rescue ), false );
        immortalSoundEnabled =  p.getBoolean( getString( R.string.prefs_key_enable_sound_immortal ), false );
        longTapEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_long_tap ), false );
        flagSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_flag ), false );
        moveSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_step ), false );
        turnSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_turn ), false );
        warnSoundEnabled = p.getBoolean( getString( R.string.prefs_key_enable_sound_step_limit), false );

        mainInfoLayout = p.getBoolean( getString( R.string.prefs_key_enable_main_info_layout ), true );
        infoLayout = p.getBoolean( getString( R.string.prefs_key_enable_info_layout ), true );
        // The stored index maps to seconds: 0 gives 5, 1 gives 10, 2 gives 15.
        autoSaveInterval = ( p.getInt( getString( R.string.prefs_key_autosave ), 2 ) + 1 ) * 5;

        //parse the string preferences into numbers
        gestureMode = Integer.parseInt( optionsPartB );
        aroundSteps = Integer.parseInt( aroundStepsPref );
        mapTapType = Integer.parseInt( clickTypeSwapPref );
        skin = Integer.parseInt( skinPref );
        cellDisplayModePref = Integer.parseInt( numbersPref ) ;

        //Field bindings
        fieldShapeType = Integer.parseInt( fieldShapePref );
        gameLevel = Integer.parseInt( gameLevelPref ) ;
        fieldSize = Integer.parseInt( fieldSizePref );
        gameFlags = Integer.parseInt( gameFlagsPref );
        flagsUsed = Integer.parseInt( noGuessingPref );
        labelSize = Integer.parseInt( labelText ) ;
        moveLimit = Integer.parseInt( stepLimitPref ) ;
        scrollAxis =  Integer.parseInt( p.getString( getString( R.string.prefs_key_scroll_limit ), "0" ) );

        displayMode = Integer.parseInt( p.getString( getString( R.string.prefs_key_hint_mode ), "0" ) );
        autoHintTime = p.getInt(getString( R.string.prefs_key_auto_hint_time), 30 );
        showHintConfirm = p.getBoolean( getString( R.string.prefs_key_enable_show_hint_dialog ), true );

        if ( key != null ) {

            //Ad Banner type changed
            if ( key.equals( getString( R.string.prefs_key_ad_banner_type ) ) ) {
                // A banner type change rebuilds only if isInteractive() now differs from
                // wasInteractive. Any other key resets the per-game ad state and the failed-game
                // count.
                needsRebuild = isInteractive() != wasInteractive;
            } else {
                adShownThisGame = false;
                failedGamesCount = 0;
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
                fabSwap.setVisibility( swapFabEnabled ? View.VISIBLE : View.GONE );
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
                setFabVisible(displayMode == 1);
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
        if ( gestureMode > 1 ) {
            allowNumberTap = true;
        }

        // around-steps values 2, 3 and 5 or more enable empty-cell taps; 4 does not.
        if ( aroundSteps > 1 && aroundSteps != 4) {
            allowEmptyTap = true;
        }

        if ( mapTapType > 1 ) {
            allowTypeSwap = true;
        }

        // The hint setting enables empty-cell taps whatever aroundSteps holds.
        if ( hintEnabled ) {
            allowEmptyTap = true;
        }


    }

}
