package u4;

import android.content.Context;

import androidx.lifecycle.f0_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import k6.i_2;
import k6.l_2;

/**
 * Stand-in for Google Sign-In's GoogleSignInClient: a context and options d. h() = the 1-based
 * sign-in implementation (4: the plain sign-in intent, which the host answers), f() = signOut(),
 * g() = silentSignIn(), which succeeds with the signed-in account while there is one.
 */
public class a_2 {
    public final Context a;
    public final GoogleSignInOptions d;

    public a_2(Context context, GoogleSignInOptions options) {
        this.a = context;
        this.d = options;
    }

    public int h() {
        return 4;
    }

    public i_2<Void> f() {
        f0_2.account = null;
        return l_2.e(null);
    }

    public i_2<GoogleSignInAccount> g() {
        i_2<GoogleSignInAccount> task = new i_2<>();
        if (f0_2.account != null) {
            task.set(f0_2.account, null);
        } else {
            task.set(null, new IllegalStateException("Sign-in required"));
        }
        return task;
    }
}
