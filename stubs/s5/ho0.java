package s5;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import y4.d_2;

/** Stand-in for a Play Games remote call (key 6602, load achievements): the achievements incremented so far. */
public final class ho0 implements Function<d_2, Object> {
    @Override
    public Object apply(d_2 client) {
        List<m5.a_2> achievements = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : z5.p_2.steps.entrySet()) {
            achievements.add(new m5.a_2(entry.getKey(), entry.getValue()));
        }
        return new l5.b_2(new m5.b_2(achievements));
    }
}
