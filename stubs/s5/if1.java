package s5;

import java.util.function.Function;

import y4.d_2;

/** Stand-in for a Play Games remote call (key 6616, setGravityForPopups): sets the games client's popup gravity. */
public final class if1 implements Function<d_2, Object> {
    private final int gravity;

    public if1(int gravity, int flags) {
        this.gravity = gravity;
    }

    @Override
    public Object apply(d_2 client) {
        ((z5.d_2) client).popupGravity = gravity;
        return null;
    }
}
