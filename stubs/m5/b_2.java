package m5;

import java.util.List;

/** Stand-in for Play Games' AchievementBuffer: the achievements a load answers. */
public final class b_2 {
    public final List<a_2> items;

    public b_2(List<a_2> items) {
        this.items = items;
    }
}
