package z5;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Play Games' AchievementsClient. f = increment(id, steps): the steps are kept in
 * memory per achievement; s5.ho0 loads them back and a3.d_2.i0 answers the achievements screen.
 */
public class p_2 extends y4.d_2 {
    public static final Map<String, Integer> steps = new LinkedHashMap<>();

    public void f(String achievementId, int count) {
        steps.merge(achievementId, count, Integer::sum);
    }
}
