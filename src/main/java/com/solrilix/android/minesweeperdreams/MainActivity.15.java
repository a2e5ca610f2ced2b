package com.solrilix.android.minesweeperdreams;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.ui.SavedGameState;
import java.util.ArrayList;
import s5.ho0;
import z4.n_2;
import z5.h_2;
import z5.p_2;

public class MainActivity extends f.d_2 {
    /**
     * Index-aligned lists shared by every instance: the name at index i belongs to the key at
     * index i. They must be filled before findMatchingValue runs.
     */
    public static ArrayList<String> leaderboardKeys, leaderboardNames;
    public int clickTypeSwap;
    public int boardColumns;
    public float touchStartX;
    public int boardHeightPx;
    public float touchStartY;
    public FloatingActionButton turnFab;
    public long recordId;
    public FirebaseAnalytics analytics;
    public float pivotX;
    public float pivotY;
    public float digiPosX;
    public p_2 achievementsClient;
    public float digiPosY;
    public h_2 achievementsClient2;
    public SQLiteDatabase database;
    public SQLiteDatabase secondaryDatabase;
    public GestureDetector gestureDetector;
    public VectorDrawable iconDrawable;
    public VectorDrawable circleEmpty;
    public int selectedOption;
    public boolean playGamesMessages;
    public int gameMode2;
    public String savedText;
    public int currentLevel;
    public TextView infoView;
    public int inFreeCount = 0;
    public int canOpenCount = 0;
    public int pendingCount = 0;
    public int depth = 0;
    public boolean gameSaved = false;
    public int actionsSinceLastSave = 0;
    public boolean showCircles = true;
    public int hintCount = 0;
    public int moveCount = 0;
    public long autoHintTime = 30L;

    // best finished values per board type, sent to the leaderboards
    public int bestBbo0 = 0;
    public long bestActions0Value = 0L;
    public int bestBbo1 = 0;
    public long bestActions1 = 0L;
    public int bestBbo2 = 0;
    public long bestActions2 = 0L;

    // pending achievement increments
    public int flagMode = 0, actionCount2 = 0, flagsPlaced = 0;

    /**
     * Which achievement each counter feeds is fixed in sendGameResults. Go by that mapping rather
     * than the field name.
     */
    public int hundredClassic = 0, hintCounter = 0, hundredHexagon = 0;

    public int efficientWins0 = 0, clickCount = 0, efficientWins2 = 0;

    public int dragMode = 0, fastWins1 = 0, digitMode = 0;

    public int midWins0 = 0, flagsPlaced2 = 0, stepCount = 0;

    public int cellsOpened = 0, cellsFlagged = 0, highWins2 = 0;

    public int hundredAny3bv150 = 0, highWinsAll = 0, highWinsAllCopy = 0, pendingUniversalDevotee = 0, fiveThousandAny = 0;
    public int failHundredAny = 0, failFiveHundredAny = 0, failThousandAny = 0, failFiveThousandAny = 0;

    public int noGuessWins0 = 0, noGuessWins1 = 0, noGuessWins2 = 0;

    public int hundredZenClassic = 0, hundredZenTriangle = 0, hundredZenHexagon = 0;

    public int longWins0 = 0, longWins1 = 0, longWins2 = 0;

    public int displayBase = 0, pendingZenTriangleColonel = 0, pendingZenHexagonColonel = 0, fiveHundredZenAny = 0, noGuessWinsExtra = 0;

    public boolean clickTypeSwapped = false;
    public float zoom = 1.0F, zoomBase = 1.0F;
    public int viewWidth = 0, viewHeight = 0;
    public SavedGameState stats = new SavedGameState();
    /**
     * A single interpolator instance is reused by every rotateButton call.
     */
    public final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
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
                        if (achievementsClient2 == null) {
                            signIn();
                        }
                        if (achievementsClient2 == null) {
                            // wins records the send outcome for this result: 1 when the
                            // leaderboard client could not be obtained, 2 when the score was
                            // handed to it. The code below writes it to both databases.
                            stats.wins = 1;
                            AlertDialog.Builder alert = new AlertDialog.Builder(this);

                            alert.b(R.string.games_play_score_could_not_send);
                            alert.e(R.string.dialog_close, dialogListener);
                            alert.f();
                        } else {
                            stats.wins = 2;
                            // The submitted value depends on hintsUsed. When it is zero, undoCount
                            // is sent; otherwise score is sent. In both branches the same value
                            // goes through submitScore and also straight to achievementsClient2.
                            if (stats.hintsUsed == 0) {
                                submitScore(tag, stats.undoCount);
                                if (achievementsClient2 != null) {
                                    achievementsClient2.g(tag, stats.undoCount);
                                }
                            } else {
                                submitScore(tag, stats.score);
                                if (achievementsClient2 != null) {
                                    achievementsClient2.g(tag, stats.score);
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
                if (achievementsClient2 == null) {
                    signIn();
                }
                if (achievementsClient2 != null) {
                    Bundle bundle = new Bundle();
                    if (bestBbo0 > 0) {
                        achievementsClient2.g(getString(R.string.leaderboard_3bv_classic_square_max_finished),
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
                        // value again. If achievementsClient2 is still null, this whole block is
                        // skipped and the values are kept for a later call.
                        bestBbo0 = 0;
                    }
                    if (bestBbo1 > 0) {
                        achievementsClient2.g(getString(R.string.leaderboard_3bv_triangle_max_finished),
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
                        achievementsClient2.g(getString(R.string.leaderboard_3bv_hexagon_max_finished),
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
                        achievementsClient2.g(getString(R.string.leaderboard_number_of_mines_classic_square_max_finished),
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
                        achievementsClient2.g(getString(R.string.leaderboard_number_of_mines_triangle_max_finished),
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
                        achievementsClient2.g(getString(R.string.leaderboard_number_of_mines_hexagon_max_finished),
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
                        achievementsClient.f(getString(R.string.achievement_square_cadet),
                                flagMode);
                        flagMode = 0;
                    }
                    if (actionCount2 > 0) {
                        achievementsClient.f(getString(R.string.achievement_triangle_cadet),
                                actionCount2);
                        actionCount2 = 0;
                    }
                    if (flagsPlaced > 0) {
                        achievementsClient.f(getString(R.string.achievement_hexagon_cadet),
                                flagsPlaced);
                        flagsPlaced = 0;
                    }

                    if (hundredClassic > 0) {
                        achievementsClient.f(getString(R.string.achievement_square_lieutenant),
                                hundredClassic);
                        hundredClassic = 0;
                    }
                    if (hintCounter > 0) {
                        achievementsClient.f(getString(R.string.achievement_triangle_lieutenant),
                                hintCounter);
                        hintCounter = 0;
                    }
                    if (hundredHexagon > 0) {
                        achievementsClient.f(getString(R.string.achievement_hexagon_lieutenant),
                                hundredHexagon);
                        hundredHexagon = 0;
                    }

                    if (efficientWins0 > 0) {
                        achievementsClient.f(getString(R.string.achievement_square_commandant),
                                efficientWins0);
                        efficientWins0 = 0;
                    }
                    if (clickCount > 0) {
                        achievementsClient.f(getString(R.string.achievement_triangle_commandant),
                                clickCount);
                        clickCount = 0;
                    }
                    if (efficientWins2 > 0) {
                        achievementsClient.f(getString(R.string.achievement_hexagon_commandant),
                                efficientWins2);
                        efficientWins2 = 0;
                    }

                    if (dragMode > 0) {
                        achievementsClient.f(getString(R.string.achievement_square_major),
                                dragMode);
                        dragMode = 0;
                    }
                    if (fastWins1 > 0) {
                        achievementsClient.f(getString(R.string.achievement_triangle_major),
                                fastWins1);
                        fastWins1 = 0;
                    }
                    if (digitMode > 0) {
                        achievementsClient.f(getString(R.string.achievement_hexagon_major),
                                digitMode);
                        digitMode = 0;
                    }

                    if (midWins0 > 0) {
                        achievementsClient.f(getString(R.string.achievement_square_captain),
                                midWins0);
                        midWins0 = 0;
                    }
                    if (flagsPlaced2 > 0) {
                        achievementsClient.f(getString(R.string.achievement_triangle_captain),
                                flagsPlaced2);
                        flagsPlaced2 = 0;
                    }
                    if (stepCount > 0) {
                        achievementsClient.f(getString(R.string.achievement_hexagon_captain),
                                stepCount);
                        stepCount = 0;
                    }

                    if (cellsOpened > 0) {
                        achievementsClient.f(getString(R.string.achievement_square_colonel),
                                cellsOpened);
                        cellsOpened = 0;
                    }
                    if (cellsFlagged > 0) {
                        achievementsClient.f(getString(R.string.achievement_triangle_colonel),
                                cellsFlagged);
                        cellsFlagged = 0;
                    }
                    if (highWins2 > 0) {
                        achievementsClient.f(getString(R.string.achievement_hexagon_colonel),
                                highWins2);
                        highWins2 = 0;
                    }

                    if (hundredAny3bv150 > 0) {
                        achievementsClient.f(getString(R.string.achievement_universal_brigadier),
                                hundredAny3bv150);
                        hundredAny3bv150 = 0;
                    }
                    if (highWinsAll > 0) {
                        achievementsClient.f(getString(R.string.achievement_universal_brigadier_general),
                                highWinsAll);
                        highWinsAll = 0;
                    }
                    if (highWinsAllCopy > 0) {
                        achievementsClient.f(getString(R.string.achievement_universal_major_general),
                                highWinsAllCopy);
                        highWinsAllCopy = 0;
                    }
                    if (pendingUniversalDevotee > 0) {
                        achievementsClient.f(getString(R.string.achievement_universal_devotee),
                                pendingUniversalDevotee);
                        pendingUniversalDevotee = 0;
                    }
                    if (fiveThousandAny > 0) {
                        achievementsClient.f(getString(R.string.achievement_universal_maven),
                                fiveThousandAny);
                        fiveThousandAny = 0;
                    }

                    if (failHundredAny > 0) {
                        achievementsClient.f(getString(R.string.achievement_fails_sometimes_happen),
                                failHundredAny);
                        failHundredAny = 0;
                    }
                    if (failFiveHundredAny > 0) {
                        achievementsClient.f(getString(R.string.achievement_fails_happen),
                                failFiveHundredAny);
                        failFiveHundredAny = 0;
                    }
                    if (failThousandAny > 0) {
                        achievementsClient.f(getString(R.string.achievement_fails_really_happen),
                                failThousandAny);
                        failThousandAny = 0;
                    }
                    if (failFiveThousandAny > 0) {
                        achievementsClient.f(getString(R.string.achievement_fails_are_part_of_life),
                                failFiveThousandAny);
                        failFiveThousandAny = 0;
                    }

                    if (noGuessWins0 > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_square_cadet),
                                noGuessWins0);
                        noGuessWins0 = 0;
                    }
                    if (noGuessWins1 > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_triangle_cadet),
                                noGuessWins1);
                        noGuessWins1 = 0;
                    }
                    if (noGuessWins2 > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_hexagon_cadet),
                                noGuessWins2);
                        noGuessWins2 = 0;
                    }

                    if (hundredZenClassic > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_square_lieutenant),
                                hundredZenClassic);
                        hundredZenClassic = 0;
                    }
                    if (hundredZenTriangle > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_triangle_lieutenant),
                                hundredZenTriangle);
                        hundredZenTriangle = 0;
                    }
                    if (hundredZenHexagon > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_hexagon_lieutenant),
                                hundredZenHexagon);
                        hundredZenHexagon = 0;
                    }

                    if (longWins0 > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_square_captain),
                                longWins0);
                        longWins0 = 0;
                    }
                    if (longWins1 > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_triangle_captain),
                                longWins1);
                        longWins1 = 0;
                    }
                    if (longWins2 > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_hexagon_captain),
                                longWins2);
                        longWins2 = 0;
                    }

                    if (displayBase > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_square_colonel),
                                displayBase);
                        displayBase = 0;
                    }
                    if (pendingZenTriangleColonel > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_triangle_colonel),
                                pendingZenTriangleColonel);
                        pendingZenTriangleColonel = 0;
                    }
                    if (pendingZenHexagonColonel > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_hexagon_colonel),
                                pendingZenHexagonColonel);
                        pendingZenHexagonColonel = 0;
                    }

                    if (fiveHundredZenAny > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_fan),
                                fiveHundredZenAny);
                        fiveHundredZenAny = 0;
                    }
                    if (noGuessWinsExtra > 0) {
                        achievementsClient.f(getString(R.string.achievement_zen_enthusiast),
                                noGuessWinsExtra);
                        noGuessWinsExtra = 0;
                    }
                }
                // The achievements load is requested only when a client exists. The result is
                // handled by AchievementsLoadedCallback on this activity.
                if (achievementsClient != null) {
                    n_2.a_2 request = new n_2.a_2<>();
                    request.a = new ho0();
                    request.d = 6602;
                    achievementsClient.e(0, request.a()).g(new AchievementsLoadedCallback(this));
                }
            }
        }
    }

    public static void toggleSwap(MainActivity mSA) {
        switch (mSA.clickTypeSwap) {
            case 1:
            case 3:
                // Swapping is allowed only when clickTypeSwap is 1 or 3. The ^= flips
                // clickTypeSwapped in place and passes the new value on, so the field and the
                // button stay in step.
                mSA.updateClickTypeButton(mSA.clickTypeSwapped ^= true, true);
                break;
            default:
                mSA.showToast(mSA.getText(R.string.swap_is_deactivated).toString(), false);
                break;
        }
    }

    public static void toggleAutoAdvance(MainActivity mSA) {
        switch (mSA.gameMode2) {
            // Only gameMode2 values 2 and 7 react. Any other mode leaves showCircles unchanged and
            // shows nothing. After the flip, the button background is refreshed before the board
            // is redrawn.
            case 2:
            case 7:
                mSA.showCircles = !mSA.showCircles;
                mSA.updateMineButtonBackground();
                mSA.drawBoard(false);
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
        // With viewWidth 1080, boardColumns 800 and zoomBase 1.0, pivotX is 540 and digiPosX is
        // 540 - 800/2 = 140 for every zoom. boardColumns / zoomBase divides an int by a float, so
        // no integer truncation happens there.
        digiPosX = (pivotX - boardColumns / zoomBase * zoom / 2) +
                (zoom - 1) * (boardColumns / zoomBase) / 2;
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
        Button timer = (Button) findViewById(R.id.time_button);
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
}
