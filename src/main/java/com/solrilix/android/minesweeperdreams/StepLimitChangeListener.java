/*
 * Reacts when the step-limit list preference changes. Picking the entry whose value is "999" opens
 * a modal dialog of three digit pickers (hundreds, tens, units) prefilled from the stored
 * customStepLimit. Pressing OK hands the pickers, the shared preferences and the list preference
 * to CustomStepLimitDialogListener. Cancel closes the dialog through CancelMineDialogListener.
 */
package com.solrilix.android.minesweeperdreams;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.ui.CancelMineDialogListener;
import app.ui.CustomStepLimitDialogListener;

public final class StepLimitChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * Used only to obtain the Context for preferences, pickers and the dialog.
     */
    public final MyPreferencesActivity.SettingsFragment fragment;
    public final ListPreference preference;

    @Override
    public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        // "999" is the entry value for a custom limit, compared as a string.
        if (newValue.toString().equals("999") == true) {
            // selected custom step limit
            Context context = this.fragment.getContext();
            ListPreference stepLimitPrefs = this.preference;
            final int MY_DEFAULT_MODE = MyPreferencesActivity.defaultMode;
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // A limit of 10 is used until a custom limit is saved, which gives the digits 0, 1 and
            // 0.
            final int stepLimit = prefs.getInt("customStepLimit", 10);
            // Splits the limit into one decimal digit per picker. Example with 357: hundreds is 3,
            // leaving 57; tens is 5; units is 7. With three pickers of 0 to 9, the dialog covers
            // limits from 0 to 999.
            int hundreds = (int) Math.floor((float) stepLimit / 100);
            float stepLimitWithoutHundreds = stepLimit - (hundreds * 100);
            final int tens = (int) Math.floor((stepLimitWithoutHundreds / 10));
            // Units comes from the original int minus the higher digits, not from the float
            // remainder.
            final int units = (int) (stepLimit - (hundreds * 100) - (tens * 10));

            LinearLayout dialogContent = new LinearLayout(context);

            NumberPicker scrollNumbersHundreds = new NumberPicker(context);
            scrollNumbersHundreds.setMaxValue(9);
            scrollNumbersHundreds.setMinValue(0);
            scrollNumbersHundreds.setValue(hundreds);

            NumberPicker scrollNumbersTens = new NumberPicker(context);
            scrollNumbersTens.setMaxValue(9);
            scrollNumbersTens.setMinValue(0);
            scrollNumbersTens.setValue(tens);

            NumberPicker scrollNumbersUnits = new NumberPicker(context);
            scrollNumbersUnits.setMaxValue(9);
            scrollNumbersUnits.setMinValue(0);
            scrollNumbersUnits.setValue(units);

            LinearLayout.LayoutParams paramsDialogContent = new LinearLayout.LayoutParams(50, 50);
            paramsDialogContent.gravity = Gravity.CENTER;
            LinearLayout.LayoutParams paramsHundreds = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams paramsTens = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams paramsUnits = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            dialogContent.setLayoutParams(paramsDialogContent);
            // The pickers are added from the highest digit to the lowest, so they read left to
            // right as one number.
            dialogContent.addView(scrollNumbersHundreds, paramsHundreds);
            dialogContent.addView(scrollNumbersTens, paramsTens);
            dialogContent.addView(scrollNumbersUnits, paramsUnits);

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.prefs_define_mines);
            builder.setView(dialogContent);
            // The dialog cannot be cancelled, so only OK or Cancel closes it.
            builder.setCancelable(false)
                    .setPositiveButton(R.string.dialog_ok, new CustomStepLimitDialogListener(scrollNumbersHundreds,
                            scrollNumbersTens, scrollNumbersUnits, prefs, stepLimitPrefs))
                    .setNegativeButton(R.string.dialog_cancel, new CancelMineDialogListener());
            builder.create().show();
        } else {
            MyPreferencesActivity.updateMineCountSummary(this.preference, false, -1);
        }
        // Returning true keeps newValue, including "999", whatever the dialog's outcome.
        return true;
    }

    public StepLimitChangeListener(MyPreferencesActivity.SettingsFragment fragment, ListPreference stepLimitPrefs) {
        this.fragment = fragment;
        this.preference = stepLimitPrefs;
    }
}
