package appcore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** Stand-in for Firebase's init provider: sets up CoreApp with the application context at start. */
public final class CoreAppInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        CoreApp app = new CoreApp();
        app.context = getContext().getApplicationContext();
        CoreApp.instance = app;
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
