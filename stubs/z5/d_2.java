package z5;

import android.content.Context;
import android.view.View;

import l5.f_2;

/**
 * Stand-in for Play Games' GamesClient: holds the view and gravity for its popups, which the
 * remote calls s5.ie1 (setViewForPopups) and s5.if1 (setGravityForPopups) set.
 */
public class d_2 extends y4.d_2 {
    public View popupView;
    public int popupGravity;

    public d_2(Context context, f_2.a_2 options) {
    }
}
