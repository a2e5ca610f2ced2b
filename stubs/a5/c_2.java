package a5;

import java.util.Iterator;

import m5.b_2;

/** Stand-in for Google Play services' DataBufferIterator, over an achievement buffer. */
public class c_2<T> implements Iterator<T> {
    private final Iterator<?> items;

    public c_2(b_2 buffer) {
        this.items = buffer.items.iterator();
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T next() {
        return (T) items.next();
    }
}
