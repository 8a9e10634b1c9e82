// Stand-in for Google Play services (common): copies a buffer's items out and releases it.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class DataBufferUtils {

    private DataBufferUtils() {
    }

    public static <T, E extends Freezable<T>> ArrayList<T> freezeAndClose(AbstractDataBuffer<E> buffer) {
        ArrayList<T> frozen = new ArrayList<>(buffer.getCount());
        for (int i = 0; i < buffer.getCount(); i++) {
            frozen.add(buffer.get(i).freeze());
        }
        buffer.release();
        return frozen;
    }
}
