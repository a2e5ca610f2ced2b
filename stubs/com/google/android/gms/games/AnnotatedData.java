package com.google.android.gms.games;

/** Stand-in for Play Games' AnnotatedData: get(), the data a load answers. */
public final class AnnotatedData {
    private final Object data;

    public AnnotatedData(Object data) {
        this.data = data;
    }

    public Object get() {
        return data;
    }
}
