/*
 * Handles the ask-later choice in the rating prompt. It resets the stored launch count, closes the
 * dialog and logs a rate_game analytics event with like set to ask later.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.solrilix.android.minesweeperdreams.MainActivity;

public final class RateLaterClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;

    public RateLaterClickListener(MainActivity activity, SharedPreferences.Editor editor, Dialog dialog) {
        this.activity = activity;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // since we want it to ask again later, set the launch count back to zero.
        if (editor != null) {
            editor.putLong("like_count_launches", 0L);
            editor.apply();
        }

        // The dialog is dismissed even when no editor was given; in that case only the stored
        // count is skipped.
        dialog.dismiss();

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("like", "ask later");
        activity.analytics.logEvent("rate_game", analyticsBundle);

    }
}
