/*
 * Checks how MainActivity reacts to settings. Changes arrive two ways: through the settings button
 * and the skins list in MyPreferencesActivity, or by committing values straight into the default
 * SharedPreferences while the activity lives. Some keys apply in place on the same instance, such
 * as the floating buttons, sounds and click type swap. Look keys instead leave the controller
 * holding a new instance after the looper runs. Sound checks reuse SkinsAndSoundsTest's
 * registration and assertPlays.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings button, and a changed setting applied on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsApplyTest {
    /**
     * This is the default store, written both by the settings screen and directly by these tests.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void registerSounds() {
        // The sound samples are registered before each test so the sound checks can observe
        // playback.
        SkinsAndSoundsTest.registerSounds();
    }

    private String key(int id) {
        // Preference keys are string resources, read from the application so no activity is
        // needed.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theSettingsButtonOpensTheSettingsWhoseSkinChoiceRecreatesTheMainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = main.get();
        before.findViewById(R.id.game_setting_button).performClick();
        Intent intent = shadowOf(before).getNextStartedActivity();
        assertEquals(MyPreferencesActivity.class.getName(), intent.getComponent().getClassName());
        // Main is paused and stopped while settings is open, then restarted after settings is
        // destroyed.
        main.pause().stop();

        ActivityController<MyPreferencesActivity> settings = Robolectric.buildActivity(MyPreferencesActivity.class, intent).setup();
        MyPreferencesActivity.SettingsFragment fragment = (MyPreferencesActivity.SettingsFragment)
                settings.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListPreference skins = fragment.findPreference(key(R.string.prefs_key_skins));
        skins.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Value "1" is the skin whose result the final assertion checks as DarkSkin.
        int dark = skins.findIndexOfValue("1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, dark, dark);
        shadowOf(Looper.getMainLooper()).idle();
        settings.pause().stop().destroy();
        // Returning to the main screen after the skin change gives the controller a new instance.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The instance must differ from the one that opened settings, and its theme resource must
        // be DarkSkin.
        assertNotSame(before, main.get());
        assertEquals(R.style.DarkSkin, (int) shadowOf(main.get()).callGetThemeResId());
    }

    @Test
    public void theButtonsSoundsAndClickTypeApplyInPlace() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();

        // Each commit reaches the live activity without a looper idle, and both floating buttons
        // follow at once.
        prefs.edit().putBoolean(key(R.string.prefs_key_enable_swap_fab), true).putString(key(R.string.prefs_key_hint_mode), "1").commit();
        assertEquals(View.VISIBLE, a.switchFab.getVisibility());
        assertEquals(View.VISIBLE, a.hintFab.getVisibility());
        prefs.edit().putBoolean(key(R.string.prefs_key_enable_swap_fab), false).putString(key(R.string.prefs_key_hint_mode), "0").commit();
        assertEquals(View.GONE, a.switchFab.getVisibility());
        assertEquals(View.GONE, a.hintFab.getVisibility());

        // switching a sound on plays its sample; the volume plays the win sample at the new level
        prefs.edit().putBoolean(key(R.string.prefs_key_enable_sound_guess), true).commit();
        SkinsAndSoundsTest.assertPlays(a, 3, R.raw.guess);
        prefs.edit().putInt(key(R.string.prefs_key_sounds_volume), 9).commit();
        SkinsAndSoundsTest.assertPlays(a, 9, R.raw.success);

        // a swap allowed by the click type, then undone by click type "0"
        prefs.edit().putString(key(R.string.prefs_key_click_type_swap), "1").commit();
        // With click type "1", the swap button sets clickTypeSwapped.
        a.findViewById(R.id.click_swap_button).performClick();
        assertTrue(a.clickTypeSwapped);
        // Click type "0" undoes the swap both in the field and in My_MSD_Prefs, on the same
        // instance.
        prefs.edit().putString(key(R.string.prefs_key_click_type_swap), "0").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.clickTypeSwapped);
        assertFalse(a.getSharedPreferences("My_MSD_Prefs", 0).getBoolean("clickTypeSwapped", true));
        assertSame(a, main.get());
    }

    @Test
    public void eachLookSettingRecreatesTheScreenAndADestroyedScreenHearsNoMore() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        int[] looks = {R.string.prefs_key_color_blind_support, R.string.prefs_key_enable_game_grid,
                R.string.prefs_key_enable_main_info_layout, R.string.prefs_key_enable_info_layout, R.string.prefs_key_ad_banner_type};
        for (int look : looks) {
            MainActivity before = main.get();
            // Each boolean is flipped from its current value. The default is true only for the two
            // info layout keys, so the first flip hides those rows and turns the other three on.
            prefs.edit().putBoolean(key(look), !prefs.getBoolean(key(look), look == R.string.prefs_key_enable_main_info_layout
                    || look == R.string.prefs_key_enable_info_layout)).commit();
            shadowOf(Looper.getMainLooper()).idle();
            // The key string is the failure message, naming the setting that did not give a new
            // instance.
            assertNotSame(key(look), before, main.get());
        }
        MainActivity before = main.get();
        // The numbers setting is a string list, so it is changed with putString, and it too gives
        // a new instance.
        prefs.edit().putString(key(R.string.prefs_key_numbers), "2").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, main.get());
        // the rows hidden, the banner layout in place
        MainActivity a = main.get();
        assertEquals(View.GONE, a.findViewById(R.id.main_info_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.info_layout).getVisibility());
        // Flipping the banner type from false to true puts adViewMain in the layout.
        assertTrue(a.findViewById(R.id.adViewMain) != null);

        // After destroy, a later change no longer reaches the old instance, whose switchFab stays
        // GONE.
        main.pause().stop().destroy();
        prefs.edit().putBoolean(key(R.string.prefs_key_enable_swap_fab), true).commit();
        assertEquals(View.GONE, a.switchFab.getVisibility());
    }
}
