package com.google.android.gms.auth.api;

/** Stand-in for Google Play services' Auth: GoogleSignInApi, of which the code only checks that it is there. */
public final class Auth {
    public static final Object GoogleSignInApi = new Object();

    private Auth() {
    }
}
