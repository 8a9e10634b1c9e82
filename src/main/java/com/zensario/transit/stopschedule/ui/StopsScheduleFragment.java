/*
 * Shows the real-time schedule for one transit stop as a list over a Google map, which draws the
 * stop marker, the route polyline and live bus markers, and alternates a banner ad with the stop's
 * headsign banner. An injected presenter drives it through the StopsScheduleView callbacks:
 * showStop, showStopTimes, showBuses, displayRoute, displayAds and the loading and error states.
 * The fragment passes list clicks back and asks for schedules again every 30 seconds while
 * resumed. On phone layouts a sliding panel holds the list, and its state changes zoom the map,
 * toggle the floating buttons and move the ad. Tablet layouts, detected by the panel being absent,
 * skip all of that. The map arrives asynchronously through getMapAsync, so showBuses, displayRoute
 * and the stop-marker code draw nothing while map is null, and the timers and ad callbacks share
 * one main-thread Handler that onPause clears.
 */
package com.zensario.transit.stopschedule.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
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
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.PolyUtil;
import com.zensario.transit.R;
import com.zensario.transit.core.Bus;
import com.zensario.transit.core.RouteColor;
import com.zensario.transit.core.Stop;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.StopsScheduleComponent;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.RTStopTime;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.ui.AdTransitionBuilder;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.ui.HeaderListClickListener;
import com.zensario.transit.ui.layout.LockableRecyclerView;
import com.zensario.transit.utils.AdvertiseUtils;
import com.zensario.transit.utils.FragmentNavigator;
import com.zensario.transit.utils.LocationHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Fragment that displays the schedule for a given stop.
 */
public class StopsScheduleFragment extends Fragment implements StopsScheduleView, SlidingUpPanelLayout.PanelSlideListener, HeaderListClickListener, FragmentNavigator.BackPressed, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GoogleMap.OnCameraIdleListener {

    private static final String ARG_LOCATION = "arg.location";
    private final String TAG = "SchedFrag";
    /**
     * Zoom level used whenever the camera is centred on the stop or on the user's location;
     * expandMap zooms one level out from the current zoom instead.
     */
    private final float COLLAPSEDMAP_ZOOM = 16;
    private final float EXPANDEDMAP_ZOOM = 15;
    private static final String FONT_PATH = "fonts/times_sq.ttf";
    private boolean locationPermission = false;
    private static final int REQUEST_FINE_LOCATION = 0;
    /**
     * Tick period in milliseconds handed to the adapter's countdown runnable.
     */
    private final long TIMECOUNTDOWN = 1000;
    /**
     * Interval in milliseconds between real-time schedule requests, so a resumed screen requests
     * again every 30 seconds.
     */
    private final long RTREFRESH = 30000;
    /**
     * Z-index ordering keeps the trip polyline (50) under the stop marker (150), and both under
     * bus markers (200).
     */
    final float STOP_ZINDEX = 150;
    /**
     * Route polylines keyed by their map id, so displayRoute and clearAllMapObjects can remove
     * every drawn line.
     */
    private HashMap<String, Polyline> routeLines = new HashMap<>();
    final float DEFAULT_POLYLINE_WIDTH = 10.0f;
    final float TRIP_ZINDEX = 50.0f;
    final float BUSES_ZINDEX = 200.0f;
    // *** UI
    private FloatingActionButton findMeFAB;
    private FloatingActionButton expandListFAB;
    private LockableRecyclerView listView;
    /**
     * Full-width, wrap-content params for the headsign banner; onViewCreated sets its side margins
     * from a dimension resource.
     */
    private FrameLayout.LayoutParams stopViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private ScrollView scrollingContent;
    private SlidingUpPanelLayout slidingPanel;
    private Handler UIHandler = new Handler();
    private View emptySpace;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private TextView stopView;
    private CameraUpdate expandedCamera;
    /**
     * Bus markers keyed by marker id; showBuses removes every entry's marker before drawing the
     * new positions.
     */
    private HashMap<String, Marker> busesMarkers = new HashMap<>();
    private Marker stopMarker;
    private Bitmap busBitmap;
    // *** Adapter
    private StopScheduleAdapter stopScheduleAdapter;
    // **** map related
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private RelativeLayout gMapsParentLayout;
    private ViewGroup headSignLayout;
    private ViewGroup adViewSpaceLayout;
    private AdView adView;
    /**
     * Height in pixels reserved at the bottom for the banner; it stays -1 until the ad cycle first
     * measures stopView.
     */
    int adHeight = -1;
    private boolean isAdLoaded = false;
    private Runnable adHideRunnable;
    /**
     * Posted after a failed ad load, and removed in onPause, so it fires only while the screen is
     * still running.
     */
    private final Runnable adRetryRunnable = this::createAd;
    boolean isAnimatingAd;
    private boolean isAdHidden = true;
    /**
     * The FAB's bottom margin as laid out, captured once with -1 as the not-yet-read sentinel, so
     * the ad offset is added to the original margin rather than piling up on each cycle.
     */
    private int org_ExpandListFAB_BotMargin = -1;
    // ********** members
    private boolean isTablet = false;
    /**
     * Slot 0 holds the adapter's countdown runnable and slot 1 the real-time refresh runnable;
     * clearTimers empties both, so each is rebuilt on next use.
     */
    private Runnable timerTasks[];

    @Inject
    StopSchedulePresenter presenter;

    public StopsScheduleFragment() {
        super();
        // A retained instance keeps fields such as mapFragment across configuration changes, which
        // is why onActivityCreated adds the map fragment only when that field is still null.
        this.setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection is skipped when the host returns no component, in which case presenter stays
        // null and the later presenter calls would fail.
        StopsScheduleComponent comp = getComponent(StopsScheduleComponent.class);
        if (comp != null) {
            comp.inject(this);
        }

        // Two slots, matching the countdown and refresh tasks created lazily by
        // setupCountDowntimerTask and setupRTRefreshTask.
        timerTasks = new Runnable[2];
        //* initialize map related
        MapsInitializer.initialize(getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and collects the views; the sliding panel wiring happens only when
        // the layout contains one.
        final View view = inflater.inflate(R.layout.fragment_stops_schedule, container, false);
        // get map related views
        gMapsParentLayout = (RelativeLayout) view.findViewById(R.id.mapFrameContainer);
        // get ad frame layout element
        headSignLayout = (ViewGroup) view.findViewById(R.id.headSignFrame);
        headSignLayout.setLayoutTransition(new AdTransitionBuilder()
                .applyChangeAnimateIn()
                .applyAnimateIn()
                .applyAnimateOut()
                .build());
        adViewSpaceLayout = (ViewGroup) view.findViewById(R.id.adFrame);
        adViewSpaceLayout.setLayoutTransition(new AdTransitionBuilder()
                .applyChangeAnimateIn()
                .applyAnimateIn()
                .applyAnimateOut()
                .build());
        // setup UI elements for different views states
        loadingView = view.findViewById(R.id.loadingRootView);
        setupLoadingView();
        emptyView = view.findViewById(R.id.emptyRootView);
        setupEmptyView();
        errorView = view.findViewById(R.id.errorRootView);
        setupErrorView();
        listView = (LockableRecyclerView) view.findViewById(android.R.id.list);
        scrollingContent = (ScrollView) view.findViewById(R.id.scrollingContent);
        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.slidingLayout);
        // A layout without the sliding panel is treated as the tablet variant, and every later
        // slidingPanel access is guarded by this flag.
        isTablet = slidingPanel == null;
        if (!isTablet) {
            slidingPanel.setDragView(scrollingContent);
            slidingPanel.setScrollableView(scrollingContent);
            slidingPanel.addPanelSlideListener(this);
            slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePanel();
                }
            });
        }
        emptySpace = view.findViewById(R.id.emptyspace);
        // The map does not exist yet at this point, so this only enables list scrolling; the
        // camera part of collapseMap is skipped.
        collapseMap();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets the view here, after the views exist, so its callbacks can touch
        // them.
        presenter.setView(this);

        initFABS(view);
        // bottom read head sign view, added to the head sign frame layout
        stopViewLayoutParams.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.stoptime_headsign_margin),
                0,
                getContext().getResources().getDimensionPixelSize(R.dimen.stoptime_headsign_margin),
                0);
        stopView = new AppCompatTextView(getContext());
        stopView.setLayoutParams(stopViewLayoutParams);
        stopView.setGravity(Gravity.CENTER);
        stopView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.stoptime_headsign_padding),
                getContext().getResources().getDimensionPixelSize(R.dimen.stoptime_headsign_padding),
                getContext().getResources().getDimensionPixelSize(R.dimen.stoptime_headsign_padding),
                getContext().getResources().getDimensionPixelSize(R.dimen.stoptime_headsign_padding));
        stopView.setBackground(getResources().getDrawable(R.drawable.stopsched_headsign_banner));
        Typeface.createFromAsset(getActivity().getAssets(), FONT_PATH);
        stopView.setTextSize(22);
        stopView.setTextColor(getResources().getColor(R.color.yellow_500));
        stopView.setLines(2);
        stopView.setVisibility(View.VISIBLE);
        if (!isTablet) {
            emptySpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderClicked();
                }
            });
        }
        // The headsign banner shares headSignLayout, whose layout transition animates it in and
        // out as the ad cycle changes visibility.
        headSignLayout.addView(stopView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guards against adding a second map fragment when the retained instance is re-attached.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.setRetainInstance(true);
            FragmentTransaction fragmentTransaction =
                    getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.mapContainer, mapFragment, "map");
            fragmentTransaction.commit();
        }
        // The adapter formats times in the city's time zone and reports clicks back through this
        // fragment's HeaderListClickListener methods.
        stopScheduleAdapter = new StopScheduleAdapter(getActivity(),
                ((BaseActivity) getActivity()).getCityTimeZone(), this);
        listView.setItemAnimator(null);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(llManager);
        listView.setAdapter(stopScheduleAdapter);
        // Must follow the block above, because setUpMapIfNeeded dereferences mapFragment.
        setUpMapIfNeeded();
    }

    @Override
    public boolean onBackPressed() {
        // On phones, back from a collapsed, anchored or hidden panel expands the list and consumes
        // the event; an expanded or dragging panel, or a tablet, lets the back press through.
        if (!isTablet) {
            switch (slidingPanel.getPanelState()) {
                case COLLAPSED:
                case ANCHORED:
                case HIDDEN:
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        presenter.resume();
        // Posting the refresh task immediately triggers one schedule request now, and the task
        // then reschedules itself every RTREFRESH milliseconds.
        UIHandler.post(setupRTRefreshTask());
        if(adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending countdown and refresh callbacks and empties both slots, so onResume
        // builds a new refresh runnable.
        clearTimers();
        UIHandler.removeCallbacks(adHideRunnable);
        UIHandler.removeCallbacks(adRetryRunnable);
        if(adView != null) {
            adView.pause();
        }
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearTimers();
        UIHandler.removeCallbacks(adHideRunnable);
        // Only the phone layout registered the listener, so only it unregisters.
        if (!isTablet)
            slidingPanel.removePanelSlideListener(this);
        if (adView != null) {
            adView.destroy();
        }
        presenter.destroy();
        clearAllMapObjects();
    }


    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // Both showLoading variants end here, so the pull-to-refresh flag does not change the
        // behaviour.
        listView.setAlternateView(loadingView);
        scrollingContent.invalidate();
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
    public void showError(String message, boolean pullToRefresh) {
        // A null message is replaced by a fixed text before logging. The stop times are cleared,
        // the error view is set as the list's alternate view, and the list panel is expanded.
        Log.e(TAG, message == null ? "Generic Empty exception thrown" : message);
        loadingView.setVisibility(View.GONE);
        listView.setAlternateView(errorView);
        stopScheduleAdapter.setStopTimes(null);
        showList();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public android.content.Context context() {
        return getActivity();
    }

    @Override
    public void displayAds(final TTSettings settings) {
        // Each run shows either the ad or the headsign and then reschedules itself after the
        // settings' banner interval. It first removes any pending copy, so only one is queued. The
        // ad is shown when it is loaded and currently hidden, or whenever the phone panel is
        // collapsed or hidden. With the panel expanded and the ad loaded, the two banners
        // alternate each interval.
        adHideRunnable = new Runnable() {
            @Override
            public void run() {
                UIHandler.removeCallbacks(adHideRunnable);
                // The isPanelShown half of the condition holds even before any ad has loaded,
                // which would reach adView while it is still null.
                if ((isAdHidden && isAdLoaded) || (isPanelShown())) {
                    if (!isTablet) {
                        adHeight = stopView.getHeight();
                        gMapsParentLayout.setPadding(0, 0, 0, adHeight);
                        slidingPanel.setPanelHeight(adHeight);
                        FloatingActionButton exFab = expandListFAB;
                        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) exFab.getLayoutParams();
                        // The margin is read once, so a 16 px original margin and a 120 px banner
                        // give 136 px on every run instead of growing to 256 px and beyond.
                        if (org_ExpandListFAB_BotMargin == -1) {
                            org_ExpandListFAB_BotMargin = lp.bottomMargin;
                        }
                        // Lifts the expand-list button above the banner, which occupies the bottom
                        // adHeight pixels alongside the map padding and panel height set just
                        // above.
                        lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, org_ExpandListFAB_BotMargin + adHeight);
                        exFab.setLayoutParams(lp);
                        adView.setVisibility(View.VISIBLE);
                        if (isPanelShown()) {
                            stopView.setVisibility(View.GONE);
                        }
                    } else {
                        adView.setVisibility(View.VISIBLE);
                        stopView.setVisibility(View.GONE);
                    }
                    isAdHidden = false;
                } else {
                    adView.setVisibility(View.INVISIBLE);
                    stopView.setVisibility(View.VISIBLE);
                    isAdHidden = true;
                }
                // Reads the interval from the presenter's settings each time rather than from the
                // settings passed to displayAds.
                UIHandler.postDelayed(adHideRunnable, presenter.getTTSettings().getBannerOninterval());
            }
        };
        // adHideRunnable must be assigned before createAd, because onAdLoaded runs it.
        createAd();
    }

    /**
     * Builds and requests a banner only when none exists, so repeated calls while one is loaded or
     * loading do nothing.
     */
    private void createAd() {
        if (adView == null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Phones request a full-width banner. Tablets convert the width left beside the list
            // from pixels to dp, for example (1600 px − 800 px) / density 2 = 400 dp.
            AdSize dim = !isTablet ? AdvertiseUtils.getAdSizeDp(AdSize.FULL_WIDTH) :
                    AdvertiseUtils.getAdSizeDp((metrics.widthPixels - getResources().getDimension(R.dimen.list_width)) / metrics.density);
            adView = AdvertiseUtils.createLoadAd(context(), presenter.getTTSettings(), dim, new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.i(TAG, "onAdLoaded: " + adView.getMediationAdapterClassName());
                    isAdLoaded = true;
                    isAdHidden = true;
                    // Detaches the ad from any current parent and then inserts it into the ad
                    // frame. After the removal indexOfChild returns -1, and addView with -1
                    // appends the ad at the end.
                    if (adView.getParent() != null)
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    int ind = adViewSpaceLayout.indexOfChild(adView);
                    adViewSpaceLayout.removeView(adView);
                    adViewSpaceLayout.addView(adView, ind);
                    adHideRunnable.run();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    isAdLoaded = false;
                    // Dropping the view lets createAd pass its null check and request a new ad a
                    // while later if the screen still shows; otherwise the next resume requests it.
                    adView = null;
                    if (isResumed()) UIHandler.postDelayed(adRetryRunnable, AdvertiseUtils.BANNER_RETRY_DELAY);
                }
            });
        }
    }

    private void animateAdDown() {
        // A second call during a running slide is ignored; the flag is cleared by the timer below.
        if (isAnimatingAd) {
            return;
        }
        isAnimatingAd = true;
        ViewPropertyAnimator anim = adViewSpaceLayout.animate();
        anim.y(mapFragment.getView().getBottom());
        long waitTime = anim.getDuration() + 10;
        // A one-tick timer lasting the animator's duration plus 10 ms clears isAnimatingAd once
        // the slide has finished.
        new CountDownTimer( waitTime, waitTime) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                isAnimatingAd = false;
            }
        }.start();
    }

    private void animateAdUp() {
        if (isAnimatingAd) {
            return;
        }
        isAnimatingAd = true;
        ViewPropertyAnimator anim = adViewSpaceLayout.animate();
        if (!isTablet) {
            // Tablets set no target position, yet the call still holds the animation lock for one
            // duration.
            anim.y(emptySpace.getTop());
        }
        long waitTime = anim.getDuration() + 10;
        new CountDownTimer( waitTime, waitTime) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                isAnimatingAd = false;
            }
        }.start();
    }

    @Override
    public void showStop(StopModel stop) {
        // Fills the banner from the StopModel; showStopTimes later overwrites the text from the
        // first stop time's reference stop.
        stopView.setText(String.format("%s\nStop %s     Route %s", stop.headsign(), stop.stopid(), stop.routeNumber()));
        // draw stop marker on map
        drawMarkersForStop(stop);
        // A mutable copy is needed because setPixels fails on the immutable bitmap that
        // decodeResource returns.
        busBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_directions_bus_black_36dp).copy(Bitmap.Config.ARGB_8888, true);
        RouteColor routeColor = new RouteColor(stop.rgb());
        int rhColor = Color.parseColor(routeColor.toHexString());
        int[] allpixels = new int [ busBitmap.getHeight() * busBitmap.getWidth()];
        busBitmap.getPixels(allpixels, 0, busBitmap.getWidth(), 0, 0, busBitmap.getWidth(), busBitmap.getHeight());
        // Only pixels exactly equal to opaque black take the route colour. Semi-transparent or
        // grey edge pixels keep their value, and showBuses relies on this bitmap having been
        // prepared here.
        for(int i = 0; i < allpixels.length; i++) {
            if(allpixels[i] == Color.BLACK) {
                allpixels[i] = rhColor;
            }
        }
        busBitmap.setPixels(allpixels, 0, busBitmap.getWidth(), 0, 0, busBitmap.getWidth(), busBitmap.getHeight());
    }

    @Override
    public void displayStopBookmarked(boolean isBookmarked) {

    }

    @Override
    public void promptUnBookmarkStop(StopModel stop) {
    }

    @Override
    public void displayRoute(TransitPolyLine polyLine) {

        // Previous lines are removed before the null-map check, so a call made before the map is
        // ready still clears old lines.
        for (Map.Entry<String, Polyline> lines: routeLines.entrySet()) {
            lines.getValue().remove();
        }

        if (map == null) {
            return;
        }
        // Decodes the encoded polyline string into the coordinate list and draws it with the
        // route's hex colour at TRIP_ZINDEX.
        List<LatLng> decodedPolyLine = PolyUtil.decode(polyLine.getEncodedPolyLine());
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(decodedPolyLine);
        polylineOptions.width(DEFAULT_POLYLINE_WIDTH);
        polylineOptions.color(Color.parseColor(polyLine.getColorHex()));
        polylineOptions.zIndex(TRIP_ZINDEX);
        Polyline mPolyline = map.addPolyline(polylineOptions);
        routeLines.put(mPolyline.getId(), mPolyline);
    }

    @Override
    public void showStopTimes(List<RTStopTime> stopTimes) {
        // The count before the update decides the focus request below, which happens only when the
        // list goes from empty to filled while expanded on a phone.
        int prevItemCount = stopScheduleAdapter.getItemCount();
        stopScheduleAdapter.setStopTimes(stopTimes);
        if (!isTablet && isListShown() && prevItemCount <= 0) {
            emptySpace.getParent().requestChildFocus(emptySpace, emptySpace);
        }

        // Removes any pending countdown before reposting the cached runnable, so only one copy
        // ticks at a time. stopTimes must be non-null, because its size is read.
        if(timerTasks[0] != null) {
            UIHandler.removeCallbacks(timerTasks[0]);
        }
        // Only a non-empty list updates the headsign and starts the countdown; an empty list
        // leaves both untouched.
        if (stopTimes.size() > 0) {
            Stop parent = stopTimes.get(0).getSchedTime().getRefStop();
            {
                if(parent != null)
                    stopView.setText(String.format("%s\nStop %s     Route %s", parent.trip.headsign, parent.getId(), parent.routeNumber()));
                UIHandler.post(setupCountDowntimerTask());
            }
        }
        // go show an empty view if no information came back
        listView.post(new Runnable() {
            @Override
            public void run() {
                ((ImageView) emptyView.findViewById(R.id.empty_icon))
                        .setImageResource(R.mipmap.ic_advisory_grey);
                TextView tv = ((TextView) emptyView.findViewById(R.id.empty_message));
                tv.setText(getString(R.string.emptyStopSched_Message));
                // Runs on every update, after the views are laid out, and registers the advisory
                // icon and message as the list's alternate view.
                listView.setAlternateView(emptyView);
            }
        });

    }

    @Override
    public void showBuses(List<Bus> buses, int routeColor) {
        // Nothing is removed or drawn before the map is ready. Otherwise every old bus marker is
        // removed, and a null or empty list leaves no buses on the map.
        if (map != null) {
            for (Map.Entry<String, Marker> bmarker : busesMarkers.entrySet()) {
                bmarker.getValue().remove();
            }
            // Each bus gets a marker with the route-tinted busBitmap; routeColor is not read here.
            if (buses != null && buses.size() > 0) {
                for (Bus bus : buses) {
                    LatLng busLocation = LocationHelper.convertCoordinate(bus.getCoordinate());

                    Marker busMarker = map.addMarker(new MarkerOptions()
                            .position(busLocation)
                            .title(bus.getBusTitle())
                            .icon(BitmapDescriptorFactory.fromBitmap(busBitmap))
                            .zIndex(BUSES_ZINDEX));
                    Log.i("SchedFrag_circle", "Circle added: -- " + busMarker.getId());
                    busesMarkers.put(busMarker.getId(), busMarker);
                }
            }
        }
    }

    @Override
    public void navigateToTripSchedule(CourseParcelable course) {

    }

    @Override
    public void navigateToNearbyStopsView(double lat, double lon, int transitType) {

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        Log.i(TAG, "onPanelSlide, offset " + slideOffset);
    }

    @Override
    public void onPanelStateChanged(View panel,
                                    SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // COLLAPSED or HIDDEN enlarges the map: it zooms one level out, shows the FABs, shows both
        // banners and slides the ad to the map's bottom. EXPANDED hides the FABs and flies back to
        // the stop.
        Log.i(TAG, "onPanelStateChanged " + newState);
        switch (newState) {
            case COLLAPSED:
            case HIDDEN:
                showFABs();
                expandMap();
                setTopBannerFixed();
                animateAdDown();
                break;
            case EXPANDED:
                hideFABs();
                collapseMap();
                break;
            case DRAGGING:
                // The FABs are hidden once on entering a drag, not on every repeated DRAGGING
                // report.
                if (previousState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                    hideFABs();
                }
                break;
        }
    }

    private boolean isPanelShown() {
        // Tablets return false, so the ad cycle treats them like an expanded list.
        return !isTablet && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED ||
                slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    private void closePanel() {
        if (!isTablet) {
            // The ad slides to the map's bottom even on tablets, where there is no panel to
            // collapse.
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        animateAdDown();
    }

    @Override
    public void onItemClicked(int position) {
        presenter.onStopTimeClicked(position);
    }

    @Override
    public void onHeaderClicked() {
        closePanel();
    }

    // *______________________________________________*
    // *          GoogleMaps methods
    // *¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨*

    @Override
    public void onMapReady(GoogleMap map) {
        // The camera idle listener is attached here, and onMapLoaded redraws the stop marker once
        // tiles are ready.
        this.map = map;
        this.map.setOnCameraIdleListener(this);
        this.map.setOnMapLoadedCallback(this);

        UiSettings mapSettings;
        mapSettings = this.map.getUiSettings();
        // Disables the built-in toolbar, compass, zoom controls and my-location button, since the
        // fragment supplies its own find-me FAB.
        mapSettings.setMapToolbarEnabled(false);
        mapSettings.setCompassEnabled(false);
        mapSettings.setZoomControlsEnabled(false);
        mapSettings.setMyLocationButtonEnabled(false);
        // A stop location may not exist yet; onMapLoaded moves the camera again once it does.
        if (presenter.getStopLocation() != null)
            this.map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(LocationHelper.convertCoordinate(presenter.getStopLocation()), COLLAPSEDMAP_ZOOM)));
    }

    @Override
    public void onMapLoaded() {
        // map is non-null here because this callback is registered in onMapReady. A null stop
        // removes the old marker and draws nothing.
        StopModel stop = presenter.getCenterOfAttentionStop();

        // Needs a stop location; without one the camera is left where it is.
        if (presenter.getStopLocation() != null)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LocationHelper.convertCoordinate(
                    presenter.getStopLocation()), COLLAPSEDMAP_ZOOM));
        // Redrawing here covers a showStop that ran before the map existed, when
        // drawMarkersForStop skipped drawing.
        drawMarkersForStop(stop);
    }

    private void clearAllMapObjects() {
        if (stopMarker != null) {
            stopMarker.remove();
        }
        // Buses
        for (Map.Entry<String, Marker> bmarker : busesMarkers.entrySet()) {
            bmarker.getValue().remove();
        }
        // ROUTES
        for (Map.Entry<String, Polyline> line : routeLines.entrySet()) {
            line.getValue().remove();
        }
        // With no stored camera, collapseMap only toggles list scrolling until drawMarkersForStop
        // stores a new one.
        expandedCamera = null;
    }


    private void setupLoadingView() {
        // Each setup method is called right after its findViewById and skips work when the layout
        // lacks that view.
        if (loadingView != null) {
            // to prevent clicks falling through the loading view
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            ((TextView)loadingView.findViewById(R.id.loadingMessage)).setText(getString(R.string.loading_stopSchedule));
        }
    }

    private void setupEmptyView() {
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the empty state asks the presenter for schedules with true, where
                    // the timed refresh passes false.
                    presenter.getScheduleStops(true);
                }
            });
        }
    }

    private void setupErrorView() {
        if (errorView != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same retry as the empty view.
                    presenter.getScheduleStops(true);
                }
            });
        }
    }

    private void initFABS() {
        View rootView = getView();
        if (rootView != null) {
            initFABS(rootView);
        }
    }

    private void initFABS(View rootView) {
        // The find-me FAB is optional and null-checked. The expand-list FAB is assumed to exist,
        // because its listener is set unconditionally.
        findMeFAB = (FloatingActionButton) rootView.findViewById(R.id.find_my_location_action);
        if (findMeFAB != null) {
            // Before Android M, getColorStateList has no theme parameter, so the older overload is
            // used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                findMeFAB.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.findmylocation));
            } else {
                findMeFAB.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.findmylocation, getActivity().getTheme()));
            }

            findMeFAB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveToLocation();
                }
            });
        }

        // Tapping expands the list panel through showList.
        expandListFAB = (FloatingActionButton) rootView.findViewById(R.id.expand_list_action);
        expandListFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    private void hideFABs() {
        // May look up the FABs again through initFABS, which does nothing before getView returns a
        // view, and then hides each button that was found.
        if (findMeFAB == null || expandListFAB != null) {
            initFABS();
        }
        if (findMeFAB != null) {
            findMeFAB.setVisibility(View.GONE);
        }
        if (expandListFAB != null) {
            expandListFAB.setVisibility(View.GONE);
        }
    }

    private void showFABs() {
        if (findMeFAB == null || expandListFAB != null) {
            initFABS();
        }
        if (findMeFAB != null) {
            findMeFAB.setVisibility(View.VISIBLE);
        }
        if (expandListFAB != null) {
            expandListFAB.setVisibility(View.VISIBLE);
        }
    }

    private Runnable setupCountDowntimerTask() {

        // The adapter supplies the runnable, which ticks on UIHandler every TIMECOUNTDOWN ms. It
        // is cached, so repeated posts reuse one instance until clearTimers.
        if (timerTasks[0] == null) {
            timerTasks[0] = stopScheduleAdapter.gettimeTaskRunnable(UIHandler, TIMECOUNTDOWN);
        }
        return timerTasks[0];
    }

    private Runnable setupRTRefreshTask() {
        if (timerTasks[1] == null) {
            // The runnable requests schedules and reposts itself. Going through setupRTRefreshTask
            // returns the same cached runnable, so a single callback stays scheduled.
            timerTasks[1] = new Runnable() {
                @Override
                public void run() {
                    presenter.getScheduleStops(false);
                    // After clearTimers nulls the slot, this repost would create a fresh runnable,
                    // but onPause has already removed the pending one.
                    UIHandler.postDelayed(setupRTRefreshTask(), RTREFRESH);
                }
            };
        }
        return timerTasks[1];
    }

    private void clearTimers() {
        // Callbacks are removed before the slots are nulled; once nulled, the runnables can no
        // longer be found to remove.
        for (Runnable tim : timerTasks) {
            if(tim != null) {
                UIHandler.removeCallbacks(tim);
            }
        }
        // Emptied slots make showStopTimes and onResume build new runnables on next use.
        timerTasks[0] = null;
        timerTasks[1] = null;
    }

    private void setTopBannerFixed() {
        stopView.setVisibility(View.VISIBLE);
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    private void setTopBannerFlipBoard() {
        // Shows exactly one of the two banners, based on where the ad cycle last left isAdHidden.
        stopView.setVisibility(isAdHidden ? View.VISIBLE : View.INVISIBLE);
        if (adView != null) {
            adView.setVisibility(isAdHidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void collapseMap() {
        // Flies back to the stop at COLLAPSEDMAP_ZOOM over one second when a stop camera exists,
        // and lets the list scroll again.
        if (map != null && expandedCamera != null) {
            map.animateCamera(expandedCamera, 1000, null);
        }
        listView.setScrollingEnabled(true);
    }

    private void expandMap() {
        if (map != null) {
            // Zooms out relative to the current level, for example from 16 to 15. The list is
            // locked so drags move the panel rather than scroll it.
            map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom - 1),
                    1000, null);
        }
        listView.setScrollingEnabled(false);
    }

    @Override
    public void onCameraIdle() {

    }

    private void moveToLocation() {
        // The location is read synchronously. The camera move is posted to the list's queue and
        // re-checks map, since the map may still be missing.
        final LatLng loc = getLastKnownLocation();
        if (loc != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (map!=null)
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(loc, COLLAPSEDMAP_ZOOM)));
                }
            });
        }
    }

    private LatLng getLastKnownLocation() {
        // Picks the most accurate enabled provider. The result is null when there is none, when
        // the fragment is detached or when the provider has no stored fix.
        LocationManager locationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // Passing true considers enabled providers only, so disabled location services yield null.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider == null) {
            return null;
        }
        Activity activity = getActivity();
        if (null == activity) {
            return null;
        }
        // Before Android M permissions are granted at install time. From M on, either the fine or
        // the coarse permission is enough to read the last fix.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
                (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
            if (lastKnownLocation != null) {
                return new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            }
        } else {
            // Without permission the request is started and this call returns null; a later tap
            // after the grant can succeed.
            checkLocationPermission();
        }
        return null;
    }

    private void showList() {
        if (!isTablet) {
            // Only a collapsed, anchored or hidden panel is expanded, with the banner flipped, the
            // content scrolled to the top and the ad slid up. Dragging, expanded and tablet cases
            // do nothing.
            switch (slidingPanel.getPanelState()) {
                case COLLAPSED:
                case ANCHORED:
                case HIDDEN:
                    setTopBannerFlipBoard();
                    scrollingContent.smoothScrollTo(0, 0);
                    animateAdUp();
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    break;
            }
        }
    }

    private boolean isListShown() {
        if (!isTablet) {
            // Tablets report the list as always shown, since it is laid out permanently.
            switch (slidingPanel.getPanelState()) {
                case COLLAPSED:
                case ANCHORED:
                case HIDDEN:
                    return false;

            }
        }
        return true;
    }

    private void setMyLocationView() {
        // map is not null-checked here; the method is reached only from the permission callback.
        if (checkLocationPermission()) {
            map.setMyLocationEnabled(true);
        }
    }

    private boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // locationPermission short-circuits the check after a grant was received in
            // onRequestPermissionsResult.
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && !locationPermission) {

                // both branches request the permission; the result arrives in onRequestPermissionsResult
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_FINE_LOCATION);


                } else {

                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_FINE_LOCATION);
                }
                // False means the permission is not yet available and a request is now pending.
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A single granted entry records the grant and turns on the map's my-location
                    // layer. Denied or cancelled results change nothing.
                    locationPermission = true;
                    setMyLocationView();
                }
            }
        }
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the MAP.
        if (map == null) {
            // Called from both onActivityCreated and onResume, and skipped once onMapReady has
            // stored the map. mapFragment must already exist.
            mapFragment.getMapAsync(this);
        }
    }


    private void drawMarkersForStop(StopModel stop) {
        if (map != null) {
            Bitmap base;
            if (stopMarker != null) {
                stopMarker.remove();
            }
            // A mutable copy of the stop icon serves as the canvas; each call replaces the
            // previous marker with a new one.
            base = BitmapFactory.decodeResource(getResources(), R.drawable.icon_stop).copy(Bitmap.Config.ARGB_8888, true);
            // For a 48 px icon the outer circle has radius 24 and fills the icon's height, and the
            // inner circle has radius 48 / 2.5 = 19.2, leaving a 4.8 px ring.
            int diameter = base.getHeight();
            int base_x = base.getWidth() / 2;
            int base_y = base.getHeight() / 2;
            //change Color Paint Style to Color.Fill
            Paint basePaint = new Paint();
            basePaint.setStyle(Paint.Style.FILL);
            basePaint.setAntiAlias(true);
            // Without a stop the old marker has been removed and nothing new is drawn.
            if (stop != null) {
                int colorInt = stop.rgb();
                // Each channel is scaled to 0–1 and weighted as (2R + 3G + B) / 6. Yellow 0xFFFF00
                // gives (2 + 3 + 0) / 6 ≈ 0.83, so a black ring; blue 0x0000FF gives 1 / 6 ≈ 0.17,
                // so a white ring.
                float R = (colorInt >> 16 & 0xff) / 255f;
                float G = (colorInt >> 8 & 0xff) / 255f;
                float B = (colorInt & 0xff) / 255f;
                // the outer circle is black on bright route colors and white otherwise
                if ((R + R + B + G + G + G) / 6 > 0.7f)
                    basePaint.setColor(Color.BLACK);
                else
                    basePaint.setColor(Color.WHITE);
                // Draws onto the mutable copy, so the marker icon carries both circles.
                Canvas canvas = new Canvas(base);
                canvas.drawCircle(base_x, base_y, base_y, basePaint);

                //new Paint for drawing second circle
                Paint circlePaint = new Paint();
                RouteColor routeHexColor = new RouteColor(stop.rgb());
                // The inner fill uses the route colour through its hex string, the same colour
                // used for the bus icons.
                circlePaint.setColor(Color.parseColor(routeHexColor.toHexString()));
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setAntiAlias(true);
                // inner concentric circle in the route color
                canvas.drawCircle(base_x, base_y, (diameter / 2.5f), circlePaint);

                // The marker is created at STOP_ZINDEX − 50 and then set to STOP_ZINDEX, which
                // places it above the route polyline and below the buses.
                stopMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(stop.lat(), stop.lon()))
                        .title(stop.name())
                        .snippet(stop.headsign())
                        .icon(BitmapDescriptorFactory.fromBitmap(base))
                        .zIndex(STOP_ZINDEX - 50));
                stopMarker.setZIndex(STOP_ZINDEX);
                Log.i("SchedFrag_circle", "Circle added: -- " + stopMarker.getId());
                // Stored so that expanding the list later flies back to this stop; an already
                // expanded phone panel animates there at once.
                expandedCamera = CameraUpdateFactory.newLatLngZoom(stopMarker.getPosition(), COLLAPSEDMAP_ZOOM);
                if (!isTablet && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                    map.animateCamera(expandedCamera, 1000, null);
            }
        }
    }

    protected <C> C getComponent(Class<C> componentType) {
        // The host activity must implement HasComponent; the cast fails if it does not or if its
        // component is of another type.
        return componentType.cast(((HasComponent<C>)getActivity()).getComponent());
    }
}
