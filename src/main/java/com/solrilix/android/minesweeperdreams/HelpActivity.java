/*
 * Shows help text as HTML in a WebView under a banner ad. The text is read from an asset file
 * whose name comes from the help_file string resource. The activity also loads the long_click_hint
 * flag, lets the player turn hints back on by clearing two flags in My_MSD_Prefs, and opens a
 * video page whose address comes from a string resource.
 */
package com.solrilix.android.minesweeperdreams;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.google.android.gms.ads.AdRequest;

public class HelpActivity extends AppCompatActivity
{
    public boolean longClickHint;
    public AdView adView;


    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.activity_help);
        this.adView = this.findViewById(R.id.adViewHelp);
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        final AdRequest adRequest = new AdRequest(adRequestBuilder);
        this.adView.loadAd(adRequest);

        String result = null;
        String helpFileName = this.getText(R.string.help_file).toString();
        BufferedReader reader = null;

        try
        {
            StringBuilder total = new StringBuilder();
            // Lines are joined with a newline between them but none after the last. Example: lines
            // a and b give a, newline, b.
            boolean isFirstLine = true;
            String line;
            InputStream ins = this.getAssets().open(helpFileName);
            reader = new BufferedReader(new InputStreamReader(ins));
            while ((line = reader.readLine()) != null)
            {
                if (isFirstLine)
                    isFirstLine = false;
                else
                    total.append('\n');
                total.append(line);
            }
            result = total.toString();
        } catch(IOException ignored) { }
        finally
        {
            try
            {
                // Closing the reader also closes the asset stream it wraps. A failing close is
                // ignored.
                if(reader != null) reader.close();
            } catch(IOException ignored) { }
        }

        // Display the help text
        WebView html = this.findViewById(R.id.help_window);
        html.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);

        // Do we want to show long-click hint?
        SharedPreferences mPrefs = getSharedPreferences("My_MSD_Prefs", MODE_PRIVATE);
        // A missing key reads as false. show_hints_again is the only method here that writes this
        // flag.
        this.longClickHint = mPrefs.getBoolean("long_click_hint", false);
    }

    public void show_hints_again(View view)
    {
        this.longClickHint = false;
        final SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", MODE_PRIVATE).edit();
        editor.putBoolean("long_click_hint", this.longClickHint);
        // Both keys get the same false value. apply writes them in the background without blocking
        // the click.
        editor.putBoolean("long_click_hint_best", this.longClickHint);
        editor.apply();
        String text = this.getResources().getString(R.string.help_show_hints_reactivated);
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void watch_youtube_videos(View view)
    {
        // The address comes from the url_youtube_videos string resource and opens in whatever app
        // handles ACTION_VIEW.
        final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.url_youtube_videos)));
        this.startActivity(intent);
    }
}
