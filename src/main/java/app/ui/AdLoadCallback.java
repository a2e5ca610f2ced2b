/*
 * Receives the result of loading a rewarded ad for MainActivity. A failure clears
 * activity.rewardAd. A loaded ad is stored there and given an AdShowCallback, which reports show
 * events back through this object's activity.
 */
package app.ui;

import com.solrilix.android.minesweeperdreams.MainActivity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadCallback extends com.google.android.gms.ads.AdLoadCallback {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError failure) {
        activity.rewardAd = null;
    }

    @Override
    public final void onAdLoaded(Object o) {
        RewardedAd rewardedAd = (RewardedAd) o;
        activity.rewardAd = rewardedAd;
        rewardedAd.setFullScreenContentCallback(new AdShowCallback(this));
    }
}
