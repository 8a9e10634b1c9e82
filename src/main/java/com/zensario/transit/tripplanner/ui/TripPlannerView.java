/*
 * Display and navigation callbacks that the trip-planner presenter sends to a screen. The
 * presenter holds two of these, view and activity, and uses different subsets of them: text
 * fields, location updates and ads go to view, while navigation, snack bars and interstitials go
 * to activity.
 */
package com.zensario.transit.tripplanner.ui;

import android.view.View;

import com.zensario.transit.core.Coordinate;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.SpecifiedTime;
import com.zensario.transit.tripplanner.model.TripPlanRequest;
import com.zensario.transit.ui.LoadDataView;

import java.util.List;

public interface TripPlannerView extends LoadDataView {

    void setStartText(String displayText);

    void setDestinationText(String displayText);

    void showDirectionSearches(List<TripPlanRequest> response);

    void showDirections(DirectionResults response);

    void displaySpecifiedTime(SpecifiedTime time);

    void navigateToStopSchedule(StopModel stopModel);

    void requestUserForStart();

    void requestUserForDest();

    /**
     * Receives the presenter's swap flag each time a start place is set.
     */
    void onLocationSelected(boolean isSwapped);

    void onUserLocationChanged(Coordinate currentLocation);

    void showSnackBarMessage(String message, String actionTitle, View.OnClickListener clickListener);

    void navigateDirectionDetails(int position, boolean isArriveBy);

    void setupAd(TTSettings ttSettings);

    void setupInterstitial(TTSettings ttSettings);

    /**
     * The presenter always passes false for showRetry.
     */
    void showError(String message, boolean showRetry);
}
