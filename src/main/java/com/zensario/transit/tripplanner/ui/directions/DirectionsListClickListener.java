/*
 * Callbacks from the directions list to its host, which DirectionsFragment implements.
 */
package com.zensario.transit.tripplanner.ui.directions;

public interface DirectionsListClickListener {

    void onStepLocationClicked(int stepIndex, boolean isShowDetail);
    void onStopClicked(int stepIndex);
    void onSaveDirectionClicked(int directionIndex);
}
