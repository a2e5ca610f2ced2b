package p5;

/** Stand-in for Play Games' LeaderboardScore: V0() = getRawScore(). */
public final class a_2 {
    private final long rawScore;

    public a_2(long rawScore) {
        this.rawScore = rawScore;
    }

    public long V0() {
        return rawScore;
    }
}
