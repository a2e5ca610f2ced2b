package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Play Games' PlayersClient: getCurrentPlayer(), the player of the account signed in. */
public class PlayersClient {
    private final GoogleSignInAccount account;

    public PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(new Player(account.getDisplayName()));
    }
}
