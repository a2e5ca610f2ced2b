package u4;

import androidx.lifecycle.f0_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Sign-In's GoogleSignInResult: status r and account s. A successful result
 * with an account makes that account the signed-in one.
 */
public class b_2 {
    public final Status r;
    public final GoogleSignInAccount s;

    public b_2(GoogleSignInAccount account, Status status) {
        this.r = status;
        this.s = account;
        if (account != null && status.isSuccess()) {
            f0_2.account = account;
        }
    }
}
