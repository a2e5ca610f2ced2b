package u4;

import android.content.Context;

import androidx.lifecycle.f0_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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

    public Task<Void> f() {
        f0_2.account = null;
        return Tasks.forResult(null);
    }

    public Task<GoogleSignInAccount> g() {
        if (f0_2.account != null) {
            return Tasks.forResult(f0_2.account);
        }
        return Tasks.forException(new IllegalStateException("Sign-in required"));
    }
}
