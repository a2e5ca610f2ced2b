package z5;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import games.GamePlayer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Play Games' PlayersClient: f() = getCurrentPlayer(), the player of the account signed in. */
public class j_2 {
    private final GoogleSignInAccount account;

    public j_2(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<GamePlayer> f() {
        return Tasks.forResult(new GamePlayer(account.v));
    }
}
