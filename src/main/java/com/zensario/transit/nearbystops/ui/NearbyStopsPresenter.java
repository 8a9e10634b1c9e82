/*
 * Drives the nearby-stops screen. It asks use cases for stops near the search point or the user's
 * fix, for saved stop times, for saved trips, for bookmarks and for app settings, and pushes the
 * results to two NearbyStopsView targets: view gets map work and activity gets lists and
 * navigation. Each request gets its own inner subscriber whose onNext writes presenter state and
 * redraws, and bookmarks are merged into whichever list is shown. isFABFindMe picks
 * search-location mode (true) or user-location mode (false), and isSavedStopsShown picks the saved
 * list over nearby stops. setView and setActivity must be called before any fetch or click handler
 * runs.
 */
package com.zensario.transit.nearbystops.ui;

import android.util.Log;

import com.zensario.transit.core.Coordinate;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopMulti;
import com.zensario.transit.core.StopSuper;
import com.zensario.transit.core.Trip;
import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.domain.interactor.DefaultSubscriber;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.SavedNearbyStopsEntity;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;
import com.zensario.transit.model.NearbyStops;
import com.zensario.transit.model.SavedNearbyStopsRequest;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.StopsNearLocationRequest;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPage;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.SaveDirectionRequest;
import com.zensario.transit.ui.Presenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Caches and mode flags survive pause and resume; destroy only detaches the targets and
 * unsubscribes.
 */
@PerActivity
public class NearbyStopsPresenter implements Presenter {
    private static final String TAG = "NSPresenter";
    /**
     * Minimum gap in milliseconds between user-location fetches, enforced by isRefresh: 30_000 ms
     * is 30 seconds.
     */
    private final long USERLOCATIONREFRESH = 30_000L;
    private final UseCaseRequest<StopsNearLocationRequest> getNearbyStops;
    private final UseCaseRequest<SavedNearbyStopsRequest> getSavedNearbyStops;
    private final UseCaseRequest<GetBookmarkStopRequest> getBookmarkStops;
    private final UseCaseRequest<BookmarkStopsRequest> bookmarkStop;
    private final UseCaseRequest<SaveDirectionRequest> savedDirections;
    private final UseCase fetchAppSettings;
    private TransitTypeRepo repo;
    private TTSettings ttSettings;
    private TransitPage currentTransitPage;
    private boolean isShowInterstitial;
    private boolean isSavedStopsShown;
    private NearbyStops nearbyStops;
    /**
     * Last kept result per transit type, keyed by the page's transit type; setDefaultTransitPage
     * reads it to redraw a page at once, before its refetch returns.
     */
    private Map<Integer, NearbyStops> transitTypeNearbyStops;
    /**
     * Flattened rows currently shown as nearby stops; click and bookmark indexes refer to this
     * list while isSavedStopsShown is false.
     */
    private List<StopModel> nearbyStopsList;
    /**
     * Starts as the shared immutable Collections.emptyList() instance, so identity checks against
     * Collections.EMPTY_LIST tell a list that was never loaded from one that loaded empty.
     */
    private List<StopModel> bookmarkStops;
    /**
     * Saved trips come before bookmarks in the saved list, so a saved-list index below
     * savedTrips.size() is a trip.
     */
    private List<DirectionResults> savedTrips;
    /**
     * Toggled by each reverse-course result and reset to true by any other kept result; see
     * setNearbyStopData.
     */
    private boolean isForward;
    private boolean locationUpdates;
    private boolean isLocationArgProvided;
    private Coordinate searchLocation;
    private Coordinate userLocation;
    private long lastTimeFetched;
    /**
     * True means search-location mode, false means user-location mode; results fetched for the
     * other mode are not stored.
     */
    private boolean isFABFindMe;
    /**
     * Map-side target: receives the search radius, routes, FAB state, camera moves and unbookmark
     * prompts, besides the shared list and loading calls.
     */
    private NearbyStopsView view;
    /**
     * Second target, fed the same stops, loading and error calls; it is the one that navigates to
     * stop schedules and saved trips.
     */
    private NearbyStopsView activity;

    /**
     * The starting state is search-location mode at the city center with no user fix, and
     * lastTimeFetched is 0 so the first isRefresh call returns true.
     */
    @Inject
    public NearbyStopsPresenter(@Named("getNearbyStops") UseCaseRequest<StopsNearLocationRequest> getNearbyStops,
            @Named("getSavedNearbyStops") UseCaseRequest<SavedNearbyStopsRequest> getSavedNearbyStops,
            @Named("GetBookmarkStops") UseCaseRequest<GetBookmarkStopRequest> getBookmarkStops,
            @Named("BookmarkStops") UseCaseRequest<BookmarkStopsRequest> bookmarkStop,
            @Named("Saveddirections") UseCaseRequest<SaveDirectionRequest> savedDirections,
            @Named("fetchAppSettings") UseCase fetchAppSettings, TransitTypeRepo repo) {
        this.repo = repo;
        currentTransitPage = repo.getRecentTransitPage();
        this.getNearbyStops = getNearbyStops;
        this.getSavedNearbyStops = getSavedNearbyStops;
        this.getBookmarkStops = getBookmarkStops;
        this.bookmarkStop = bookmarkStop;
        this.savedDirections = savedDirections;
        this.fetchAppSettings = fetchAppSettings;
        isShowInterstitial = false;
        isSavedStopsShown = false;
        transitTypeNearbyStops = new TreeMap<>();
        nearbyStopsList = Collections.emptyList();
        bookmarkStops = Collections.emptyList();
        savedTrips = Collections.emptyList();
        isForward = true;
        locationUpdates = true;
        isLocationArgProvided = false;
        searchLocation = repo.getCenterOfCity();
        userLocation = null;
        lastTimeFetched = 0L;
        isFABFindMe = true;
    }

    public void setView(NearbyStopsView v) {
        view = v;
    }

    public void setActivity(NearbyStopsView activity) {this.activity = activity;}

    TransitPage[] getTransitTypes() {
        return repo.getTransitPages();
    }

    public TTSettings getTTSettings() {
        return ttSettings;
    }

    Coordinate getCenterOfCity() {
        return repo.getCenterOfCity();
    }

    /**
     * displaySavedItems makes the saved page the default, so after the saved list has been shown,
     * setLocationRequestState opens it first.
     */
    boolean isDefaultSavedStop() { return repo.getDefaultNSPage() == TransitTypeRepo.SAVED_PAGE; }

    boolean isLocationArgProvided() { return isLocationArgProvided; }

    void setLocationArgProvided(boolean isProvided) { isLocationArgProvided = isProvided; }

    boolean isLocationUpdates() { return locationUpdates; }

    void setRequestingLocationUpdates(boolean isUpdates) { locationUpdates = isUpdates; }

    boolean isFABFindMe() { return isFABFindMe; }

    void setFABFindMe(boolean loc) { isFABFindMe = loc; }

    /**
     * Returns true and stamps the current time only when more than 30 s have passed since the last
     * stamp. Example: with a stamp at 100_000 ms, a call at 125_000 returns false and keeps the
     * stamp; a call at 130_001 returns true and moves the stamp there. Because it stamps,
     * onUserLocationChanged tests it last, so a failing earlier guard does not use up the window.
     */
    boolean isRefresh() {
        boolean isRefresh;

        if (System.currentTimeMillis() > (lastTimeFetched + USERLOCATIONREFRESH)) {
            lastTimeFetched = System.currentTimeMillis();
            isRefresh = true;
        } else {
            isRefresh = false;
        }

        return isRefresh;
    }

    Coordinate getUserLocation() { return userLocation; }

    /**
     * The first fix creates the Coordinate; later fixes mutate it in place, so a reference taken
     * from getUserLocation sees the new values.
     */
    void setUserLocation(double lat, double lon) {
        if (userLocation == null) {
            userLocation = new Coordinate(lat, lon);
        } else {
            userLocation.latitude = lat;
            userLocation.longitude = lon;
        }
    }

    /**
     * An in-bounds point overwrites searchLocation's fields in place, which also changes the
     * object returned by getSearchLocation; an out-of-bounds point is not stored and the city
     * center is used instead.
     */
    void setSearchLocation(double lat, double lon) {
        if (repo.isWithinCityBounds(lat,lon)) {
            searchLocation.latitude = lat;
            searchLocation.longitude = lon;
        } else {
            Log.w(TAG, "default search location set");
            searchLocation = repo.getCenterOfCity();
        }
    }

    /**
     * Picks the first load in priority order: an explicit location argument, then the saved page
     * if it is the default, then the user's fix if one exists inside the city, and otherwise the
     * search location.
     */
    void setLocationRequestState() {
        if (isLocationArgProvided()) {
            fetchNSSearchLocation(false);
        } else if (isDefaultSavedStop()) {
            setFABFindMe(true);
            view.setFABs(true);
            fetchSavedItems();
        } else if (userLocation != null && repo.isWithinCityBounds(userLocation)){
            fetchNSUserLocation(false);
        } else {
            fetchNSSearchLocation(false);
        }
    }

    /**
     * Stores the new default page, redraws any cached result for that page's transit type if its
     * search center lies inside the city, then leaves saved mode and refetches for the current
     * mode.
     */
    void setDefaultTransitPage(int defTransPage) {
        repo.setDefaultNSPage(defTransPage);
        currentTransitPage = repo.getRecentTransitPage();
        nearbyStops = transitTypeNearbyStops.get(currentTransitPage.getTransitType());
        if (nearbyStops != null && repo.isWithinCityBounds(nearbyStops.getSearchRegion().getCenterPoint())) {
            showNearbyStopsInView();
        }
        isSavedStopsShown = false;
        retryFetchNS(false);
    }

    /**
     * An unknown transit type leaves the current page unchanged.
     */
    void setCurrentTransitType(int transitType) {
        TransitPage transitPage;
        if ((transitPage = repo.getTransitPageByType(transitType)) != null) {
            currentTransitPage = transitPage;
        }
    }

    /**
     * A user-location result is kept only while isFABFindMe is false and a search-location result
     * only while it is true, so a late reply from the mode the user left is dropped. isForward
     * becomes true for an ordinary result and toggles for a reverse-course one: true, then reverse
     * gives false, then reverse again gives true.
     */
    private void setNearbyStopData(NearbyStops stops, boolean isReverse, boolean isFromUserLocation) {
        if (!(isFABFindMe == isFromUserLocation)) {
            isForward = !isReverse || !isForward;
            nearbyStops = stops;
            transitTypeNearbyStops.put(nearbyStops.getTransitPage().getTransitType(), nearbyStops);
        }
    }

    Coordinate getSearchLocation() {
        return searchLocation;
    }

    void setShowInterstitial(boolean isShow) { isShowInterstitial = isShow; }

    /**
     * Skips the refresh while isShowInterstitial is set, which the click handlers set before
     * opening a stop schedule; opening a saved trip clears it, so returning from a trip refreshes
     * ads, settings and bookmarks.
     */
    @Override
    public void resume() {
        if (!isShowInterstitial) {
            showAds();
            fetchAppSettings();
            fetchBookmarkStops();
        }
    }

    @Override
    public void pause() {
    }

    /**
     * Only these five use cases are unsubscribed here. View and activity are set to null, and the
     * error and ad paths check for null before using them.
     */
    @Override
    public void destroy() {
        getNearbyStops.unsubscribe();
        getBookmarkStops.unsubscribe();
        bookmarkStop.unsubscribe();
        getSavedNearbyStops.unsubscribe();
        savedDirections.unsubscribe();
        view = null;
        activity = null;
    }

    /**
     * Starts the saved-trips request and then the saved-stop-times request, which carries the
     * bookmarks loaded so far and the current time. Both subscribers call displaySavedItems from
     * onNext, so the saved list is drawn once per reply, and after both replies it holds both
     * results.
     */
    void fetchSavedItems() {
        savedDirections.execute(new SavedTripsSubscriber());
        getSavedNearbyStops.execute(new GetSavedNearbyStopsSubscriber(),
                                    new SavedNearbyStopsRequest(bookmarkStops, new Date()));
    }

    /**
     * Entering the saved list also makes it the default page.
     */
    private void displaySavedItems() {
        view.hideLoading();
        activity.hideLoading();
        isSavedStopsShown = true;
        repo.setDefaultNSPage(TransitTypeRepo.SAVED_PAGE);
        view.displaySavedItems(bookmarkStops, savedTrips);
        activity.displaySavedItems(bookmarkStops, savedTrips);
    }

    /**
     * Flattens the reply's stops across all route keys; for a StopMulti the group is sorted by
     * Stop's natural order and only the first element is kept. Each flattened stop then replaces
     * the first bookmark that compareBookmark matches with a bookmarked StopModel built from that
     * stop, keeping the bookmark's type. Bookmarks with no match keep their old model.
     */
    private void updateBookmarkTimes(SavedNearbyStopsEntity entity) {
        Hashtable<String, StopSuper> stopsList = entity.getStops();
        Set<String> routeIds = stopsList.keySet();
        List<Stop> stops = new ArrayList<>();

        for (String s : routeIds) {
            Log.d(TAG, String.format("\nSaved Stop: %s", s));
            for (Stop stop : stopsList.get(s).getStops()) {
                if (stop instanceof StopMulti) {
                    Stop[] sTemp = ((StopMulti) stop).getStops();
                    Arrays.sort(sTemp);
                    stops.add(sTemp[0]);
                } else {
                    stops.add(stop);
                }
            }
        }
        for (int i = 0; i < stops.size(); i ++) {
            Stop temp = stops.get(i);
            for (int j = 0; j < bookmarkStops.size(); j ++) {
                if (bookmarkStops.get(j).compareBookmark(temp)) {
                    bookmarkStops.set(j, StopModel.bookmarkStopModel(temp, bookmarkStops.get(j).type(), true));
                    break;
                }
            }
        }

        view.displayRoutes(entity.getPolyLines());
    }

    /**
     * Indexes cover trips first, then bookmarks. Example: 2 saved trips and 3 bookmarks allow
     * indexes 0 to 4; index 1 opens trip 1 and index 4 opens bookmark 4 - 2 = 2. Out-of-range
     * indexes do nothing.
     */
    private void onSavedStopsListClicked(int index) {
        if (index >= 0 && index < savedTrips.size() + bookmarkStops.size()) {
            if (index < savedTrips.size()) {
                setShowInterstitial(false);
                activity.navigateToSavedTrip(savedTrips.get(index));
            } else {
                StopModel stop = bookmarkStops.get(index - savedTrips.size());
                if (stop != null) {
                    setShowInterstitial(true);
                    activity.navigateToStopSchedule(stop);
                } else if (activity != null) {
                    activity.showMessage("Could not show stop at this time.");
                }
            }
        }
    }

    /**
     * Refetches with a dialog around the current mode's location (the search location in find-me
     * mode, the user fix otherwise), using the direction opposite to the first listed stop's. The
     * current isForward value is passed as the reverse flag.
     */
    void reverseCourse() {
        fetchNS(true, !isFABFindMe(), isForward, isFABFindMe() ? searchLocation : userLocation, Trip.reverseDirection(getDirection()));
    }

    /**
     * Empty string when nothing is listed or the first row is null.
     */
    public String getDirection() {
        return (!nearbyStopsList.isEmpty() && nearbyStopsList.get(0) != null) ? nearbyStopsList.get(0).direction() : "";
    }

    /**
     * The index refers to the saved list (trips, then bookmarks) or to the nearby list, depending
     * on isSavedStopsShown. In the saved list, prompt false always asks for confirmation. In the
     * nearby list, prompt false asks only for a bookmarked stop, and an unbookmarked stop is put
     * straight away; prompt true sends the toggle.
     */
    void bookmarkStop(int index, boolean prompt) {
        if (isSavedStopsShown) {
            if (index >= savedTrips.size() + bookmarkStops.size() ||
                    bookmarkStops.size() == 0) return;

            StopModel stop = bookmarkStops.get(index - savedTrips.size());
            if (prompt) {
                // Bookmarked rows are deleted and others are put; BookmarkStopsSubscriber updates
                // bookmarkStops once the store answers.
                String action = (stop.bookmarked()) ? "delete" : "put";
                bookmarkStop.execute(new BookmarkStopsSubscriber(stop, action), new BookmarkStopsRequest(stop, action));
            } else {
                view.promptUnBookmarkStop(stop, index);
            }
        } else {
            if (index >= nearbyStopsList.size() || nearbyStopsList.size() == 0) return;
            StopModel stop = nearbyStopsList.get(index);
            if (!prompt && stop.bookmarked()) {
                view.promptUnBookmarkStop(stop, index);
            } else {
                String action = (stop.bookmarked()) ? "delete" : "put";
                StopModel bookmark = null;

                // a delete has to use the stored bookmark instance so it can be removed from the list
                outer:
                switch (action) {
                    // When no stored bookmark matches, control falls into the put case and the
                    // clicked stop is sent unchanged.
                    case "delete":
                        for (StopModel s : bookmarkStops) {
                            if (s.compareBookmark(stop)) {
                                bookmark = s;
                                break outer;
                            }
                        }
                    case "put":
                        break outer;
                    default:
                        stop = bookmark;
                        break outer;
                }
                if (bookmark != null) {
                    stop = bookmark;
                }
                bookmarkStop.execute(new BookmarkStopsSubscriber(stop, action), new BookmarkStopsRequest(stop, action));
            }

        }
    }

    /**
     * Nearby-list clicks open the stop schedule and set isShowInterstitial so that resume skips
     * its refresh; null rows and out-of-range indexes are ignored.
     */
    void onListStopClicked(int index) {
        if (!isSavedStopsShown) {
            if (index >= 0 && index < nearbyStopsList.size()) {
                StopModel stopModel = nearbyStopsList.get(index);
                if (stopModel != null) {
                    setShowInterstitial(true);
                    activity.navigateToStopSchedule(stopModel);
                }
            }
        } else {
            onSavedStopsListClicked(index);
        }
    }

    /**
     * The assignment inside the condition toggles the mode first. Switching to find-me searches
     * around the search location, switching away fetches around the user's fix, and each branch
     * moves the camera to that location.
     */
    void findMeFABClicked() {
        if (isFABFindMe = !isFABFindMe) {
            fetchNSSearchLocation(false);
            view.moveToLocation(getSearchLocation());
        } else {
            fetchNSUserLocation(false);
            view.moveToLocation(getUserLocation());
        }
    }

    /**
     * Location callbacks fetch only when updates are enabled, in user-location mode, outside the
     * saved list, and at most once per 30 s window.
     */
    void onUserLocationChanged() {
        if (isLocationUpdates() && !isFABFindMe() && !isSavedStopsShown && isRefresh()) {

            fetchNSUserLocation(false);
        }
    }

    void onLocationPermissionSuccess(boolean permissionGranted) {
        view.initLocationUpdates(permissionGranted);
    }

    /**
     * Repeats the current kind of load: saved stop times with the current bookmarks, or nearby
     * stops for the current mode. Unlike fetchSavedItems, the saved branch shows loading and does
     * not reload saved trips.
     */
    void retryFetchNS(boolean withDialog) {
        if (isSavedStopsShown) {
            view.showLoading(withDialog);
            activity.showLoading(withDialog);
            getSavedNearbyStops.execute(new GetSavedNearbyStopsSubscriber(),
                                        new SavedNearbyStopsRequest(bookmarkStops, new Date()));
        } else if (isFABFindMe()) {
            fetchNSSearchLocation(withDialog);
        } else {
            fetchNSUserLocation(withDialog);
        }
    }

    /**
     * Switches to user-location mode before the fix is checked, so the FABs change even when
     * nothing is fetched.
     */
    void fetchNSUserLocation(boolean withDialog) {
        setFABFindMe(false);
        view.setFABs(false);
        // With no location fix yet nothing is fetched; onUserLocationChanged fetches once one
        // arrives.
        if (userLocation == null) {
            return;
        }
        if (repo.isWithinCityBounds(userLocation.latitude, userLocation.longitude)) {
            fetchNS(withDialog, true, false, userLocation, "");
        } else {
            // Outside the city no request is made. An empty list is shown, its empty-state flag
            // taken from the last result (true when there is none), and the search radius is given
            // a null region with the user's fix.
            nearbyStopsList = new ArrayList<>();
            boolean displayNearbyStopsEmptyList = (nearbyStops != null) ? nearbyStops.isNearbyStops() : true;
            view.displaySearchRadius(null, userLocation);
            view.displayStops(nearbyStopsList, displayNearbyStopsEmptyList);
            activity.displayStops(nearbyStopsList, displayNearbyStopsEmptyList);
        }
    }

    void fetchNSSearchLocation(boolean withDialog) {
        setFABFindMe(true);
        view.setFABs(true);
        fetchNS(withDialog, false, false, searchLocation, "");
    }

    /**
     * Only in-city locations are requested; an out-of-bounds location returns without showing
     * loading. The request carries the current transit page, the current time and a direction,
     * which is empty for ordinary fetches. The subscriber keeps the reverse flag and the user-fix
     * flag for setNearbyStopData.
     */
    private void fetchNS(boolean withDialog, boolean isLocationUpdate, boolean isReverseCourseSearch,
                         Coordinate location, String direction) {
        if (repo.isWithinCityBounds(location.latitude, location.longitude)) {
            StopsNearLocationRequest request = new StopsNearLocationRequest(
                    location,
                    5,
                    currentTransitPage,
                    System.currentTimeMillis(),
                    direction);
            view.showLoading(withDialog);
            activity.showLoading(withDialog);
            getNearbyStops.execute(
                    new NearbyStopsSubscriber(isReverseCourseSearch, isLocationUpdate), request);
        }
    }

    private void fetchBookmarkStops() {
        getBookmarkStops.execute(new GetBookmarkStopsSubscriber());
    }

    void fetchAppSettings() {
        fetchAppSettings.execute(new AppSettingsSubscriber());
    }

    /**
     * Does nothing until settings have arrived, and skips each target that has been detached.
     */
    private void displayAds() {
        if (ttSettings != null) {
            if (activity != null) {
                activity.displayAds(ttSettings);
            } else {
                Log.d(TAG, "activity is gone.  Can't show nearbyStops error");
            }
            if (view != null) {
                view.displayAds(ttSettings);
            } else {
                Log.d(TAG, "view is gone.  Can't show nearbyStops error");
            }
        }
    }

    private void showAds() {
        if (view != null) {
            view.resumeAds();
        } else {
            Log.d(TAG, "view is gone.  Can't show advertisements");
        }

    }

    /**
     * Draws the search region against the city center and the route lines before listing stops;
     * with no result yet it still lists an empty set.
     */
    private void showNearbyStopsInView() {
        view.hideLoading();
        activity.hideLoading();
        if (nearbyStops != null) {
            view.displaySearchRadius(nearbyStops.getSearchRegion(), getCenterOfCity());
            view.displayRoutes(nearbyStops.getPolyLines());
        }
        showAllStops();
    }

    /**
     * Rebuilds nearbyStopsList from nearbyStops with one block per route key, in the Hashtable's
     * iteration order. Each block is sorted by StopModel's natural order, a StopMulti is reduced
     * to its first stop after sorting, and every StopModel takes the current page's transit type.
     * Calling it leaves saved mode.
     */
    private void showAllStops() {
        isSavedStopsShown = false;
        nearbyStopsList = new ArrayList<>();
        boolean displayNearbyStopsEmptyList = true;
        if (nearbyStops != null) {
            displayNearbyStopsEmptyList = nearbyStops.isNearbyStops();
            Hashtable<String, StopSuper> ht = nearbyStops.getStops();
            Set<String> ss = ht.keySet();

            for (String s : ss) {
                List<StopModel> stopTimeList = new ArrayList<>();

                Log.d(TAG, String.format("\nSTOP: %s", s));
                for (Stop stop : ht.get(s).getStops()) {
                    if (stop instanceof StopMulti) {
                        Stop[] sTemp = ((StopMulti) stop).getStops();
                        Arrays.sort(sTemp);
                        stop = sTemp[0];
                    }
                    Log.d(TAG, String.format("   ===  %-8s -- %5s -- %50s -- %s",
                            stop.getId(),
                            stop.getRoute().number,
                            stop.getTrip().headsign,
                            stop.getDepartureTime()));
                    stopTimeList.add(StopModel.createStopModel(stop, currentTransitPage.getTransitType()));
                }

                Collections.sort(stopTimeList);
                nearbyStopsList.addAll(stopTimeList);
            }

            // Flags the first row matching each bookmark; setting j to the list size ends the
            // inner loop, so each bookmark flags at most one row.
            if (bookmarkStops != null) {
                for (int i = 0; i < bookmarkStops.size(); i ++) {
                    StopModel bookmarkStop = bookmarkStops.get(i);
                    for (int j = 0; j < nearbyStopsList.size(); j ++) {
                        StopModel temp = nearbyStopsList.get(j);
                        if (temp.compareBookmark(bookmarkStop)) {
                            nearbyStopsList.set(j,
                                    StopModel.bookmarkModel(temp, temp.type(), true));
                            j = nearbyStopsList.size();
                        }
                    }
                }
            }
        }

        view.displayStops(nearbyStopsList, displayNearbyStopsEmptyList);
        activity.displayStops(nearbyStopsList, displayNearbyStopsEmptyList);
    }

    /**
     * Falls back to a fixed text when the throwable has no message, and updates each target only
     * if it is still attached, hiding loading before the error.
     */
    private void showError(Throwable e) {
        String message;
        if (e.getMessage() != null) {
            message = e.getMessage();
        } else {
            message = "Empty error message";
        }

        Log.e(TAG, message, e);

        if (view != null) {
            view.hideLoading();
            view.showError(message, false);
        } else {
            Log.d(TAG, "view is gone.  Can't show nearbyStops error");
        }

        if (activity != null) {
            activity.hideLoading();
            activity.showError(message, false);
        } else {
            Log.d(TAG, "activity is gone.  Can't show nearbyStops error");
        }
    }

    /**
     * Works like showError but sends a plain message and leaves loading indicators untouched;
     * bookmark and bookmark-list failures use it.
     */
    private void showSubtleError(Throwable e) {
        String message;
        if (e.getMessage() != null) {
            message = e.getMessage();
        } else {
            message = "Empty error message";
        }

        Log.e(TAG, message, e);

        if (view != null) {
            view.showMessage(message);
        } else {
            Log.d(TAG, "view is gone.  Can't show nearbyStops error");
        }

        if (activity != null) {
            activity.showMessage(message);
        } else {
            Log.d(TAG, "activity is gone.  Can't show nearbyStops error");
        }
    }

    /**
     * Holds the reverse and user-fix flags of one request so setNearbyStopData can decide whether
     * to keep the reply.
     */
    private final class NearbyStopsSubscriber extends DefaultSubscriber<NearbyStops> {
        private boolean isReverse;
        private boolean isUserLocationFetch;

        NearbyStopsSubscriber(boolean isReverse, boolean isUserLocationFetch) {
            super();
            this.isReverse = isReverse;
            this.isUserLocationFetch = isUserLocationFetch;
        }

        @Override
        public void onCompleted() {
            Log.d(TAG, "NearbyStopsSubscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof NetworkConnectionException) {
                showError(e);
            } else {
                showError(e);
            }
        }

        @Override
        public void onNext(NearbyStops stops) {
            Log.d(TAG, stops.toString());
            setNearbyStopData(stops, isReverse, isUserLocationFetch);
            // A bookmark list that was never loaded (the EMPTY_LIST instance) triggers a bookmark
            // load; stops are shown now and redrawn with flags when that load returns.
            if (bookmarkStops == Collections.EMPTY_LIST) {
                fetchBookmarkStops();
            }
            showNearbyStopsInView();
        }
    }

    private final class GetSavedNearbyStopsSubscriber extends DefaultSubscriber<SavedNearbyStopsEntity> {
        @Override public void onCompleted() {
            Log.d(TAG, "GetSavedNearbyStopsSubscriber completed");
        }

        @Override public void onError(Throwable e) {
            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "GetSavedNearbyStopsSubscriber - Unknown error occurred");
            showError(e);
        }

        /**
         * Times are merged into bookmarkStops before the saved list is drawn.
         */
        @Override public void onNext(SavedNearbyStopsEntity stops) {
            Log.d(TAG, bookmarkStops.toString());
            updateBookmarkTimes(stops);
            displaySavedItems();
        }
    }

    private final class SavedTripsSubscriber extends DefaultSubscriber<List<DirectionResults>> {
        @Override public void onCompleted() {
            Log.d(TAG, "SavedTripsSubscriber completed");
        }

        @Override public void onError(Throwable e) {
            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "SavedTripsSubscriber - Unknown error occurred");
        }

        /**
         * A null reply is stored as an empty list, so size arithmetic on savedTrips keeps working.
         */
        @Override public void onNext(List<DirectionResults> tripPlans) {
            if (tripPlans != null) {
                Log.d(TAG, tripPlans.toString());
                savedTrips = tripPlans;
            } else {
                savedTrips = Collections.emptyList();
            }
            displaySavedItems();
        }
    }

    private final class GetBookmarkStopsSubscriber extends DefaultSubscriber<ArrayList<StopModel>> {
        @Override public void onCompleted() {
            Log.d(TAG, "GetBookmarkStopsSubscriber completed");
        }

        @Override public void onError(Throwable e) {
            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "GetBookmarkStopsSubscriber - Unknown error occurred");
            showSubtleError(e);
        }

        /**
         * Replacing the list also ends the pending state that NearbyStopsSubscriber checks for by
         * identity. Nearby stops already shown are shown again with their bookmarks flagged.
         */
        @Override public void onNext(ArrayList<StopModel> stops) {
            Log.d(TAG, stops.toString());
            bookmarkStops = stops;
            if (nearbyStops != null && !isSavedStopsShown) {
                showAllStops();
            }
        }
    }

    private final class AppSettingsSubscriber extends DefaultSubscriber<TTSettings> {
        @Override public void onCompleted() {
            Log.d(TAG, "AppSettingsSubscriber completed");
        }

        @Override public void onError(Throwable e) {
            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "AppSettingsSubscriber - Unknown error occurred");
        }

        /**
         * The parameter shadows the field, so the outer presenter's field is set explicitly before
         * ads are shown.
         */
        @Override public void onNext(TTSettings ttSettings) {
            Log.d(TAG, ttSettings.toString());
            NearbyStopsPresenter.this.ttSettings = ttSettings;
            displayAds();
        }
    }

    /**
     * The returned id is not read; the model and action captured when the request was made decide
     * how bookmarkStops changes.
     */
    private final class BookmarkStopsSubscriber extends DefaultSubscriber<Long> {
        private StopModel model;
        private String action;

        BookmarkStopsSubscriber(StopModel model, String action) {
            super();
            this.model = model;
            this.action = action;
        }

        @Override public void onCompleted() {
            Log.d(TAG, "BookmarkStopsSubscriber completed");
        }

        @Override public void onError(Throwable e) {
            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "BookmarkStopsSubscriber - Unknown error occurred");
            showSubtleError(e);
        }

        @Override public void onNext(Long id) {
            switch (action) {
                case "put":
                    // The initial empty list is immutable, so it is replaced with a mutable list
                    // before the first add.
                    if (bookmarkStops == Collections.EMPTY_LIST) {
                        bookmarkStops = new ArrayList<>();
                    }
                    bookmarkStops.add(StopModel.bookmarkModel(model, model.type(), true));
                    Log.d(TAG, "bookmark " + model.name() + "has been added");
                    break;
                case "delete":
                    // Removes by equality; if no element is equal, the list stays as it was.
                    bookmarkStops.remove(model);
                    Log.d(TAG, "bookmark " + model.name() + "has been removed");
                    break;
            }

            // Redraws whichever list is shown, so the bookmark flag changes at once.
            if (isSavedStopsShown) {
                displaySavedItems();
            } else {
                showAllStops();
            }
        }
    }
}
