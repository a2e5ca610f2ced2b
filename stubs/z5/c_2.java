package z5;

import android.content.Context;

import l5.f_2;

/** Stand-in for Play Games' EventsClient; the code only creates it. */
public class c_2 {
    public c_2(Context context, f_2.a_2 options) {
    }
}
