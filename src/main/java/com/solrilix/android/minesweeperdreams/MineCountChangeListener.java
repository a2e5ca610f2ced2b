/*
 * Reacts when the mine-count list preference changes. Picking the entry whose value is "999" opens
 * a modal dialog of four digit pickers (thousands, hundreds, tens, units) prefilled from the
 * stored customMineCount. Pressing OK hands the four pickers, the shared preferences and the list
 * preference to CustomMineCountDialogListener. Any other value refreshes the summary through
 * MyPreferencesActivity.updateMineCountSummary.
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

import app.ui.CancelPickerDialogListener;
import app.ui.CustomMineCountDialogListener;

public final class MineCountChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * Used only to obtain the Context for preferences, pickers and the dialog.
     */
    public final MyPreferencesActivity.SettingsFragment fragment;
    public final ListPreference preference;

    @Override
    public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        // "999" is the entry value for a custom count, compared as a string.
        if (newValue.toString().equals("999") == true) {
            // selected custom mine count
            Context context = this.fragment.getContext();
            ListPreference mineCountPrefs = this.preference;
            final int MY_DEFAULT_MODE = MyPreferencesActivity.defaultMode;
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // A count of 2 is used until a custom count is saved, which gives the digits 0, 0, 0
            // and 2.
            final int mineCount = prefs.getInt("customMineCount", 2);
            // Splits the count into one decimal digit per picker. Example with 1234: thousands is
            // 1, leaving 234; hundreds is 2, leaving 34; tens is 3; units is 4. Whole numbers this
            // small are exact as floats, so floor yields the true digit.
            int thousands = (int) (Math.floor((float) mineCount / 1000));
            float mineCountWithoutThousands = mineCount - (thousands * 1000);
            int hundreds = (int) Math.floor((float) mineCountWithoutThousands / 100);
            float mineCountWithoutHundreds = mineCountWithoutThousands - (hundreds * 100);
            final int tens = (int) Math.floor((float) mineCountWithoutHundreds / 10);
            // Units comes from the original int minus the higher digits, not from the float
            // remainders.
            final int units = (int) (mineCount - (thousands * 1000) - (hundreds * 100) - (tens * 10));

            LinearLayout dialogContent = new LinearLayout(context);

            NumberPicker scrollNumbersThousands = new NumberPicker(context);
            // The thousands picker stops at 5, so the dialog can express counts from 0 to 5999.
            scrollNumbersThousands.setMaxValue(5);
            scrollNumbersThousands.setMinValue(0);
            scrollNumbersThousands.setValue(thousands);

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

            // These fixed 50 by 50 pixel params, centered, are applied to the dialog's content
            // layout itself.
            LinearLayout.LayoutParams paramsDialogContent = new LinearLayout.LayoutParams(50, 50);
            paramsDialogContent.gravity = Gravity.CENTER;
            LinearLayout.LayoutParams paramsThousands = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams paramsHundreds = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams paramsTens = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams paramsUnits = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            dialogContent.setLayoutParams(paramsDialogContent);
            // The pickers are added from the highest digit to the lowest, so they read left to
            // right as one number.
            dialogContent.addView(scrollNumbersThousands, paramsThousands);
            dialogContent.addView(scrollNumbersHundreds, paramsHundreds);
            dialogContent.addView(scrollNumbersTens, paramsTens);
            dialogContent.addView(scrollNumbersUnits, paramsUnits);

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.prefs_define_mines);
            builder.setView(dialogContent);
            // The dialog cannot be cancelled, so only OK or Cancel closes it. OK passes all four
            // pickers in digit order.
            builder.setCancelable(false)
                    .setPositiveButton(R.string.dialog_ok, new CustomMineCountDialogListener(scrollNumbersThousands,
                            scrollNumbersHundreds, scrollNumbersTens, scrollNumbersUnits, prefs, mineCountPrefs))
                    .setNegativeButton(R.string.dialog_cancel, new CancelPickerDialogListener());
            builder.create().show();
        } else {
            // Any ordinary count refreshes the summary with false and -1.
            MyPreferencesActivity.updateMineCountSummary(this.preference, false, -1);
        }
        // Returning true keeps newValue, including "999", whatever the dialog's outcome.
        return true;
    }

    public MineCountChangeListener(MyPreferencesActivity.SettingsFragment fragment, ListPreference mineCountPrefs) {
        this.fragment = fragment;
        this.preference = mineCountPrefs;
    }
}
