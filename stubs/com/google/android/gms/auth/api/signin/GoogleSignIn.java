package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

/**
 * Stand-in for Google Sign-In's GoogleSignIn. account is the one that the last successful sign-in
 * result carried (GoogleSignInResult), until a sign-out clears it.
 */
public final class GoogleSignIn {

    public static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope[] scopes) {
        return account != null && account.scopes.containsAll(Arrays.asList(scopes));
    }
}
