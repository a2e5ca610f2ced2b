package v4;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for Google Sign-In's internal helper: a = its logger; a(context, options) = the
 * sign-in intent, which the host answers. It carries the requested scope URIs under "scopes";
 * the answer carries the account under "googleSignInAccount".
 */
public final class p_2 {
    public static final e5.a_2 a = new e5.a_2("GoogleSignIn");

    private p_2() {
    }

    public static Intent a(Context context, GoogleSignInOptions options) {
        String[] scopes = new String[options.s.size()];
        for (int i = 0; i < scopes.length; i++) {
            scopes[i] = options.s.get(i).getScopeUri();
        }
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("scopes", scopes);
    }
}
