/*
 * Builds one swipeable page per route in a DirectionResults. Each page shows the first leg's
 * departure and arrival times with its duration, a strip of travel-mode icons with line short
 * names, a "via" line name, page dots, and an expandable list of the leg's steps. Inflated pages
 * are kept in adapterView by position. When a page is selected, the sliding panel's drag handle
 * and scrollable list are pointed at that page's views, and save-state updates relabel that page's
 * button. savedState sets both the page count and each page's initial save label, so the route
 * list needs at least savedState.length entries.
 */
package com.zensario.transit.tripplanner.ui.directions;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensario.transit.R;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.Leg;
import com.zensario.transit.tripplanner.model.Line;
import com.zensario.transit.tripplanner.model.Route;
import com.zensario.transit.tripplanner.model.Step;
import com.zensario.transit.ui.CircleStaticIndicator;
import com.zensario.transit.ui.layout.LockableExpandListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;

class DirectionsViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, GMapsDirectionsView {

    private final int layout;
    private LayoutInflater layoutInflater;
    private Activity context;

    /**
     * Reassigned by every instantiateItem call, so it refers to the most recently built page,
     * which is not necessarily the visible one.
     */
    private LockableExpandListView expandListView;

    private LinearLayout.LayoutParams routePreviewLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private DateFormat dateFormat;

    private static final float DRAWABLE_PADDING = 4F;
    private static final float FONT_SIZE = 6F;
    private int drawablePadding;
    private int fontSize;

    private DirectionResults results;
    /**
     * One saved flag per route, indexed by page position; its length is also the page count and
     * the number of indicator dots.
     */
    private boolean[] savedState;
    private SlidingUpPanelLayout slidingPanel;
    private DirectionsListClickListener listener;
    /**
     * Pages currently attached, by position. instantiateItem fills a slot and destroyItem clears
     * it, so a null slot means that page is not built right now.
     */
    private View[] adapterView;

    DirectionsViewPagerAdapter(final Activity context, final DirectionResults results,
                               final boolean[] savedState, DirectionsListClickListener listener, SlidingUpPanelLayout slidingPanel) {
        this.context = context;
        this.listener = listener;
        this.results = results;
        this.savedState = savedState;
        this.adapterView = new View[savedState.length];
        this.layout = R.layout.preview_direction_details;
        this.layoutInflater = LayoutInflater.from(context);
        this.dateFormat = android.text.format.DateFormat.getTimeFormat(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Converts dp to whole pixels, rounding to nearest: at density 2.0, 4 * 2 + 0.5 = 8.5,
        // which truncates to 8 px; the font value gives 6 * 2 + 0.5 = 12.5, which becomes 12.
        this.drawablePadding = (int) (DRAWABLE_PADDING * displayMetrics.density + 0.5f);
        this.fontSize = (int) (FONT_SIZE * displayMetrics.density + 0.5f);
        this.slidingPanel = slidingPanel;

    }

    /**
     * Only the route's first leg is used. Departure, arrival and duration values are parsed as
     * epoch or elapsed seconds, so a non-numeric value throws NumberFormatException. A null route
     * still yields an attached page, but only its save label is filled in.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = layoutInflater.inflate(this.layout, container, false);

        TextView dirDuration = itemView.findViewById(R.id.tripDuration);
        TextView saveDirView = itemView.findViewById(R.id.saveDirection);
        LinearLayout tripPreview = itemView.findViewById(R.id.tripPreview);
        TextView tripInfo = itemView.findViewById(R.id.viaTransit);
        CircleStaticIndicator currentView = itemView.findViewById(R.id.layoutDots);

        saveDirView.setText(savedState[position] ? "UnSave" : "Save");

        Route route = results.getRouteList().get(position);

        if (route != null) {
            Leg currentLeg = route.getLegList().get(0);

            // Times and durations are given in seconds
            Date start = (currentLeg.getDepartureTime() != null)
                    ? new Date(Long.parseLong(currentLeg.getDepartureTime().getValue()) * 1000L)
                    : new Date();
            // Without an arrival time the end is now plus the duration: a duration value of "1800"
            // gives now + 1,800,000 ms, 30 minutes ahead. A missing departure time likewise falls
            // back to now.
            Date end = (currentLeg.getArrivalTime() != null)
                    ? new Date(Long.parseLong(currentLeg.getArrivalTime().getValue()) * 1000L)
                    : new Date(System.currentTimeMillis() + Long.parseLong(currentLeg.getDuration().getValue()) * 1000L);

            // Produces "start - end (duration text)", with times in the device's locale time
            // format.
            dirDuration.setText(String.format("%s - %s (%s)",
                    dateFormat.format(start), dateFormat.format(end), currentLeg.getDuration().getText()));

            // Each page's save button reports its own position to the list listener, which decides
            // the new state.
            saveDirView.setOnClickListener(new SaveDirectionClickListener(position));

            // Each TRANSIT step overwrites this, so it ends as the last transit line's name; an
            // all-walking leg leaves it empty, giving "via: ".
            String via = "";
            tripPreview.removeAllViews();

            // An explicit iterator is used so hasNext can decide whether the current step gets a
            // trailing ">" separator.
            for (Iterator<Step> iterator = currentLeg.getStepList().iterator(); iterator.hasNext(); ) {

                Step currentStep = iterator.next();
                String tripText = "";
                TextView currentStepPreview = buildTextViewPreview();

                // Any mode other than TRANSIT, including WALKING, gets the walk icon and empty
                // text. A transit vehicle type not listed below gets no icon but still shows its
                // short name.
                switch (currentStep.getTravelMode()) {
                    case "TRANSIT":
                        Line line = currentStep.getTransitDetail().getLine();

                        switch (line.getVehicle().getType()) {
                            case "FERRY":
                                currentStepPreview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.ic_ferry_black_24dp, 0, 0, 0);
                                break;
                            case "CABLE_CAR":
                            case "TRAM":
                                currentStepPreview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.ic_cable_black_24dp, 0, 0, 0);
                                break;
                            case "GONDOLA_LIFT":
                            case "FUNICULAR":
                                currentStepPreview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.ic_gondola_black_24dp, 0, 0, 0);
                                break;
                            case "HIGH_SPEED_TRAIN":
                            case "RAIL":
                            case "METRO_RAIL":
                            case "HEAVY_RAIL":
                                currentStepPreview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.ic_rail_black_24dp, 0, 0, 0);
                                break;
                            case "MONORAIL":
                            case "COMMUTER_TRAIN":
                                currentStepPreview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.ic_lightrail_black_24dp, 0, 0, 0);
                                break;
                            case "SUBWAY":
                                currentStepPreview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.ic_subway_black_24dp, 0, 0, 0);
                                break;
                            case "SHARE_TAXI":
                            case "TROLLEYBUS":
                            case "BUS":
                            case "OTHER":
                            case "INTERCITY_BUS":
                                currentStepPreview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.ic_directions_bus_black_24dp, 0, 0, 0);
                                break;
                        }

                        via = line.getName();
                        tripText = line.getShortName();
                        break;
                    case "WALKING":
                    default:
                        currentStepPreview.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_directions_walk_black_24dp, 0, 0, 0);
                        break;
                }

                // Example: steps walk, bus "42", walk produce the labels " >", "42 >" and "", so
                // only the last step has no separator.
                if (iterator.hasNext()) {
                    currentStepPreview.setText(String.format("%s >", tripText));
                } else {
                    currentStepPreview.setText(String.format("%s", tripText));
                }

                tripPreview.addView(currentStepPreview);
            }

            tripInfo.setText(String.format("via: %s", via));
            // Highlights this page's dot among savedState.length dots.
            currentView.setCurrentPage(position);
            currentView.setCircleCount(savedState.length);
            currentView.setCentered(true);

            // Each page gets its own DirectionsAdapter filled with the first leg's steps.
            DirectionsAdapter adapter = new DirectionsAdapter(context, listener);
            adapter.setData(currentLeg);

            expandListView = itemView.findViewById(android.R.id.list);
            expandListView.setGroupIndicator(null);
            expandListView.setAdapter(adapter);
        }

        // The view was inflated with attachToRoot false, so it must be added here; the ViewPager
        // then matches it by identity in isViewFromObject.
        container.addView(itemView);
        adapterView[position] = itemView;

        return itemView;
    }

    /**
     * Returns the measured height of the directionsPreview view, found by searching from the
     * page's root view. The page at position must be instantiated, otherwise adapterView holds
     * null. The height is 0 before layout.
     */
    public int getHeaderHeight(final int position) {
        return adapterView[position].getRootView().findViewById(R.id.directionsPreview).getHeight();
    }

    @Override
    public int getCount() {
        return savedState.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Clearing the slot lets onPageSelected skip pages that are no longer built.
        adapterView[position] = null;
        container.removeView(view);
    }

    /**
     * Builds one step label: icon left of text, vertically centered, using the shared wrap-content
     * params and the pixel values computed in the constructor.
     */
    private TextView buildTextViewPreview() {
        TextView routePreview = new TextView(layoutInflater.getContext());
        routePreview.setLayoutParams(routePreviewLayoutParams);
        routePreview.setCompoundDrawablePadding(drawablePadding);
        routePreview.setGravity(Gravity.CENTER_VERTICAL);
        routePreview.setTextSize(fontSize);
        routePreview.setFocusableInTouchMode(false);

        return routePreview;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Moves the panel's drag area to the selected page's header and its scrollable view to that
     * page's list. Nothing happens if the page is not built yet or no panel was given.
     */
    @Override
    public void onPageSelected(int position) {

        View currentView = adapterView[position];

        if (currentView != null && slidingPanel != null) {
            slidingPanel.setDragView(currentView.findViewById(R.id.directionsPreview));
            slidingPanel.setScrollableView(currentView.findViewById(android.R.id.list));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Changes only the label of an instantiated page; savedState is not touched here, so a page
     * rebuilt later takes its label from savedState.
     */
    @Override
    public void displayDirectionsSaveState(final int position, boolean isSaved) {
        TextView save = adapterView[position].findViewById(R.id.saveDirection);
        save.setText(isSaved ? "UnSave" : "Save");
    }

    /**
     * Captures the page position at creation so the click reports which route's save button was
     * pressed.
     */
    private class SaveDirectionClickListener implements View.OnClickListener {

        private int pos;

        SaveDirectionClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            listener.onSaveDirectionClicked(pos);
        }
    }
}
