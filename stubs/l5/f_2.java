package l5;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Play Games' Games: a = Games.API; a(...) = getAchievementsClient,
 * b(...) = getLeaderboardsClient, c(...) = getPlayersClient, d(account) = the GamesOptions for
 * that account (a_2).
 */
public final class f_2 {
    public static final y4.a_2<a_2> a = new y4.a_2<>();

    private f_2() {
    }

    public static z5.p_2 a(Activity activity, GoogleSignInAccount account) {
        return new z5.p_2();
    }

    public static z5.h_2 b(Activity activity, GoogleSignInAccount account) {
        return new z5.h_2();
    }

    public static z5.j_2 c(Activity activity, GoogleSignInAccount account) {
        return new z5.j_2(account);
    }

    public static a_2 d(GoogleSignInAccount account) {
        return new a_2(account);
    }

    public static final class a_2 {
        public final GoogleSignInAccount account;

        public a_2(GoogleSignInAccount account) {
            this.account = account;
        }
    }
}
