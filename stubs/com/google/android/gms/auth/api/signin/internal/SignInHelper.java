package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.logging.Logger;

/**
 * Stand-in for Google Sign-In's internal helper: its logger, and the sign-in intent, which the
 * host answers. It carries the requested scope URIs under "scopes"; the answer carries the account
 * under "googleSignInAccount".
 */
public final class SignInHelper {
    public static final Logger logger = new Logger("GoogleSignIn");

    private SignInHelper() {
    }

    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        String[] scopes = new String[options.scopes.size()];
        for (int i = 0; i < scopes.length; i++) {
            scopes[i] = options.scopes.get(i).getScopeUri();
        }
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("scopes", scopes);
    }
}
