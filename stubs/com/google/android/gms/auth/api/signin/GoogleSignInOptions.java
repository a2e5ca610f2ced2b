package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Sign-In's GoogleSignInOptions: the options of a sign-in, field by field,
 * with the scopes that its builder adds or drops.
 */
public class GoogleSignInOptions {

    public static final Scope SCOPE_OPENID = new Scope("openid");
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(3,
            new ArrayList<>(Collections.singletonList(SCOPE_GAMES_LITE)), null, false, false, false, null, null,
            new HashMap<>(), null);

    public final ArrayList<Scope> scopes;
    public final Account account;
    public final boolean idTokenRequested;
    public final boolean serverAuthCodeRequested;
    public final boolean forceCodeForRefreshToken;
    public final String serverClientId;
    public final String hostedDomain;
    public final ArrayList<GoogleSignInOptionsExtensionParcelable> extensions;
    public final String logSessionId;

    /**
     * The version argument is dropped here; the library keeps it as the options' version code.
     */
    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions, String logSessionId) {
        this.scopes = scopes;
        this.account = account;
        this.idTokenRequested = idTokenRequested;
        this.serverAuthCodeRequested = serverAuthCodeRequested;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
        this.extensions = new ArrayList<>(extensions.values());
        this.logSessionId = logSessionId;
    }

    /** The extensions keyed by position. */
    public static Map<Integer, GoogleSignInOptionsExtensionParcelable> toExtensionMap(
            ArrayList<GoogleSignInOptionsExtensionParcelable> extensions) {
        Map<Integer, GoogleSignInOptionsExtensionParcelable> map = new HashMap<>();
        for (GoogleSignInOptionsExtensionParcelable extension : extensions) {
            map.put(map.size(), extension);
        }
        return map;
    }
}
