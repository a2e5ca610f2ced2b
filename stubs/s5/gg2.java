package s5;

/** Stand-in for Google Mobile Ads' reward item handed to the reward listener; s = the reward (w40). */
public final class gg2 {
    public final Object s;

    public gg2(w40 reward) {
        this.s = reward;
    }
}
