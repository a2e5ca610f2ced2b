package com.google.android.gms.common.data;

import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.Iterator;

/** Stand-in for Google Play services' DataBufferIterator, over an achievement buffer. */
public class DataBufferIterator<T> implements Iterator<T> {
    private final Iterator<?> items;

    /**
     * Accepts only an AchievementBuffer; the library's iterator walks any DataBuffer.
     */
    public DataBufferIterator(AchievementBuffer buffer) {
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
