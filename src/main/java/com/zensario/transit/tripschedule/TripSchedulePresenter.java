/*
 * Loads one trip's stop schedule and lets the user switch to the trip running the opposite way.
 * isForward records which side is on screen, and it flips only when a schedule requested as a
 * reversal actually loads. reverseTrip holds the result of a separate lookup that supplies the
 * opposite trip's id and direction. reverseCourse fetches the opposite schedule directly when an
 * id is known. Otherwise it first runs the lookup, whose subscriber caches the result and calls
 * reverseCourse again. Results go to both view and activity, resume refreshes settings and
 * schedule unless the interstitial flag is set, and destroy cancels both requests.
 */
package com.zensario.transit.tripschedule;

import android.util.Log;

import com.zensario.transit.core.Trip;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.domain.interactor.DefaultSubscriber;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.ReverseTripEntity;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.model.TripRequest;
import com.zensario.transit.tripschedule.ui.CourseScheduleView;

import java.util.Date;

import javax.inject.Named;

/**
 * Presenter that loads a trip schedule from the domain layer
 * and reacts to view lifecycle events.
 */
@PerActivity
public class TripSchedulePresenter implements CoursePresenter {
    private final String TAG = "TripSchedulePresenter";
    private CourseScheduleView view;
    private CourseScheduleView activity;
    /**
     * Last trip shown. Once it is set, its id and direction replace the parcelable's for refreshes
     * and reversals.
     */
    private TripEntity trip;
    /**
     * Cached reverse lookup result. Later reversals from the forward side use it and skip the
     * lookup.
     */
    private ReverseTripEntity reverseTrip;
    private CourseParcelable courseParcelable;
    /**
     * True while the screen shows the side it was opened on. It becomes false after a reversed
     * schedule loads and true again after the next reversal loads.
     */
    private boolean isForward;
    private TTSettings ttSettings;

    private final UseCaseRequest<TripRequest> getTripSchedule;
    private final UseCaseRequest<ReverseTripRequest> getReverseTripId;
    private final UseCase fetchAppSettings;
    private boolean isShowInterstitial;

    public TripSchedulePresenter(CourseParcelable courseParcelable,
                                 @Named("getTripSchedule") UseCaseRequest<TripRequest> getTripSchedule,
                                 @Named("getReverseTrip") UseCaseRequest<ReverseTripRequest> getReverseTripId,
                                 @Named("fetchAppSettings") UseCase fetchAppSettings) {
        reverseTrip = null;
        isForward = true;
        this.courseParcelable = courseParcelable;
        this.getTripSchedule = getTripSchedule;
        this.getReverseTripId = getReverseTripId;
        this.fetchAppSettings = fetchAppSettings;
        isShowInterstitial = false;
    }

    public String getDirection() {
        // On the forward side the loaded trip's direction is used, falling back to the launch
        // direction. On the reversed side the direction comes from the lookup result.
        if(isForward) {
            if (trip != null) {
                return trip.getDirection();
            } else {
                return courseParcelable.getDirection();
            }
        } else {
            // When not forward, reverseTrip was set by the earlier reverse lookup, so it is not
            // null here.
            return reverseTrip.getReverseDirection();
        }
    }

    public boolean isTrip(){
        return true;
    }

    @Override
    public void setActivity(CourseScheduleView activity) {
        this.activity = activity;
    }


    @Override
    public void setView(CourseScheduleView view) {
        this.view = view;
    }

    @Override
    public TTSettings getTTSettings() {
        return ttSettings;
    }

    @Override
    public void setShowInterstitial(boolean show) {
        isShowInterstitial = show;
    }

    @Override
    public String getCourseName() {
        // The name comes from the first stop's route. Without a trip, stops, or a route on the
        // first stop, the parcelable's head sign is returned instead.
        if(trip != null && trip.getStops() != null && trip.getStops().size() > 0 && trip.getStops().get(0).getRoute() != null) {
            return trip.getStops().get(0).getRoute().getName();
        }
        return courseParcelable.getHeadSign();
    }

    @Override
    public String getCourseHeadSign() {
        // Uses the same fallback chain as getCourseName, applied to the first stop's trip
        // headsign.
        if(trip != null && trip.getStops() != null && trip.getStops().size() > 0 && trip.getStops().get(0).getTrip() != null) {
            return trip.getStops().get(0).getTrip().headsign;
        }
        return courseParcelable.getHeadSign();
    }

    @Override
    public TransitPolyLine getPolyline() {
        return trip != null ? trip.getPolyLine() : null;
    }

    @Override
    public void onStopClicked(int position) {
        // Positions at or beyond the stop count are ignored. The flag is set before navigating so
        // that resume does not refetch when the user returns.
        if(position < trip.getStops().size() && trip.getStops().size() != 0) {
            isShowInterstitial = true;
            activity.navigateToStopSchedule(StopModel.createStopModel(trip.getStops().get(position), courseParcelable.getType()));
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void fetchCourseSchedule(boolean show) {
        // A refresh stays on the current side. isReverse is false, so isForward is left alone
        // whatever the result.
        fetchCourseSchedule(show, getTripId(), getDirection(), false);
    }

    private void fetchCourseSchedule(boolean show, String tripId, String direction, boolean isReverse) {
        // Each request carries the trip id plus the direction, route number, head sign and current
        // time.
        TripRequest request = new TripRequest(tripId, direction, courseParcelable.getRouteNumber(), courseParcelable.getHeadSign(), new Date());
        view.showLoading(show);
        activity.showLoading(show);
        this.getTripSchedule.execute(new TripScheduleSubscriber(isReverse), request);
    }

    @Override
    public void reverseCourse() {
        // Worked trace. From the forward side with nothing cached, the id is null, so the lookup
        // runs. Its subscriber caches reverseTrip and calls back here, now getting an id, and the
        // fetch is marked as a reversal. Once that loads, isForward is false, and a second
        // reversal gets the parcelable's trip id and the direction flipped back.
        String reverseId = getReverseTripId();
        if(reverseId != null) {
            // The true flag lets TripScheduleSubscriber flip isForward only when the opposite trip
            // has loaded. A failed fetch leaves the side unchanged.
            fetchCourseSchedule(true, reverseId, reverseDirection(getDirection()), true);
        } else {
            fetchReverseTripId(getDirection());
        }
    }

    @Override
    public void resume() {
        if(!isShowInterstitial) {
            fetchAppSettings();
            // The constructor always assigns courseParcelable, so a refresh runs whenever a
            // non-null parcelable was supplied.
            if(trip != null || courseParcelable != null){
                fetchCourseSchedule(false);
            }
        }
    }

    @Override
    public void destroy() {
        // Both the schedule request and the reverse lookup are cancelled before the targets are
        // released.
        getTripSchedule.unsubscribe();
        getReverseTripId.unsubscribe();
        view = null;
        activity = null;
    }

    /**
     * The loaded trip's id wins over the launch id, so refreshes after a reversal keep fetching
     * the trip now shown.
     */
    private String getTripId() {
        String tripId = null;
        if (trip != null) {
            tripId = trip.getTripId();
        } else {
            tripId = courseParcelable.getTripId();
        }
        return tripId;
    }

    /**
     * Returns the id of the trip on the other side. From the forward side it is the cached lookup
     * id, or null to force a lookup. From the reversed side it is the launch trip id, so going
     * back needs no lookup.
     */
    private String getReverseTripId() {
        if(isForward) {
            if(reverseTrip != null) {
                return reverseTrip.getReverseTripId();
            } else {
                return null;
            }
        } else {
            return courseParcelable.getTripId();
        }

    }

    private String reverseDirection(String direction) {
        return Trip.reverseDirection(direction);
    }

    private void fetchReverseTripId(String direction) {
        // The lookup request carries only the current direction, the route number and the time,
        // with no trip id.
        ReverseTripRequest request = new ReverseTripRequest(direction, courseParcelable.getRouteNumber(), new Date());
        view.showLoading(true);
        activity.showLoading(true);
        this.getReverseTripId.execute(new ReverseTripIdSubscriber(), request);
    }

    /**
     * Shows the stops and the line of the trip.
     */
    private void showCourse(TripEntity trip) {
        view.hideLoading();
        activity.hideLoading();
        // The trip is stored before it is shown, so getTripId, the getters and getPolyline follow
        // the trip now on screen.
        this.trip = trip;
        view.showCourse(this.trip.getStops());
        activity.showCourse(this.trip.getStops());
        view.displayCourseLine(this.trip.getPolyLine());
        activity.displayCourseLine(this.trip.getPolyLine());
    }

    /**
     * Shows an error message
     */
    private void showError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        if (view != null) {
            view.hideLoading();
            view.showError(throwable.getMessage(), false);
        }else {
            Log.d(TAG, "view is gone.  Can't show Trip");
        }
        if(activity != null) {
            activity.hideLoading();
            activity.showError(throwable.getMessage(), false);
        } else {
            Log.d(TAG, "activity is gone.  Can't show Trip");
        }
    }


    /**
     * Subscriber that will be notified when the reverse trip id has been loaded.
     */
    private final class ReverseTripIdSubscriber extends DefaultSubscriber<ReverseTripEntity> {

        @Override
        public void onNext(ReverseTripEntity tripEntity) {
            super.onNext(tripEntity);
            // The lookup is cached before reverseCourse runs. That call reads it through
            // getReverseTripId and so takes the direct fetch branch.
            reverseTrip = tripEntity;
            reverseCourse();
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof NetworkConnectionException) {
                showError(e);
            } else { //Unknown system error
                showError(e);
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    }


    /**
     * Subscriber that will be notified when the trip schedule has been loaded.
     */
    private final class TripScheduleSubscriber extends DefaultSubscriber<TripEntity> {
        /**
         * Fixed per request. It marks whether a successful result should switch sides.
         */
        private boolean isReverseRequest;
        TripScheduleSubscriber(boolean isReverseRequest){
            this.isReverseRequest = isReverseRequest;
        }
        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof NetworkConnectionException) {
                showError(e);
            } else { //Unknown system error
                showError(e);
            }
        }

        @Override
        public void onNext(TripEntity trip) {
            // The side is flipped before showCourse, so isForward already matches the trip on
            // screen when it is displayed.
            if(isReverseRequest)
                isForward = !isForward;
            showCourse(trip);
        }
    }

    public void fetchAppSettings() {
        fetchAppSettings.execute(new AppSettingsSubscriber());
    }

    private final class AppSettingsSubscriber extends DefaultSubscriber<TTSettings> {
        @Override
        public void onCompleted() {
            Log.d(TAG, "AppSettings subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            // Settings failures are only logged, and ttSettings keeps its previous value.
            Log.e(TAG, "UnCaught Exception", e);
        }

        @Override
        public void onNext(TTSettings appSettings) {
            Log.d(TAG, appSettings.toString());
            ttSettings = appSettings;
            displayAds();
        }
    }

    private void displayAds(){
        // Ads wait for settings. Each target is checked on its own, so one still gets ads when the
        // other has been released.
        if(ttSettings != null) {
            if(activity !=null) {
                activity.displayAds(ttSettings);
            } else {
                Log.d(TAG, "activity is gone.  Can't show nearbyStops error");
            }
            if(view !=null) {
                view.displayAds(ttSettings);
            } else {
                Log.d(TAG, "view is gone.  Can't show nearbyStops error");
            }
        }
    }
}
