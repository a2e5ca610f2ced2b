/*
 * Reacts to a rewarded ad being shown full screen. Once the ad is shown it is cleared from the
 * activity. A failure to show produces a toast with the no-ad hint text.
 */
package app.ui;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.solrilix.android.minesweeperdreams.R;

public final class AdShowCallback extends FullScreenContentCallback {
    public final AdLoadCallback owner;

    public AdShowCallback(AdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
    }

    @Override
    public final void onAdFailedToShowFullScreenContent() {
        owner.activity.showToast(owner.activity.getText(R.string.hint_no_ad_failed_to_show).toString(), true);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // After this the activity no longer holds the ad that has just been shown.
        owner.activity.rewardAd = null;
    }
}
