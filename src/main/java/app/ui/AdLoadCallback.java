package app.ui;

import com.solrilix.android.minesweeperdreams.MainActivity;

import i4.b_2;
import p4.a_2;
import z3.i_2;

public final class AdLoadCallback extends b_2 {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void p(i_2 failure) {
        // On failure rewardAd is null, so code must check it before showing.
        activity.rewardAd = null;
    }

    @Override
    public final void r(Object o) {
        a_2 rewardedAd = (a_2) o;
        activity.rewardAd = rewardedAd;
        // Attached at load so the show callback can reach the activity through this owner.
        rewardedAd.setShowCallback(new AdShowCallback(this));
    }
}
