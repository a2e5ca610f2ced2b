package p4;

import android.app.Activity;
import android.content.Context;

import androidx.activity.result.c_2;

import i4.b_2;
import s5.gg2;
import s5.w40;
import z3.e_2;
import z3.l_2;

/**
 * Stand-in for Google Mobile Ads' RewardedAd: b(...) = load, which succeeds at once and hands the
 * ad for the unit to the callback; setShowCallback = setFullScreenContentCallback; d(activity,
 * listener) = show: the ad shows once (s), grants its reward (one of the unit) and is dismissed
 * (o); showing it again fails (q).
 */
public class a_2 {
    public final String unitId;
    private c_2 showCallback = new c_2();
    private boolean shown;

    public a_2(String unitId) {
        this.unitId = unitId;
    }

    public static void b(Context context, String unitId, e_2 request, b_2 callback) {
        callback.r(new a_2(unitId));
    }

    public void setShowCallback(c_2 callback) {
        showCallback = callback;
    }

    public void d(Activity activity, l_2 listener) {
        if (shown) {
            showCallback.q();
            return;
        }
        shown = true;
        showCallback.s();
        listener.d(new gg2(new w40(1, unitId)));
        showCallback.o();
    }
}
