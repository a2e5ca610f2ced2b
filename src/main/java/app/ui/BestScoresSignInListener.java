package app.ui;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.solrilix.android.minesweeperdreams.BestScoresActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import l5.f_2;
import z5.c_2;
import z5.h_2;

public final class BestScoresSignInListener implements OnCompleteListener<GoogleSignInAccount> {
    public final BestScoresActivity activity;

    public BestScoresSignInListener(BestScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<GoogleSignInAccount> task) {
        // Only gamesClient is kept from the client calls; the other results are discarded.
        if (task.isSuccessful()) {
            activity.signInSilently = true;
            GoogleSignInAccount account = task.getResult();
            f_2.a(activity, account);
            activity.gamesClient = (h_2) f_2.b(activity, account);
            new c_2(activity, f_2.d(account));
            f_2.c(activity, account);
        } else {
            // On failure gamesClient is cleared, so later code must check it for null.
            activity.signInSilently = false;
            activity.gamesClient = null;
        }
    }
}
