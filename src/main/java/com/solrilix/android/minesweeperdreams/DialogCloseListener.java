/*
 * Click listener with an empty body; the alert dialog's button closes the dialog by itself.
 */
package com.solrilix.android.minesweeperdreams;

import android.content.DialogInterface;

public final class DialogCloseListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
