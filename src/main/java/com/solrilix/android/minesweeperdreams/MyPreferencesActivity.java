/*
 * Hosts the settings screen. onCreate puts a SettingsFragment in place of the activity content and
 * clears MainActivity.settingsPending. The fragment inflates preferences.xml, and in three list
 * preferences it rewrites each entry whose value is 999 to show the stored custom value, then
 * attaches a change listener to each. The two static helpers rewrite that same entry and set the
 * summary after a value changes. When not forced, they only reset the summary to %s.
 */
package com.solrilix.android.minesweeperdreams;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

/*
    Starts the settings based on preferences.xml
    (show, change, save and load the game settings)
*/
public class MyPreferencesActivity extends AppCompatActivity
{
    public static final int defaultMode = 0;

    // writes the custom value into the custom list entry and uses it as the summary
    public static void updateMineCountSummary(final ListPreference listPreference, final boolean forceChange, final int newValue)
    {
        final CharSequence[] entries = listPreference.getEntries();
        final CharSequence[] entryValues = listPreference.getEntryValues();
        // With forceChange false, the summary stays %s, which ListPreference fills with the
        // selected entry's text, and the entries are written back unchanged.
        String newSummary = "%s";
        for (int counter = 0;  counter < entries.length;  ++counter)
            if ((entryValues[counter].equals("999")) && forceChange)
            {
                final String preferenceValue = entries[counter].toString();
                // Cutting just after (-) drops any old " = value" suffix, so repeated calls do not
                // pile up. Example: an entry Custom (-) = 10 with newValue 25 becomes Custom (-) =
                // 25. If (-) is missing, indexOf gives -1 and only the first two characters are
                // kept.
                newSummary = preferenceValue.subSequence(0, preferenceValue.indexOf("(-)") + 3) + " = " + newValue;
                entries[counter] = newSummary;
            }
        listPreference.setEntries(entries);
        // The rewritten text also becomes the summary, so the summary shows the custom value in
        // place of the %s pattern.
        listPreference.setSummary(newSummary);
    }

    /**
     * Works like updateMineCountSummary but appends both sizes. Example: newValX 12 and newValY 20
     * turn the 999 entry into its text up to (-) followed by = 12 x 20.
     */
    public static void updateFieldSizeSummary(final ListPreference listPreference, final boolean forceChange, final int newValX, final int newValY)
    {
        final CharSequence[] entries = listPreference.getEntries();
        final CharSequence[] entryValues = listPreference.getEntryValues();
        String newSummary = "%s";
        for (int counter = 0;  counter < entries.length;  ++counter)
            if ((entryValues[counter].equals("999")) && forceChange)
            {
                final String preferenceValue = entries[counter].toString();
                newSummary = preferenceValue.subSequence(0, preferenceValue.indexOf("(-)") + 3) + " = " + newValX + " x " + newValY;
                entries[counter] = newSummary;
            }
        listPreference.setEntries(entries);
        listPreference.setSummary(newSummary);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // android.R.id.content is the activity's root content view, so the fragment fills the
        // screen without a layout of its own.
        fragmentTransaction.replace(android.R.id.content, new SettingsFragment());
        fragmentTransaction.commit();
        // The flag is cleared right after commit, which schedules the transaction rather than
        // running it at once.
        MainActivity.settingsPending = false;
    }

    public static class SettingsFragment extends PreferenceFragmentCompat
    {
        @Override
        public final void onCreatePreferences(final Bundle savedInstanceState, final String rootKey)
        {
            // Inflate preferences.xml and show it (or the screen with the given key)
            this.setPreferencesFromResource(com.solrilix.android.minesweeperdreams.R.xml.preferences, rootKey);

            // We need to replace various set strings for custom values
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
            // Defaults of 10 by 18, 10 mines and 10 steps apply when the custom keys were never
            // stored. These are the numbers shown in the 999 entries.
            final int customValX = sharedPreferences.getInt("customSizeX", 10);
            final int customValY = sharedPreferences.getInt("customSizeY", 18);
            final int customMineCount = sharedPreferences.getInt("customMineCount", 10);
            final int customStepLimit = sharedPreferences.getInt("customStepLimit", 10);

            // This key must exist in preferences.xml. Otherwise findPreference yields null and
            // getEntries throws.
            final ListPreference listPreference = (ListPreference) this.findPreference(this.getString(com.solrilix.android.minesweeperdreams.R.string.prefs_key_field_size));
            final CharSequence[] entries = listPreference.getEntries();
            final CharSequence[] entryValues = listPreference.getEntryValues();
            for (int counter = 0; counter < entries.length; ++counter)
                if (entryValues[counter].equals("999"))
                {
                    final String preferenceValue = entries[counter].toString();
                    // Same cut as in the static helpers: the text up to and including (-), plus
                    // the stored size, for example = 10 x 18 with the defaults.
                    entries[counter] = preferenceValue.subSequence(0, preferenceValue.indexOf("(-)") + 3) + " = " + customValX + " x " + customValY;
                }
            listPreference.setEntries(entries);
            // Each of the three preferences gets its own listener, built from this fragment and
            // the preference.
            listPreference.setOnPreferenceChangeListener(new CustomSizeChangeListener(this, listPreference));

            final ListPreference mineCountPreference = (ListPreference) this.findPreference(this.getString(com.solrilix.android.minesweeperdreams.R.string.prefs_key_game_level));
            final CharSequence[] mineCountEntries = mineCountPreference.getEntries();
            final CharSequence[] mineCountEntryValues = mineCountPreference.getEntryValues();
            for (int counter = 0; counter < mineCountEntries.length; ++counter)
                if (mineCountEntryValues[counter].equals("999"))
                {
                    final String preferenceValue2 = mineCountEntries[counter].toString();
                    // Mine count entries show a single number, for example = 10 by default.
                    mineCountEntries[counter] = preferenceValue2.subSequence(0, preferenceValue2.indexOf("(-)") + 3) + " = " + customMineCount;
                }
            mineCountPreference.setEntries(mineCountEntries);
            mineCountPreference.setOnPreferenceChangeListener(new MineCountChangeListener(this, mineCountPreference));

            final ListPreference stepLimitPreference = (ListPreference) this.findPreference(this.getString(com.solrilix.android.minesweeperdreams.R.string.prefs_key_step_limit));
            final CharSequence[] stepLimitEntries = stepLimitPreference.getEntries();
            final CharSequence[] stepLimitEntryValues = stepLimitPreference.getEntryValues();
            for (int counter = 0; counter < stepLimitEntries.length; ++counter)
                if (stepLimitEntryValues[counter].equals("999"))
                {
                    final String preferenceValue3 = stepLimitEntries[counter].toString();
                    stepLimitEntries[counter] = preferenceValue3.subSequence(0, preferenceValue3.indexOf("(-)") + 3) + " = " + customStepLimit;
                }
            stepLimitPreference.setEntries(stepLimitEntries);
            stepLimitPreference.setOnPreferenceChangeListener(new StepLimitChangeListener(this, stepLimitPreference));
        }
    }
}
