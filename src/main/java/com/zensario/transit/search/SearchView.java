/*
 * Contract the search presenter uses to drive a results page: on top of LoadDataView it adds
 * delivery of result lists, navigation targets, transit type loading and flag-taking loading and
 * error variants.
 */
package com.zensario.transit.search;

import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.ui.LoadDataView;

import java.util.ArrayList;

public interface SearchView extends LoadDataView
{
    void loadData(boolean pullToRefresh);
    void setData(ArrayList<SearchListItem> searchList);
    void navigateToNearbyStop(double stopLat, double stopLon, int transitType);
    void navigateToTripSchedule(CourseParcelable course);
    void loadTransitTypes();
    void showLoading(boolean transitionToEmpty);
    void showError(String message, boolean toastOnly);
}
