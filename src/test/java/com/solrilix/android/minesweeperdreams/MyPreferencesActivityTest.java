/*
 * Drives the settings screen in Robolectric. open() builds MyPreferencesActivity and fetches its
 * SettingsFragment from android.R.id.content. list() finds a ListPreference by a string-resource
 * key, and customEntry() reads the last entry, whose label carries the stored custom numbers.
 * chooseCustom follows the user's path from the list dialog through the picker dialog to OK or
 * Cancel. The tests seed and read the default SharedPreferences under customSizeX, customSizeY,
 * customMineCount and customStepLimit.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen and its custom size, mine count and step limit. */
@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {
    /**
     * This is the default preference store, whose committed values the first test expects to see
     * in the screen's labels.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static MyPreferencesActivity.SettingsFragment open() {
        MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
        // The fragment is looked up in android.R.id.content, so the activity has to place it
        // there; any other container makes this lookup return null.
        return (MyPreferencesActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static ListPreference list(MyPreferencesActivity.SettingsFragment settings, int keyId) {
        return settings.findPreference(settings.getString(keyId));
    }

    private static CharSequence customEntry(ListPreference list) {
        // The custom choice is taken as the last entry; its label, such as "Custom (-) = 12 x 20",
        // shows the stored values.
        return list.getEntries()[list.getEntries().length - 1];
    }

    /** Picks the "999" entry in the list's own dialog, sets the pickers and presses OK or Cancel. */
    private static void chooseCustom(ListPreference list, boolean ok, int... digits) {
        // performClick opens the list's own choice dialog, and idling lets it show before it is
        // fetched as the latest dialog.
        list.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog choices = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The index is found by the value "999", so the custom row is clicked even if the entries
        // are reordered.
        int custom = list.findIndexOfValue("999");
        choices.getListView().performItemClick(null, custom, custom);
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing the custom row opens a second, framework AlertDialog holding the pickers, which
        // is why this lookup uses ShadowAlertDialog rather than the appcompat dialog above.
        AlertDialog pickerDialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(pickerDialog).getView();
        // Digits go to NumberPicker children in layout order and other children are skipped. The
        // size dialog takes two values (30 and 40), while the mine and step dialogs take one digit
        // per picker, so 1,2,3,4 is stored as 1234 and 2,5,7 as 257. Passing fewer digits than
        // pickers throws ArrayIndexOutOfBoundsException.
        for (int i = 0, digit = 0; i < pickers.getChildCount(); i++)
            if (pickers.getChildAt(i) instanceof NumberPicker)
                ((NumberPicker) pickers.getChildAt(i)).setValue(digits[digit++]);
        pickerDialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both OK and Cancel must close the picker dialog.
        assertFalse(pickerDialog.isShowing());
    }

    @Test
    public void opensOnThePreferencesWithTheStoredCustomValues() {
        // commit writes synchronously, so the values are in place before the activity is built.
        prefs.edit().putInt("customSizeX", 12).putInt("customSizeY", 20).putInt("customMineCount", 150)
                .putInt("customStepLimit", 45).commit();
        // The flag is set true first so the test can show that opening the settings screen clears
        // it.
        MainActivity.settingsPending = true;
        MyPreferencesActivity.SettingsFragment settings = open();

        assertFalse(MainActivity.settingsPending);
        // The size label joins both numbers with " x ", while the mine and step labels show a
        // single number.
        assertEquals("Custom (-) = 12 x 20", customEntry(list(settings, R.string.prefs_key_field_size)).toString());
        assertEquals("Custom (-) = 150", customEntry(list(settings, R.string.prefs_key_game_level)).toString());
        assertEquals("Custom (-) = 45", customEntry(list(settings, R.string.prefs_key_step_limit)).toString());
    }

    @Test
    public void choosingCustomOpensThePickersWhoseOkStoresAndRelabelsAndCancelLeaves() {
        MyPreferencesActivity.SettingsFragment settings = open();
        ListPreference size = list(settings, R.string.prefs_key_field_size);
        ListPreference mines = list(settings, R.string.prefs_key_game_level);
        ListPreference steps = list(settings, R.string.prefs_key_step_limit);

        chooseCustom(size, true, 30, 40);
        chooseCustom(mines, true, 1, 2, 3, 4);
        chooseCustom(steps, true, 2, 5, 7);
        assertEquals(30, prefs.getInt("customSizeX", 0));
        assertEquals(40, prefs.getInt("customSizeY", 0));
        assertEquals(1234, prefs.getInt("customMineCount", 0));
        assertEquals(257, prefs.getInt("customStepLimit", 0));
        assertEquals("Custom (-) = 30 x 40", customEntry(size).toString());
        // The size list's summary follows the relabelled custom entry.
        assertEquals("Custom (-) = 30 x 40", size.getSummary().toString());
        assertEquals("Custom (-) = 1234", customEntry(mines).toString());
        assertEquals("Custom (-) = 257", customEntry(steps).toString());
        // The list's own value becomes "999", while the numbers themselves live in separate int
        // keys.
        assertEquals("999", size.getValue());

        // Cancel with new digits must leave both stored numbers and the label exactly as the
        // earlier OK set them.
        chooseCustom(size, false, 50, 60);
        assertEquals(30, prefs.getInt("customSizeX", 0));
        assertEquals(40, prefs.getInt("customSizeY", 0));
        assertEquals("Custom (-) = 30 x 40", customEntry(size).toString());
    }
}
