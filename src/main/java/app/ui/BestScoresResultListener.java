/*
 * Launches the intent that a successful task hands to BestScoresActivity, with request code 9004,
 * so the activity's result callback can match the reply to this request.
 */
package app.ui;

import android.content.Intent;

import com.solrilix.android.minesweeperdreams.BestScoresActivity;

import com.google.android.gms.tasks.OnSuccessListener;

public final class BestScoresResultListener implements OnSuccessListener<Object> {
    public final BestScoresActivity activity;

    public BestScoresResultListener(BestScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        Intent intent = (Intent) o;
        activity.startActivityForResult(intent, 9004);
    }
}
