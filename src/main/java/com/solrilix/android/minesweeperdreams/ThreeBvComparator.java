/*
 * Orders saved game records by difficulty, largest first; equal values return 0, so a stable sort
 * keeps their earlier order.
 */
package com.solrilix.android.minesweeperdreams;

import java.util.Comparator;

import app.ui.SavedGameState;

public final class ThreeBvComparator  implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        SavedGameState s1 = (SavedGameState) arg0;
        SavedGameState s2= (SavedGameState) arg1;

        return s1.difficulty == s2.difficulty ? 0:s1.difficulty > s2.difficulty ? -1 : 1 ;
    }
}
