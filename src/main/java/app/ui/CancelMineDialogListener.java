package app.ui;

import android.content.DialogInterface;

/**
 * Button handler that cancels its dialog, whatever button index it receives.
 */
public final class CancelMineDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
