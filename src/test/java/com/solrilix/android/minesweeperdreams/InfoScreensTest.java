/*
 * Starts each information screen under Robolectric and checks what it loads and where its buttons
 * lead. assertShowsAsset compares a screen's WebView content with the asset file named by a string
 * resource. click finds a button by its visible text, presses it and returns the intent it
 * started, and each link test reads the action, data or target class from that intent.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Help, What's New, Thanks and About screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static void assertShowsAsset(Activity activity, int webViewId, int fileNameId) throws Exception {
        // The file name comes from a string resource, and the file is read as UTF-8 and trimmed,
        // so the WebView's last loadDataWithBaseURL data must equal the text without surrounding
        // whitespace.
        try (InputStream in = activity.getAssets().open(activity.getString(fileNameId))) {
            String asset = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            WebView html = activity.findViewById(webViewId);
            assertEquals(asset, shadowOf(html).getLastLoadDataWithBaseURL().data);
        }
    }

    /** Clicks the button that shows text, as the user would, and returns the intent it started. */
    private static Intent click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window by displayed text and takes the first match, so labels must be
        // unique on the screen; no match throws IndexOutOfBoundsException, and a view without a
        // click listener fails the assertion.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).performClick());
        // Returns null when the click started nothing, which then fails at the caller's first read
        // of the intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void helpShowsItsPageReenablesTheHintsAndOpensTheVideos() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertShowsAsset(help, R.id.help_window, R.string.help_file);

        SharedPreferences prefs = help.getSharedPreferences("My_MSD_Prefs", Activity.MODE_PRIVATE);
        // Both hint flags are seeded true so the button press is seen to clear them to false.
        prefs.edit().putBoolean("long_click_hint", true).putBoolean("long_click_hint_best", true).commit();
        click(help, "Show hints again");
        assertFalse(prefs.getBoolean("long_click_hint", true));
        assertFalse(prefs.getBoolean("long_click_hint_best", true));
        assertEquals(help.getString(R.string.help_show_hints_reactivated), ShadowToast.getTextOfLatestToast());

        // The videos button must open a view intent whose data equals the address held in a string
        // resource.
        Intent videos = click(help, "Videos");
        assertEquals(Intent.ACTION_VIEW, videos.getAction());
        assertEquals(Uri.parse(help.getString(R.string.url_youtube_videos)), videos.getData());
    }

    @Test
    public void whatIsNewShowsItsPage() throws Exception {
        WhatIsNewActivity news = Robolectric.buildActivity(WhatIsNewActivity.class).setup().get();
        assertShowsAsset(news, R.id.what_is_new_window, R.string.what_is_new_file);
    }

    @Test
    public void thanksShowsItsPageAndWritesAMail() throws Exception {
        ThanksActivity thanks = Robolectric.buildActivity(ThanksActivity.class).setup().get();
        assertShowsAsset(thanks, R.id.thanks_window, R.string.thanks_file);

        // The mail button must build a mailto address from the about_email resource and use the
        // app name as subject.
        Intent mail = click(thanks, "E-mail");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + thanks.getString(R.string.about_email)), mail.getData());
        assertEquals(thanks.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutShowsTheVersionAndOpensEachLink() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version line must match this exact text.
        assertEquals("version 2.2b, build 212.0",
                ((TextView) about.findViewById(R.id.version_name_code)).getText().toString());

        Intent mail = click(about, "E-mail");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + about.getString(R.string.about_email)), mail.getData());
        // Each web link is matched by its full data string, and the licences button must start the
        // library's licence list activity rather than open an address.
        assertEquals("https://www.developer.example", click(about, "Home page").getDataString());
        assertEquals("https://www.developer.example/legal/terms.html", click(about, "Terms").getDataString());
        assertEquals("https://www.developer.example/legal/privacy.html", click(about, "Privacy").getDataString());
        assertEquals(OssLicensesMenuActivity.class.getName(), click(about, "Licences").getComponent().getClassName());
    }
}
