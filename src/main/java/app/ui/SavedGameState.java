/*
 * Holds a snapshot of game counters and timings that Android can pass through a Parcel.
 * writeToParcel emits the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order, using the matching long, int or float reader for each field. CREATOR is what
 * the platform calls to rebuild instances from that stream. The no-argument constructor gives a
 * zeroed state.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedGameState implements Parcelable {
    public long startTime;
    public int columns;
    public int rows;
    public int mineCount;
    public int flagsPlaced;
    public int questionMarks;
    public int openedCells;
    public int hintsUsed;
    public int time;
    public int score;
    public long bestTime;
    public long lastTime;
    public int difficulty;
    public float progress;
    public int speed;
    public float ratio;
    public int wins;
    public int losses;
    public int streak;
    public int bestStreak;
    public int moves;
    public int pauses;
    public int resumes;
    public int version;

    /**
     * Must stay a public static field named CREATOR, because the Parcelable mechanism looks it up
     * by that name when it rebuilds an instance.
     */
    public static final Parcelable.Creator<SavedGameState> CREATOR
            = new Parcelable.Creator<SavedGameState>() {
        public SavedGameState createFromParcel(Parcel in) {
            return new SavedGameState(in);
        }

        // Used by the platform to size arrays of this type when unparceling; their entries start
        // as null.
        public SavedGameState[] newArray(int size) {
            return new SavedGameState[size];
        }
    };

    // no-arg constructor, all fields zero
    public SavedGameState() {
        startTime = 0;
        columns = 0;
        rows = 0;
        mineCount = 0;
        flagsPlaced = 0;
        questionMarks = 0;
        openedCells = 0;
        hintsUsed = 0;
        time = 0;
        score = 0;
        bestTime = 0;
        lastTime = 0;
        difficulty = 0;
        progress = 0.0f;
        speed = 0;
        ratio = (float) 0.0;
        wins = 0;
        losses = 0;
        streak = 0;
        bestStreak = 0;
        moves = 0;
        pauses = 0;
        resumes = 0;
        version = 0;
    }

    /**
     * The reads must mirror writeToParcel exactly: 24 values in the same order and of the same
     * width. Adding, removing or swapping a field on only one side makes every later field receive
     * the wrong value.
     */
    public SavedGameState(Parcel in) {
        startTime = in.readLong();
        columns = in.readInt();
        rows = in.readInt();
        mineCount = in.readInt();
        flagsPlaced = in.readInt();
        questionMarks = in.readInt();
        openedCells = in.readInt();
        hintsUsed = in.readInt();
        time = in.readInt();
        score = in.readInt();
        bestTime = in.readLong();
        lastTime = in.readLong();
        difficulty = in.readInt();
        progress = in.readFloat();
        speed = in.readInt();
        ratio = in.readFloat();
        wins = in.readInt();
        losses = in.readInt();
        streak = in.readInt();
        bestStreak = in.readInt();
        moves = in.readInt();
        pauses = in.readInt();
        resumes = in.readInt();
        version = in.readInt();
    }

    @Override
    public final int describeContents() {
        // 0 declares that the parceled data contains no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Three longs (startTime, bestTime, lastTime) and two floats (progress, ratio) sit among
        // the ints; this order is the layout the Parcel constructor expects.
        out.writeLong(startTime);
        out.writeInt(columns);
        out.writeInt(rows);
        out.writeInt(mineCount);
        out.writeInt(flagsPlaced);
        out.writeInt(questionMarks);
        out.writeInt(openedCells);
        out.writeInt(hintsUsed);
        out.writeInt(time);
        out.writeInt(score);
        out.writeLong(bestTime);
        out.writeLong(lastTime);
        out.writeInt(difficulty);
        out.writeFloat(progress);
        out.writeInt(speed);
        out.writeFloat(ratio);
        out.writeInt(wins);
        out.writeInt(losses);
        out.writeInt(streak);
        out.writeInt(bestStreak);
        out.writeInt(moves);
        out.writeInt(pauses);
        out.writeInt(resumes);
        // version is written last, so a reader only gets it after every other field has been read.
        out.writeInt(version);
    }
}
