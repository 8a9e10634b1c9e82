/*
 * Shows a trip's or route's ordered stops as a list in a sliding panel over a map, draws a
 * coloured marker per stop and the course polyline, and places a banner ad between the map and the
 * list. The injected presenter drives the screen through the view callbacks: showCourse fills the
 * adapter and redraws the markers, displayCourseLine replaces the drawn line, and showError swaps
 * the list's alternate view. On phones, panel state changes in onPanelStateChanged toggle the
 * FABs, lock or unlock list scrolling and move the ad. Tablet layouts have no sliding panel, so
 * isTablet is true and those paths are skipped. The map arrives asynchronously, so stops given
 * before onMapReady are kept in lastStops and drawn there, and onMapLoaded redraws the presenter's
 * current polyline.
 */
package com.zensario.transit.tripschedule.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.PolyUtil;
import com.zensario.transit.R;
import com.zensario.transit.core.RouteColor;
import com.zensario.transit.core.Stop;
import com.zensario.transit.data.Constants;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.TripScheduleComponent;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.tripschedule.CoursePresenter;
import com.zensario.transit.ui.AdTransitionBuilder;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.ui.SwapRouteListClickListener;
import com.zensario.transit.ui.layout.LockableRecyclerView;
import com.zensario.transit.utils.AdvertiseUtils;
import com.zensario.transit.utils.FragmentNavigator;
import com.zensario.transit.utils.LocationHelper;
import com.zensario.transit.utils.StopHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Main fragment that displays schedule data for both Trips and Routes.
 */
public class CourseScheduleFragment extends Fragment
        implements
        CourseScheduleView,
        SlidingUpPanelLayout.PanelSlideListener,
        SwapRouteListClickListener,
        OnMapReadyCallback,
        FragmentNavigator.BackPressed,
        GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnCameraIdleListener
{
    private final String TAG = "TripSchedFragment";
    /**
     * Set only when the fine-location request result grants it; once true, checkLocationPermission
     * no longer asks again.
     */
    private boolean locationPermission = false;
    /**
     * Applied to every stop marker; it is above TRIP_ZINDEX (10), so the stop circles draw over
     * the course line.
     */
    final float STOP_ZINDEX = 30;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_FINE_LOCATION = 0;
    /**
     * Keyed by the id the map assigns each marker; drawMarkersForStops and clearAllMapObjects walk
     * it to remove every marker from the map.
     */
    private HashMap<String, Marker> stopMarkers = new HashMap<String, Marker>();
    /**
     * The most recent stops handed to drawMarkersForStops, kept so onMapReady can draw stops that
     * arrived before the map existed.
     */
    private ArrayList<Stop> lastStops;
    final float DEFAULT_POLYLINE_WIDTH = 10f;
    final float TRIP_ZINDEX = 10f;

    /**
     * Filled in onCreate from the activity's TripScheduleComponent; onCreateView already calls it
     * through setupLoadingView, so injection must happen first.
     */
    @Inject
    CoursePresenter presenter;

    /**
     * Created once in onActivityCreated and retained, so it survives along with this retained
     * fragment instead of being added again.
     */
    private SupportMapFragment mapFragment = null;
    private RelativeLayout gMapsParentLayout;
    private SlidingUpPanelLayout slidingPanel;
    private FloatingActionButton expandListFAB, findMeFAB;
    private LockableRecyclerView listView;
    private View emptyView, emptySpace, errorView, loadingView;
    private ViewGroup adViewLayout;
    private CourseScheduleAdapter adapter;
    private GoogleMap map;
    private Polyline polyLine;
    /**
     * Camera update that fits the current stops; drawMarkersForStops builds it, collapseMap
     * replays it when the panel expands, and clearAllMapObjects drops it.
     */
    private CameraUpdate expandedCamera;
    private AdView adView;
    /**
     * Runs the delayed ad retries; onPause removes every pending callback on it.
     */
    private final Handler adRetryHandler = new Handler();
    private ScrollView scrollingContent;
    /**
     * Measured banner height in pixels, -1 until an ad has loaded on a phone; closePanel checks
     * adHeight > 0 to choose COLLAPSED over HIDDEN.
     */
    int adHeight = -1;
    /**
     * Pixel size of R.dimen.map_height, used as the height of the bounds passed to the stop
     * camera.
     */
    int headerHeight;
    /**
     * The expand-list FAB's bottom margin from the layout, captured on the first ad load so later
     * loads add adHeight to that value rather than to an already raised margin.
     */
    private int org_ExpandListFAB_BotMargin = -1;
    private boolean isTablet = false;
    /**
     * Guards the ad animations: set when one starts and cleared by a timer after its duration plus
     * 10 ms, so calls made while an animation runs are ignored.
     */
    boolean isAnimatingAd;

    public CourseScheduleFragment()
    {
        super();
        // A retained instance keeps its fields, such as mapFragment, map and adView, across
        // activity re-creation.
        setRetainInstance(true);
    }

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getComponent casts the activity to HasComponent, so hosting this in an activity that
        // doesn't implement it throws ClassCastException.
        TripScheduleComponent component = getComponent(TripScheduleComponent.class);
        if (component != null)
        {
            component.inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        //map setup
        gMapsParentLayout = (RelativeLayout) view.findViewById(R.id.mapFrameContainer);

        adViewLayout = (ViewGroup) view.findViewById(R.id.headSignFrame);
        // The transition animates the container whenever the banner is added to it or removed from
        // it.
        adViewLayout.setLayoutTransition(new AdTransitionBuilder()
                .applyChangeAnimateIn()
                .applyAnimateIn()
                .applyAnimateOut()
                .build());

        loadingView = view.findViewById(R.id.loadingRootView);
        // Reads presenter.isTrip(), so it relies on injection in onCreate having succeeded.
        setupLoadingView();

        //empty list view setup
        emptyView = view.findViewById(R.id.emptyRootView);
        setupEmptyView();

        //error view setup
        errorView = view.findViewById(R.id.errorRootView);
        setupErrorView();

        //list view setup
        listView = (LockableRecyclerView) view.findViewById(android.R.id.list);
        scrollingContent = (ScrollView) view.findViewById(R.id.scrollingContent);
        // The loading view stands in for the list until showError or showCourse installs a
        // different alternate view.
        listView.setAlternateView(loadingView);

        //sliding panel layout setup
        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.slidingLayout);
        // Only phone layouts contain slidingLayout, and every later use of slidingPanel sits
        // behind an isTablet check or the panel's own listener.
        isTablet = slidingPanel == null;
        if (!isTablet)
        {
            // The scrolling content serves as both the drag handle and the scrollable child of the
            // panel.
            slidingPanel.setDragView(scrollingContent);
            slidingPanel.setScrollableView(scrollingContent);
            slidingPanel.addPanelSlideListener(this);
            // Tapping the faded area over the map closes the panel.
            slidingPanel.setFadeOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    closePanel();
                }
            });
        }

        //emptyspace view setup
        emptySpace = view.findViewById(R.id.emptyspace);

        // On a first creation map is still null, so this only enables list scrolling.
        collapseMap();

        return view;
    }

    //region FABs
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets its view here. initFABS must run now so that expandListFAB exists
        // before an ad load changes its margin.
        presenter.setView(this);
        initFABS(view);
    }
    //endregion

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        //create map
        if (mapFragment == null)
        {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.setRetainInstance(true);
            FragmentTransaction fragmentTransaction =
                    getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.mapContainer, mapFragment, "map");
            fragmentTransaction.commit();
        }

        // and recyclerView setup
        adapter = new CourseScheduleAdapter(getActivity(), this);
        listView.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        if (!isTablet)
        {
            // On phones, tapping the space above the list counts as a header click and closes the
            // panel.
            emptySpace.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onHeaderClicked();
                }
            });
        }

        headerHeight = getResources().getDimensionPixelSize(R.dimen.map_height);

        // Needs mapFragment from the block above; onMapReady follows asynchronously.
        setUpMapIfNeeded();
    }

    /**
     * Returns true only when it consumes Back by expanding a collapsed, anchored or hidden panel.
     * An expanded panel, a dragging one, or a tablet returns false, so default Back handling
     * proceeds.
     */
    @Override
    public boolean onBackPressed()
    {
        //on phones, expand the sliding panel if it isn't already expanded
        if (!isTablet)
        {
            switch (slidingPanel.getPanelState())
            {
                case EXPANDED:
                    return false;
                case COLLAPSED:
                case ANCHORED:
                case HIDDEN:
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    return true;
            }
        }

        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Retries the map request in case map is still null when the fragment comes back.
        setUpMapIfNeeded();

        presenter.resume();

        // Only an existing banner is resumed; a failed load has already set adView to null.
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Clears any queued createAd retry so none runs while the fragment is paused.
        adRetryHandler.removeCallbacksAndMessages(null);
        if (adView != null)
        {
            adView.pause();
        }
        presenter.pause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (!isTablet)
        {
            slidingPanel.removePanelSlideListener(this);
        }

        if (adView != null)
        {
            adView.destroy();
        }

        presenter.destroy();
        // Removes the markers and line from the map and drops the saved stop camera.
        clearAllMapObjects();
    }
    //endregion

    //region View callbacks
    @Override
    public void showLoading()
    {
        this.showLoading(false);
    }

    @Override
    public void hideLoading()
    {
    }

    @Override
    public void showRetry()
    {
        //TODO update tthe view for showing retry
    }

    @Override
    public void hideRetry()
    {
        //TODO update the view to hide retry
    }

    @Override
    public void showError(String message)
    {
        this.showError(message, false);
    }

    /**
     * Logs the message, with fixed text when it is null, and hides the spinner. It then makes
     * errorView the list's alternate view, clears the adapter's stops and opens the panel on
     * phones.
     */
    @Override
    public void showError(String message, boolean fatal)
    {
        Log.e(TAG, (message == null ? "Generic Empty exception thrown" : message));
        loadingView.setVisibility(View.GONE);
        listView.setAlternateView(errorView);
        adapter.setStopTimes(null);
        showList();
    }

    @Override
    public void showMessage(String message)
    {
        //TODO update the view to show the message
    }

    @Override
    public Context context()
    {
        return getActivity();
    }

    @Override
    public void navigateToStopSchedule(StopModel stop)
    {
        //noop
    }

    @Override
    public void showLoading(boolean isIndeterminate)
    {
    }

    /**
     * The settings argument is not passed on; createAd reads presenter.getTTSettings() itself.
     */
    @Override
    public void displayAds(TTSettings settings)
    {
        createAd();
    }

    /**
     * Builds and loads a banner only while adView is null, so repeated calls don't stack ads.
     * Phones request full width. Tablets use the width left of the list, in dp: for example, a
     * 1920 px screen, a 640 px list_width and density 2.0 give (1920 - 640) / 2 = 640 dp.
     */
    private void createAd()
    {
        if (adView == null)
        {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            AdSize adSize;
            if (!isTablet)
                adSize = AdvertiseUtils.getAdSizeDp(AdSize.FULL_WIDTH);
            else
            {
                float listWidth = getResources().getDimension(R.dimen.list_width);
                float adWidth = displayMetrics.widthPixels - listWidth;
                float adWidthDp = adWidth / displayMetrics.density;
                adSize = AdvertiseUtils.getAdSizeDp(adWidthDp);
            }
            adView = AdvertiseUtils.createLoadAd(context(), presenter.getTTSettings(), adSize, new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    Log.i(TAG, "onAdLoaded: " + adView.getMediationAdapterClassName());
                    adView.setVisibility(View.VISIBLE);
                    // A View can have only one parent, and addView would throw if the banner were
                    // still attached elsewhere.
                    if (adView.getParent() != null)
                    {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    adViewLayout.addView(adView);

                    // Posting defers the measurement until after layout, so getHeight returns the
                    // banner's real height instead of 0.
                    adViewLayout.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (!isTablet)
                            {
                                adHeight = adView.getHeight();
                                // Bottom padding equal to the banner keeps the map's content out
                                // from under the ad.
                                gMapsParentLayout.setPadding(0, 0, 0, adHeight);

                                //change expand list FAB's bottom margin to be above adView
                                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) expandListFAB.getLayoutParams();
                                if (org_ExpandListFAB_BotMargin == -1)
                                {
                                    org_ExpandListFAB_BotMargin = layoutParams.bottomMargin;

                                }
                                // With an original margin of 16 px and a 150 px banner, the FAB
                                // sits at 166 px; a second load still gives 16 + 150, not 316.
                                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, org_ExpandListFAB_BotMargin + adHeight);
                                expandListFAB.setLayoutParams(layoutParams);

                                //set hidden slide layout to exactly adHeight so we may slide it down after it has been raised up (only on phone)
                                slidingPanel.setPanelHeight(adHeight);
                                // Puts the ad container directly above the list's top edge.
                                adViewLayout.setY(listView.getTop() - adView.getHeight());
                            }
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    super.onAdFailedToLoad(errorCode);
                    // A failed load clears the field and starts a new request a while later if the
                    // screen still shows, which sets up a new listener; otherwise the next resume
                    // starts it.
                    adView = null;
                    // The retry goes back through createAd, whose adView == null check now passes.
                    if (isResumed()) adRetryHandler.postDelayed(() -> createAd(), AdvertiseUtils.BANNER_RETRY_DELAY);
                }
            });
        }
    }

    /**
     * Slides the ad container down to the bottom edge of the map view. The flag stays set for the
     * animator's duration plus 10 ms; with a 300 ms duration it clears after 310 ms. The timer
     * uses one interval equal to the total, so only onFinish matters.
     */
    private void animateAdDown()
    {
        if (isAnimatingAd)
        {
            return;
        }
        isAnimatingAd = true;

        final View adLayout = this.adViewLayout;
        adLayout.animate().y(mapFragment.getView().getBottom());
        long delay = adLayout.animate().getDuration() + 10;
        CountDownTimer endingTimer = new CountDownTimer(delay, delay)
        {
            public void onTick(long millisUntilFinished)
            {
            }

            public void onFinish()
            {
                isAnimatingAd = false;
            }
        };
        endingTimer.start();
    }

    private void animateAdUp()
    {
        if (isAnimatingAd)
        {
            return;
        }

        isAnimatingAd = true;

        final View adLayout = this.adViewLayout;
        // On tablets no target position is set, so only the flag and timer run.
        if (!isTablet)
        {
            adLayout.animate().y(listView.getTop() - adView.getHeight());
        }
        long delay = adLayout.animate().getDuration() + 10;
        CountDownTimer endingTimer = new CountDownTimer(delay, delay)
        {
            public void onTick(long millisUntilFinished)
            {
            }

            public void onFinish()
            {
                isAnimatingAd = false;
            }
        };
        endingTimer.start();
    }

    @Override
    public void displayCourseLine(TransitPolyLine polyLine)
    {
        // The previous line is removed first, so at most one course line is drawn; a null argument
        // only clears it.
        if (this.polyLine != null)
        {
            this.polyLine.remove();
            this.polyLine = null;
        }

        if (polyLine != null)
        {
            //draw polyline
            List<LatLng> list = PolyUtil.decode(polyLine.getEncodedPolyLine());

            PolylineOptions polyOptions = new PolylineOptions();
            polyOptions.addAll(list);
            polyOptions.width(DEFAULT_POLYLINE_WIDTH);
            polyOptions.color(android.graphics.Color.parseColor(polyLine.getColorHex()));
            // TRIP_ZINDEX of 10 keeps the line under the stop markers at 30.
            polyOptions.zIndex(TRIP_ZINDEX);
            this.polyLine = map.addPolyline(polyOptions);
        }
    }

    @Override
    public void showCourse(ArrayList<Stop> stops)
    {
        List<StopModel> stopModels = createStopModelList(stops);
        adapter.setStopTimes(stopModels);
        listView.invalidate();
        drawMarkersForStops(stops); // also updates the camera for the expandedState

        showList();
        // After the list is shown, emptyView gets the advisory icon and a message chosen by
        // presenter.isTrip(), and replaces the loading view as the list's alternate view.
        listView.post(new Runnable()
        {
            @Override
            public void run()
            {
                ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_icon);
                imageView.setImageResource(R.mipmap.ic_advisory_grey);

                TextView textView = (TextView) emptyView.findViewById(R.id.empty_message);
                if (presenter.isTrip())
                {
                    textView.setText(getString(R.string.loading_TripSchedule));
                }
                else
                {
                    textView.setText(getString(R.string.loading_RouteSchedule));
                }


                listView.setAlternateView(emptyView);
            }
        });
    }
    //endregion

    private List<StopModel> createStopModelList(ArrayList<Stop> inboundStops)
    {
        // Presized to the input, which must not be null; the output keeps the stops' order.
        List<StopModel> stops = new ArrayList<>(inboundStops.size());
        for (Stop stop : inboundStops)
        {
            // Every stop is built with the bus type.
            stops.add(StopModel.createStopModel(stop, Constants.BUS));
        }
        return stops;
    }
    //endregion

    //region SlidingUpPanelLayout/RecyclerView

    @Override
    public void onPanelSlide(View panel, float slideOffset)
    {
        Log.i(TAG, "onPanelSlide, offset " + slideOffset);
    }

    /**
     * EXPANDED hides the FABs, animates to the stop camera and unlocks list scrolling. COLLAPSED
     * and HIDDEN show the FABs, lock list scrolling and lower the ad. ANCHORED changes nothing
     * here.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
    {
        Log.i(TAG, "onPanelStateChanged " + newState);
        switch (newState)
        {
            case EXPANDED:
                hideFABs();
                collapseMap();
                break;
            case COLLAPSED:
                showFABs();
                expandMap();
                animateAdDown();

                break;
            case DRAGGING:
                // Only the first move into DRAGGING hides the FABs; repeated DRAGGING reports skip
                // it.
                if (previousState != SlidingUpPanelLayout.PanelState.DRAGGING)
                {
                    hideFABs();
                }
                break;
            case HIDDEN:
                showFABs();
                expandMap();
                animateAdDown();
                break;
        }
    }

    /**
     * With a loaded banner (adHeight > 0), the panel collapses to the banner's height, so the ad
     * stays visible; without one, the panel is hidden. The ad is lowered in either case, tablets
     * included.
     */
    private void closePanel()
    {
        if (!isTablet)
        {
            if (adHeight > 0)
            {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            else
            {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }
        animateAdDown();
    }
    //endregion

    //region List/Route Actions

    @Override
    public void onItemClicked(int position)
    {
        // Forwards the adapter position unchanged; the presenter maps it to a stop.
        presenter.onStopClicked(position);
    }

    @Override
    public void onHeaderClicked()
    {
        closePanel();
    }

    @Override
    public void onSwapDirectionClicked()
    {
        // The presenter reverses the course and is expected to push the new stops back through
        // showCourse.
        presenter.reverseCourse();
    }
    //endregion

    //region GoogleMaps
    @Override
    public void onMapReady(GoogleMap map)
    {
        this.map = map;
        // The toolbar, compass, zoom and my-location buttons are turned off; the find-me FAB
        // offers location instead.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        map.setOnCameraIdleListener(this);
        map.setOnMapLoadedCallback(this);
        // Starts at the activity's city centre at zoom 10; drawing any saved stops below then
        // animates to fit them.
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(LocationHelper.convertCoordinate(((BaseActivity) getActivity()).getCityCenter()), 10));
        map.moveCamera(cu);
        if (lastStops != null)
        {
            drawMarkersForStops(lastStops);
        }
    }

    @Override
    public void onMapLoaded()
    {
        // Whatever line the presenter currently holds is drawn once map tiles are loaded; null
        // just clears the old one.
        TransitPolyLine polyLine = presenter.getPolyline();
        displayCourseLine(polyLine);
    }

    private void clearAllMapObjects()
    {
        // Markers leave the map but stay as entries in stopMarkers.
        for (Map.Entry<String, Marker> entry : stopMarkers.entrySet())
        {
            entry.getValue().remove();
        }
        if (polyLine != null)
        {
            polyLine.remove();
        }

        // Dropping the camera stops collapseMap from replaying a view of stops that are no longer
        // drawn.
        expandedCamera = null;
    }
    //endregion

    //region Views

    private void setupLoadingView()
    {
        if (loadingView != null)
        {
            // A listener that does nothing makes the loading view clickable, so taps on it don't
            // reach the views underneath.
            loadingView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //noop
                }
            });
            TextView loadingMessage = (TextView) loadingView.findViewById(R.id.loadingMessage);
            if (presenter.isTrip())
            {
                loadingMessage.setText(getString(R.string.loading_TripSchedule));
            }
            else
            {
                loadingMessage.setText(getString(R.string.loading_RouteSchedule));
            }
        }
    }

    private void setupEmptyView()
    {
        if (emptyView != null)
        {
            emptyView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping the empty view asks the presenter to fetch the schedule again.
                    presenter.fetchCourseSchedule(true);
                }
            });
        }
    }

    private void setupErrorView()
    {
        if (errorView != null)
        {
            errorView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping the error view triggers the same refetch as the empty view.
                    presenter.fetchCourseSchedule(true);
                }
            });
        }
    }

    //endregion

    //region FAB Views

    private void initFABS()
    {
        // Does nothing before the view exists or after it is gone, because getView() is then null.
        View view = getView();
        if (view != null)
        {
            initFABS(view);
        }
    }

    private void initFABS(View rootView)
    {

        // The find-me FAB may be absent from the layout, so it is null-checked; expandListFAB is
        // used directly.
        findMeFAB = (FloatingActionButton) rootView.findViewById(R.id.find_my_location_action);

        if (findMeFAB != null)
        {
            //update the color for the findme FAB
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                //noinspection deprecation
                findMeFAB.setBackgroundTintList(getActivity().getResources()
                        .getColorStateList(R.color.findmylocation));
            }
            else
            {
                findMeFAB.setBackgroundTintList(getActivity().getResources()
                        .getColorStateList(R.color.findmylocation, getActivity().getTheme()));
            }
            findMeFAB.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    moveToLocation();
                }
            });
        }

        expandListFAB = (FloatingActionButton) rootView.findViewById(R.id.expand_list_action);
        expandListFAB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Expands the panel on phones; on tablets showList does nothing.
                showList();
            }
        });

    }

    private void hideFABs()
    {
        // May look the buttons up again through initFABS, then sets each one that exists to GONE.
        if (findMeFAB == null || expandListFAB != null)
        {
            initFABS();
        }

        if (findMeFAB != null)
        {
            findMeFAB.setVisibility(View.GONE);
        }

        if (expandListFAB != null)
        {
            expandListFAB.setVisibility(View.GONE);
        }
    }

    private void showFABs()
    {
        // Same lookup step as hideFABs, then makes each existing button VISIBLE.
        if (findMeFAB == null || expandListFAB != null)
        {
            initFABS();
        }

        if (findMeFAB != null)
        {
            findMeFAB.setVisibility(View.VISIBLE);
        }

        if (expandListFAB != null)
        {
            expandListFAB.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region maps helpers

    private void setUpMapIfNeeded()
    {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null)
        {
            // Relies on mapFragment, which onActivityCreated creates; onResume also calls this and
            // runs after that.
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Animates to the saved stop camera when both it and the map exist, and unlocks list
     * scrolling. It runs when the panel expands and once from onCreateView.
     */
    private void collapseMap()
    {
        if (map != null && expandedCamera != null)
        {
            map.animateCamera(expandedCamera);
        }
        listView.setScrollingEnabled(true);
    }

    private void expandMap()
    {
        // Locks list scrolling while the panel is collapsed or hidden.
        listView.setScrollingEnabled(false);
    }

    private void moveToLocation()
    {
        // A null location means no provider, no permission or no cached fix; nothing moves in that
        // case.
        final LatLng loc = getLastKnownLocation();
        if (loc != null)
        {
            // The camera move is posted to run after the current UI work and only if the map
            // exists by then; it centres on the fix at zoom 16.
            listView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (map != null)
                    {
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(loc, 16)));
                    }
                }
            });

        }
    }


    private void drawMarkersForStops(ArrayList<Stop> stops)
    {

        // If the map is not ready yet, nothing is drawn and expandedCamera keeps its previous
        // value. These stops are kept and drawn later by onMapReady.
        lastStops = stops;
        if (map != null)
        {
            //clear all stop markers from the map
            for (Map.Entry<String, Marker> entry : stopMarkers.entrySet())
            {
                entry.getValue().remove();
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // copy(..., true) gives a mutable bitmap, which Canvas requires. That single copy is
            // repainted for each stop in turn.
            Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.icon_trip);
            Bitmap myBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
            int height = myBitmap.getHeight();
            int halfWidth = myBitmap.getWidth() / 2;
            int halfHeight = myBitmap.getHeight() / 2;

            Paint paintBorder = new Paint();
            paintBorder.setStyle(Paint.Style.FILL);
            paintBorder.setAntiAlias(true);
            int rgb;

            for (Stop stop : stops)
            {
                // logic for determining if circle color is white or black
                RouteColor routeColor = stop.getColor();
                if (routeColor != null) {
                    rgb = routeColor.toRGB();
                } else {
                    Log.w(TAG, "No color provided!!");
                    rgb = 0;
                }

                // get the rgb values from Integer rgb
                float redColorValue = (float) ((rgb >> 16) & 0xFF) / 255;
                float greenColorValue = (float) ((rgb >> 8) & 0xFF) / 255;
                float blueColorValue = (float) (rgb & 0xFF) / 255;

                float brightness =
                    (redColorValue + redColorValue + blueColorValue + greenColorValue + greenColorValue + greenColorValue) / 6;

                if (brightness > 0.70f)
                    paintBorder.setColor(Color.BLACK);
                else
                    paintBorder.setColor(Color.WHITE);

                // draw marker backgrounds
                Canvas canvas2 = new Canvas(myBitmap);
                // The outer circle uses half the height as its radius, and the inner one uses
                // height / 2.5. For a 40 px icon that is 20 px against 16 px, leaving a 4 px ring.
                canvas2.drawCircle(halfWidth, halfHeight, halfHeight, paintBorder);

                // draw marker circles
                Paint paintFill = new Paint();
                paintFill.setAntiAlias(true);
                if (routeColor != null) {
                    paintFill.setColor(Color.parseColor(routeColor.toHexString()));
                } else {
                    Log.w(TAG, "No color provided!!");
                    paintFill.setColor(Color.parseColor("#000000"));
                }
                paintFill.setStyle(Paint.Style.FILL);
                canvas2.drawCircle(halfWidth, halfHeight, height / 2.5f, paintFill);
                LatLng stopItemLatLng = new LatLng(stop.getLat(), stop.getLon());
                Marker stopMarker = map.addMarker(new MarkerOptions()
                                .position(stopItemLatLng)
                                .title(stop.getName())
                                .snippet(StopHelper.getDescription(stop))
                                .icon(BitmapDescriptorFactory.fromBitmap(myBitmap))
                                .zIndex(100));
                // This replaces the 100 set in the options, so each marker ends at STOP_ZINDEX.
                stopMarker.setZIndex(STOP_ZINDEX);
                Log.i(TAG, "Circle added: -- " + stopMarker.getId());
                stopMarkers.put(stopMarker.getId(), stopMarker);
                // Every stop widens the bounds, so the saved camera frames all of them.
                builder.include(stopItemLatLng);
            }

            // save the camera movement
            if (stops.size() > 0)
            {
                // The bounds are fitted to the map parent's width and headerHeight, with 50 px of
                // padding.
                expandedCamera =
                        CameraUpdateFactory
                                .newLatLngBounds(builder.build(), gMapsParentLayout.getWidth(), headerHeight, 50);
            }
            else
            {
                // LatLngBounds.Builder.build throws when no point was included, so an empty list
                // falls back to this fixed point at zoom 15.
                LatLng depotLoc = new LatLng(44.9716775, -93.2721675);
                expandedCamera = CameraUpdateFactory
                        .newLatLngZoom(depotLoc, 15);
            }

            // move and zoom to the proper spot on the map
            map.animateCamera(expandedCamera);
        }
    }

    private void showList()
    {
        // Only a collapsed, anchored or hidden panel is opened, after scrolling the content to the
        // top and raising the ad; an expanded or dragging panel is left alone.
        if (!isTablet)
        {
            switch (slidingPanel.getPanelState())
            {
                case COLLAPSED:
                case ANCHORED:
                case HIDDEN:
                    scrollingContent.smoothScrollTo(0, 0);
                    animateAdUp();
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    break;
                case EXPANDED:
                default:
                    break;
            }
        }
    }

    private LatLng getLastKnownLocation()
    {
        Location location = null;
        LocationManager locationManager = (LocationManager) getActivity().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // Picks the best enabled provider for fine accuracy; none enabled gives null.
        String provider = locationManager.getBestProvider(criteria, true);

        if (provider == null)
        {
            return null;
        }

        Activity activity = getActivity();
        if (activity == null)
        {
            return null;
        }
        // From API 23, if neither fine nor coarse location is granted, it asks for permission and
        // returns null. A grant then reruns moveToLocation through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            checkLocationPermission();
            return null;
        }

        // Returns only a cached fix; no new location update is requested, so this can be null even
        // with permission.
        location = locationManager.getLastKnownLocation(provider);

        if (location != null)
        {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        else
        {
            return null;
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    private boolean checkLocationPermission()
    {
        // Below API 23, permissions are granted at install, so the map's location layer is enabled
        // directly. Both branches require map to be non-null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            map.setMyLocationEnabled(true);
            return true;
        }

        boolean permission = true;
        if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && locationPermission == false)
        {
            // A request is made whenever the permission is missing. A permanently denied user
            // gets no dialog from the platform, and the method returns false.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_FINE_LOCATION);
            permission = false;
            map.setMyLocationEnabled(false);
        }
        else
        {
            // Reached when fine location is granted or a previous result recorded the grant; the
            // location layer is turned on and true is returned.
            map.setMyLocationEnabled(true);
        }
        return permission;
    }

    //endregion

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case REQUEST_FINE_LOCATION:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    locationPermission = true;
                    moveToLocation();
                }
            }
        }
    }

    protected <C> C getComponent(Class<C> componentType)
    {
        // Casts the activity's component to the requested type and throws ClassCastException if
        // the type differs.
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }

    @Override
    public void onCameraIdle()
    {

    }

}
