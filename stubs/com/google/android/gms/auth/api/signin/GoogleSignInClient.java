package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In's GoogleSignInClient: a context and its options.
 * signInImplementation() = the 1-based sign-in implementation (4: the plain sign-in intent, which
 * the host answers); silentSignIn() succeeds with the signed-in account while there is one.
 */
public class GoogleSignInClient {
    public final Context context;
    public final GoogleSignInOptions options;

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public int signInImplementation() {
        return 4;
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return Tasks.forResult(null);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.account != null) {
            return Tasks.forResult(GoogleSignIn.account);
        }
        return Tasks.forException(new IllegalStateException("Sign-in required"));
    }
}
