package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Sign-In's GoogleSignInResult: a status and an account. A successful result
 * with an account makes that account the signed-in one.
 */
public class GoogleSignInResult {
    private final Status status;
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.status = status;
        this.account = account;
        if (account != null && status.isSuccess()) {
            GoogleSignIn.account = account;
        }
    }

    public Status getStatus() {
        return status;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
