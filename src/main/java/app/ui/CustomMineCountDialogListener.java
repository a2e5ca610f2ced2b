/*
 * Turns four single-digit pickers into a custom mine count when the dialog button is clicked. It
 * saves the count under customMineCount and refreshes the list preference's summary through
 * MyPreferencesActivity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

import androidx.preference.ListPreference;

import com.solrilix.android.minesweeperdreams.MyPreferencesActivity;

public final class CustomMineCountDialogListener implements DialogInterface.OnClickListener {
   /**
    * The pickers are passed in from the most significant digit down, in the same order as the
    * constructor parameters.
    */
   public final NumberPicker thousandsPicker;
   public final NumberPicker hundredsPicker;
   public final NumberPicker tensPicker;
   public final NumberPicker onesPicker;
   public final SharedPreferences prefs;
   public final ListPreference preference;

   public CustomMineCountDialogListener(NumberPicker thousandsPicker,
                                 NumberPicker hundredsPicker,
                                 NumberPicker tensPicker,
                                 NumberPicker onesPicker,
                                 SharedPreferences prefs,
                                 ListPreference preference) {
      this.thousandsPicker = thousandsPicker;
      this.hundredsPicker = hundredsPicker;
      this.tensPicker = tensPicker;
      this.onesPicker = onesPicker;
      this.prefs = prefs;
      this.preference = preference;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      // a dialog is OK button pressed
      int thousands = thousandsPicker.getValue();
      int hundreds = hundredsPicker.getValue();
      int tens = tensPicker.getValue();
      int ones = onesPicker.getValue();

      // Each picker is one decimal digit: thousands 1, hundreds 2, tens 3, ones 4 give 1234. The
      // digits stay separate only while every picker is 0 to 9.
      int minesCount = ones + tens * 10 + hundreds * 100 + thousands * 1000;
      // When every picker is at 0 the stored count is 0, because no lower bound is applied here.
      // apply writes in the background, so the summary update below does not wait for the disk.
      prefs.edit().putInt("customMineCount", minesCount).apply();
      // The summary is built from the same minesCount that was just stored, so the preference and
      // its display agree.
      MyPreferencesActivity.updateMineCountSummary(preference, true, minesCount);
   }
}
