package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Sign-In's GoogleSignInOptions. D = DEFAULT_GAMES_SIGN_IN; E, F, G = the
 * openid, games-lite and games scopes; s scopes, t account, u ID token requested, v server auth
 * code requested, w force code for refresh token, x server client id, y hosted domain,
 * z extensions, A log session id; O1 = the extensions keyed by position.
 */
public class GoogleSignInOptions {
    public static final Scope E = new Scope("openid");
    public static final Scope F = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope G = new Scope("https://www.googleapis.com/auth/games");
    public static final GoogleSignInOptions D = new GoogleSignInOptions(3, new ArrayList<>(Collections.singletonList(F)),
            null, false, false, false, null, null, new HashMap<>(), null);

    public final ArrayList<Scope> s;
    public final Account t;
    public final boolean u;
    public final boolean v;
    public final boolean w;
    public final String x;
    public final String y;
    public final ArrayList<v4.a_2> z;
    public final String A;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, Map<Integer, v4.a_2> extensions, String logSessionId) {
        this.s = scopes;
        this.t = account;
        this.u = idTokenRequested;
        this.v = serverAuthCodeRequested;
        this.w = forceCodeForRefreshToken;
        this.x = serverClientId;
        this.y = hostedDomain;
        this.z = new ArrayList<>(extensions.values());
        this.A = logSessionId;
    }

    public static Map<Integer, v4.a_2> O1(ArrayList<v4.a_2> extensions) {
        Map<Integer, v4.a_2> map = new HashMap<>();
        for (v4.a_2 extension : extensions) {
            map.put(map.size(), extension);
        }
        return map;
    }
}
