package f2;

import android.content.Context;

import app.dranetec.DraneTecManager;

/**
 * The task that DraneTecManager.initPreferences queues on its executor: it opens the manager's
 * preferences file, unless another task has opened it already.
 */
public final class u_2 implements Runnable {

    public final DraneTecManager a;
    public final Context b;

    // The kind is always 2, opening the preferences; no other kind exists.
    public u_2(DraneTecManager owner, Context context, int kind) {
        this.a = owner;
        this.b = context;
    }

    @Override
    public final void run() {
        if (a.prefs == null && b != null) {
            a.prefs = b.getSharedPreferences("DraneTecPrefs", Context.MODE_PRIVATE);
        }
    }
}
