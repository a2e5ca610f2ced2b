/*
 * Orders saved game records by progress (3BV per second), highest first; equal values return 0, so
 * stable sorts keep earlier order.
 */
package com.solrilix.android.minesweeperdreams;

import java.util.Comparator;

import app.ui.SavedGameState;

public final class ThreeBvPerSecondComparator  implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        SavedGameState s1 = (SavedGameState) arg0;
        SavedGameState s2= (SavedGameState) arg1;

        return s1.progress == s2.progress ? 0:s1.progress > s2.progress ? -1 : 1 ;
    }
}
