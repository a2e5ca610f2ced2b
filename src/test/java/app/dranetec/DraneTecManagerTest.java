/*
 * Checks that DraneTecManager's setters return false and store nothing until its preferences are
 * open, then return true and write each value type once initPreferences has opened them on the
 * background executor.
 */
package app.dranetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DraneTecManagerTest {

    @Test
    public void storesValuesOnceItsPreferencesAreOpen() throws Exception {
        DraneTecManager manager = new DraneTecManager(Executors.newSingleThreadExecutor());
        // Nothing set up: no context to open the preferences with, so the write is dropped.
        assertFalse(manager.setLong("dropped", 1L));

        manager.initPreferences(RuntimeEnvironment.getApplication());
        // An empty task submitted and awaited works as a barrier: the single-thread executor runs
        // tasks in order, so the queued open has finished when get returns.
        manager.backgroundExecutor.submit(() -> { }).get();
        assertTrue(manager.setFloat("f", 1.5f));
        assertTrue(manager.setLong("l", 42L));
        assertTrue(manager.setString("s", "text"));
        assertTrue(manager.setBoolean("b", true));
        SharedPreferences prefs = manager.prefs;
        assertEquals(1.5f, prefs.getFloat("f", 0f), 0f);
        assertEquals(42L, prefs.getLong("l", 0L));
        assertEquals("text", prefs.getString("s", null));
        assertTrue(prefs.getBoolean("b", false));
        assertFalse(prefs.contains("dropped"));

        // A null string is reported as a successful write, and it removes the key.
        assertTrue(manager.setString("s", null));
        assertFalse(prefs.contains("s"));
    }
}
