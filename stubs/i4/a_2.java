package i4;

import android.app.Activity;
import android.content.Context;

import z3.e_2;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd: b(...) = load, which succeeds at once and hands
 * the ad for the unit to the callback; e(activity) = show, which counts the showing.
 */
public class a_2 {
    public final String unitId;
    public int shown;

    public a_2(String unitId) {
        this.unitId = unitId;
    }

    public static void b(Context context, String unitId, e_2 request, b_2 callback) {
        callback.r(new a_2(unitId));
    }

    public void e(Activity activity) {
        shown++;
    }
}
