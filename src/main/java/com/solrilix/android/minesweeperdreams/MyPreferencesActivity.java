package com.solrilix.android.minesweeperdreams;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.w_2;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

/*
    Starts the settings based on preferences.xml
    (show, change, save and load the game settings)
*/
public class MyPreferencesActivity extends f.d_2
{
    public static final int DEFAULT_MODE = 0;

    // writes the custom value into the custom list entry and uses it as the summary
    public static void updateMineCountSummary(final ListPreference listPreference, final boolean forceChange, final int newValue)
    {
        // Entries and values are parallel arrays. The entry whose value is "999" is the custom
        // one. Its label is cut just after "(-)" and the number appended, so "X (-) ..." becomes
        // "X (-) = 25". A label without "(-)" keeps only its first 2 characters, because indexOf
        // gives -1 and -1 + 3 = 2.
        final CharSequence[] entries = listPreference.k0;
        final CharSequence[] entryValues = listPreference.l0;
        // Without forceChange, or with no "999" entry, newSummary stays the "%s" placeholder.
        String newSummary = "%s";
        for (int counter = 0;  counter < entries.length;  ++counter)
            if ((entryValues[counter].equals("999")) && forceChange)
            {
                final String preferenceValue = entries[counter].toString();
                newSummary = preferenceValue.subSequence(0, preferenceValue.indexOf("(-)") + 3) + " = " + newValue;
                entries[counter] = newSummary;
            }
        listPreference.U(entries);
        listPreference.O(newSummary);
    }

    public static void updateFieldSizeSummary(final ListPreference listPreference, final boolean forceChange, final int newValX, final int newValY)
    {
        // Same rewrite as updateMineCountSummary, with the size written as width x height, for
        // example "X (-) = 10 x 18".
        final CharSequence[] entries = listPreference.k0;
        final CharSequence[] entryValues = listPreference.l0;
        String newSummary = "%s";
        for (int counter = 0;  counter < entries.length;  ++counter)
            if ((entryValues[counter].equals("999")) && forceChange)
            {
                final String preferenceValue = entries[counter].toString();
                newSummary = preferenceValue.subSequence(0, preferenceValue.indexOf("(-)") + 3) + " = " + newValX + " x " + newValY;
                entries[counter] = newSummary;
            }
        listPreference.U(entries);
        listPreference.O(newSummary);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final w_2 fragmentManager = this.C();
        final d0_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        fragmentTransaction.e(android.R.id.content, new SettingsFragment());
        fragmentTransaction.c();
        // onCreate also runs when the activity is recreated, so the flag is cleared on every
        // creation.
        MainActivity.settingsPending = false;
    }

    /**
     * Settings screen inflated from preferences.xml. After inflation, the custom list entries are
     * relabelled with their stored values.
     */
    public static class SettingsFragment extends androidx.preference.b_2
    {
        @Override
        public final void k0(final String rootKey)
        {
            // Inflate preferences.xml and show it (or the screen with the given key)
            final androidx.preference.e_2 preferenceManager = this.k0;
            // The preference manager only exists after super.onCreate. Without it, the method
            // fails at once.
            if (preferenceManager == null)
                throw new RuntimeException("This should be called after super.onCreate.");
            final Context context = this.c0();
            preferenceManager.e = true;
            final h1.e_2 inflater = new h1.e_2(context, preferenceManager);
            final XmlResourceParser parser = context.getResources()
                    .getXml(com.solrilix.android.minesweeperdreams.R.xml.preferences);
            final Preference inflated;
            try
            {
                // The XML parser is closed even if inflation throws.
                inflated = inflater.c(parser);
            } finally
            {
                parser.close();
            }
            // The XML root must be a PreferenceScreen, otherwise this throws ClassCastException.
            final PreferenceScreen rootScreen = (PreferenceScreen) inflated;
            Preference root = rootScreen;
            root.D(preferenceManager);
            final SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null)
                editor.apply();
            preferenceManager.e = false;
            // A non-null rootKey shows that nested screen instead of the root. The key must name a
            // PreferenceScreen, otherwise this throws IllegalArgumentException.
            if (rootKey != null)
            {
                root = rootScreen.S(rootKey);
                if (!(root instanceof PreferenceScreen))
                    throw new IllegalArgumentException(android.support.v4.media.b_2.c("Preference object with key ", rootKey,
                            " is not a PreferenceScreen"));
            }
            final PreferenceScreen screen = (PreferenceScreen) root;
            final androidx.preference.e_2 manager = this.k0;
            final PreferenceGroup currentScreen = manager.g;
            final boolean screenChanged;
            if (screen != currentScreen)
            {
                if (currentScreen != null)
                    currentScreen.G();
                manager.g = screen;
                screenChanged = true;
            }
            else
                screenChanged = false;
            if (screenChanged && screen != null)
            {
                this.m0 = true;
                if (this.n0 && !this.p0.hasMessages(1))
                    this.p0.obtainMessage(1).sendToTarget();
            }

            // We need to replace various set strings for custom values
            final SharedPreferences sharedPreferences = androidx.preference.e_2.a(this.k());
            // These defaults apply until custom values are stored: a 10 x 18 field, 10 mines and a
            // step limit of 10.
            final int customValX = sharedPreferences.getInt("customSizeX", 10);
            final int customValY = sharedPreferences.getInt("customSizeY", 18);
            final int customMineCount = sharedPreferences.getInt("customMineCount", 10);
            final int customStepLimit = sharedPreferences.getInt("customStepLimit", 10);

            // The cast requires this key to be a ListPreference. Any other preference type throws
            // ClassCastException.
            final ListPreference listPreference = (ListPreference) this.e(this.C(com.solrilix.android.minesweeperdreams.R.string.prefs_key_field_size));
            final CharSequence[] entries = listPreference.k0;
            final CharSequence[] entryValues = listPreference.l0;
            // Same "999" relabelling as the static helpers, applied on every load so the custom
            // entry always shows the stored value. A label without "(-)" is cut to its first 2
            // characters.
            for (int counter = 0; counter < entries.length; ++counter)
                if (entryValues[counter].equals("999"))
                {
                    final String preferenceValue = entries[counter].toString();
                    entries[counter] = preferenceValue.subSequence(0, preferenceValue.indexOf("(-)") + 3) + " = " + customValX + " x " + customValY;
                }
            listPreference.U(entries);
            listPreference.v = new CustomSizeChangeListener(this, listPreference);

            // The mine count list gets the same relabelling, with a single number appended.
            final ListPreference listPreference2 = (ListPreference) this.e(this.C(com.solrilix.android.minesweeperdreams.R.string.prefs_key_game_level));
            final CharSequence[] entries2 = listPreference2.k0;
            final CharSequence[] entryValues2 = listPreference2.l0;
            for (int counter = 0; counter < entries2.length; ++counter)
                if (entryValues2[counter].equals("999"))
                {
                    final String preferenceValue2 = entries2[counter].toString();
                    entries2[counter] = preferenceValue2.subSequence(0, preferenceValue2.indexOf("(-)") + 3) + " = " + customMineCount;
                }
            listPreference2.U(entries2);
            listPreference2.v = new MineCountChangeListener(this, listPreference2);

            // The step limit list gets the same relabelling, with a single number appended.
            final ListPreference listPreference3 = (ListPreference) this.e(this.C(com.solrilix.android.minesweeperdreams.R.string.prefs_key_step_limit));
            final CharSequence[] entries3 = listPreference3.k0;
            final CharSequence[] entryValues3 = listPreference3.l0;
            for (int counter = 0; counter < entries3.length; ++counter)
                if (entryValues3[counter].equals("999"))
                {
                    final String preferenceValue3 = entries3[counter].toString();
                    entries3[counter] = preferenceValue3.subSequence(0, preferenceValue3.indexOf("(-)") + 3) + " = " + customStepLimit;
                }
            listPreference3.U(entries3);
            listPreference3.v = new StepLimitChangeListener(this, listPreference3);
        }
    }
}
