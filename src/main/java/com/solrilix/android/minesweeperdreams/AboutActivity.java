/*
 * Shows the about screen with a banner ad and a fixed version label. It offers View-taking
 * handlers, a signature that suits layout onClick attributes. Each handler starts an outside
 * activity: an email draft, three web pages or the open-source licence list.
 */
package com.solrilix.android.minesweeperdreams;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import com.google.android.gms.ads.AdRequest;

public class AboutActivity extends AppCompatActivity
{
    public AdView adView;


    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.gc();
        super.setContentView(R.layout.activity_about);
        this.adView = this.findViewById(R.id.adViewAbout);
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The request is built from a builder with no options set on it.
        final AdRequest adRequest = new AdRequest(adRequestBuilder);
        this.adView.loadAd(adRequest);
        final TextView versionText = (TextView) this.findViewById(R.id.version_name_code);
        versionText.setText("version 2.2b, build 212.0");
    }

    public void openEmail(View view)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setType("*/*");
        // The address comes from the about_email string resource, and the app name becomes the
        // subject. ACTION_SENDTO with a mailto URI offers only apps that handle that scheme.
        intent.setData(Uri.parse("mailto:" + this.getString(R.string.about_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
        startActivity(intent);
    }

    public void openHomePage(View view)
    {
        // The terms and privacy handlers below work the same way, each opening a fixed web address
        // in whatever app handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.developer.example")));
    }

    public void openTerms(View view)
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.developer.example/legal/terms.html")));
    }

    public void openPrivacy(View view)
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.developer.example/legal/privacy.html")));
    }

    public void openLicences(View view)
    {
        // Opens the licence list screen from the open-source licences library inside this app
        // rather than in a browser.
        startActivity(new Intent(this, OssLicensesMenuActivity.class));
    }
}
