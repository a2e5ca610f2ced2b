package androidx.lifecycle;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

/**
 * Stand-in for Google Sign-In's GoogleSignIn: c = getClient, d = getLastSignedInAccount,
 * e = hasPermissions. account is the one that the last successful sign-in result carried
 * (u4.b_2), until a sign-out clears it.
 */
public final class f0_2 {
    public static GoogleSignInAccount account;

    private f0_2() {
    }

    public static u4.a_2 c(Activity activity, GoogleSignInOptions options) {
        return new u4.a_2(activity, options);
    }

    public static GoogleSignInAccount d(Context context) {
        return account;
    }

    public static boolean e(GoogleSignInAccount account, Scope[] scopes) {
        return account != null && account.scopes.containsAll(Arrays.asList(scopes));
    }
}
