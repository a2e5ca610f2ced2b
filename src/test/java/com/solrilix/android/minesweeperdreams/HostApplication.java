package com.solrilix.android.minesweeperdreams;

import android.app.Application;
import android.content.pm.ProviderInfo;

import com.google.firebase.provider.FirebaseInitProvider;

/** The host's part under Robolectric: starts the manifest's init provider, as a device does at app start. */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".coreappinitprovider";
        new FirebaseInitProvider().attachInfo(this, info);
    }
}
