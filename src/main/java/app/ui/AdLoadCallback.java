package app.ui;

import com.solrilix.android.minesweeperdreams.MainActivity;

import aderrors.AdLoadFailure;
import adload.AdLoadHandler;
import rewardedads.RewardedAdHandle;

public final class AdLoadCallback extends AdLoadHandler {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailedToLoad(AdLoadFailure failure) {
        // On failure rewardAd is null, so code must check it before showing.
        activity.rewardAd = null;
    }

    @Override
    public final void onLoaded(Object o) {
        RewardedAdHandle rewardedAd = (RewardedAdHandle) o;
        activity.rewardAd = rewardedAd;
        // Attached at load so the show callback can reach the activity through this owner.
        rewardedAd.setShowCallback(new AdShowCallback(this));
    }
}
