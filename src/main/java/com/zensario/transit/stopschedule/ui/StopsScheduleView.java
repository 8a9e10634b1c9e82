/*
 * Callback contract between StopSchedulePresenter and its screens: besides LoadDataView's loading
 * and error calls, it carries the loaded data, the bookmark state, a confirmation prompt and
 * navigation requests.
 */
package com.zensario.transit.stopschedule.ui;

import com.zensario.transit.core.Bus;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.RTStopTime;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.ui.LoadDataView;

import java.util.List;

/**
 * What the stop schedule presenter drives. Both the activity and the fragment implement it; the
 * fragment shows the schedule and the map, the activity handles the toolbar and navigation.
 */
public interface StopsScheduleView extends LoadDataView {

    void showLoading(boolean forceRefresh);

    void showError(String message, boolean showRetry);

    void showMessage(String message);

    void displayAds(TTSettings settings);

    void showStop(StopModel stop);

    void showStopTimes(List<RTStopTime> stopTimes);

    /**
     * routeColor is the stop's packed RGB route color.
     */
    void showBuses(List<Bus> buses, int routeColor);

    void displayRoute(TransitPolyLine polyLine);

    /**
     * Called with the stop's current bookmark state; the activity redraws its toolbar icon from
     * it.
     */
    void displayStopBookmarked(boolean isBookmarked);

    /**
     * Asks the user to confirm removing the stop's bookmark.
     */
    void promptUnBookmarkStop(StopModel stop);

    /**
     * The activity hands course on to its navigator to open the trip schedule.
     */
    void navigateToTripSchedule(CourseParcelable course);

    /**
     * The activity passes lat, lon and transitType unchanged to its navigator.
     */
    void navigateToNearbyStopsView(double lat, double lon, int transitType);
}
