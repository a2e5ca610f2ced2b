package l5;

/** Stand-in for Play Games' AnnotatedData: a = get(), the data a load answers. */
public final class b_2 {
    public final Object a;

    public b_2(Object data) {
        this.a = data;
    }
}
