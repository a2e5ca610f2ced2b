package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

import androidx.preference.ListPreference;

import com.solrilix.android.minesweeperdreams.MyPreferencesActivity;

public final class CustomMineCountDialogListener implements DialogInterface.OnClickListener {
   public final NumberPicker rowsPicker;
   public final NumberPicker columnsPicker;
   public final NumberPicker minesPicker;
   public final NumberPicker extraPicker;
   public final SharedPreferences prefs;
   public final ListPreference preference;

   public CustomMineCountDialogListener(NumberPicker rowsPicker,
                                 NumberPicker columnsPicker,
                                 NumberPicker minesPicker,
                                 NumberPicker extraPicker,
                                 SharedPreferences prefs,
                                 ListPreference preference) {
      this.rowsPicker = rowsPicker;
      this.columnsPicker = columnsPicker;
      this.minesPicker = minesPicker;
      this.extraPicker = extraPicker;
      this.prefs = prefs;
      this.preference = preference;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      // a dialog is OK button pressed
      int rows = rowsPicker.getValue();
      int columns = columnsPicker.getValue();
      int mines = minesPicker.getValue();
      int extra = extraPicker.getValue();

      // Each picker is one decimal digit, rows highest: rows 1, columns 2, mines 3, extra 4 give
      // 1234. The digits stay separate only while every picker is 0 to 9.
      int minesCount = extra + mines * 10 + columns * 100 + rows * 1000;
      prefs.edit().putInt("customMineCount", minesCount).apply();
      MyPreferencesActivity.updateMineCountSummary(preference, true, minesCount);
   }
}
