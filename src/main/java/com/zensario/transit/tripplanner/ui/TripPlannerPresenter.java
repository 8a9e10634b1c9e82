/*
 * Runs a trip-planner screen: it turns place picks, the user's location and a chosen time into
 * direction requests, and hands the results to two TripPlannerView targets (view and activity) and
 * a GMapsDirectionsView. Start and destination live in TripPlace.Builder objects that the picker
 * callbacks fill; fetchRoute builds a TripPlanRequest from them and runs getDirections. Its
 * subscriber stores the results along with a fresh array of saved flags, then pushes them to both
 * targets. An item click either opens a route's details or replays a past search, depending on
 * which list was shown last. Saving a route, looking up a stop schedule and loading app settings
 * each run their own injected use case and report back through an inner subscriber. The view
 * setters must be called before fetchRoute, onItemClicked, OnCompleted or saving, because those
 * paths use view, activity or gMapsDirectionsView without null checks.
 */
package com.zensario.transit.tripplanner.ui;

import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.data.Constants;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.domain.interactor.DefaultSubscriber;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.DirectionSearchRequest;
import com.zensario.transit.tripplanner.model.Leg;
import com.zensario.transit.tripplanner.model.Route;
import com.zensario.transit.tripplanner.model.SaveDirectionRequest;
import com.zensario.transit.tripplanner.model.SpecifiedTime;
import com.zensario.transit.tripplanner.model.Step;
import com.zensario.transit.tripplanner.model.TransitDetail;
import com.zensario.transit.tripplanner.model.TripPlace;
import com.zensario.transit.tripplanner.model.TripPlanRequest;
import com.zensario.transit.tripplanner.ui.directions.GMapsDirectionsView;
import com.zensario.transit.tripplanner.ui.planner.CurrentLocationPrediction;
import com.zensario.transit.tripplanner.ui.planner.PlaceAutocompleteAdapter;
import com.zensario.transit.tripplanner.ui.planner.TripTimePickerDialog;
import com.zensario.transit.ui.ItemClickListener;
import com.zensario.transit.ui.Presenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Also acts as the item-click, place-picked and time-picker listener, so those UI parts call back
 * into this instance directly.
 */
@PerActivity
public class TripPlannerPresenter implements Presenter, ItemClickListener,
        PlaceAutocompleteAdapter.PlacePicked, TripTimePickerDialog.TripTimePickerInterface {

    /**
     * Tag for every Log call in this class and its inner subscribers.
     */
    private final String TAG = "trpplnrPres";

    /**
     * Takes no request value; resume runs it unless isShowInterstitial is set.
     */
    private final UseCase fetchAppSettings;

    /**
     * Each of these runs as execute(subscriber, request), and results come back through the inner
     * subscriber classes below.
     */
    private UseCaseRequest<TripPlanRequest> getDirections;
    private UseCaseRequest<DirectionSearchRequest> getDirectionSearches;
    private UseCaseRequest<SaveDirectionRequest> saveDirections;
    private UseCaseRequest<String> getRouteSearchByShortName;

    /**
     * Past searches from DirectionSearchesSubscriber; onItemClicked indexes into this list when
     * results are not shown, so it is null until fetchDirectionSearches has delivered.
     */
    private List<TripPlanRequest> tripPlanRequests;
    /**
     * One flag per route in directionResults, at the same index; setDirections(DirectionResults)
     * resets it to all false whenever new results arrive.
     */
    private boolean[] directionsSaved;
    private DirectionResults directionResults;

    /**
     * view and activity are both TripPlannerView, and most display updates go to both.
     */
    private TripPlannerView view;
    private TripPlannerView activity;
    /**
     * Used only to show a route's save state after a save or delete succeeds.
     */
    private GMapsDirectionsView gMapsDirectionsView;

    /**
     * Null means no time was picked; it goes into each TripPlanRequest as it is.
     */
    private SpecifiedTime time;
    /**
     * When true, fetchRoute sends destination as the origin and start as the target, without
     * exchanging the builders themselves.
     */
    private boolean isSwapped;
    /**
     * Created on the first setUserLocation call and reused after that.
     */
    private CurrentLocationPrediction userLocation;
    private boolean locationUpdates;
    private TripPlace.Builder start;
    private TripPlace.Builder destination;

    /**
     * Chooses the onItemClicked branch: set by showDirections, cleared by showDirectionSearches.
     */
    private boolean isDirectionsResultsDisplayed;
    private boolean isDirectionMapDisplayed;
    /**
     * While true, resume skips fetching settings; set just before navigating to a stop schedule.
     */
    private boolean isShowInterstitial;
    private TTSettings ttSettings;

    @Inject
    TripPlannerPresenter(@Named("GetDirections") UseCaseRequest<TripPlanRequest> getDirections,
                         @Named("GetDirectionSearches") UseCaseRequest<DirectionSearchRequest> getDirectionSearches,
                         @Named("Saveddirections") UseCaseRequest<SaveDirectionRequest> saveDirections,
                         @Named("searchRouteByShortName") UseCaseRequest<String> getRouteSearchByShortName,
                         @Named("fetchAppSettings") UseCase fetchAppSettings) {
        // Both builders start out empty, so the first location fix fills in the start place.
        this.getDirections = getDirections;
        this.getDirectionSearches = getDirectionSearches;
        this.saveDirections = saveDirections;
        this.getRouteSearchByShortName = getRouteSearchByShortName;
        this.fetchAppSettings = fetchAppSettings;
        this.time = null;
        this.isSwapped = false;
        this.start = new TripPlace.Builder();
        this.destination = new TripPlace.Builder();
        this.isDirectionsResultsDisplayed = false;
        this.isDirectionMapDisplayed = false;
        this.isShowInterstitial = false;
    }

    public void setGMapsDirectionsView(GMapsDirectionsView gMapsDirectionsView) {
        this.gMapsDirectionsView = gMapsDirectionsView;
    }

    public void setView(TripPlannerView view) {
        this.view = view;
    }

    public void setActivity(TripPlannerView activity) {
        this.activity = activity;
    }

    public TTSettings getTTSettings() {
        return ttSettings;
    }

    public SpecifiedTime getSpecifiedTime() {
        return time;
    }

    /**
     * Returns the new value, so a first call turns false into true and returns true.
     */
    public boolean toggleSwapped() { return isSwapped = !isSwapped; }

    public boolean isDirectionMapDisplayed() {
        return isDirectionMapDisplayed;
    }

    public void setDirectionMapDisplayed(boolean directionMapDisplayed) {
        isDirectionMapDisplayed = directionMapDisplayed;
    }

    public boolean isLocationUpdates() {
        return locationUpdates;
    }

    public void setRequestingLocationUpdates(boolean isLocationUpdates) {
        this.locationUpdates = isLocationUpdates;
    }

    /**
     * Null until the first setUserLocation call.
     */
    public Coordinate getUserLocation() {
        return this.userLocation != null ? this.userLocation.getUserLocation() : null;
    }

    /**
     * The start is filled in only while its builder is empty; once a start has been picked, later
     * fixes only notify the view.
     */
    public void setUserLocation(double latitude, double longitude) {
        if (this.userLocation == null) {
            this.userLocation = new CurrentLocationPrediction(latitude, longitude);
        } else {
            this.userLocation.setUserLocation(latitude, longitude);
        }

        if (start.isEmpty()) {
            // A null primary or secondary text becomes an empty string, so a primary of "A" with
            // no secondary text gives "A ".
            String fullAddress = (userLocation.getPrimaryText(null) != null ? userLocation.getPrimaryText(null) : "")
                    + " "
                    + (userLocation.getSecondaryText(null) != null ? userLocation.getSecondaryText(null) : "");
            // The text is set before the coordinates, and both calls pass isStart = true, so
            // view.onLocationSelected runs twice when view is set.
            onPlaceTextPicked(fullAddress, true);
            // This is the later of the two setPlaceType calls here and passes LATLNG, after
            // onPlaceTextPicked passed NAME.
            onPlaceLatLng(userLocation.getLatLng(), true);
            if (view != null) view.setStartText(fullAddress);
        }
        // Runs on every fix, not only the first one.
        if (view != null) view.onUserLocationChanged(this.userLocation.getUserLocation());
    }

    public boolean isSwapped() {
        return isSwapped;
    }

    public void setShowInterstitial(boolean showInterstitial) {
        this.isShowInterstitial = showInterstitial;
    }

    @Override
    public void resume() {
        // The flag is not cleared here, so settings stay unfetched on each resume until
        // setShowInterstitial(false) is called.
        if (!isShowInterstitial) {
            fetchAppSettings();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public AutocompletePrediction getAvailableUserLocationPrediction() {
        // Null until a location has been set.
        return userLocation;
    }

    @Override
    public void onPlaceLatLng(LatLng latLng, boolean isStart) {
        // Only a start selection notifies the view; a destination selection just updates its
        // builder.
        if (isStart) {
            // LATLNG goes with coordinates and NAME (onPlaceTextPicked) with display text.
            start.setLatLngPlace(latLng).setPlaceType(TripPlace.LATLNG);
            if (view != null) view.onLocationSelected(isSwapped);
        } else {
            destination.setLatLngPlace(latLng).setPlaceType(TripPlace.LATLNG);
        }
    }

    @Override
    public void onPlaceTextPicked(String text, boolean isStart) {
        if (isStart) {
            start.setDisplayPlace(text).setPlaceType(TripPlace.NAME);
            if (view != null) view.onLocationSelected(isSwapped);
        } else {
            destination.setDisplayPlace(text).setPlaceType(TripPlace.NAME);
        }
    }

    @Override
    public void onPlacePicked(LatLng latLng, boolean isStart) {
        // Coordinates are stored as a "lat,lng" string, so (1.5, -2.25) becomes "1.5,-2.25".
        // Unlike onPlaceLatLng, this does not notify the view.
        if (isStart) {
            start.setPlace(latLng.latitude + "," + latLng.longitude).setPlaceType(TripPlace.LATLNG);
        } else {
            destination.setPlace(latLng.latitude + "," + latLng.longitude).setPlaceType(TripPlace.LATLNG);
        }
    }

    @Override
    public void OnCompleted(SpecifiedTime realTime) {
        // Stores the time and shows it on both targets, but does not fetch the route again.
        this.time = realTime;
        displaySpecifiedTime();
    }

    public void onStopClicked(int routeIndex, int stepIndex) {
        // Only the first leg of the route is searched, so stepIndex indexes steps of leg 0. Both
        // indexes must be in range and the step must carry transit detail, or this throws.
        TransitDetail transitDetail = directionResults.getRouteList().get(routeIndex)
                .getLegList().get(0).getStepList().get(stepIndex).getTransitDetail();
        // The line's short name is the lookup key; the subscriber receives routeIndex as
        // currentPage and stepIndex as position.
        getRouteSearchByShortName.execute(
                new RouteSearchSubscriber(routeIndex, stepIndex, transitDetail),
                transitDetail.getLine().getShortName());
    }

    /**
     * Combines the departure stop of the transit step with the route number and color from the
     * route search. Nothing happens when activity is null.
     */
    private void navigateToStopSchedule(TransitDetail transitDetail, RouteSearchEntity routeSearchEntity) {
        if (activity != null) {
            StopModel stopModel = new StopModel.Builder()
                    .setName(transitDetail.getDepartureStopPoint().getName())
                    .setRouteNumber(routeSearchEntity.getNumber())
                    .setLat(transitDetail.getDepartureStopPoint().getLocation().getLatitude())
                    .setLon(transitDetail.getDepartureStopPoint().getLocation().getLongitude())
                    .setHeadsign(transitDetail.getHeadsign())
                    .setType(Constants.getType(transitDetail.getLine().getVehicle().getType()))
                    .setRgb(routeSearchEntity.getHexColorValue())
                    .build();
            // Set before navigating, so the resume that follows skips fetchAppSettings.
            isShowInterstitial = true;
            activity.navigateToStopSchedule(stopModel);
        }
    }

    public void fetchDirectionSearches() {
        getDirectionSearches.execute(new DirectionSearchesSubscriber());
    }

    private void showDirectionSearches(List<TripPlanRequest> response) {
        // Kept for onItemClicked; clearing the results flag makes the next click replay one of
        // these searches.
        this.tripPlanRequests = response;
        isDirectionsResultsDisplayed = false;
        if (view != null) {
            view.showDirectionSearches(response);
        } else {
            Log.d(TAG, "view is gone.  Can't show direction searches");
        }
    }

    public boolean[] getDirectionsSaved() {
        return directionsSaved;
    }

    public DirectionResults getDirectionResults() {
        return directionResults;
    }

    /**
     * Null results leave the previous results and flags untouched. Otherwise the new array has one
     * false entry per route, so 3 routes give [false, false, false].
     */
    private void setDirections(DirectionResults results) {
        if (results != null) {
            setDirections(results, new boolean[results.getRouteList().size()]);
        }
    }

    /**
     * Takes the caller's array as it is; saveDirection and toggleSaveDirection index it by the
     * same position as the route list.
     */
    void setDirections(DirectionResults results, boolean[] savedDirections) {
        this.directionResults = results;
        this.directionsSaved = savedDirections;
    }

    public void saveDirection(int position) {
        // A saved route is deleted and an unsaved one is put. directionsSaved must already hold
        // results and position must be within its length, because it is read before
        // actionDirection's range check.
        actionDirection(position, directionsSaved[position] ? "delete" : "put");
    }

    private void actionDirection(int position, String action) {
        // A negative, too-large or null route position shows a message instead of saving.
        if (position < 0 || position >= directionResults.getRouteList().size()
                || directionResults.getRouteList().get(position) == null) {
            showSnackMessage("Could not save directions :(", "Ok", null);
        } else {
            // The request carries a copy of the results that keeps the waypoints, status and error
            // but holds only the chosen route.
            DirectionResults results = new DirectionResults();
            results.setGeocodedWaypointList(directionResults.getGeocodedWaypointList());
            List<Route> routeList = new ArrayList<>(1);
            routeList.add(directionResults.getRouteList().get(position));
            results.setRouteList(routeList);
            results.setStatus(directionResults.getStatus());
            results.setErrorMessage(directionResults.getErrorMessage());
            // The subscriber keeps position and action, so the flag update and the retry use the
            // same values.
            saveDirections.execute(new SaveDirectionsSubscriber(position, action),
                    new SaveDirectionRequest(results, action));
        }
    }

    /**
     * Called only from a successful save callback; any action string other than "put" or "delete"
     * changes nothing.
     */
    private void toggleSaveDirection(int position, String action) {
        switch (action) {
            case "put":
                directionsSaved[position] = true;
                gMapsDirectionsView.displayDirectionsSaveState(position, true);
                break;
            case "delete":
                directionsSaved[position] = false;
                gMapsDirectionsView.displayDirectionsSaveState(position, false);
                break;
        }
    }

    private void showSnackMessage(String message,String action, View.OnClickListener clickListener) {
        // Messages are dropped when activity is null.
        if (activity != null) {
            activity.showSnackBarMessage(message, action, clickListener);
        }
    }

    public void swapDirection() {
        // When a time is set, arrive-by is inverted as well. The builders are then exchanged and
        // the route fetched again, while isSwapped is left as it is.
        if (time != null) {
            time.setArriveBy(!time.isArriveBy());
        }
        TripPlace.Builder temp = this.start;
        this.start = this.destination;
        this.destination = temp;

        fetchRoute(null);
    }

    public void fetchRoute(String specifiedTime) {
        // view and activity are called here without null checks, so both must be set before a
        // route is fetched.
        if (start == null) {
            view.requestUserForStart();
            activity.requestUserForStart();
        }
        if (destination == null) {
            view.requestUserForDest();
            activity.requestUserForDest();
        }
        if (start != null && destination != null) {
            // The loading indicators shown here are hidden again in showDirections or showError.
            view.showLoading();
            activity.showLoading();
            TripPlanRequest tripPlanRequest;
            // With start A and destination B, a swapped request goes from B to A.
            if (isSwapped) {
                tripPlanRequest = new TripPlanRequest(time, destination.build(), start.build());
            } else {
                tripPlanRequest = new TripPlanRequest(time, start.build(), destination.build());
            }
            getDirections.execute(new DirectionsSubscriber(), tripPlanRequest);
        }
    }

    @Override
    public void onItemClicked(int position) {
        // In results mode, position is a route index and arrive-by is false when no time is set.
        // Otherwise it indexes tripPlanRequests, which must not be null.
        if (isDirectionsResultsDisplayed) {
            // Marked before navigating, so isDirectionMapDisplayed is already true while the
            // details screen opens.
            isDirectionMapDisplayed = true;
            activity.navigateDirectionDetails(position, time != null && time.isArriveBy());
        } else {
            TripPlanRequest tripPlanRequest = tripPlanRequests.get(position);
            view.setStartText(tripPlanRequest.getStart().getDisplayText());
            view.setDestinationText(tripPlanRequest.getDestination().getDisplayText());
            // The builders take the saved places, and the text fields show their display text
            // before the route is fetched again.
            start.set(tripPlanRequest.getStart());
            destination.set(tripPlanRequest.getDestination());
            fetchRoute(null);
        }
    }

    private void displaySpecifiedTime() {
        // Neither target is null-checked here.
        view.displaySpecifiedTime(time);
        activity.displaySpecifiedTime(time);
    }

    void showDirections(DirectionResults response) {
        // Set even when neither target is attached, so the next item click is treated as a route
        // selection.
        this.isDirectionsResultsDisplayed = true;
        if (view != null) {
            view.showDirections(response);
            view.hideLoading();
        } else {
            Log.d(TAG, "view is gone.  Can't show direction results");
        }

        if (activity != null) {
            activity.showDirections(response);
            activity.hideLoading();
        } else {
            Log.d(TAG, "activity is gone.  Can't show direction results");
        }
    }

    private void showError(Throwable e) {
        // A null message is replaced with fixed text, logged with its stack trace, and then shown
        // on the screen.
        String errorMsg = (e.getMessage() != null) ? e.getMessage() : "Empty error message";
        Log.e(TAG, errorMsg, e);
        showError(errorMsg);
    }

    private void showError(String message) {
        if (view != null) {
            // Loading is hidden on each attached target before the error is shown, always with
            // showRetry false.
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

    public void fetchAppSettings() {
        this.fetchAppSettings.execute(new AppSettingsSubscriber());
    }

    private void setupInterstitial() {
        // Does nothing until settings have arrived.
        if (this.ttSettings != null) {
            if (this.activity != null) {
                this.activity.setupInterstitial(this.ttSettings);
            } else {
                Log.d(TAG, "activity is gone.  Can't show nearbyStops error");
            }
        }
    }

    private void setupAd() {
        // Does nothing until settings have arrived.
        if (this.ttSettings != null) {
            if (this.view != null) {
                this.view.setupAd(this.ttSettings);
            } else {
                Log.d(TAG, "activity is gone.  Can't show nearbyStops error");
            }
        }
    }

    /**
     * Errors are only logged, so a failed settings load leaves the ad and interstitial untouched.
     */
    private final class AppSettingsSubscriber extends DefaultSubscriber<TTSettings> {
        @Override
        public void onCompleted() {
            Log.d(TAG, "AppSettings subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "Empty error message");
        }

        @Override
        public void onNext(TTSettings response) {
            Log.d(TAG, response.toString());
            // Settings are stored first because setupAd and setupInterstitial read the field, not
            // the argument.
            ttSettings = response;
            setupAd();
            setupInterstitial();
        }
    }

    private final class DirectionsSubscriber extends DefaultSubscriber<DirectionResults> {
        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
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
        public void onNext(DirectionResults response) {
            Log.d(TAG, response.toString());
            // Stored before display, so getDirectionResults and getDirectionsSaved already return
            // the new values while the targets handle showDirections.
            setDirections(response);
            showDirections(response);
        }
    }

    /**
     * On success the action is applied to the flag and the map view, and the Boolean result is
     * only logged. On failure a "Try again" action runs the same request again.
     */
    private final class SaveDirectionsSubscriber extends DefaultSubscriber<Boolean> {
        private final int position;
        private final String action;

        public SaveDirectionsSubscriber(int position, String action) {
            this.position = position;
            this.action = action;
        }

        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            showSnackMessage("An Error Occurred!", "Try again", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionDirection(position, action);
                }
            });
        }

        @Override
        public void onNext(Boolean response) {
            Log.d(TAG, "Save Directions result: " + response);
            switch (action) {
                case "put":

                    break;
                case "delete":

                    break;
            }
            toggleSaveDirection(position, action);
        }
    }

    /**
     * Receives the routes that match a line's short name and opens the stop schedule for the
     * transit step it was created with.
     */
    private final class RouteSearchSubscriber extends DefaultSubscriber<List<RouteSearchEntity>> {
        private int currentPage;
        private int position;
        private TransitDetail transitDetail;

        public RouteSearchSubscriber(int currentPage, int position, TransitDetail transitDetail) {
            this.currentPage = currentPage;
            this.position = position;
            this.transitDetail = transitDetail;
        }

        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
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
        public void onNext(List<RouteSearchEntity> response) {
            // When several routes share the short name, only the first is used; an empty list
            // shows a message instead.
            if (response.size() > 0) {
                navigateToStopSchedule(transitDetail, response.get(0));
            } else {
                showSnackMessage("Oops, we can't show stop time for stops outside of Minnesota.", "OK", null);
            }
        }
    }

    /**
     * Passes past searches to showDirectionSearches; errors go to showError like the other request
     * subscribers.
     */
    private final class DirectionSearchesSubscriber extends DefaultSubscriber<List<TripPlanRequest>> {
        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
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
        public void onNext(List<TripPlanRequest> response) {
            Log.d(TAG, response.toString());
            showDirectionSearches(response);
        }
    }
}
