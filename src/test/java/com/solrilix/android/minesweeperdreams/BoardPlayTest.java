package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's board jobs from MainActivity's start: launch, input, swap, loss, win. */
@RunWith(RobolectricTestRunner.class)
public class BoardPlayTest {

    @Test
    public void launchShowsFreshBoard() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(a.cells);
        System.out.println("rows=" + a.rows + " cols=" + a.columns + " state=" + a.gameState);
    }
}
