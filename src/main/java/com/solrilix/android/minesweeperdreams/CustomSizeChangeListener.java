/*
 * Reacts when the field-size list preference changes. Picking the entry whose value is "999" opens
 * a modal dialog with two number pickers, X and Y, each ranging from 5 to 100 with an "X" label
 * between them, prefilled from the stored customSizeX and customSizeY. Pressing OK hands both
 * pickers, the shared preferences and the list preference to CustomSizeDialogListener. Any other
 * value only refreshes the preference summary through
 * MyPreferencesActivity.updateFieldSizeSummary.
 */
package com.solrilix.android.minesweeperdreams;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.ui.CancelDialogListener;
import app.ui.CustomSizeDialogListener;

public final class CustomSizeChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * Used only to obtain the Context for preferences, views and the dialog.
     */
    public final MyPreferencesActivity.SettingsFragment fragment;
    /**
     * The list preference passed on to the OK listener and to the summary update.
     */
    public final ListPreference preference;

    @Override
    public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        // "999" is the entry value that marks the custom-size choice. The check compares
        // newValue's string form, so a null newValue throws NullPointerException.
        if (newValue.toString().equals("999") == true) {
            // selected custom size
            Context context = this.fragment.getContext();
            ListPreference fieldSizePrefs = this.preference;
            final int MY_DEFAULT_MODE = MyPreferencesActivity.defaultMode;
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // A field of 10 by 18 is shown until a custom size has been saved.
            final int currentSizeX = prefs.getInt("customSizeX", 10);
            final int currentSizeY = prefs.getInt("customSizeY", 18);

            LinearLayout dialogContent = new LinearLayout(context);

            NumberPicker scrollNumbersSizeX = new NumberPicker(context);
            scrollNumbersSizeX.setMaxValue(100);
            scrollNumbersSizeX.setMinValue(5);
            scrollNumbersSizeX.setValue(currentSizeX);

            NumberPicker scrollNumbersSizeY = new NumberPicker(context);
            scrollNumbersSizeY.setMaxValue(100);
            scrollNumbersSizeY.setMinValue(5);
            scrollNumbersSizeY.setValue(currentSizeY);

            // These fixed 50 by 50 pixel params, centered, are applied to the dialog's content
            // layout itself.
            LinearLayout.LayoutParams paramsDialogContent = new LinearLayout.LayoutParams(50, 50);
            paramsDialogContent.gravity = Gravity.CENTER;
            // Giving both pickers a weight of 1 splits the spare horizontal width evenly, so the
            // label stays centered between them.
            LinearLayout.LayoutParams paramsNumbersSizeX = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsNumbersSizeX.weight = 1.0f;
            LinearLayout.LayoutParams paramsNumbersSizeY = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsNumbersSizeY.weight = 1.0f;
            LinearLayout.LayoutParams paramsTextX = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsTextX.gravity = Gravity.CENTER_VERTICAL;
            TextView textX = new TextView(context);
            textX.setText("X");
            textX.setLayoutParams(paramsTextX);

            dialogContent.setLayoutParams(paramsDialogContent);
            dialogContent.addView(scrollNumbersSizeX, paramsNumbersSizeX);
            dialogContent.addView(textX);
            dialogContent.addView(scrollNumbersSizeY, paramsNumbersSizeY);

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.prefs_define_size);
            builder.setView(dialogContent);
            // The dialog cannot be cancelled, so Back or a tap outside does not dismiss it; only
            // OK or Cancel closes it.
            builder.setCancelable(false)
                    .setPositiveButton(R.string.dialog_ok, new CustomSizeDialogListener(scrollNumbersSizeX, scrollNumbersSizeY, prefs, fieldSizePrefs))
                    .setNegativeButton(R.string.dialog_cancel, new CancelDialogListener());
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            // Any ordinary size refreshes the summary, passing false and -1 for both dimensions.
            MyPreferencesActivity.updateFieldSizeSummary(this.preference, false, -1, -1);
        }
        // Returning true lets the preference keep newValue, including "999", as soon as the dialog
        // opens and whether or not OK is pressed later.
        return true;
    }

    public CustomSizeChangeListener(MyPreferencesActivity.SettingsFragment fragment, ListPreference fieldSizePrefs) {
        this.fragment = fragment;
        this.preference = fieldSizePrefs;
    }
}
