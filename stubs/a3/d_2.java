package a3;

import android.content.Intent;

import java.util.function.Function;

/**
 * Stand-in for two things the code names by this one name: Firebase Performance's Clock (the
 * no-argument object a Trace is built with) and, as i0, the Play Games remote call for
 * getAchievementsIntent (key 6601): the achievements screen, which the host would answer.
 */
public class d_2 {
    public static final Function<y4.d_2, Object> i0 =
            client -> new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
}
