/*
 * Hosts the schedule screen for one course. It reads a CourseParcelable from the launch intent or
 * the saved state, places a CourseScheduleFragment in the fragment container, and builds the
 * TripScheduleComponent that injects the presenter. The presenter receives the activity in
 * onPostCreate and calls back through CourseScheduleView: loading appears as a spinner in the
 * refresh menu item, errors and messages as snack bars, and the course name as the toolbar title.
 * When monetization is on, picking a stop may show an interstitial first, and the ad listener then
 * finishes the navigation when the ad closes or fails to load.
 */
package com.zensario.transit.tripschedule.ui;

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

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.zensario.transit.R;
import com.zensario.transit.core.Stop;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.DaggerTripScheduleComponent;
import com.zensario.transit.internal.components.TripScheduleComponent;
import com.zensario.transit.internal.modules.TripScheduleModule;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.tripschedule.CoursePresenter;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.ui.UIUtils;
import com.zensario.transit.utils.AdvertiseUtils;
import com.zensario.transit.utils.FragmentNavigator;

import java.util.ArrayList;

import javax.inject.Inject;

public class CourseScheduleActivity extends BaseActivity implements CourseScheduleView, HasComponent<TripScheduleComponent> {
  private final String TAG = CourseScheduleActivity.class.getSimpleName();

  @Inject
  CoursePresenter presenter;


  /**
   * Course being shown. initializeActivity reads it, and onSaveInstanceState writes it back under
   * "trip" so it survives recreation.
   */
  CourseParcelable courseParcelable;

  private FragmentNavigator fragmentNavigator;
  private ActionBar actionbar;
  private TripScheduleComponent component;
  /**
   * Records a load that began before the options menu existed, so onCreateOptionsMenu can still
   * show the spinner. hideLoadingProgressBar clears it.
   */
  private boolean showLoading = false;
  private MenuItem fetchDataMenuItem;
  /**
   * Stays null unless displayAds finds shouldMonetize true. While it is null or not loaded,
   * navigateToStopSchedule navigates directly.
   */
  private InterstitialAd interstitialAd = null;
  private ExtAdListener adListener;

  /**
   * The extra key "trip" must match the key read in initializeActivity and written in
   * onSaveInstanceState.
   */
  public static Intent getCallingIntent(Context context, CourseParcelable courseParcelable) {
    Intent intent = new Intent(context, CourseScheduleActivity.class);
    intent.putExtra("trip", courseParcelable);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    UIUtils.setupOrientation(this);
    setContentView(R.layout.activity_trip_schedule);
    // initializeActivity must run before initializeInjector, because the TripScheduleModule is
    // built from the courseParcelable it sets. In the other order the module would receive null.
    initializeActivity(savedInstanceState);
    initializeInjector();

    // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    /*
     * Initialize toolbar
     */
    Toolbar toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
    }

    ActionBar ab = getSupportActionBar();
    this.actionbar = ab;
    if (ab != null) {
      // Placeholder title; showCourse replaces it with the presenter's course name.
      ab.setTitle("Trip Name");
      ab.setHomeButtonEnabled(true);
      ab.setDisplayHomeAsUpEnabled(true);
    }

  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The presenter was injected during onCreate, so it is present here. It receives the activity
    // only after the layout, fragment and toolbar are set up.
    presenter.setActivity(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_trip_schedule, menu);
    // The item is kept so the loading callbacks can swap its action view for a spinner. If
    // showLoading was set before the menu existed, the spinner is applied now.
    fetchDataMenuItem = menu.findItem(R.id.action_refresh);
    if (showLoading) {
      showLoadingProgressBar();
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case R.id.action_refresh: {
        // Passing true asks the presenter for a forced refresh rather than cached data.
        presenter.fetchCourseSchedule(true);
        return true;
      }
      case android.R.id.home: {
        NavUtils.navigateUpFromSameTask(this);
        return true;
      }
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    // The fragment navigator's child gets the back press first. The default back behavior runs
    // only when it reports the press unhandled.
    if (!fragmentNavigator.childViewHandledBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("trip", courseParcelable);
  }

  @Override
  public void showLoading() {
    showLoading(false);
  }

  @Override
  public void showLoading(boolean forceRefresh) {
    // The flag is set before the menu is touched, so a spinner requested before
    // onCreateOptionsMenu still appears once the menu exists.
    showLoading = true;
    showLoadingProgressBar();
  }

  @Override
  public void hideLoading() {
    hideLoadingProgressBar();
  }

  @Override
  public void showRetry() {
  }

  @Override
  public void hideRetry() {
  }

  @Override
  public void showError(String message) {
    showError(message,false);
  }

  @Override
  public void showError(String message, boolean showRetry) {
    // The snack bar's "Try Again" action calls fetchCourseSchedule(true), so tapping it forces a
    // fresh fetch.
    showSnackBar(message, "Try Again", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.fetchCourseSchedule(true);
      }
    });
  }

  @Override
  public void showMessage(String message) {
    showSnackBar(message);
  }

  @Override
  public void displayAds(TTSettings settings) {
    // The big rate is handed to the base activity before shouldMonetize decides whether an
    // interstitial and its listener are created.
    this.setBigRate(settings.getBigRate());

    if (shouldMonetize()) {
      adListener = new ExtAdListener();
      interstitialAd = AdvertiseUtils.newInterstitialAd(this, settings, adListener);
    }

  }

  @Override
  public void showCourse(ArrayList<Stop> stopList) {
    actionbar.setTitle(presenter.getCourseName());
  }

  @Override
  public void displayCourseLine(TransitPolyLine transitPolyLine) {
  }

  @Override
  public void navigateToStopSchedule(StopModel stopParceble) {
    // When an ad is loaded, the chosen stop is parked on the listener and navigation waits for
    // onAdClosed or onAdFailedToLoad. Otherwise navigation happens at once.
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      adListener.setStopParcelable(stopParceble);
      interstitialAd.show();
    } else {
      navigate(stopParceble);
    }
  }

  private void navigate(StopModel stopParceble) {
    // Every completed navigation, direct or after an ad, clears the presenter's interstitial flag.
    getNavi().navigateToStopSchedule(this,stopParceble, false);
    presenter.setShowInterstitial(false);
  }

  @Override
  public Context context() {
    return this;
  }

  private void initializeActivity(Bundle savedInstanceState) {
    // A fresh start reads the course from the launch intent, and a recreation reads it from the
    // saved bundle. Both use the key "trip".
    if (savedInstanceState == null) {
      courseParcelable = getIntent().getParcelableExtra("trip");
    } else {
      courseParcelable = savedInstanceState.getParcelable("trip");
    }
    fragmentNavigator = new FragmentNavigator(getSupportFragmentManager()).setContainerViewId(R.id.fragment);
    CourseScheduleFragment courseScheduleFragment = new CourseScheduleFragment();
    fragmentNavigator.navigateToFragment(courseScheduleFragment, false);
  }

  @Override
  public TripScheduleComponent getComponent() {
    return component;
  }

  private void initializeInjector() {
    // The component combines the application component, the activity module and a module built
    // from courseParcelable. inject then fills the presenter field.
    this.component = DaggerTripScheduleComponent.builder()
        .applicationComponent(getApplicationComponent())
        .activityModule(getActivityModule())
        .tripScheduleModule(new TripScheduleModule(courseParcelable))
        .build();
    this.component.inject(this);
  }

  private void showLoadingProgressBar() {
    if (fetchDataMenuItem != null) {
      // Replacing the action view with a ProgressBar turns the refresh icon into a spinner. With
      // no menu yet nothing happens, and the showLoading flag carries the request.
      fetchDataMenuItem.setActionView(new ProgressBar(this));
    }
  }

  private void hideLoadingProgressBar() {
    // The flag is cleared at once, so a menu created later will not show a spinner.
    showLoading = false;
    if (fetchDataMenuItem != null) {
      View progressBar = fetchDataMenuItem.getActionView();
      if (progressBar != null) {
        // The spinner is removed 500 ms later, which restores the refresh icon. The removal is
        // scheduled only if an action view is present.
        progressBar.postDelayed(new Runnable() {
          @Override
          public void run() {
            fetchDataMenuItem.setActionView(null);
          }
        }, 500);
      }
    }
  }

  /**
   * Holds the stop chosen while an interstitial was showing, and completes the navigation when the
   * ad ends.
   */
  class ExtAdListener extends AdListener {
    private StopModel stopParcelable;

    void setStopParcelable(StopModel stopParcelable) {
      this.stopParcelable = stopParcelable;
    }

    @Override
    public void onAdClosed() {
      super.onAdClosed();
      // A null stop means no stop selection is waiting on this ad, so nothing navigates.
      if (stopParcelable != null) navigate(stopParcelable);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      super.onAdFailedToLoad(errorCode);
      if (stopParcelable != null) navigate(stopParcelable);
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();
      Log.i(TAG, "onAdLoaded: " + interstitialAd.getMediationAdapterClassName());
    }

    @Override
    public void onAdOpened() {
      super.onAdOpened();
      // Opening the ad is reported to the base activity through updateShownLastInterstitial.
      updateShownLastInterstitial();
    }

  }

}
