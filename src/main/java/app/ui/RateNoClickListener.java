/*
 * Handles the no answer in the like prompt. It sets both do-not-show flags, closes the dialog and
 * logs a rate_game event with like set to no, without opening any further dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.solrilix.android.minesweeperdreams.MainActivity;

public final class RateNoClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;

    public RateNoClickListener(MainActivity activity, SharedPreferences.Editor editor, Dialog dialog) {
        this.activity = activity;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // since we don't want to ask again, set the "do not show" flags to true
        if (editor != null) {
            editor.putBoolean("rate_do_not_show_like_again", true);
            editor.putBoolean("rate_do_not_show_rate_again", true);
            editor.apply();
        }
        // Dismissal and logging still run when the editor is null; only the flags are not saved.
        dialog.dismiss();

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("like", "no");
        activity.analytics.logEvent("rate_game", analyticsBundle);

    }
}
