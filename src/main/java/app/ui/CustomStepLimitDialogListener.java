package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

import androidx.preference.ListPreference;

import com.solrilix.android.minesweeperdreams.MyPreferencesActivity;

public final class CustomStepLimitDialogListener implements DialogInterface.OnClickListener
{
   public final NumberPicker tensPicker;
   public final NumberPicker hundredsPicker;
   public final NumberPicker onesPicker;
   public final SharedPreferences prefs;
   public final ListPreference preference;

   public CustomStepLimitDialogListener(NumberPicker tensPicker,
                                 NumberPicker hundredsPicker,
                                 NumberPicker onesPicker,
                                 SharedPreferences prefs,
                                 ListPreference preference)
   {
      this.tensPicker = tensPicker;
      this.hundredsPicker = hundredsPicker;
      this.onesPicker = onesPicker;
      this.prefs = prefs;
      this.preference = preference;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i)
   {
      // a dialog is OK button pressed
      int tens = tensPicker.getValue();
      int hundreds = hundredsPicker.getValue();
      int ones = onesPicker.getValue();
      // tensPicker gives the hundreds digit and hundredsPicker the tens: tens 1, hundreds 2, ones
      // 3 give 123.
      int steps = tens * 100 + hundreds * 10 + ones;

      prefs.edit().putInt("customStepLimit", steps).apply();
      // The step limit uses the mine count summary updater.
      MyPreferencesActivity.updateMineCountSummary(preference, true, steps);
   }
}
