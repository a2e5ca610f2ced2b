package app.ui;

import androidx.activity.result.c_2;

import com.solrilix.android.minesweeperdreams.R;

public final class AdShowCallback extends c_2 {
    public final AdLoadCallback owner;

    public AdShowCallback(AdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void o() {
    }

    @Override
    public final void q() {
        owner.activity.showToast(owner.activity.getText(R.string.hint_no_ad_failed_to_show).toString(), true);
    }

    @Override
    public final void s() {
        // Clears rewardAd, so the activity no longer holds this handle.
        owner.activity.rewardAd = null;
    }
}
