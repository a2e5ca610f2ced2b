/*
 * Shows a thank-you screen with a banner ad and an HTML page rendered in a WebView. The page is
 * read from an app asset whose path is the text of the thanks_file string resource. openEmail
 * starts a mailto intent addressed to the about_email string, with the app name as the subject.
 */
package com.solrilix.android.minesweeperdreams;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.google.android.gms.ads.AdRequest;

public class ThanksActivity extends AppCompatActivity {
    public AdView adView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only requests a garbage collection before the layout is inflated; the runtime may ignore
        // it.
        System.gc();

        setContentView(R.layout.activity_thanks);

        this.adView = findViewById(R.id.adViewThanks);

        // Builds a request with no extras or targeting set.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = new AdRequest(builder);
        this.adView.loadAd(request);

        final String myStatement = (getText(R.string.thanks_file)).toString();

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
            // newline. Because readLine drops the original line endings, "\r\n" endings also come
            // out as "\n".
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
            // Closing the reader also closes the asset stream beneath it. If open threw, reader is
            // still null and nothing is closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    // ignored
                }
            }
        }

        WebView wv = findViewById(R.id.thanks_window);
        // No base URL is given. If reading failed, message is still null at this point.
        wv.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
    }

    public void openEmail(View v) {
        // ACTION_SENDTO with a mailto: URI is matched by apps that send email to that address.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setType("*/*");
        intent.setData(Uri.parse("mailto:" + getString(R.string.about_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // startActivity throws ActivityNotFoundException when no installed app handles the intent.
        startActivity(intent);
    }
}
