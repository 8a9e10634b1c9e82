/*
 * Loads a route's stop schedule through an injected request use case and shows the result on two
 * targets, a view and an activity, both typed CourseScheduleView. fetchCourseSchedule builds a
 * RouteRequest from a direction, the parcelable's route number and head sign, and the current
 * time. RouteScheduleSubscriber hands the resulting RouteEntity to showCourse, which stores it so
 * later getters read from the route instead of the parcelable. resume reloads settings and the
 * schedule unless the interstitial flag is set, and destroy unsubscribes and drops both targets.
 * setView and setActivity must be called before any fetch, because the fetch path calls
 * showLoading on both targets directly.
 */
package com.zensario.transit.tripschedule;

import android.util.Log;

import com.zensario.transit.core.Trip;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.domain.interactor.DefaultSubscriber;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.RouteEntity;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.RouteRequest;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.tripschedule.ui.CourseScheduleView;

import java.util.Date;

import javax.inject.Named;

/**
 * Presenter that loads a route schedule from the domain layer
 * and reacts to view lifecycle events.
 */
@PerActivity
public class RouteSchedulePresenter implements CoursePresenter {
    private final String TAG = "RouteSchedPres";
    private CourseScheduleView view;
    private CourseScheduleView activity;
    /**
     * Last loaded route. It is null until the first result arrives, and each getter falls back to
     * courseParcelable while it is null.
     */
    private RouteEntity route;
    /**
     * Launch data for the course: route number, head sign, stop type and the starting direction.
     */
    private CourseParcelable courseParcelable;
    /**
     * Settings from the last successful fetchAppSettings call. It is null until one arrives.
     */
    private TTSettings ttSettings;

    private UseCaseRequest<RouteRequest> getRouteSchedule;
    private final UseCase fetchAppSettings;
    /**
     * While true, resume skips reloading. onStopClicked sets it just before navigating, and only
     * setShowInterstitial or construction resets it.
     */
    private boolean isShowInterstitial;

    public RouteSchedulePresenter(CourseParcelable courseParcelable,
                                  @Named("getRouteSchedule") UseCaseRequest<RouteRequest> getRouteSchedule,
                                  @Named("fetchAppSettings") UseCase fetchAppSettings) {
        this.courseParcelable = courseParcelable;
        this.getRouteSchedule = getRouteSchedule;
        this.fetchAppSettings = fetchAppSettings;
        isShowInterstitial = false;
    }

    /**
     * Prefers the loaded route's direction over the launch direction, so after any load the next
     * fetch uses whatever direction that route reports.
     */
    public String getDirection() {
        if(route != null) {
            return route.getDirection();
        } else {
            return courseParcelable.getDirection();
        }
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
        // The name comes from the first stop's route. With no route, an empty or null stop list,
        // or a first stop without a route, the parcelable's head sign is returned instead.
        if(route != null && route.getStops() != null && route.getStops().size() > 0 && route.getStops().get(0).getRoute() != null) {
            return route.getStops().get(0).getRoute().getName();
        }
        return courseParcelable.getHeadSign();
    }

    @Override
    public String getCourseHeadSign() {
        // Uses the same fallback chain as getCourseName, but reads the headsign of the first
        // stop's trip.
        if(route != null && route.getStops() != null && route.getStops().size() > 0 && route.getStops().get(0).getTrip() != null) {
            return route.getStops().get(0).getTrip().headsign;
        }
        return courseParcelable.getHeadSign();
    }

    @Override
    public TransitPolyLine getPolyline() {
        return route != null ? route.getPolyLine() : null;
    }

    @Override
    public void onStopClicked(int position) {
        // Positions at or beyond the stop count are ignored. The flag is set before navigating so
        // that resume, on return from the stop screen, does not refetch.
        if(position < route.getStops().size() && route.getStops().size() != 0) {
            isShowInterstitial = true;
            activity.navigateToStopSchedule(StopModel.createStopModel(route.getStops().get(position), courseParcelable.getType()));
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isTrip() {
        return false;
    }


    @Override
    public void fetchCourseSchedule(boolean show) {
        // Keeps the current direction. reverseCourse calls the private overload with the flipped
        // direction instead.
        fetchCourseSchedule(show, getDirection());
    }

    private void fetchCourseSchedule(boolean show, String direction) {
        // Each request is stamped with the current time, so every fetch asks for the schedule as
        // of now.
        RouteRequest request = new RouteRequest(direction, courseParcelable.getRouteNumber(), courseParcelable.getHeadSign(), new Date());
        // show goes to both targets as is. resume passes false for a quiet refresh, and
        // reverseCourse passes true.
        view.showLoading(show);
        activity.showLoading(show);
        this.getRouteSchedule.execute(new RouteScheduleSubscriber(), request);
    }

    @Override
    public void reverseCourse() {
        // Only the request uses the flipped direction. The stored route, and so getDirection,
        // changes only when the new result reaches showCourse.
        fetchCourseSchedule(true, reverseDirection(getDirection()));
    }

    @Override
    public void resume() {
        if(!isShowInterstitial) {
            fetchAppSettings();
            // The constructor always assigns courseParcelable, so this passes whenever a non-null
            // parcelable was supplied, even before any route has loaded.
            if(route != null || courseParcelable != null){
                fetchCourseSchedule(false);
            }
        }
    }

    @Override
    public void destroy() {
        // Unsubscribing before the targets are cleared keeps pending results from being delivered
        // afterwards. showCourse and showError also check each target for null.
        getRouteSchedule.unsubscribe();
        view = null;
        activity = null;
    }

    /**
     * Shows the stops and the line of the route.
     */
    private void showCourse(RouteEntity route) {
        // The route is stored even when both targets are gone, so getters and the next fetch still
        // see the newest result.
        this.route = route;
        if(view !=null) {
            view.hideLoading();
            view.showCourse(this.route.getStops());
            view.displayCourseLine(this.route.getPolyLine());
        } else {
            Log.d(TAG, "view is gone.  Can't show Route");
        }
        if(activity !=null) {
            activity.hideLoading();
            activity.showCourse(this.route.getStops());
            activity.displayCourseLine(this.route.getPolyLine());
        } else {
            Log.d(TAG, "activity is gone.  Can't show Route");
        }
    }

    /**
     * Shows an error message
     */
    private void showError(Throwable throwable) {
        // String.valueOf turns a null message into the text "null", which keeps the log call
        // supplied with a message.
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
     * Subscriber that will be notified when the route schedule has been loaded.
     */
    private final class RouteScheduleSubscriber extends DefaultSubscriber<RouteEntity> {
        @Override
        public void onCompleted() {
            super.onCompleted();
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
        public void onNext(RouteEntity route) {
            super.onNext(route);
            showCourse(route);
        }
    }

    /**
     * Runs the settings use case. AppSettingsSubscriber stores the result in ttSettings and then
     * calls displayAds.
     */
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
            // Settings failures are only logged, so ttSettings keeps its previous value and no ads
            // are shown.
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
        // Nothing is shown until settings exist. Each target is checked separately, so one can
        // still get ads when the other has been released.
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

    private String reverseDirection(String direction) {
        // Delegates to Trip.reverseDirection, which the trip presenter also uses.
        return Trip.reverseDirection(direction);
    }
}
