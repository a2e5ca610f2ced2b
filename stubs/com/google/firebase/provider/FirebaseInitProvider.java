package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.FirebaseApp;

/** Stand-in for Firebase's init provider: sets up FirebaseApp with the application context at start. */
public final class FirebaseInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Only records the application context; the library also reads the app's Firebase options
        // from its resources and starts its components.
        FirebaseApp app = new FirebaseApp();
        app.applicationContext = getContext().getApplicationContext();
        FirebaseApp.instance = app;
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
