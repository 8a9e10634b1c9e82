/*
 * Hosts the trip planner screen and acts as the presenter's view. onCreate injects the presenter
 * and picks the first fragment: the directions fragment when the launching intent carries saved
 * DirectionResults, otherwise the planner form. Later fragment swaps go through a
 * FragmentNavigator in the R.id.fragment container, and the toolbar is shown or hidden to match.
 * Loading is shown as a spinner in the fetch-route menu item, and a flag replays it if loading
 * starts before the menu exists. Opening a stop schedule can be held back behind an interstitial
 * ad, whose listener navigates once the ad closes or fails to load.
 */
package com.zensario.transit.tripplanner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.zensario.transit.R;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.DaggerTripPlannerComponent;
import com.zensario.transit.internal.components.TripPlannerComponent;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.SpecifiedTime;
import com.zensario.transit.tripplanner.model.TripPlanRequest;
import com.zensario.transit.tripplanner.ui.directions.DirectionsFragment;
import com.zensario.transit.tripplanner.ui.planner.TripPlannerFragment;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.ui.UIUtils;
import com.zensario.transit.utils.AdvertiseUtils;
import com.zensario.transit.utils.FragmentNavigator;

import java.util.List;

import javax.inject.Inject;

/**
 * Container Activity for the trip planner form and the direction results.
 */
public class TripPlannerActivity extends BaseActivity implements TripPlannerView, HasComponent<TripPlannerComponent> {

  /**
   * Used only as the log tag in ExtAdListener.onAdLoaded.
   */
  private final String TAG = "TrpPlnrAct";
  @Inject
  TripPlannerPresenter presenter;
  private TripPlannerComponent tripPlannerComponent;
  /**
   * Null until onCreateOptionsMenu runs, so the progress helpers check it before use.
   */
  private MenuItem fetchDataMenuItem;
  private FragmentNavigator fragmentNavigator;
  /**
   * Remembers a loading request that arrived before the menu was inflated; hideLoadingProgressBar
   * clears it.
   */
  private boolean showLoading = false;
  private AppBarLayout toolbarwrapper;
  private Toolbar toolbar;
  private ActionBar actionBar;
  /**
   * Stays null unless setupInterstitial runs with monetization on, and a null ad makes
   * navigateToStopSchedule navigate at once.
   */
  private InterstitialAd interstitialAd = null;
  private ExtAdListener adListener;
  /**
   * Intent extra key for a DirectionResults parcelable that opens the screen directly on a saved
   * trip.
   */
  private static final String SAVED_TRIP = "savedTripPos";

  public static Intent getCallingIntent(Context context) {
    return new Intent(context, TripPlannerActivity.class);
  }

  public static Intent getCallingIntent(Context context, DirectionResults directionResults) {
    Intent intent = new Intent(context, TripPlannerActivity.class);
    intent.putExtra(SAVED_TRIP, directionResults);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIUtils.setupOrientation(this);
    adListener = new ExtAdListener();
    interstitialAd = null;
    Window window = getWindow();
    // Window features must be requested before setContentView, which comes later in this method.
    window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    // Injection must come before initializeActivity, because that method may call
    // presenter.setDirections.
    initializeInjector();
    initializeActivity(savedInstanceState);
    // setStatusBarColor and the system-bar flags exist only from Lollipop on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }
    setContentView(R.layout.activity_trip_planner);
    toolbarwrapper = (AppBarLayout) findViewById(R.id.toolbarwrapper);
    toolbar = (Toolbar) toolbarwrapper.findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
    }
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle("Plan your trip");
    }
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The presenter gets this view only after onCreate finishes; the toolbar stays visible only
    // while the presenter holds no direction results, so a saved trip opens with it hidden.
    presenter.setActivity(this);
    toolbarwrapper.setVisibility(presenter.getDirectionResults() == null ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_trip_planner, menu);
    fetchDataMenuItem = menu.findItem(R.id.action_fetchroute);
    // Loading may already be under way, so the spinner is reapplied to the freshly inflated item.
    if (showLoading) {
      showLoadingProgressBar();
    }
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.action_fetchroute) {
      // Requests a route with the Maps key from resources; when the directions map is already
      // displayed, the button only hides the toolbar.
      if (!presenter.isDirectionMapDisplayed()) {
        presenter.fetchRoute(TripPlannerActivity.this.getString(R.string.GOOGLE_MAPS_KEY));
      } else {
        toolbarwrapper.setVisibility(View.GONE);
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  // If no child view handled back, pop and show the toolbar again
  @Override
  public void onBackPressed() {
    if(!fragmentNavigator.childViewHandledBackPressed()) {
      super.onBackPressed();
      toolbarwrapper.setVisibility(View.VISIBLE);
    }
  }

  @Override public void showLoading() {
    // Set before the spinner is applied, so onCreateOptionsMenu can still show it if the item does
    // not exist yet.
    showLoading = true;
    hideKeyboard();
    showLoadingProgressBar();
  }

  @Override public void hideLoading() {
    hideLoadingProgressBar();
  }

  @Override public void showRetry() {
  }

  @Override public void hideRetry() {

  }

  @Override public void showError(String message) {
    showError(message, false);
  }

  @Override public void showError(String message, boolean retryable) {
    // The snackbar's action reruns fetchRoute with the same Maps key.
    showSnackBar(message, "Try Again", v -> {
      presenter.fetchRoute(TripPlannerActivity.this.getString(R.string.GOOGLE_MAPS_KEY));
    });
  }

  @Override public Context context() {
    return this;
  }

  @Override public TripPlannerComponent getComponent() {
    return tripPlannerComponent;
  }

  /**
   * Builds the component from the application component and the activity module, then fills the
   * injected presenter field.
   */
  private void initializeInjector() {
    this.tripPlannerComponent = DaggerTripPlannerComponent.builder()
        .applicationComponent(getApplicationComponent())
        .activityModule(getActivityModule())
        .build();
    this.tripPlannerComponent.inject(this);
  }

  private void initializeActivity(Bundle savedInstanceState) {
    Fragment fragment;
    DirectionResults directionResults = null;
    // The intent extra is read only on first creation; when the activity is recreated,
    // directionResults stays null and the planner form fragment is chosen.
    if (savedInstanceState == null) {
      directionResults = getIntent().getParcelableExtra(SAVED_TRIP);
    }
    if (directionResults != null) {
      // Opens the directions at position 0 with arrive-by false, after handing the saved results
      // to the presenter.
      fragment = DirectionsFragment.newInstance(0, false);
      presenter.setDirections(directionResults, new boolean[]{true});
    } else {
      fragment = TripPlannerFragment.newInstance();
    }
    FragmentManager fragmentManager = getSupportFragmentManager();
    fragmentNavigator = new FragmentNavigator(fragmentManager)
        .setContainerViewId(R.id.fragment);
    fragmentNavigator.navigateToFragment(fragment, false);
  }

  private void showLoadingProgressBar() {
    if (fetchDataMenuItem != null) {
      // Replacing the item's action view with a ProgressBar turns the button into a spinner.
      fetchDataMenuItem.setActionView(new ProgressBar(this));
    }
  }

  private void hideLoadingProgressBar() {
    // Cleared even when the menu item is absent, so a later onCreateOptionsMenu will not bring the
    // spinner back.
    showLoading = false;
    if (fetchDataMenuItem != null) {
      View view = fetchDataMenuItem.getActionView();
      if (view != null) {
        // The spinner is removed 500 ms later, and only when an action view is actually set.
        view.postDelayed(new Runnable() {
          @Override public void run() {
            fetchDataMenuItem.setActionView(null);
          }
        }, 500);
      }
    }
  }

  @Override public void showDirectionSearches(List<TripPlanRequest> results) {

  }

  @Override public void showDirections(DirectionResults directionResults) {

  }

  @Override public void displaySpecifiedTime(SpecifiedTime specifiedTime) {

  }

  @Override public void setStartText(String location) {

  }

  @Override public void setDestinationText(String location) {

  }

  @Override public void onLocationSelected(boolean isSwapped) {

  }

  @Override public void onUserLocationChanged(Coordinate coordinate) {

  }

  @Override public void requestUserForDest() {

  }

  @Override public void requestUserForStart() {

  }

  @Override public void showSnackBarMessage(String message, String actionTitle, View.OnClickListener clickListener) {
    showSnackBar(message, actionTitle, clickListener);
  }

  /**
   * Opens the detail fragment for the chosen position and arrive-by mode and hides the toolbar;
   * onBackPressed shows it again.
   */
  @Override public void navigateDirectionDetails(int position, boolean isArriveBy) {
    final DirectionsFragment directionsFragment = DirectionsFragment.newInstance(position, isArriveBy);
    fragmentNavigator.navigateToFragment(directionsFragment, true);
    toolbarwrapper.setVisibility(View.GONE);
  }

  @Override public void setupAd(TTSettings settings) {
  }

  @Override public void setupInterstitial(TTSettings settings) {
    if (shouldMonetize()) {
      // A new listener goes with each new ad, so any pending stop is tied to the ad currently in
      // use.
      adListener = new ExtAdListener();
      interstitialAd = AdvertiseUtils.newInterstitialAd(this, settings, adListener);
    }
  }

  @Override public void navigateToStopSchedule(StopModel stopParcelable) {
    // The ad is shown only when it is loaded and monetization is still on, and the stop is parked
    // in the listener so navigation happens after the ad. In every other case the schedule opens
    // at once.
    if (interstitialAd != null && interstitialAd.isLoaded() && shouldMonetize()) {
      adListener.setStopParcelable(stopParcelable);
      interstitialAd.show();
    } else {
      navigate(stopParcelable);
    }
  }

  /**
   * Opens the stop schedule and tells the presenter not to show an interstitial.
   */
  private void navigate(StopModel stopParcelable) {
    getNavi().navigateToStopSchedule(this, stopParcelable, true);
    presenter.setShowInterstitial(false);
  }

  /**
   * Holds the stop waiting behind an ad. Closing the ad or failing to load it opens that stop, and
   * while no stop is set these callbacks do nothing.
   */
  class ExtAdListener extends AdListener {
    private StopModel stopParcelable;

    void setStopParcelable(StopModel stopParcelable) {
      this.stopParcelable = stopParcelable;
    }

    @Override public void onAdClosed() {
      super.onAdClosed();
      if (stopParcelable != null) {
        navigate(stopParcelable);
      }
    }

    @Override public void onAdFailedToLoad(int i) {
      super.onAdFailedToLoad(i);
      if (stopParcelable != null) {
        navigate(stopParcelable);
      }
    }

    @Override public void onAdLoaded() {
      super.onAdLoaded();
      // Reads the activity's current interstitialAd field to log which mediation adapter served
      // the ad.
      Log.i(TAG, "onAdLoaded: " + interstitialAd.getMediationAdapterClassName());
    }

    @Override public void onAdOpened() {
      super.onAdOpened();
      // Calls BaseActivity's updateShownLastInterstitial as soon as the ad opens.
      updateShownLastInterstitial();
    }
  }
}
