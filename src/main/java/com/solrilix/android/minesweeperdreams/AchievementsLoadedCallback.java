/*
 * Recounts the signed-in player's unlocked achievements and their total XP from a loaded
 * achievement buffer, and stores both totals in static fields on MainActivity. When the new count
 * is higher than MainActivity.knownUnlockedAchievementCount, the achievements button gets a star
 * background and a bounce animation. A positive XP total is then submitted to the experience
 * leaderboard. The static counters are overwritten on each load that returns a buffer, so they
 * hold whatever the last such load produced.
 */
package com.solrilix.android.minesweeperdreams;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.common.data.DataBufferIterator;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

public final class AchievementsLoadedCallback implements OnSuccessListener<Object> {
    /**
     * Supplies the achievements button, the Context for loading the animation, and the
     * leaderboards client.
     */
    public final MainActivity activity;

    @Override
    public final void onSuccess(Object result) {
        // The result must be an AnnotatedData wrapping an AchievementBuffer, or this cast throws
        // ClassCastException. If the buffer is null, the counters keep their values from an
        // earlier load and the checks below use those old totals.
        AchievementBuffer achievements = (AchievementBuffer) ((AnnotatedData) result).get();

        if (achievements != null) {
            DataBufferIterator it = new DataBufferIterator<>(achievements);
            // Both counters are reset before counting, so a repeated load recounts from scratch
            // instead of adding to earlier totals.
            MainActivity.unlockedAchievementCount = 0;
            MainActivity.unlockedAchievementXp = 0L;

            while (it.hasNext()) {
                Achievement achievement = (Achievement) it.next();

                if (achievement != null) {
                    // State 0 is Achievement.STATE_UNLOCKED, so revealed and hidden achievements
                    // are skipped. Example: three unlocked achievements worth 5, 10 and 20 XP
                    // leave a count of 3 and an XP total of 35.
                    if (achievement.getState() == 0) {
                        ++MainActivity.unlockedAchievementCount;
                        MainActivity.unlockedAchievementXp += achievement.getXpValue();
                    }
                }
            }
        }

        // Only a rise above the known count highlights the button. An equal or lower count leaves
        // the button as it is.
        if (MainActivity.unlockedAchievementCount > MainActivity.knownUnlockedAchievementCount) {
            this.activity.achievementsButton.setBackgroundResource(R.drawable.star);

            Animation myAnim = AnimationUtils.loadAnimation(this.activity, R.anim.bounce);
            // Use custom animation interpolator to achieve the bounce effect
            MainActivity.DampedCosineInterpolator interpolator = new MainActivity.DampedCosineInterpolator(1.2, 9.0, 0.02);
            myAnim.setInterpolator(interpolator);
            this.activity.achievementsButton.startAnimation(myAnim);
        }

        // A total of zero or less skips the leaderboard submit.
        if (MainActivity.unlockedAchievementXp <= 0L) {
            return;
        }

        this.activity.signedInLeaderboardsClient.submitScore(this.activity.getString(R.string.leaderboard_experience_points_xp_achieved), MainActivity.unlockedAchievementXp);
    }

    public AchievementsLoadedCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
