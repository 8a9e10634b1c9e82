/*
 * Shows the schedule of one stop. onCreate reads the stop and isGStop from saved state or the
 * launch Intent, builds the injection component, which fills the presenter, and adds
 * StopsScheduleFragment; onPostCreate then hands the stop to the presenter and titles the toolbar
 * from it. Toolbar taps and dialog answers go to the presenter, which replies through the
 * StopsScheduleView methods here with snack bars, the bookmark icon, an unbookmark prompt and
 * navigation. The only view state kept here is bookmarked, which the icon follows.
 */
package com.zensario.transit.stopschedule.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zensario.transit.R;
import com.zensario.transit.core.Bus;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.DaggerStopsScheduleComponent;
import com.zensario.transit.internal.components.StopsScheduleComponent;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.RTStopTime;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.ui.UIUtils;
import com.zensario.transit.utils.FragmentNavigator;

import java.util.List;

import javax.inject.Inject;

/**
 * Hosts the stop schedule fragment, builds the stop schedule component and owns the toolbar
 * actions: bookmark the stop and show the stops near it.
 */
public class StopsScheduleActivity extends BaseActivity implements StopsScheduleView, HasComponent<StopsScheduleComponent> {

  /**
   * Keys shared by the launch Intent and the saved-state Bundle, so initializeActivity reads
   * either source with the same names.
   */
  private static final String ARG_STOP = "stop";
  private static final String ARG_ISGSTOP = "isGStop";
  /**
   * Ids for the two toolbar items added in onCreateOptionsMenu; onOptionsItemSelected switches on
   * them next to android.R.id.home.
   */
  private static final int MENU_BOOKMARK = 201;
  private static final int MENU_NEARBY = 202;

  @Inject
  StopSchedulePresenter presenter;

  private StopModel stop;
  private boolean isGStop;
  /**
   * Mirrors the bookmark shown on the toolbar: taken from the stop in initializeActivity and
   * replaced by every displayStopBookmarked.
   */
  private boolean bookmarked;
  private StopsScheduleComponent component;
  private FragmentNavigator fragmentNavigator;
  private ActionBar actionBar;
  /**
   * Null until onCreateOptionsMenu runs, which is why showBookmarkIcon checks it.
   */
  private MenuItem bookmarkMenuItem;

  /**
   * The stop travels as a Parcelable extra and is read back with getParcelable; isGStop is passed
   * on to the presenter in onPostCreate.
   */
  public static Intent getCallingIntent(Context context, StopModel stop, boolean isGStop) {
    Intent intent = new Intent(context, StopsScheduleActivity.class);
    intent.putExtra(ARG_STOP, stop);
    intent.putExtra(ARG_ISGSTOP, isGStop);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIUtils.setupOrientation(this);
    setContentView(R.layout.activity_trip_schedule);
    // The component must exist before the fragment's onCreate, which asks the activity for it.
    initializeInjector();
    initializeActivity(savedInstanceState);

    // setStatusBarColor exists from Lollipop on and only shows with system bar backgrounds drawn
    // and translucent status cleared; older versions keep the theme's status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    // A layout without a toolbar keeps whatever action bar the theme gives, which may be none, so
    // actionBar can stay null.
    if (toolbar != null) {
      setSupportActionBar(toolbar);
    }
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The fragment's view exists by now and has registered itself with the presenter, so the
    // route line that setStop starts fetching has somewhere to go. All of this runs before the
    // fragment resumes and starts loading the schedule.
    presenter.setActivity(this);
    presenter.setIsGStop(isGStop);
    presenter.setStop(stop);
    // The title is read only after setStop, so it names the stop just handed over.
    if (actionBar != null) {
      actionBar.setTitle(presenter.getStopName());
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    bookmarkMenuItem = menu.add(Menu.NONE, MENU_BOOKMARK, Menu.NONE, "Bookmark");
    bookmarkMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    // Draws the icon from bookmarked, since a displayStopBookmarked that arrived before the menu
    // existed had no item to update.
    showBookmarkIcon();
    menu.add(Menu.NONE, MENU_NEARBY, Menu.NONE, "Nearby stops")
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case MENU_BOOKMARK:
        // The dialog from promptUnBookmarkStop calls this again with true when the user confirms.
        presenter.toggleBookmarkStop(false);
        return true;
      case MENU_NEARBY:
        presenter.searchNearbyStop();
        return true;
      case android.R.id.home:
        // Up simply finishes this activity rather than starting a parent screen.
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    // The navigator gets the first chance at back; the default action runs only when it reports
    // the press unhandled.
    if (!fragmentNavigator.childViewHandledBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // initializeActivity prefers these saved values over the Intent; when the presenter has no
    // stop yet, the stop this activity started with is saved instead.
    super.onSaveInstanceState(outState);
    // The presenter's stop carries the current bookmark state.
    outState.putParcelable(ARG_STOP, presenter.getStop() != null ? presenter.getStop() : stop);
    outState.putBoolean(ARG_ISGSTOP, isGStop);
  }

  @Override
  public StopsScheduleComponent getComponent() {
    return component;
  }

  private void initializeActivity(Bundle savedInstanceState) {
    // With neither saved state nor extras, stop stays null and isGStop false.
    Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
    if (source != null) {
      stop = source.getParcelable(ARG_STOP);
      isGStop = source.getBoolean(ARG_ISGSTOP, false);
    }
    // A null stop counts as not bookmarked.
    bookmarked = stop != null && stop.bookmarked();
    fragmentNavigator = new FragmentNavigator(getSupportFragmentManager()).setContainerViewId(R.id.fragment);
    fragmentNavigator.navigateToFragment(new StopsScheduleFragment(), false);
  }

  private void initializeInjector() {
    // Built from BaseActivity's application component and activity module, and kept in a field for
    // getComponent.
    this.component = DaggerStopsScheduleComponent.builder()
        .applicationComponent(getApplicationComponent())
        .activityModule(getActivityModule())
        .build();
    // Fills the @Inject presenter field that onPostCreate, the menu handlers and the dialogs call.
    this.component.inject(this);
  }

  private void showBookmarkIcon() {
    if (bookmarkMenuItem != null) {
      bookmarkMenuItem.setIcon(bookmarked ? R.drawable.ic_bookmark_black_24dp
          : R.drawable.ic_bookmark_border_black_24dp);
    }
  }

  // The schedule itself shows its loading state in the fragment's list; the presenter does not
  // report every load's end to the activity, so the activity shows none.
  @Override
  public void showLoading() {
  }

  @Override
  public void showLoading(boolean forceRefresh) {
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public void showRetry() {
  }

  @Override
  public void hideRetry() {
  }

  @Override
  public void showError(String message) {
    showError(message, false);
  }

  @Override
  public void showError(String message, boolean showRetry) {
    // The snack bar's action asks the presenter to load the schedule again with
    // getScheduleStops(true).
    showSnackBar(message, "Try Again", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.getScheduleStops(true);
      }
    });
  }

  @Override
  public void showMessage(String message) {
    showSnackBar(message);
  }

  @Override
  public void displayAds(TTSettings settings) {
    // settings must not be null; its big rate goes to BaseActivity's setBigRate.
    setBigRate(settings.getBigRate());
  }

  /**
   * The fragment draws the stop, times, buses and route, so these calls do nothing here.
   */
  @Override
  public void showStop(StopModel stop) {
  }

  @Override
  public void showStopTimes(List<RTStopTime> stopTimes) {
  }

  @Override
  public void showBuses(List<Bus> buses, int routeColor) {
  }

  @Override
  public void displayRoute(TransitPolyLine polyLine) {
  }

  @Override
  public void displayStopBookmarked(boolean isBookmarked) {
    // Stored first so that showBookmarkIcon, here or in a later onCreateOptionsMenu, draws the new
    // state.
    bookmarked = isBookmarked;
    showBookmarkIcon();
  }

  @Override
  public void promptUnBookmarkStop(StopModel stop) {
    // No closes the dialog without calling the presenter, so the bookmark is kept.
    new AlertDialog.Builder(this)
        .setTitle("UnBookmark Stop")
        .setMessage("Are you sure you want to delete this bookmarked Stop?\n" + stop.name())
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            presenter.toggleBookmarkStop(true);
          }
        })
        .setNegativeButton(getString(R.string.no), null)
        .show();
  }

  @Override
  public void navigateToTripSchedule(CourseParcelable course) {
    getNavi().navigateToTripSchedule(this, course);
  }

  @Override
  public void navigateToNearbyStopsView(double lat, double lon, int transitType) {
    getNavi().navigateToNearbyStopsView(this, lat, lon, transitType);
  }

  @Override
  public Context context() {
    return this;
  }
}
