package s5;

import android.view.View;

import java.util.function.Function;

import y4.d_2;

/** Stand-in for a Play Games remote call (key 6617, setViewForPopups): sets the games client's popup view. */
public final class ie1 implements Function<d_2, Object> {
    private final View view;

    public ie1(View view, int flags) {
        this.view = view;
    }

    @Override
    public Object apply(d_2 client) {
        ((z5.d_2) client).popupView = view;
        return null;
    }
}
