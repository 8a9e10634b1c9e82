/*
 * Callback through which the directions screen relabels a route's save button.
 */
package com.zensario.transit.tripplanner.ui.directions;

public interface GMapsDirectionsView {
    void displayDirectionsSaveState(int position, boolean isSaved);
}
