/*
 * Orders saved game records by ratio (actions per minute), highest first; equal values compare as
 * equal, so stable sorts keep earlier order.
 */
package com.solrilix.android.minesweeperdreams;

import java.util.Comparator;

import app.ui.SavedGameState;

public final class ApmComparator  implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        SavedGameState s1 = (SavedGameState) arg0;
        SavedGameState s2= (SavedGameState) arg1;

        return s1.ratio == s2.ratio ? 0:s1.ratio > s2.ratio ? -1 : 1 ;
    }
}
