package z5;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import games.GamePlayer;
import k6.i_2;
import k6.l_2;

/** Stand-in for Play Games' PlayersClient: f() = getCurrentPlayer(), the player of the account signed in. */
public class j_2 {
    private final GoogleSignInAccount account;

    public j_2(GoogleSignInAccount account) {
        this.account = account;
    }

    public i_2<GamePlayer> f() {
        return l_2.e(new GamePlayer(account.v));
    }
}
