package app.dranetec;

import android.content.Context;

/**
 * The task that DraneTecManager.initPreferences queues on its executor: it opens the manager's
 * preferences file, unless another task has opened it already.
 */
public final class OpenPreferencesTask implements Runnable {

    public final DraneTecManager manager;
    public final Context context;

    public OpenPreferencesTask(DraneTecManager owner, Context context, int kind) {
        this.manager = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        if (manager.prefs == null && context != null) {
            manager.prefs = context.getSharedPreferences("DraneTecPrefs", Context.MODE_PRIVATE);
        }
    }
}
