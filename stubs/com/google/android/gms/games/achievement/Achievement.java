package com.google.android.gms.games.achievement;

/**
 * Stand-in for Play Games' Achievement, answered from the steps incremented here. The steps an
 * achievement needs are set on the games server, which is not here, so an achievement counts as
 * unlocked (getState() 0, else 1 = revealed) once it has a step, and its XP value is its step
 * count.
 */
public final class Achievement {
    public final String id;
    public final int steps;

    public Achievement(String id, int steps) {
        this.id = id;
        this.steps = steps;
    }

    public int getState() {
        return steps > 0 ? 0 : 1;
    }

    public long getXpValue() {
        return steps;
    }
}
