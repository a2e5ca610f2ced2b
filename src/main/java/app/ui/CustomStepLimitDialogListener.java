/*
 * Builds a step limit from three digit pickers when the dialog button is clicked. It stores the
 * limit as customStepLimit and refreshes the preference summary.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

import androidx.preference.ListPreference;

import com.solrilix.android.minesweeperdreams.MyPreferencesActivity;

public final class CustomStepLimitDialogListener implements DialogInterface.OnClickListener
{
   /**
    * Pickers run from the hundreds digit down. Each is read as one decimal digit, so the total
    * stays within 0 to 999 only while every picker stays within 0 to 9.
    */
   public final NumberPicker hundredsPicker;
   public final NumberPicker tensPicker;
   public final NumberPicker onesPicker;
   public final SharedPreferences prefs;
   public final ListPreference preference;

   public CustomStepLimitDialogListener(NumberPicker hundredsPicker,
                                 NumberPicker tensPicker,
                                 NumberPicker onesPicker,
                                 SharedPreferences prefs,
                                 ListPreference preference)
   {
      this.hundredsPicker = hundredsPicker;
      this.tensPicker = tensPicker;
      this.onesPicker = onesPicker;
      this.prefs = prefs;
      this.preference = preference;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i)
   {
      // a dialog is OK button pressed
      int hundreds = hundredsPicker.getValue();
      int tens = tensPicker.getValue();
      int ones = onesPicker.getValue();
      // hundreds 1, tens 2, ones 3 give 123.
      int steps = hundreds * 100 + tens * 10 + ones;

      // With every picker at 0 the stored limit is 0; nothing here rejects it.
      prefs.edit().putInt("customStepLimit", steps).apply();
      // The summary is refreshed through updateMineCountSummary, the same helper the mine count
      // dialog uses, with the step total as its number.
      MyPreferencesActivity.updateMineCountSummary(preference, true, steps);
   }
}
