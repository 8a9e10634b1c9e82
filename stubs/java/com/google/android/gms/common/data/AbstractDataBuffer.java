// Stand-in for Google Play services (common): a list of results to be released after use.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataBuffer<T> {

    private final List<T> items;

    protected AbstractDataBuffer(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        return items.size();
    }

    public T get(int position) {
        return items.get(position);
    }

    /** Frees the buffer: it is empty afterwards. */
    public void release() {
        items.clear();
    }
}
