/*
 * Saves the width and height chosen on two pickers as customSizeX and customSizeY when the dialog
 * button is clicked. It then updates the size summary of the given list preference.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

import androidx.preference.ListPreference;

import com.solrilix.android.minesweeperdreams.MyPreferencesActivity;

public final class CustomSizeDialogListener implements DialogInterface.OnClickListener {
    public final NumberPicker widthPicker;
    public final NumberPicker heightPicker;
    public final SharedPreferences prefs;
    public final ListPreference preference;

    public CustomSizeDialogListener(NumberPicker widthPicker,
                             NumberPicker heightPicker,
                             SharedPreferences prefs,
                             ListPreference preference) {
        this.widthPicker = widthPicker;
        this.heightPicker = heightPicker;
        this.prefs = prefs;
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // a dialog is OK button pressed
        int sizeX = widthPicker.getValue();
        int sizeY = heightPicker.getValue();
        // save custom size values for later
        prefs.edit().putInt("customSizeX", sizeX).apply();
        // Each key gets its own editor and apply, so the two values are written as two separate
        // edits rather than one.
        prefs.edit().putInt("customSizeY", sizeY).apply();

        // The picker values are used unchanged, with no range check here, so the pickers' own
        // bounds are the only limit on the saved size.
        MyPreferencesActivity.updateFieldSizeSummary(preference, true, sizeX, sizeY);
    }
}
