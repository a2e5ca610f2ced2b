package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play Games' Games: API, the client getters, and getGamesOptions(account), the
 * GamesOptions for that account.
 */
public final class Games {
    public static final Api<GamesOptions> API = new Api<>();

    private Games() {
    }

    /**
     * Both arguments are ignored and each call makes a new client, unlike the library's client
     * bound to that account.
     */
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }

    public static GamesOptions getGamesOptions(GoogleSignInAccount account) {
        return new GamesOptions(account);
    }

    public static final class GamesOptions {
        public final GoogleSignInAccount account;

        public GamesOptions(GoogleSignInAccount account) {
            this.account = account;
        }
    }
}
