/*
 * Robolectric tests that commit preferences to the default store, build MainActivity or
 * BestScoresActivity, and then read the result back from the activity's fields and from
 * Robolectric shadows. They check the theme and desk colour of each skin, the digit paints and
 * circle drawable of each numbers setting, and the samples played for switched-on sounds. Each
 * test commits its preferences before building the activity, so the activity starts with them. For
 * sounds, registerSounds must run first so the shadow media player knows every raw sample.
 * assertPlays then drains the main looper, matches the pool's started players against the expected
 * samples and volume, and idles past the sample length until the pool is empty.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The skins, the digit colours and colour-blind support, and the sounds. */
@RunWith(RobolectricTestRunner.class)
public class SkinsAndSoundsTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Every raw sample the app may play; registerSounds gives each of them media info, so the
     * shadow player can take it as a data source.
     */
    private static final int[] RAW = {R.raw.success, R.raw.explosion, R.raw.guess, R.raw.guess_rescue, R.raw.immortal,
            R.raw.flag, R.raw.step, R.raw.turn, R.raw.beep_time_short, R.raw.long_tap};

    /**
     * Builds the key under which the shadow player knows a raw resource, from its descriptor,
     * start offset and declared length. Once registerSounds has set the transform, the descriptor
     * itself no longer counts, so a key made here equals the key of a descriptor opened elsewhere
     * for the same resource.
     */
    private static DataSource sample(int raw) {
        try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw)) {
            return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
        } catch (java.io.IOException e) {
            // An unreadable resource fails the test at once, and callers need no throws clause for
            // the IOException.
            throw new AssertionError(e);
        }
    }

    /** The host's part: each raw sample is known to the media player by its place in the package. */
    static void registerSounds() {
        // The key drops the descriptor and keeps only the offset: two descriptors opened
        // separately for one raw resource differ, but its place in the package does not.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // Each sample is given a length of 5000 ms and no preparation delay, which is why
        // assertPlays idles for 6 s.
        for (int raw : RAW) ShadowMediaPlayer.addMediaInfo(sample(raw), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** The pool's players play these samples, and only these, at the level's volume; then they play out. */
    static void assertPlays(MainActivity activity, int level, int... raws) {
        // Runs the work the event posted, so started players have reached their state before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The pool must hold exactly as many players as expected samples, so an extra sound fails
        // here as well as a missing one.
        assertEquals(raws.length, activity.soundPlayer.busyPlayers.size());
        for (int raw : raws) {
            boolean found = false;
            for (Object player : activity.soundPlayer.busyPlayers) {
                ShadowMediaPlayer shadow = shadowOf((MediaPlayer) player);
                // A player matches when it was set to this sample and is playing; sample(raw)
                // gives an equal key only because registerSounds set the transform.
                if (sample(raw).equals(shadow.getDataSource()) && shadow.getState() == ShadowMediaPlayer.State.STARTED) {
                    // Expected volume is 1 - log10(10 - level): level 6 gives 1 - log10(4) ≈
                    // 0.398, level 9 gives 1 and level 0 gives 0.
                    assertEquals(1 - Math.log10(10 - level), shadow.getLeftVolume(), 1e-5);
                    found = true;
                }
            }
            // The failure message names the missing sample by its resource entry name, such as
            // flag.
            assertTrue(activity.getResources().getResourceEntryName(raw), found);
        }
        // Six seconds passes the 5000 ms sample length, so every player completes and leaves the
        // busy list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.soundPlayer.busyPlayers.isEmpty());
    }

    @Test
    public void eachSkinThemesTheMainAndBestScoresScreens() {
        int[] styles = {R.style.ClassicSkin, R.style.DarkSkin, R.style.FlatGreySkin, R.style.BrownSkin,
                R.style.RetroGreenSkin, R.style.ClassicWindowsSkin, R.style.BlackAndWhiteSkin, R.style.BlueSkin};
        for (int skin = 0; skin < styles.length; skin++) {
            // The skin preference is the index into styles as a string: "0" expects ClassicSkin
            // and "7" BlueSkin.
            prefs.edit().putString(RuntimeEnvironment.getApplication().getString(R.string.prefs_key_skins), "" + skin).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(styles[skin], (int) shadowOf(main).callGetThemeResId());
            TypedArray desk = main.obtainStyledAttributes(styles[skin], new int[] {R.attr.colorGameDeskBackground});
            // The desk colour the activity keeps must match the skin's colorGameDeskBackground;
            // the 0 is only the fallback for an absent attribute.
            assertEquals(desk.getColor(0, 0), main.cellColorValue.data);
            desk.recycle();
            // The best scores screen must take its theme from the same skin preference.
            BestScoresActivity best = Robolectric.buildActivity(BestScoresActivity.class).setup().get();
            assertEquals(styles[skin], (int) shadowOf(best).callGetThemeResId());
        }
    }

    @Test
    public void theNumbersSettingPicksTheDigitColoursAndColourBlindSupportDashesTheCircles() {
        // Array names indexed by the numbers value 0 to 2; they are looked up by name with
        // getIdentifier below.
        String[] arrays = {"colorArrayMSD", "colorArrayOrig", "colorArrayBlack"};
        for (int numbers = 0; numbers < 3; numbers++) {
            prefs.edit().putString(RuntimeEnvironment.getApplication().getString(R.string.prefs_key_numbers), "" + numbers)
                    .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.prefs_key_color_blind_support), numbers == 1).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            String[] colours = main.getResources().getStringArray(
                    main.getResources().getIdentifier(arrays[numbers], "array", main.getPackageName()));
            // The fourth entry of the chosen array, parsed as a colour, must be the colour of the
            // fourth text paint.
            assertEquals(Color.parseColor(colours[3]), main.textPaints[3].getColor());
            assertEquals(numbers == 1 ? R.drawable.circle_definitive_empty_dashed : R.drawable.circle_definitive_empty,
                    shadowOf((Drawable) main.circleEmpty).getCreatedFromResId());
        }
    }

    private static void touch(View view, int action, long down, float x, float y) {
        // The caller passes the down time, so an up event carries the same down time as its down
        // event; the event time is the current clock.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aSwitchedOnSoundPlaysItsSampleOnItsEventAtTheChosenVolume() {
        // Registered before the activity is built, so its players can take the samples.
        registerSounds();
        prefs.edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.prefs_key_enable_sound_step), true)
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.prefs_key_enable_sound_long_tap), true)
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.prefs_key_enable_sound_flag), true)
                .putInt(RuntimeEnvironment.getApplication().getString(R.string.prefs_key_sounds_volume), 6).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View board = main.boardImage;
        float x = board.getWidth() / 2f, y = board.getHeight() / 2f;

        // a long press on a covered cell flags it; the flag action plays its sample once
        long down = SystemClock.uptimeMillis();
        touch(board, MotionEvent.ACTION_DOWN, down, x, y);
        // A second of looper time between down and up lets the long press register, so both the
        // long-tap sample and the flag sample play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(board, MotionEvent.ACTION_UP, down, x, y);
        assertPlays(main, 6, R.raw.long_tap, R.raw.flag);

        // a tap steps
        down = SystemClock.uptimeMillis();
        // A tap at a quarter of the width and height, away from the flagged centre, plays only the
        // step sample.
        touch(board, MotionEvent.ACTION_DOWN, down, x / 2, y / 2);
        touch(board, MotionEvent.ACTION_UP, down, x / 2, y / 2);
        assertPlays(main, 6, R.raw.step);
    }
}
