/*
 * Drives the stop schedule screen: it holds the selected stop, runs the injected use cases and
 * pushes their results to two StopsScheduleView targets, activity and view, either of which may be
 * null. setStop starts a route polyline fetch. getScheduleStops loads the schedule; its subscriber
 * shows it and then requests real-time data, which updateRTTime merges into the displayed list.
 * resume loads app settings that drive ad display. Bookmark toggles send a put or delete request
 * whose subscriber replaces stop with a re-flagged copy. isBookmarked, toggleBookmarkStop and
 * fetchRTData need setStop to have run first.
 */
package com.zensario.transit.stopschedule.ui;

import android.util.Log;

import com.zensario.transit.core.Coordinate;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.domain.interactor.DefaultSubscriber;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.StopRTEntity;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.RTStopTime;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.StopSchedModel;
import com.zensario.transit.model.StopScheduleRequest;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.ui.Presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@PerActivity
public class StopSchedulePresenter implements Presenter {

    private final String TAG = "StopSchedPres";

    private final UseCase fetchAppSettings;
    private final UseCaseRequest<StopModel> getPolyLine;
    private final UseCaseRequest<List<Stop>> getRTStopTimes;
    private final UseCaseRequest<StopScheduleRequest> getStopSchedule;
    private final UseCaseRequest<BookmarkStopsRequest> putBookmarkStop;

    /**
     * Two targets of the same interface. Results go to one or both of them, and navigation goes
     * through activity only.
     */
    private StopsScheduleView activity;
    private StopsScheduleView view;

    private StopModel stop;
    /**
     * Used only as a field of the schedule request.
     */
    private boolean isGStop;
    /**
     * The last schedule received. updateRTTime merges into it, and onStopTimeClicked reads its
     * direction.
     */
    private StopSchedModel schedStopTimes;
    private StopRTEntity RTStopTimes;
    /**
     * The list currently shown: the schedule list, possibly with real-time entries merged in. It
     * is null until the first schedule arrives.
     */
    private List<RTStopTime> viewStopTimes;
    private TTSettings ttSettings;

    @Inject
    public StopSchedulePresenter(@Named("getStopTimeSchedule") UseCaseRequest<StopScheduleRequest> getStopSchedule,
                                 @Named("BookmarkStops") UseCaseRequest<BookmarkStopsRequest> putBookmarkStop,
                                 @Named("getRTStopTime") UseCaseRequest<List<Stop>> getRTStopTimes,
                                 @Named("getPolyLine") UseCaseRequest<StopModel> getPolyLine,
                                 @Named("fetchAppSettings") UseCase fetchAppSettings) {
        this.getStopSchedule = getStopSchedule;
        this.putBookmarkStop = putBookmarkStop;
        this.getRTStopTimes = getRTStopTimes;
        this.getPolyLine = getPolyLine;
        this.fetchAppSettings = fetchAppSettings;
        this.stop = null;
        this.isGStop = false;
        this.schedStopTimes = null;
        this.RTStopTimes = null;
        this.viewStopTimes = null;
    }

    @Override
    public void resume() {
        fetchAppSettings();
    }

    @Override
    public void pause() {
    }

    /**
     * Cancels the schedule and bookmark requests and clears both targets, so later results fall
     * into the "view is gone" logging branches.
     */
    @Override
    public void destroy() {
        getStopSchedule.unsubscribe();
        putBookmarkStop.unsubscribe();
        view = null;
        activity = null;
    }

    public void setActivity(StopsScheduleView stopScheduleView) {
        activity = stopScheduleView;
    }

    public void setView(StopsScheduleView stopScheduleView) {
        this.view = stopScheduleView;
    }

    public TTSettings getTTSettings() {
        return ttSettings;
    }

    /**
     * Requires stop to be set.
     */
    boolean isBookmarked() {
        return stop.bookmarked();
    }

    public StopModel getStop() {
        return stop;
    }

    public void setStop(StopModel stop) {
        this.stop = stop;
        // Setting a stop also starts the route polyline fetch. drawPolyLine skips the route if
        // view is not set when that result arrives.
        getPolyLine.execute(new PolyLineSubscriber(), stop);
    }

    public void setIsGStop(boolean isGStop) {
        this.isGStop = isGStop;
    }

    public String getStopName() {
        return (stop != null) ? stop.name() : "";
    }

    public StopModel getCenterOfAttentionStop() {
        return stop;
    }

    /**
     * Null when no stop is set; searchNearbyStop relies on that to log instead of navigating.
     */
    public Coordinate getStopLocation() {
        Coordinate result = null;

        if (stop != null) {
            result = new Coordinate(stop.lat(), stop.lon());
        }
        return result;
    }

    /**
     * The condition reduces to isForced or not bookmarked. Not bookmarked sends a "put" request,
     * and bookmarked with isForced sends "delete". Bookmarked without isForced sends no request
     * and asks both targets to prompt. Requires stop, and in the prompt branch both activity and
     * view, to be set.
     */
    public void toggleBookmarkStop(boolean isForced) {
        if (isForced || (!isForced && (!stop.bookmarked()))) {
            BookmarkStopsRequest request = new BookmarkStopsRequest(stop, (stop.bookmarked()) ? "delete" : "put");
            // The action is fixed now and also handed to the subscriber, so the result is applied
            // to this request's model even if stop changes in the meantime.
            putBookmarkStop.execute(new BookmarkStopsSubscriber(stop, (stop.bookmarked()) ? "delete" : "put"), request);
        } else {
            activity.promptUnBookmarkStop(stop);
            view.promptUnBookmarkStop(stop);
        }
    }

    /**
     * Updates each target on its own; a missing target is logged and skipped.
     */
    private void displayStopBookmark() {
        if (view != null) {
            view.hideLoading();
            view.displayStopBookmarked(stop.bookmarked());
        } else {
            Log.d(TAG, "view is gone.  Can't show saved state");
        }
        if (activity != null) {
            activity.displayStopBookmarked(stop.bookmarked());
        } else {
            Log.d(TAG, "activity is gone.  Can't show saved state");
        }
    }

    /**
     * Builds the request from the current stop with the current time. Loading is shown on both
     * targets, so both must be set here. A null stop only logs a warning.
     */
    public void getScheduleStops(boolean forceRefresh) {
        if (stop != null) {
            StopScheduleRequest request = new StopScheduleRequest(
                    stop.stopid(), stop.name(), stop.headsign(), stop.direction(),
                    stop.routeNumber(), stop.routeId(), stop.lat(), stop.lon(), new Date(),
                    stop.bookmarked(), isGStop);
            view.showLoading(forceRefresh);
            activity.showLoading(forceRefresh);
            getStopSchedule.execute(new StopScheduleSubscriber(), request);
        } else {
            Log.w(TAG, "Stop is Null!!!");
        }
    }

    public void onStopTimeClicked(int position) {
        // The bounds check reads viewStopTimes, which is null until the first schedule arrives.
        // Trip details come from the scheduled part of the entry, even when it also carries
        // real-time data.
        if ((position >= 0) && (position < viewStopTimes.size())) {
            StopTime item = viewStopTimes.get(position).getSchedTime();
            if (schedStopTimes != null) {
                // The direction comes from the schedule model rather than the clicked entry, so no
                // navigation happens until a schedule has been stored.
                CourseParcelable course = new CourseParcelable(stop.type(),
                        item.getTripId(),
                        item.getHeadsign(),
                        schedStopTimes.getDirection(),
                        item.getRouteVar(),
                        true);
                activity.navigateToTripSchedule(course);
            }
        }
    }

    public void searchNearbyStop() {
        Coordinate LatLon = getStopLocation();
        if (LatLon != null) {
            activity.navigateToNearbyStopsView(LatLon.latitude, LatLon.longitude, stop.type());
        } else {
            Log.e(TAG, "Coordinate is null!!");
        }
    }

    /**
     * A new schedule drops earlier real-time data and becomes the displayed list; view receives
     * the schedule list and the stop.
     */
    private void showStopTimes(StopSchedModel stopTimes) {
        schedStopTimes = stopTimes;
        RTStopTimes = null;
        viewStopTimes = schedStopTimes.getStopTimes();

        if (view != null) {
            view.showStopTimes(schedStopTimes.getStopTimes());
            view.showStop(stop);
        } else {
            Log.d(TAG, "view is gone.  Can't show schedStopTimes");
        }
    }

    /**
     * Full error path: on each target present, hides loading and shows the message.
     */
    private void showError(Throwable error) {
        Log.e(TAG, (error.getMessage() != null) ? error.getMessage() : "Empty error message");

        if (view != null) {
            view.hideLoading();
            view.showError(error.getMessage(), false);
        } else {
            Log.d(TAG, "view is gone.  Can't show Trip");
        }

        if (activity != null) {
            activity.hideLoading();
            activity.showError(error.getMessage(), false);
        } else {
            Log.d(TAG, "activity is gone.  Can't show Trip");
        }

    }

    /**
     * Lighter error path used for bookmark failures: it shows a message and leaves the loading
     * state alone.
     */
    private void showSubtleError(Throwable error) {
        String msg = (error.getMessage() != null) ? error.getMessage() : "Empty error message";
        Log.e(TAG, msg, error);
        if (view != null) {
            view.showMessage(msg);
        } else {
            Log.d(TAG, "view is gone.  Can't show nearbyStops error");
        }
        if (activity != null) {
            activity.showMessage(msg);
        } else {
            Log.d(TAG, "activity is gone.  Can't show nearbyStops error");
        }
    }

    public void fetchAppSettings() {
        fetchAppSettings.execute(new AppSettingsSubscriber());
    }

    /**
     * Does nothing until settings have arrived from AppSettingsSubscriber.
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

    // Update RT data.
    void fetchRTData() {
        ArrayList<Stop> stops = new ArrayList<Stop>() { // We only ask for times from the current stop...
            {
                // Requires stop to be set; only this stop's underlying Stop is sent.
                add(stop.getStop());
            }
        };
        getRTStopTimes.execute(new RTStopTimeSubscriber(), stops);
    }

    /**
     * When a schedule is stored, starts again from its list, sorts it, then pairs the i-th
     * real-time time with the i-th entry up to the shorter of the two lengths. Example: 5
     * scheduled entries and 3 real-time times give 3 merged RTStopTime entries and 2 unchanged
     * ones.
     */
    private void updateRTTime(StopRTEntity rtTimes) {
        RTStopTimes = rtTimes;
        if (schedStopTimes != null) {
            viewStopTimes = schedStopTimes.getStopTimes();
        }
        Collections.sort(viewStopTimes);
        for (int i = 0; i < RTStopTimes.getTimes().size() && i < (viewStopTimes.size()); i++) {
            viewStopTimes.set(i, new RTStopTime(viewStopTimes.get(i).getStopTime(), RTStopTimes.getTimes().get(i)));
        }
        // Re-sorts after replacing entries, so view receives the list in RTStopTime's natural
        // order.
        Collections.sort(viewStopTimes);
        if (view != null) {
            view.showStopTimes(viewStopTimes);
            // Bus positions are passed together with the stop's rgb value.
            view.showBuses(rtTimes.getBuses(), stop.rgb());
        }
    }

    private void drawPolyLine(TransitPolyLine line) {
        if (view != null) {
            view.displayRoute(line);
        } else {
            Log.d(TAG, "view is gone.  Can't show route");
        }
    }

    /**
     * Real-time failures are only logged, and the schedule already shown stays on screen.
     */
    private final class RTStopTimeSubscriber extends DefaultSubscriber<StopRTEntity> {

        @Override
        public void onCompleted() {
            Log.d(TAG, "RealTime completed subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }

        @Override
        public void onNext(StopRTEntity stopRTEntity) {
            Log.d(TAG, stopRTEntity.toString());
            updateRTTime(stopRTEntity);
        }
    }

    private final class StopScheduleSubscriber extends DefaultSubscriber<StopSchedModel> {

        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Network failures and any other error take the same showError path.
            if (e instanceof NetworkConnectionException) {
                showError(e);
            } else {
                showError(e);
            }
        }

        @Override
        public void onNext(StopSchedModel stopSched) {
            showStopTimes(stopSched);
            fetchRTData();
        }
    }

    /**
     * Handles the settings loaded on resume; the stored value backs getTTSettings and ad display.
     */
    private final class AppSettingsSubscriber extends DefaultSubscriber<TTSettings> {

        @Override
        public void onCompleted() {
            Log.d(TAG, "AppSettings subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }

        @Override
        public void onNext(TTSettings settings) {
            Log.d(TAG, settings.toString());
            ttSettings = settings;
            displayAds();
        }
    }

    /**
     * Handles the route line requested by setStop; failures are only logged.
     */
    private final class PolyLineSubscriber extends DefaultSubscriber<TransitPolyLine> {

        @Override
        public void onCompleted() {
            Log.d(TAG, "PolyLine subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }

        @Override
        public void onNext(TransitPolyLine polyLine) {
            Log.d(TAG, polyLine.toString());
            drawPolyLine(polyLine);
        }
    }

    /**
     * The row count is only logged; the captured model and action decide the new bookmark state.
     */
    private final class BookmarkStopsSubscriber extends DefaultSubscriber<Long> {

        private StopModel model;
        private String action;

        public BookmarkStopsSubscriber(StopModel model, String action) {
            this.model = model;
            this.action = action;
        }

        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showSubtleError(e);
        }

        @Override
        public void onNext(Long rows) {
            Log.d(TAG, rows.toString());

            // Replaces stop with a copy of the request's model flagged as bookmarked or not. Any
            // other action leaves stop unchanged but still refreshes both targets.
            switch (action) {
                case "put": {
                    stop = StopModel.bookmarkModel(model, model.type(),true);
                    break;
                }

                case "delete": {
                    stop = StopModel.bookmarkModel(model, model.type(),false);
                    break;
                }
            }
            displayStopBookmark();
        }
    }
}
