/*
 * Receives taps on search rows, with the row's kind and stored position.
 */
package com.zensario.transit.search;

public interface SearchItemClickListener {

    void onItemClicked(boolean isRoute, int position);
}
