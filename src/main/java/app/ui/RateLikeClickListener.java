/*
 * Handles the yes answer in the like prompt. It stores a flag so that this prompt does not show
 * again, closes the dialog, logs the answer and then opens the rate dialog through
 * MainActivity.showRateDialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.solrilix.android.minesweeperdreams.MainActivity;

public final class RateLikeClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;
    public final Context context;

    public RateLikeClickListener(MainActivity activity, SharedPreferences.Editor editor, Dialog dialog, Context context) {
        this.activity = activity;
        this.editor = editor;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        if (editor != null) {
            // Only rate_do_not_show_like_again is set here, while the no answer also sets
            // rate_do_not_show_rate_again.
            editor.putBoolean("rate_do_not_show_like_again", true);
            editor.apply();
        }

        dialog.dismiss();

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("like", "yes");
        activity.analytics.logEvent("rate_game", analyticsBundle);

        // The same editor, which may be null, is passed on to the next dialog.
        activity.showRateDialog(context, editor);
    }
}
