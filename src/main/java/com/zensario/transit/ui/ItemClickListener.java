/*
 * A single-method callback that a list row calls with its position when tapped.
 */
package com.zensario.transit.ui;

/**
 * Callback for a tap on a list row; the position is the row's index in the adapter's data.
 */
public interface ItemClickListener {
    void onItemClicked(int position);
}
