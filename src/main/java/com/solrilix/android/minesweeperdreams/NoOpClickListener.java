package com.solrilix.android.minesweeperdreams;

import android.content.DialogInterface;

/**
 * Fills a place where a dialog button listener is required but no action is wanted.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // nothing to do, the dialog is dismissed by the button itself
    }
}
