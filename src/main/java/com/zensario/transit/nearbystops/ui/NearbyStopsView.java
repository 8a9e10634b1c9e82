package com.zensario.transit.nearbystops.ui;

import com.zensario.transit.core.Coordinate;
import com.zensario.transit.model.NearbyRegion;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.ui.LoadDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks the nearby-stops presenter uses to drive the map and list screen.
 */
public interface NearbyStopsView extends LoadDataView {

    /**
     * Initialize system location updates to the presenter
     */
    void initLocationUpdates(final boolean permissionGranted);

    /**
     * Move view to requested location
     */
    void moveToLocation(final Coordinate coordinate);

    /**
     * Display the boundary of the nearby stop data
     *
     * @param queriedRegion the queried boundary
     * @param queriedCenter the queried center
     */
    void displaySearchRadius(final NearbyRegion queriedRegion, final Coordinate queriedCenter);

    /**
     * Draw the routes on the map
     */
    void displayRoutes(final ArrayList<TransitPolyLine> polyLines);

    /**
     * Display stops on map and list view
     */
    void displayStops(final List<StopModel> response, final boolean isNearbyStops);

    /**
     * Navigate to view a stop's schedule
     *
     * @param stopModel the stop to view the schedule
     */
    void navigateToStopSchedule(final StopModel stopModel);

    /**
     * Shows saved trips and bookmarked stops together. The lists correspond to the two sections of
     * SavedItemsAdapter.
     */
    void displaySavedItems(final List<StopModel> response, final List<DirectionResults> saveddirs);

    /**
     * Display State objects
     *
     * @param settings local app specific values stored in db
     */
    void displayAds(final TTSettings settings);

    /**
     * Set FAB states
     *
     * @param isFindMeMode true while the search location is shown, false while the user's is
     */
    void setFABs(final boolean isFindMeMode);

    void showMessage(final String message);

    /**
     * The retry flag tells the view whether to offer the user a retry for the failed action.
     */
    void showError(final String message, final boolean retry);

    void navigateToSavedTrip(DirectionResults dir);

    /**
     * Allow user to remove a stop from the saved list
     *
     * @param stop     the stop to remove
     * @param position the position of the item
     */
    void promptUnBookmarkStop(StopModel stop, int position);

    /**
     * Shows or hides the progress indicator, depending on the flag.
     */
    void showLoading(boolean show);

    void resumeAds();
}
