/*
 * Loads and filters route and stop search results for each pager page. Each page's view registers
 * under its index through setView, and setCurrentViewPosition either starts a request for a page
 * with no cached results or refilters the cached ones. A finished request stores its model under
 * the page it was started for, then filterSearch builds the visible list and hands it to that
 * page's view. The activity given to setActivity receives loading and error calls, and performs
 * the navigation that onItemClicked picks for a tapped route or stop.
 */
package com.zensario.transit.search;

import android.util.Log;
import android.util.SparseArray;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.domain.interactor.DefaultSubscriber;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.entity.StopSearchEntity;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.model.SearchResultsModel;
import com.zensario.transit.ui.Presenter;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

@PerActivity
public class SearchPresenter implements Presenter {

    private final String TAG = "SearchPresenter";
    /**
     * Results keyed by page index; only pages whose request succeeded have an entry.
     */
    private SparseArray<SearchResultsModel> searchItems;
    /**
     * Views keyed by page index; a page with no registered view is never requested.
     */
    private SparseArray<SearchView> view;
    private UseCaseRequest<RouteSearchRequest> searchRequest;
    private final TransitTypeRepo transitTypeRepo;
    private SearchView activity;
    /**
     * The page last reported by the activity, used by filtering, getRouteData and onItemClicked.
     */
    private int currentViewPagePosition;
    /**
     * Kept across page switches, so each page is filtered the same way when it is shown; starts
     * empty.
     */
    private String filterSearch;

    @Inject
    public SearchPresenter(
            @Named("SearchRoute") UseCaseRequest<RouteSearchRequest> requestSearch,
            TransitTypeRepo repo
    ) {
        this.transitTypeRepo = repo;
        this.searchRequest = requestSearch;
        this.searchItems = new SparseArray<>();
        this.view = new SparseArray<>();
        this.filterSearch = "";
    }

    /**
     * Method that control the lifecycle of the view. It should be called in the view's
     * (Activity or Fragment) onResume() method.
     */
    @Override
    public void resume() {

    }

    /**
     * Method that control the lifecycle of the view. It should be called in the view's
     * (Activity or Fragment) onPause() method.
     */
    @Override
    public void pause() {

    }

    /**
     * Method that control the lifecycle of the view. It should be called in the view's
     * (Activity or Fragment) onDestroy() method.
     */
    @Override
    public void destroy() {
        this.searchRequest.unsubscribe();
    }

    /**
     * A later view for the same index replaces the earlier one.
     */
    public void setView(int position, SearchView view) {
        this.view.put(position, view);
    }

    void setCurrentViewPosition(int position) {
        currentViewPagePosition = position;
        // A failed request leaves no entry, so selecting the page again retries it.
        if (searchItems.get(position) == null) {
            makeRequest(position);
        } else {
            filterSearch(position);
        }
    }

    public void setActivity(SearchView activity) {
        this.activity = activity;
    }

    /**
     * Asks for the md5, which fetches the search data when none is cached or it has expired, then
     * requests the current page again; a forced refresh forgets the pages fetched so far.
     */
    void getRouteData(boolean forceRefresh) {
        if (forceRefresh)
            searchItems.clear();
        searchRequest.execute(new DefaultSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                showError(currentViewPagePosition, e, true);
            }

            @Override
            public void onNext(String md5) {
                // The emitted value is not used; only the current page is requested again.
                makeRequest(currentViewPagePosition);
            }
        });
    }

    ArrayList<SearchListItem> getSearchResultData(int position) {
        // Looks the page up by its key; a page with no cached entry gives an empty list.
        SearchResultsModel model = searchItems.get(position);
        // Unlike filterSearch, this returns the full unfiltered list.
        return model != null ? model.getListItems() : new ArrayList<SearchListItem>();
    }

    public void onItemClicked(int viewPosition, boolean isRouteItem, int listPosition){
        // listPosition indexes the model's route or stop entity list, matching the stored position
        // each row reports rather than its place in the filtered list.
        SearchResultsModel model = searchItems.get(viewPosition);

        if (isRouteItem) {
            RouteSearchEntity item = model.getRouteSearchEntity().get(listPosition);
            CourseParcelable c = new CourseParcelable(
                    transitTypeRepo.getTransitPages()[currentViewPagePosition].getTransitType(),
                    item.getName(),
                    item.getDirection(),
                    item.getNumber());
            activity.navigateToTripSchedule(c);

        } else {
            StopSearchEntity item = model.getStopSearchEntity().get(listPosition);
            // Remembers this page as the nearby-stops default before navigating; the transit type
            // comes from the current page.
            transitTypeRepo.setDefaultNSPage(currentViewPagePosition);

            activity.navigateToNearbyStop(item.getLat(), item.getLon(), transitTypeRepo.getTransitPages()[currentViewPagePosition].getTransitType());
        }
    }

    void filterSearch(String filterCharacters){
        // Applied to the current page at once; other pages pick it up when they are selected.
        this.filterSearch = filterCharacters;
        filterSearch(currentViewPagePosition);
    }

    private void filterSearch(int viewPosition){
        ArrayList<SearchListItem> items = new ArrayList<>();
        SearchResultsModel model = searchItems.get(viewPosition);
        if (model != null){
            ArrayList<SearchListItem> list = model.getListItems();
            // Queries of zero or one character keep only routes, and since an empty query matches
            // everything, an empty box shows all routes; for example "5" lists matching routes
            // only, while "5t" lists matching routes and stops.
            if (filterSearch == null || "".equals(filterSearch) || filterSearch.length() <= 1){
                for (SearchListItem item : list)
                    if (item.isRoute() && item.contains(this.filterSearch))
                        items.add(item);
            } else {
                for (SearchListItem item : list)
                    if (item.contains(this.filterSearch))
                        items.add(item);
            }
        }
        // A page with no cached model gets an empty list.
        updateRouteStopList(items, viewPosition);
    }

    private void makeRequest(int page){
        // With no registered view the request is skipped and nothing is cached, so a later
        // selection of the page retries.
        SearchView view = this.view.get(page);
        if (view != null)
            view.showLoading();
        else
            return;

        activity.showLoading();
        // Asks for both stops and routes for the page's transit type; the subscriber carries the
        // page index, so results go to the page that asked even if the user has switched pages.
        searchRequest.execute(
            new RouteSearchSubscriber(page),
            new RouteSearchRequest(
                transitTypeRepo.getTransitPages()[page].getTransitType(),
                new ArrayList<String>(2) {
                    {
                        add("stop");
                        add("route");
                    }
                }));
    }

    private void showError(int page, Throwable e, boolean retryable){
        // The log and the activity get a fallback text when the exception has no message, while
        // the page view gets the raw message, which may be null.
        String errorMsg = e.getMessage() != null ? e.getMessage() : "Empty error message";
        Log.e(TAG, errorMsg, e);

        SearchView pageView = view.get(page);
        if (pageView != null) {
            // Only a page with a registered view shows the error.
            pageView.hideLoading();
            pageView.showError(e.getMessage(), retryable);
        } else
            Log.d(TAG, "view is gone.  Can't show nearbyStops error");

        if (activity != null) {
            this.activity.hideLoading();
            this.activity.showError(errorMsg);
        } else
            Log.d(TAG, "activity is gone.  Can't show nearbyStops error");
    }

    private void showSearchResult(int viewPosition, SearchResultsModel model){
        // Caches the model first, so the filter below and later page selections find it.
        searchItems.put(viewPosition, model);
        filterSearch(viewPosition);
    }

    private void updateRouteStopList(ArrayList<SearchListItem> items, int viewPosition){
        SearchView view = this.view.get(viewPosition);
        view.hideLoading();
        view.setData(items);
    }

    /**
     * Subscriber tied to the page index it was created for, so results and errors go to that page.
     */
    private final class RouteSearchSubscriber extends DefaultSubscriber<SearchResultsModel>{

        private int subscribedPage;

        RouteSearchSubscriber(int viewPosition){
            this.subscribedPage = viewPosition;
        }

        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof NetworkConnectionException) {
                SearchPresenter.this.showError(subscribedPage, e,false);
            } else {
                SearchPresenter.this.showError(subscribedPage, e,false);
            }
        }

        @Override
        public void onNext(SearchResultsModel routes) {
            // Caches the results and shows them filtered by the current query.
            SearchPresenter.this.showSearchResult(subscribedPage, routes);
        }
    }
}
