/*
 * Shows a "what is new" screen with a banner ad and an HTML page rendered in a WebView. The page
 * is read from an app asset whose path is the text of the what_is_new_file string resource.
 */
package com.solrilix.android.minesweeperdreams;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.google.android.gms.ads.AdRequest;

public class WhatIsNewActivity extends AppCompatActivity {
    public AdView adView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only requests a garbage collection before the layout is inflated; the runtime may ignore
        // it.
        System.gc();

        setContentView(R.layout.activity_what_is_new);
        this.adView = findViewById(R.id.adViewWhatIsNew);

        // Builds a request with no extras or targeting set.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = new AdRequest(builder);
        this.adView.loadAd(request);

        final String myStatement = (getText(R.string.what_is_new_file)).toString();

        String message = null;
        BufferedReader reader = null;
        try {
            final StringBuilder str_buff = new StringBuilder();
            final InputStream inputStream = getAssets().open(myStatement);
            // An InputStreamReader with no charset uses the platform default, which is UTF-8 on
            // Android.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String mLine = reader.readLine();
            // isFirst makes the loop put '\n' only between lines, so the text has no trailing
            // newline, and "\r\n" endings come out as "\n".
            boolean isFirst = true;

            while (mLine != null) {
                if (isFirst == true) {
                    isFirst = false;
                } else {
                    str_buff.append('\n');
                }
                str_buff.append(mLine);
                mLine = reader.readLine();
            }

            // An empty asset gives an empty string here.
            message = str_buff.toString();

        } catch (final IOException e) {
            // message stays null
        } finally {
            // Closing the reader also closes the asset stream. If open threw, reader is null and
            // nothing is closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    // ignored
                }
            }
        }

        WebView wv = (WebView) findViewById(R.id.what_is_new_window);
        // No base URL is given. If reading failed, message is still null at this point.
        wv.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
    }
}
