/*
 * Shows one planned trip: a banner with start, destination and the arrive-by or depart-at time, a
 * ViewPager with one page per route, and a Google map with the selected route's line and
 * destination pin. On phones the pager sits in a sliding-up panel; if the layout has no panel, the
 * fragment treats the device as a tablet. The presenter supplies the DirectionResults, and
 * currentPage picks which Route is drawn. Page changes, step clicks and onResume redraw the map
 * objects kept in fields. Drawing waits on two callbacks: onMapReady stores the GoogleMap, then
 * onMapLoaded sets isMapLoaded, and until then the draw methods only build options and cameras
 * without adding anything.
 */
package com.zensario.transit.tripplanner.ui.directions;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.zensario.transit.R;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.TripPlannerComponent;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.Leg;
import com.zensario.transit.tripplanner.model.Location;
import com.zensario.transit.tripplanner.model.Route;
import com.zensario.transit.tripplanner.model.RoutePolyline;
import com.zensario.transit.tripplanner.model.SpecifiedTime;
import com.zensario.transit.tripplanner.model.Step;
import com.zensario.transit.tripplanner.model.TripPlanRequest;
import com.zensario.transit.tripplanner.ui.TripPlannerPresenter;
import com.zensario.transit.tripplanner.ui.TripPlannerView;
import com.zensario.transit.ui.AdTransitionBuilder;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.utils.AdvertiseUtils;
import com.zensario.transit.utils.FragmentNavigator;
import com.zensario.transit.utils.LocationHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as its own listener for panel slides, page changes, list clicks and both map callbacks, and
 * as the presenter's TripPlannerView, where most view methods do nothing.
 */
public class DirectionsFragment extends Fragment implements TripPlannerView, FragmentNavigator.BackPressed,
        SlidingUpPanelLayout.PanelSlideListener, ViewPager.OnPageChangeListener,
        DirectionsListClickListener, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    private final String TAG = "DirDtlFrag";

    private SlidingUpPanelLayout slidingPanel;
    private ViewPager viewPager;
    private View topBanner;

    /**
     * Set in onCreate from the device's 12/24-hour preference and used only for the banner time.
     */
    private DateFormat dateFormat;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PAGE = "param1";
    private static final String ARG_IS_ARRIVE_BY = "param2";

    /**
     * Markers sit above the polylines, whose z-index is 50, so pins stay visible over the route.
     */
    private final float STOP_ZINDEX = 100.0f;
    private final String DIRECTION_COLOR = "#007e54";
    final float DEFAULT_POLYLINE_WIDTH = 10.0f;
    final float POLYLINE_ZINDEX = 50.0f;
    /**
     * Colour of the focused step's line, drawn over the green route overview.
     */
    private final String SECONDARY_COLOR = "#424242";

    /**
     * Index into the route list, set from the arguments and by onPageSelected; every
     * getRouteList().get(currentPage) call needs it to be in range.
     */
    private int currentPage;
    private boolean isArriveBy;

    private DirectionsViewPagerAdapter directionsVPAdapter;
    private ViewGroup adViewLayout;
    private AdView adView;
    /**
     * Last measured ad height; on phones it also includes the header height of the current page.
     */
    int adHeight;

    @Inject
    TripPlannerPresenter presenter;

    /**
     * Overview line of the selected route, replaced by each drawRouteDetails call.
     */
    private Polyline polyLine;
    /**
     * Line of the step last focused through onStepLocationClicked, removed when a page changes.
     */
    private Polyline secondaryPolyLine;
    private Marker destinationMarker;
    /**
     * Start and end markers of the focused step; entries are null if they were made before the map
     * loaded.
     */
    private Marker[] focusedStepMarkers;

    private GoogleMap map;
    private SupportMapFragment mapFragment;
    /**
     * Camera that fits the whole route, computed in drawRouteDetails and replayed in onResume.
     */
    private CameraUpdate expandedCamera = null;
    private RelativeLayout gMapsParentLayout;
    /**
     * Set only in onMapLoaded; every add to the map checks it.
     */
    private boolean isMapLoaded = false;
    /**
     * True when the layout has no slidingLayout; each use of slidingPanel is guarded by it.
     */
    private boolean isTablet = false;

    public DirectionsFragment() {
        // A retained instance keeps mapFragment, the map and the drawn objects across
        // configuration changes, so onActivityCreated does not add a second map fragment.
        setRetainInstance(true);
        // An empty array lets clearAllMapObjects loop before any step has been focused.
        focusedStepMarkers = new Marker[]{};
    }

    public static DirectionsFragment newInstance(int page, boolean isArriveBy) {

        DirectionsFragment fragment = new DirectionsFragment();
        final Bundle args = new Bundle();

        args.putInt(ARG_PAGE, page);
        args.putBoolean(ARG_IS_ARRIVE_BY, isArriveBy);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentPage = getArguments().getInt(ARG_PAGE);
            isArriveBy = getArguments().getBoolean(ARG_IS_ARRIVE_BY);
        }
        // Fills the presenter field; the host activity must implement HasComponent and return a
        // TripPlannerComponent, or the cast throws.
        getComponent(TripPlannerComponent.class).inject(this);
        dateFormat = android.text.format.DateFormat.getTimeFormat(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_direction_detail, container, false);

        gMapsParentLayout = v.findViewById(R.id.mapFrameContainer);
        adViewLayout = (ViewGroup) v.findViewById(R.id.adFrame);
        adViewLayout.setLayoutTransition(new AdTransitionBuilder().applyChangeAnimateIn().applyAnimateIn().applyAnimateOut()
                .build());
        topBanner = v.findViewById(R.id.routeBanner);

        final ImageView imageViewBack = v.findViewById(R.id.arrowback);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        final TextView startText = v.findViewById(R.id.startText);
        final TextView destText = v.findViewById(R.id.destText);
        final TextView timeSpecifyBannerTextLabel = v.findViewById(R.id.timeSpecifyBannerTextLabel);
        final TextView timeSpecLabel = v.findViewById(R.id.timeSpecifyBannerText);

        // The banner always uses the first leg of the first route, whatever page is shown, so the
        // results need at least one route with one leg.
        final List<Route> routes = presenter.getDirectionResults().getRouteList();
        final Leg firstLeg = routes.get(0).getLegList().get(0);

        startText.setText(firstLeg.getStartAddress());
        destText.setText(firstLeg.getEndAddress());
        if (isArriveBy) {
            timeSpecifyBannerTextLabel.setText(getString(R.string.f_arriveby));
            // The time value is seconds since the epoch held as a string, multiplied by 1000 for
            // Date's milliseconds; for example "90" becomes 90000 ms.
            timeSpecLabel.setText(dateFormat.format(new Date(Long.parseLong(firstLeg.getArrivalTime().getValue())*1000)));
        } else {
            timeSpecifyBannerTextLabel.setText(getString(R.string.f_departat));
            // With no departure time, the banner shows the current time.
            Date time = firstLeg.getDepartureTime() != null ? new Date(Long.parseLong(firstLeg.getDepartureTime()
                    .getValue())*1000) : new Date();
            timeSpecLabel.setText(dateFormat.format(time));
        }

        slidingPanel = (SlidingUpPanelLayout) v.findViewById(R.id.slidingLayout);

        viewPager = (ViewPager) v.findViewById(R.id.view_pager);

        // Gets the sliding panel, which is null on tablets.
        directionsVPAdapter = new DirectionsViewPagerAdapter(getActivity(),
                presenter.getDirectionResults(), presenter.getDirectionsSaved(), this, slidingPanel);

        // Lets the presenter push direction updates to the adapter.
        presenter.setGMapsDirectionsView(directionsVPAdapter);
        viewPager.setAdapter(directionsVPAdapter);
        // The adapter is registered first, so it is told about a new page before this fragment
        // redraws the map.
        viewPager.addOnPageChangeListener(directionsVPAdapter);
        viewPager.addOnPageChangeListener(this);
        isTablet = slidingPanel == null ? true : false;

        if (!isTablet) {
            slidingPanel.addPanelSlideListener(this);
            // Tapping the faded area outside the panel collapses it.
            slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only after the view exists, because presenter callbacks may touch views.
        presenter.setView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a retained instance the map fragment survives, so it is created and added under the
        // tag "map" only the first time.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.setRetainInstance(true);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.mapContainer, mapFragment, "map");
            fragmentTransaction.commit();
        }
        // Asks for the map asynchronously; drawing still waits for onMapReady and then
        // onMapLoaded.
        setUpMapIfNeeded();

    }

    /**
     * On phones, back first collapses an expanded or hidden panel and consumes the press;
     * otherwise it tells the presenter the map is closing and returns false so normal navigation
     * goes on. On tablets it never consumes the press.
     */
    @Override
    public boolean onBackPressed() {
        if (!isTablet) {
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                    slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return true;
            }
            presenter.setDirectionMapDisplayed(false);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        presenter.resume();
        // Restores the selected page before drawing so the matching route is shown.
        viewPager.setCurrentItem(currentPage);
        // Before the map loads, this only refreshes expandedCamera; the line is added once
        // onMapLoaded runs.
        drawRouteDetails(presenter.getDirectionResults().getRouteList().get(currentPage));

        if (map != null && expandedCamera != null && isMapLoaded) {
            map.animateCamera(expandedCamera);
        }
    }

    @Override
    public void onDestroyView() {
        // The ad belongs to the destroyed view; clearing the field lets setupAd build a new one
        // for the next view.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!isTablet) {
            // Only phones registered the panel listener.
            slidingPanel.removePanelSlideListener(this);
        }
        viewPager.removeOnPageChangeListener(directionsVPAdapter);
        viewPager.removeOnPageChangeListener(this);

        // Removes every line and marker drawn on the retained map.
        clearAllMapObjects();
    }

    /*****************************************************************
     *
     *  Implements SlidingUpPanelLayout.PanelSlideListener interface
     *
     *******************************************************************/
    @Override
    public void onPanelSlide(View view, float v) {
        Log.i(TAG, "onPanelSlide, offset " + v);
    }

    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {
        Log.i(TAG, "onPanelStateChanged " + newState);
        switch (newState) {
            case COLLAPSED:
                break;
            case EXPANDED:
                break;
        }
    }

    /**
     * polylineIndex is a step index within the first leg of the current route. An index out of
     * range skips all map work but still collapses the panel. Otherwise it replaces the step line
     * and both markers, violet at the start and rose at the end, and fits the camera to the two
     * endpoints with 100 px padding.
     */
    @Override
    public void onStepLocationClicked(int polylineIndex, boolean isShowDetailClick) {

        final List<Route> routes = presenter.getDirectionResults().getRouteList();
        final Leg firstLeg = routes.get(currentPage).getLegList().get(0);
        CameraUpdate cameraStepRoute;
        PolylineOptions stepPolyline;

        if (polylineIndex < firstLeg.getStepList().size()) {
            final Step focusedStep = firstLeg.getStepList().get(polylineIndex);
            final RoutePolyline polyline = focusedStep.getPolyline();

            if (secondaryPolyLine != null) {
                secondaryPolyLine.remove();
            }

            // Options are built even before the map has loaded; they are only added below once it
            // has.
            stepPolyline = drawPolyLines(polyline, Color.parseColor(SECONDARY_COLOR));

            if (focusedStepMarkers != null) {
                for (Marker focusedStepMarker : focusedStepMarkers) {
                    if (focusedStepMarker != null) {
                        focusedStepMarker.remove();
                    }
                }
            }

            // drawMarker returns null when the map has not loaded, so these entries may be null.
            focusedStepMarkers = new Marker[2];
            focusedStepMarkers[0] = drawMarker(focusedStep.getStartLocation(),
                    BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET));

            focusedStepMarkers[1] = drawMarker(focusedStep.getEndLocation(),
                    BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));

            if (map != null && isMapLoaded) {
                cameraStepRoute = CameraUpdateFactory.newLatLngBounds(
                        new LatLngBounds.Builder()
                                .include(LocationHelper.convertLocation(focusedStep.getStartLocation()))
                                .include(LocationHelper.convertLocation(focusedStep.getEndLocation()))
                                .build(), 100);
                secondaryPolyLine = map.addPolyline(stepPolyline);
                map.animateCamera(cameraStepRoute);
            }
        }

        if (!isTablet) {
            // Collapses the panel so the focused step can be seen on the map.
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onStopClicked(int stepIndex) {
        // Sends the current route index along with the step index, since the list only knows the
        // step.
        presenter.onStopClicked(currentPage, stepIndex);
    }

    @Override
    public void onSaveDirectionClicked(int directionIndex) {
        presenter.saveDirection(directionIndex);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Drawing waits for the loaded callback, not just for the map being ready.
        map.setOnMapLoadedCallback(this);
        final UiSettings uiSettings = map.getUiSettings();
        // Hides the built-in map buttons so they don't overlap the banner or panel.
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
    }

    @Override
    public void onMapLoaded() {
        // Set before drawing, because drawRouteDetails and drawMarker do nothing on the map until
        // it is true.
        isMapLoaded = true;
        final BaseActivity activity = (BaseActivity) getActivity();
        // Moves to the city centre at zoom 10 as a starting view; drawRouteDetails then animates
        // to the route bounds. The activity must be a BaseActivity.
        final CameraUpdate cameraToCity = CameraUpdateFactory.newCameraPosition(
                CameraPosition.fromLatLngZoom(LocationHelper.convertCoordinate(activity.getCityCenter()), 10));
        map.moveCamera(cameraToCity);

        if (presenter.getDirectionResults().getRouteList().get(currentPage) != null) {
            drawRouteDetails(presenter.getDirectionResults().getRouteList().get(currentPage));
        }
    }


    /*******************************
     *
     * View Interface implementations
     *
     *******************************/

    @Override
    public void navigateToStopSchedule(StopModel stop) {

    }

    @Override public void showLoading() {
        /*Do nothing*/
    }

    @Override public void hideLoading() {
        /*Do nothing*/
    }

    @Override
    public void displaySpecifiedTime(SpecifiedTime specifiedTime) {
        //Do nothing
    }

    @Override public void showRetry() {
        /*Do nothing*/
    }

    @Override public void hideRetry() {
        /*Do nothing*/
    }

    @Override public void showError(String message) {
        //Do nothing
    }

    @Override
    public Context context() {
        return null;
    }

    @Override public void onLocationSelected(boolean isSwapped) {
        /*Do nothing*/
    }

    @Override public void setStartText(String start) {
        /*Do nothing*/
    }

    @Override public void setDestinationText(String destination) {
        /*Do nothing*/
    }

    @Override public void showError(String err, boolean isRetry) {
        /*Do nothing*/
    }

    @Override public void requestUserForStart() {
        /*Do nothing*/
    }

    @Override public void requestUserForDest() {
        /*Do nothing*/
    }

    @Override public void showDirections(DirectionResults directions) {
        //do nothing
    }

    @Override public void navigateDirectionDetails(int currentPage,boolean isArriveBy) {
        //do nothing
    }

    @Override public void showDirectionSearches(List<TripPlanRequest> directionSearches) {
        //do nothing
    }

    @Override public void onUserLocationChanged(Coordinate newLocation) {

    }

    @Override public void showSnackBarMessage(String description, String action, View.OnClickListener listener) {
        /*Do nothing*/
    }

    @Override
    public void setupAd(TTSettings settings) {

        // The ad is built once for each view; a later call keeps the existing ad.
        if (adView == null) {
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            final AdSize size;
            if (!isTablet) {
                size = AdvertiseUtils.getAdSizeDp(AdSize.FULL_WIDTH);
            } else {
                // The tablet ad fills the width beside the list. getDimension returns pixels, so
                // the difference is divided by density to get dp; for example, 2048 px wide, a 960
                // px list and density 2.0 give (2048 - 960) / 2 = 544 dp.
                size = AdvertiseUtils.getAdSizeDp((displayMetrics.widthPixels -
                        getResources().getDimension(R.dimen.list_width))/displayMetrics.density);
            }
            adView = AdvertiseUtils.createLoadAd(getActivity(), settings, size, new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.i(TAG, "onAdLoaded: " + adView.getMediationAdapterClassName());

                    adView.setVisibility(View.VISIBLE);
                    // Removing the ad and adding it back at the same index lets the container's
                    // layout transition animate it in.
                    final int index = adViewLayout.indexOfChild(adView);
                    adViewLayout.removeView(adView);
                    adViewLayout.addView(adView, index);

                    // Posted so the ad's height is read after layout has measured it.
                    adViewLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isTablet) {
                                // The collapsed panel height covers the ad plus the current page
                                // header, so both stay visible when collapsed.
                                adHeight = adView.getHeight() + directionsVPAdapter.getHeaderHeight(viewPager.getCurrentItem());
                                slidingPanel.setPanelHeight(adHeight);
                            } else {
                                adHeight = adView.getHeight();
                            }

                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load leaves the panel height and adHeight unchanged.
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }

    @Override
    public void setupInterstitial(TTSettings settings) {
        //do nothing
    }

    /**
     * The fields still point to the removed objects afterwards; later calls to remove() on them
     * repeat the removal.
     */
    private void clearAllMapObjects() {
        if (destinationMarker != null) {
            destinationMarker.remove();
        }
        if (polyLine != null) {
            polyLine.remove();
        }

        if (secondaryPolyLine != null) {
            secondaryPolyLine.remove();
        }

        for (Marker focusedStepMarker : focusedStepMarkers) {
            if (focusedStepMarker != null) {
                focusedStepMarker.remove();
            }
        }
    }

    /*****************************************************
     *
     * implements ViewPager.OnPageChangeListener
     *
     * ***************************************************/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updated before drawing, since drawing and later step clicks read currentPage.
        currentPage = position;
        final Route route = presenter.getDirectionResults().getRouteList().get(currentPage);
        drawRouteDetails(route);
        // The focused step belongs to the previous route, so its line and markers are cleared.
        clearFocusedStep();
    }

    private void clearFocusedStep() {
        if (secondaryPolyLine != null) {
            secondaryPolyLine.remove();
        }
        if (focusedStepMarkers != null) {
            for (Marker focusedStepMarker : focusedStepMarkers) {
                if (focusedStepMarker != null) {
                    focusedStepMarker.remove();
                }
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*************************************************************************************************
     * Method to set route overview polyline on the map
     *************************************************************************************************/
    private void drawRouteDetails(Route route) {


        // Clear previous polyLine
        if (polyLine != null) {
            polyLine.remove();
        }

        PolylineOptions polylineOptions;
        if (route != null) {
            polylineOptions = drawPolyLines(route.getOverviewPolyline(), Color.parseColor(DIRECTION_COLOR));
            // The destination pin uses the end of the route's first leg.
            final Leg mainLeg = route.getLegList().get(0);

            if (destinationMarker != null) {
                destinationMarker.remove();
            }
            destinationMarker = drawMarker(mainLeg.getEndLocation(),
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin));

            LatLngBounds polyLineBounds = LocationHelper.convertBounds(route.getBound());
            int mapWidthOnExpanded = gMapsParentLayout.getWidth();
            int mapHeightOnExpanded = gMapsParentLayout.getHeight() - topBanner.getHeight();
            expandedCamera = CameraUpdateFactory.newLatLngBounds(polyLineBounds, mapWidthOnExpanded, mapHeightOnExpanded,
                    (int) (mapWidthOnExpanded * 0.12));

            if (map != null && isMapLoaded) {
                polyLine = map.addPolyline(polylineOptions);
                map.animateCamera(expandedCamera);
            }
        }
    }

    /**
     * Returns null, without drawing, while the map is not ready or loaded, or when location is
     * null.
     */
    private Marker drawMarker(Location location, BitmapDescriptor icon) {
        Marker marker = null;
        if (map != null && isMapLoaded && location != null) {
            final MarkerOptions options = new MarkerOptions().position(LocationHelper.convertLocation(location)).icon(icon)
                    .zIndex(STOP_ZINDEX);
            marker = map.addMarker(options);
        }
        return marker;
    }

    /**
     * Draw polyline
     *
     * @param polyline The Direction Polyline object
     * @param color    The line color
     * @return PolylineOptions related to the polyline, or null when there is no polyline
     */
    public PolylineOptions drawPolyLines(RoutePolyline polyline, int color) {

        PolylineOptions polylineOptions = null;

        if (polyline != null) {
            String rawPath = polyline.getRawPointList();
            // PolyUtil.decode turns the encoded polyline string into its list of LatLng points.
            List<LatLng> points = PolyUtil.decode(rawPath);
            polylineOptions = new PolylineOptions();
            polylineOptions.addAll(points);
            polylineOptions.width(DEFAULT_POLYLINE_WIDTH);
            polylineOptions.color(color);
            polylineOptions.zIndex(POLYLINE_ZINDEX);
        }
        return polylineOptions;
    }

    /**
     * init map if it is null
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            // mapFragment must already exist, which onActivityCreated ensures before this is first
            // called.
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Get component method from Fragment
     *
     * @param componentType Class type related to the object returned
     * @param <C>           value
     * @return the object or null
     */
    protected <C> C getComponent(Class<C> componentType) {
        // The host activity must implement HasComponent, and its component must be of
        // componentType, or a ClassCastException is thrown.
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }
}
