/*
 * Tests SearchPresenter without a server. presenter builds a use case whose execute hands one
 * fixed SearchResultsModel straight to the subscriber, so results arrive during the call that asks
 * for them. Page records the titles of the last setData it received. The tests call setActivity,
 * setView and setCurrentViewPosition in that order, and their assertions show the results are
 * delivered by the end of setCurrentViewPosition.
 */
package com.zensario.transit.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zensario.transit.TransitTracker;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.entity.StopSearchEntity;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.model.SearchResultsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import rx.Observable;
import rx.Subscriber;

/**
 * The search filter: under two typed characters only routes, from two on routes and stops, each
 * matched on title or message whatever the case; and a page's results, read back by its index.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    /** A page's view that keeps the titles it was last given. */
    private static final class Page implements SearchView {
        /**
         * Titles are joined with a semicolon after each one, so one route reads "18;" and an empty
         * list reads "".
         */
        String shown;
        @Override public void setData(ArrayList<SearchListItem> items) {
            StringBuilder b = new StringBuilder();
            for (SearchListItem item : items) b.append(item.getTitle()).append(';');
            shown = b.toString();
        }
        @Override public void loadData(boolean pullToRefresh) {}
        @Override public void navigateToNearbyStop(double lat, double lon, int type) {}
        @Override public void navigateToTripSchedule(CourseParcelable course) {}
        @Override public void loadTransitTypes() {}
        @Override public void showLoading(boolean transitionToEmpty) {}
        @Override public void showError(String message, boolean toastOnly) {}
        @Override public void showLoading() {}
        @Override public void hideLoading() {}
        @Override public void showRetry() {}
        @Override public void hideRetry() {}
        @Override public void showError(String message) {}
        @Override public Context context() { return null; }
    }

    /** A presenter whose search answers one route and one stop. */
    private static SearchPresenter presenter() {
        // Search type 3 with one route, shown under the title 18, and one stop whose fields
        // include "NICOLLET & 66th". The stop's shown title is "Stop".
        final SearchResultsModel model = new SearchResultsModel(3,
                new ArrayList<>(Arrays.asList(new RouteSearchEntity(1, "MT", "18", "Nicollet Ave", "Metro",
                        "18", "N", "", "3", "MT", "0053A0"))),
                new ArrayList<>(Arrays.asList(new StopSearchEntity(1, "2", "Nicollet Ave", 44.9, -93.2,
                        "NICOLLET & 66th", "Richfield", "6600", "3"))));
        // Only execute is used, and it only calls onNext. The build methods return null, since the
        // overriding execute never calls them.
        UseCaseRequest<RouteSearchRequest> answer = new UseCaseRequest<RouteSearchRequest>(null, null) {
            @Override protected Observable buildUseCaseObservable(RouteSearchRequest request) { return null; }
            @Override protected Observable buildUseCaseObservable() { return null; }
            @SuppressWarnings("unchecked")
            @Override public void execute(Subscriber subscriber, RouteSearchRequest request) {
                subscriber.onNext(model);
            }
        };
        // The repository comes from the application component that Robolectric's application
        // provides.
        return new SearchPresenter(answer,
                ((TransitTracker) RuntimeEnvironment.getApplication()).getApplicationComponent().transitRepo());
    }

    @Test
    public void routesAloneUnderTwoCharactersThenRoutesAndStops() {
        SearchPresenter presenter = presenter();
        Page page = new Page();
        // The activity gets a separate Page, so only page, registered at index 0, collects
        // results.
        presenter.setActivity(new Page());
        presenter.setView(0, page);
        presenter.setCurrentViewPosition(0);
        assertEquals("18;", page.shown);
        // "n" is one character, so only routes are listed.
        presenter.filterSearch("n");
        assertEquals("18;", page.shown);
        // "nI" has two characters and matches whatever its case, so the route comes first and then
        // the stop.
        presenter.filterSearch("nI");
        assertEquals("18;Stop;", page.shown);
        // "66" matches the stop's text but not the route's.
        presenter.filterSearch("66");
        assertEquals("Stop;", page.shown);
        // "lake" matches nothing, and setData receives an empty list, so the old titles do not
        // linger.
        presenter.filterSearch("lake");
        assertEquals("", page.shown);
    }

    @Test
    public void aPageFetchedAloneReadsBackItsResults() {
        SearchPresenter presenter = presenter();
        presenter.setActivity(new Page());
        // Only index 1 is registered, and getSearchResultData(1) reads back that page's results by
        // the same index.
        presenter.setView(1, new Page());
        presenter.setCurrentViewPosition(1);
        assertEquals("18", presenter.getSearchResultData(1).get(0).getTitle());
    }
}
