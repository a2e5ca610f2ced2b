package com.solrilix.android.minesweeperdreams;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import ads.FullScreenAd;
import base.BaseActivity;
import config.RemoteConfig;
import java.util.LinkedList;
import text.TextFormatter;
import app.ui.Cell;
import app.ui.RateLaterClickListener;
import app.ui.RateLikeClickListener;
import app.ui.RateNoClickListener;
import app.ui.SavedGameState;
import app.ui.SoundPlayerPool;

public class MainActivity extends BaseActivity {
    public static boolean contentHidden;
    public int mineCount;
    public int actionCount;
    public int minesLeft;
    public int guessCount;
    public int hiddenCount;
    public int luckyGuessCount;
    public int cellWidth;
    public Button smileButton;
    public ImageView boardImage;
    public int cellHeight;
    public int flagLock;
    public float cellScale;
    public long recordId;
    public int soundVolume;
    public boolean soundStartEnabled;
    public boolean loseSoundEnabled;
    public FirebaseAnalytics analytics;
    public RemoteConfig remoteConfig;
    public int gamesFailedNoAd;
    public VectorDrawable flagCrossedDrawable;
    public VectorDrawable mineDrawable;
    public FullScreenAd interstitialAd;
    public Bitmap boardBitmap;
    public Canvas boardCanvas;
    public boolean adLoaded;
    public SoundPlayerPool soundPlayer;
    public SQLiteDatabase database;
    public SQLiteDatabase secondaryDatabase;
    public int boardOffsetX;
    public long lastSaveTime;
    public int boardOffsetY;
    public Cell[][] cells;
    public boolean controlHidden;
    public VectorDrawable circleEmpty;
    public VectorDrawable iconDrawable;
    public boolean gameEndDialogEnabled;
    public boolean failedDialogEnabled;
    public boolean confirmRestart;
    public int difficulty;
    public int sizePreset;
    public int openingMode;
    public int gameMode;
    public int columns;
    public int counterMode;
    public int rows;
    public int boardSize;
    public int shapeType;
    public int bbbvValue;
    public LinkedList<Cell> cellQueue = new LinkedList<>();
    public int actionsSinceLastSave = 0;
    public boolean dontShowInGameMessage = false;
    public int hintCount = 0;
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
     * Indexed by gameMode in the ad chance, so gameMode must stay within 0..7.
     */
    public float[] adFrequencies = {0.9F, 0.1F, 0.3F, 0.5F, 0.95F, 1.1F, 0.8F, 0.15F};
    public boolean adShownThisGame = false;
    public int failedGames = 0;
    public float currentScale = 1.0F;
    public long lastStepTime = 0L;
    public long startTime = 0L;
    public long turnCount = 0L;
    public long bestTime = 0L;
    public long immortalPenaltyCummulated = 0L;
    public boolean gameInProgress = false;
    public int gameState = 0;
    public long stepTimerToGo = 0L;
    public long initialTime = 1L;
    public SavedGameState stats = new SavedGameState();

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
                    openLeaderboard2();
                    break;
            }
        }
    };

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
        stats.id = 0;
        stats.shapeType = shapeType;
        stats.sizePreset = sizePreset;
        stats.difficulty = difficulty;
        stats.openingMode = openingMode;
        stats.gameMode = gameMode;
        stats.counterMode = counterMode;
        stats.rows = rows;
        stats.columns = columns;
        stats.mineCount = mineCount;
        // initialTime is in tenths, so the stored limit is in whole units. It is only set in
        // gameMode 5.
        stats.stepLimit = gameMode == 5 ? (int) (initialTime / 10L) : 0;
        stats.playTime = (int) startTime;
        stats.turnCount = (int) turnCount;
        stats.startedAt = lastStepTime;
        stats.finishedAt = System.currentTimeMillis();
        stats.bbbv = bbbvValue;
        stats.actionCount = actionCount;
        if (startTime > 0L) {
            // startTime is in tenths of a second, hence × 10. Example: 3BV 50 in 250 (25.0 s)
            // gives 2.0/s, and 100 actions give 100/250×10×60 = 240 APM. The guard avoids storing
            // Infinity or NaN from a zero time.
            stats.bbbvPerSecond = bbbvValue / (float) startTime * 10.0F;
            stats.actionsPerMinute = actionCount / (float) startTime * 10.0F * 60.0F;
        } else {
            stats.bbbvPerSecond = 0.0F;
            stats.actionsPerMinute = 0.0F;
        }
        stats.gameCount = 1;
        stats.guessCount = guessCount;
        stats.result = reason;
        stats.hintCount = hintCount;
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
            if (soundStartEnabled) soundPlayer.play(R.raw.success, soundVolume);
            // Example: 99 mines on 480 cells is 0.206, under the 0.21 density bar. 104 or more
            // mines count as dense.
            int totalCells = rows * columns;
            float minesProportion = (float) mineCount / totalCells;
            totalWins++;
            totalWinsPending++;
            if (counterMode == 1) {
                turnWins++;
                turnWinsPending++;
            }
            // The >150 and >500 checks are strict, so a 3BV of exactly 150 or 500 does not count.
            if (bbbvValue > 150) wins3bv150++;
            if (bbbvValue > 500) {
                wins3bv500++;
                wins3bv500Pending++;
            }
            switch (shapeType) {
                case 0:
                    classicWins++;
                    classicWinsPending++;
                    if (counterMode == 1) {
                        classicTurnWins++;
                        classicTurnWinsPending++;
                    }
                    // The "large" bar differs per shape: 266 cells for classic, 414 for triangle,
                    // 306 for hexagon.
                    if (minesProportion > 0.21f) {
                        classicDenseWins++;
                        if (totalCells >= 266) classicDenseLargeWins++;
                    }
                    if (bbbvValue > 150) {
                        classic3bv150Wins++;
                        if (counterMode == 1) classicTurn3bv150Wins++;
                    }
                    if (bbbvValue > 500) {
                        classic3bv500Wins++;
                        if (counterMode == 1) classicTurn3bv500Wins++;
                    }
                    // Best 3BV and most mines are kept per shape and only ever raised.
                    if (bbbvValue > classicBest3bv) classicBest3bv = bbbvValue;
                    if (mineCount > classicMostMines) classicMostMines = mineCount;
                    break;
                case 1:
                    triangleWins++;
                    triangleWinsPending++;
                    if (counterMode == 1) {
                        triangleTurnWins++;
                        triangleTurnWinsPending++;
                    }
                    if (minesProportion > 0.21f) {
                        triangleDenseWins++;
                        if (totalCells >= 414) triangleDenseLargeWins++;
                    }
                    if (bbbvValue > 150) {
                        triangle3bv150Wins++;
                        if (counterMode == 1) triangleTurn3bv150Wins++;
                    }
                    if (bbbvValue > 500) {
                        triangle3bv500Wins++;
                        if (counterMode == 1) triangleTurn3bv500Wins++;
                    }
                    if (bbbvValue > triangleBest3bv) triangleBest3bv = bbbvValue;
                    if (mineCount > triangleMostMines) triangleMostMines = mineCount;
                    break;
                case 2:
                    hexagonWins++;
                    hexagonWinsPending++;
                    if (counterMode == 1) {
                        hexagonTurnWins++;
                        hexagonTurnWinsPending++;
                    }
                    if (minesProportion > 0.21f) {
                        hexagonDenseWins++;
                        if (totalCells >= 306) hexagonDenseLargeWins++;
                    }
                    if (bbbvValue > 150) {
                        hexagon3bv150Wins++;
                        if (counterMode == 1) hexagonTurn3bv150Wins++;
                    }
                    if (bbbvValue > 500) {
                        hexagon3bv500Wins++;
                        if (counterMode == 1) hexagonTurn3bv500Wins++;
                    }
                    if (bbbvValue > hexagonBest3bv) hexagonBest3bv = bbbvValue;
                    if (mineCount > hexagonMostMines) hexagonMostMines = mineCount;
                    break;
            }

            submitScore(true);

            if (gameEndDialogEnabled) {
                String dialogMessage;
                StringBuilder builder;
                if (counterMode == 0) {
                    // Times are kept in tenths and shown divided by 10, e.g. 253 shows as 25.3 s.
                    dialogMessage = getResources().getString(R.string.dialog_well_done) + " " + startTime / 10.0F + " s";
                    if (gameMode == 1) {
                        builder = TextFormatter.concat(dialogMessage, "\n");
                        builder.append(getResources().getString(R.string.dialog_well_done_penalty)).append(" ").append(immortalPenaltyCummulated / 10.0F).append(" s");
                        dialogMessage = builder.toString();
                    }
                } else {
                    dialogMessage = getResources().getString(R.string.dialog_well_done_turns) + " " + turnCount;
                    if (gameMode == 1) {
                        builder = TextFormatter.concat(dialogMessage, "\n");
                        builder.append(getResources().getString(R.string.dialog_well_done_penalty_turns)).append(" ").append(bestTime);
                        dialogMessage = builder.toString();
                    }
                }
                dialogMessage = TextFormatter.concat(dialogMessage, "\n").append(getResources().getString(R.string.dialog_3BV)).append(": ").append(bbbvValue).toString();
                if (startTime > 0L) {
                    // Rounds to three decimals. Example: 50/250×10000 = 2000, then /1000 = 2.0.
                    dialogMessage = TextFormatter.concat(dialogMessage, " ;  ").append(getResources().getString(R.string.dialog_3BV)).append("/s: ")
                            .append(Math.round((float) bbbvValue / startTime * 10000.0F) / 1000.0F).toString();
                }
                dialogMessage = TextFormatter.concat(dialogMessage, "\n").append(getResources().getString(R.string.dialog_Actions)).append(": ").append(actionCount).toString();
                if (startTime > 0L) {
                    dialogMessage = TextFormatter.concat(dialogMessage, " ;  ").append(getResources().getString(R.string.dialog_APM)).append(": ")
                            .append(Math.round((float) actionCount / startTime * 100.0F * 60.0F) / 10.0F).toString();
                }
                if (luckyGuessCount > 0) {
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
            long launches2 = preferences.getLong("like_count_launches", 0L);

            launches2++;

            long fl = preferences.getLong("first_launch_day", 0L);

            // The first win stamps the start of the counting window.
            if (fl == 0L) {
                fl = System.currentTimeMillis();
                prefsEditor.putLong("first_launch_day", fl);
            }

            // Once both the win count and the day window are exceeded, the window restarts and the
            // rate prompt is allowed again. Days become ms via ×86,400,000, e.g. 3 days is
            // 259,200,000.
            if (launches2 > remoteConfig.getLong("successes_count_reset_trigger") && System.currentTimeMillis()
                    >= remoteConfig.getLong("days_count_reset_trigger") * 24.0F * 60.0F * 60.0F * 1000.0F + fl) {
                fl = System.currentTimeMillis();
                prefsEditor.putLong("first_launch_day", fl);
                launches2 = 0L;
                prefsEditor.putLong("like_count_launches", launches2);
                prefsEditor.putBoolean("rate_do_not_show_rate_again", false);
            }

            prefsEditor.putLong("like_count_launches", launches2);

            prefsEditor.apply();

            // Both the win count and the elapsed days must be reached before either prompt
            // appears.
            if (launches2 >= remoteConfig.getLong("successes_until_like_prompt") && System.currentTimeMillis()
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
                        boardCanvas.translate(cellWidth / cellScale * k + boardOffsetX, offsetX(k) + cellHeight * l + boardOffsetY);
                        getCellDrawable(k, l, cell.state).draw(boardCanvas);
                        boardCanvas.restore();
                    }
                    // Mines not yet revealed are drawn and moved to state 5.
                    if (cell.state == 0 && cell.mine) {
                        boardCanvas.save();
                        boardCanvas.scale(currentScale, currentScale);
                        boardCanvas.translate(cellWidth * k / cellScale + boardOffsetX, offsetY(k, l) + (offsetX(k) + cellHeight * l) + boardOffsetY);
                        mineDrawable.draw(boardCanvas);
                        boardCanvas.restore();
                        cell.state = 5;
                    }
                    // A mine in state 8 gets the state-4 cell background plus the mine and ends in
                    // state 4.
                    if (cell.state == 8 && cell.mine) {
                        boardCanvas.save();
                        boardCanvas.scale(currentScale, currentScale);
                        boardCanvas.translate(cellWidth * k / cellScale + boardOffsetX, offsetY(k, l) + (offsetX(k) + cellHeight * l) + boardOffsetY);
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
                        boardCanvas.translate(cellWidth * k / cellScale + boardOffsetX, offsetY(k, l) + (offsetX(k) + cellHeight * l) + boardOffsetY);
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

            submitScore(false);

            if (failedDialogEnabled) {
                String dialogMessage = (gameMode == 5 && stepTimerToGo <= 0L)
                        ? getResources().getString(R.string.dialog_failed_step_limit)
                        : getResources().getString(R.string.dialog_failed);

                if (luckyGuessCount > 0) {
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
            // Example: ad_frequency 0.5, gameMode 0 (0.9), no banner gives 0.45.
            float playAdChance = (float) remoteConfig.getDouble("ad_frequency") * adFrequencies[gameMode] * (adLoaded ? (float) remoteConfig.getDouble("ad_banner_modifier") : 1.0F);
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
                } else if (Math.random() > playAdChance) {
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

    /**
     * Returns 1 − cos((t+delay)·omega)·e^(−(t+delay)/damping): a cosine that decays toward 1.
     */
    public static final class DampedCosineInterpolator implements Interpolator {
        public double damping;
        public double omega;
        public double delay;

        public DampedCosineInterpolator(double damping, double omega, double delay) {
            this.damping = damping;
            this.omega = omega;
            this.delay = delay;
        }

        @Override
        public final float getInterpolation(float input) {
            // With (0.18, 18, 0.08): at t=0, cos(1.44)≈0.13 and e^−0.444≈0.64, giving about 0.917.
            // At t=1, e^−6≈0.0025, giving about 0.998. The start is offset by delay, so the curve
            // does not begin at 0 and swings above 1 in between.
            return (float) (Math.cos(((double) input + this.delay) * this.omega) * -1d * Math.pow(Math.E, -(this.delay + (double) input) / this.damping) + 1d);
        }
    }
}
