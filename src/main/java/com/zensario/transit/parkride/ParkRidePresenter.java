/*
 * Drives the park-and-ride screen: on resume it resumes ads, fetches app settings and loads
 * park-ride entries, sending results and errors to two ParkRideView targets, a view and an
 * activity. While no cache signature is held, a load also runs md5Fetcher; a stale signature
 * starts a search-file download, and both the signature and the download result trigger another
 * park-ride load. The inner subscriber classes carry each use case's output back into the shared
 * fields parkRideEntities, MD5CacheSig and ttSettings. setView and setActivity must be called
 * before resume, because getParkRides dereferences both targets without null checks.
 */
package com.zensario.transit.parkride;

import android.util.Log;

import com.zensario.transit.core.Coordinate;
import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.domain.interactor.DefaultSubscriber;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.entity.SearchMD5entity;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.ui.Presenter;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

@PerActivity
public class ParkRidePresenter implements Presenter {

    private final String TAG = "ParkRidePres";
    private final TransitTypeRepo repo;
    /**
     * Last list delivered through showParkRides; null until then, and onParkRideClicked indexes
     * into it.
     */
    private ArrayList<ParkRideEntity> parkRideEntities;
    private UseCase md5Fetcher;
    private UseCaseRequest<SearchMD5entity> searchFileRequest;
    private final UseCase parkRidesUseCase;
    private final UseCase fetchAppSettings;
    /**
     * While null, each getParkRides call also runs md5Fetcher; once MD5SearchSubscriber sets it,
     * that check is skipped for the rest of this presenter's life.
     */
    private SearchMD5entity MD5CacheSig = null;
    /**
     * Null until AppSettingsSubscriber delivers settings; displayAds does nothing while it is
     * null.
     */
    private TTSettings ttSettings;
    /**
     * The view receives the park-ride list, while the activity receives navigation; both receive
     * loading, error and ad calls.
     */
    private ParkRideView view;
    private ParkRideView activity;

    /**
     * ParkRidePresenter constructor. A presenter is associated with a View (Fragment or Activity)
     * and is in charge of executing actions from the view and executing the corresponding use case.
     */
    @Inject
    public ParkRidePresenter(@Named("checkMD5") UseCase md5Fetcher,
                             @Named("fetchSearchFile") UseCaseRequest<SearchMD5entity> searchFileRequest,
                             @Named("parkRide") UseCase parkRidesUseCase,
                             @Named("fetchAppSettings") UseCase fetchAppSettings,
                             TransitTypeRepo repo) {
        this.md5Fetcher = md5Fetcher;
        this.searchFileRequest = searchFileRequest;
        this.parkRidesUseCase = parkRidesUseCase;
        this.fetchAppSettings = fetchAppSettings;
        this.repo = repo;
    }

    public ArrayList<ParkRideEntity> getParkRideEntities() {
        return parkRideEntities;
    }

    public void setView(ParkRideView view) {
        this.view = view;
    }

    public void setActivity(ParkRideView activity) {
        this.activity = activity;
    }

    Coordinate getCenterOfCity() {
        return repo.getCenterOfCity();
    }

    public TTSettings getTTSettings() {
        return ttSettings;
    }

    /**
     * Ads resume first, settings arrive later through AppSettingsSubscriber and then call
     * displayAds, and the list load starts last.
     */
    @Override
    public void resume() {
        showAds();
        fetchAppSettings();
        getParkRides(false);
    }

    @Override
    public void pause() {}

    /**
     * Releases the subscriptions of the park-ride, signature and search-file use cases.
     */
    @Override
    public void destroy() {
        parkRidesUseCase.unsubscribe();
        md5Fetcher.unsubscribe();
        searchFileRequest.unsubscribe();
    }

    /**
     * Checks each target on its own, so a missing one is only logged and the other still gets its
     * ads.
     */
    private void displayAds(){
        if(ttSettings != null) {
            if(activity != null)
                activity.displayAds(ttSettings);
            else
                Log.d(TAG,"activity is gone.  Can't show nearbyStops error");

            if(view != null)
                view.displayAds(ttSettings);
            else
                Log.d(TAG, "view is gone.  Can't show nearbyStops error");
        }
    }

    private void showAds(){
        if(view != null)
            view.resumeAds();
        else
            Log.d(TAG, "view is gone.  Can't show advertisements");
    }

    void fetchAppSettings(){
        fetchAppSettings.execute(new AppSettingsSubscriber());
    }

    /**
     * Each call shows loading on both targets and runs parkRidesUseCase again. Trace: the first
     * resume with no signature runs md5Fetcher and parkRidesUseCase; when the signature arrives,
     * its onNext calls this again with MD5CacheSig set, so only parkRidesUseCase runs.
     */
    public void getParkRides(boolean networkRequest){
        view.showLoading();
        activity.showLoading();

        if (MD5CacheSig == null) {
            md5Fetcher.execute(new MD5SearchSubscriber());
        }

        parkRidesUseCase.execute(new ParkRidesSubscriber());
    }

    /**
     * search file is stale.  Needs to be downloaded.
     **/
    private void fetchSearchData(SearchMD5entity MD5sig) {
        searchFileRequest.execute(new FetchSearchFile(), MD5sig);
    }

    /**
     * index must fall within the list last shown; the entry's latitude and longitude are what the
     * activity uses to open nearby stops.
     */
    void onParkRideClicked(int index) {
        ParkRideEntity entity = parkRideEntities.get(index);
        activity.navigateToNearbyStopsView(entity.getLat(), entity.getLon());
    }

    private void showParkRides(ArrayList<ParkRideEntity> parkRideEntities) {
        // Keeping the list lets later clicks resolve against the same indices the view displays.
        this.parkRideEntities = parkRideEntities;
        view.showParkRides(parkRideEntities);
    }

    private void hideLoading() {
    }

    /**
     * Uses a fixed message when the throwable has none, and updates each target separately so a
     * missing one does not block the other.
     */
    private void showError(Throwable throwable) {
        String message = (throwable.getMessage() != null) ? throwable.getMessage() : "Empty error message";
        Log.e(TAG, message, throwable);
        if(view != null) {
            view.hideLoading();
            view.showError(message);
        } else
            Log.d(TAG,"view is gone.  Can't show nearbyStops error");

        if(activity != null){
            activity.hideLoading();
            activity.showError(message);
        } else
            Log.d(TAG,"activity is gone.  Can't show nearbyStops error");
    }

    /**
     * Stores the signature, starts a download when it is not fresh, then reloads; because
     * MD5CacheSig is now set, that reload skips md5Fetcher instead of fetching the signature
     * again.
     */
    private final class MD5SearchSubscriber extends DefaultSubscriber<SearchMD5entity> {
        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
        }

        @Override
        public void onError(Throwable throwable) {
            String errorMsg = throwable.getMessage() != null ? throwable.getMessage() : "Unknown error occurred";
            Log.e(TAG, errorMsg);
        }

        @Override
        public void onNext(SearchMD5entity sig) {
            MD5CacheSig = sig;
            if (!MD5CacheSig.isFresh()) {
                fetchSearchData(MD5CacheSig);
            }
            getParkRides(true);
        }
    }

    /**
     * Reloads park rides each time the search-file request emits, whatever the Boolean value.
     */
    private final class FetchSearchFile extends DefaultSubscriber<Boolean> {

        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
        }

        @Override
        public void onError(Throwable throwable) {
            String errorMessage = throwable.getMessage() != null ? throwable.getMessage() : "Unknown error occurred";
            Log.e(TAG, errorMessage);
        }

        @Override
        public void onNext(Boolean result) {
            getParkRides(true);
        }
    }

    /**
     * Hands each emitted list to showParkRides, and sends errors of every type to showError.
     */
    private final class ParkRidesSubscriber extends DefaultSubscriber<ArrayList<ParkRideEntity>> {

        @Override
        public void onCompleted() {
            Log.d(TAG, "subscriber completed");
        }

        @Override
        public void onError(Throwable throwable) {
            if (throwable instanceof NetworkConnectionException) {
                showError(throwable);
            } else {
                showError(throwable);
            }
        }

        @Override
        public void onNext(ArrayList<ParkRideEntity> parkRideList) {
            showParkRides(parkRideList);
        }
    }

    private final class AppSettingsSubscriber extends DefaultSubscriber<TTSettings> {
        @Override
        public void onCompleted() {
            Log.d(TAG, "AppSettings subscriber completed");

        }

        @Override
        public void onError(Throwable throwable) {
            String errorMessage = (throwable.getMessage() != null) ? throwable.getMessage() : "Unknown error occurred";
            Log.e(TAG, errorMessage);
        }

        @Override
        public void onNext(TTSettings settings) {
            Log.d(TAG, settings.toString());
            // Must be set before displayAds runs, since displayAds returns early while ttSettings
            // is null.
            ttSettings = settings;
            displayAds();
        }
    }
}
