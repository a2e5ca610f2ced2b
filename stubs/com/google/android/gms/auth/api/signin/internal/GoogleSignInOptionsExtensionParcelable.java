package com.google.android.gms.auth.api.signin.internal;

/** Stand-in for Google Sign-In's options extension: an entry of GoogleSignInOptions.extensions; none is made here. */
public class GoogleSignInOptionsExtensionParcelable {
}
