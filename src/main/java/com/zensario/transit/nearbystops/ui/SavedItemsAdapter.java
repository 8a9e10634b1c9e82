/*
 * Feeds a RecyclerView one flat list of saved trips followed by saved stops, with a header view
 * type on the first row of each group. setData swaps in both lists and refreshes the view.
 * getItemViewType and the two lookup helpers map a flat position to a list index by subtracting
 * the number of trips. Trip rows are drawn by the inner RouteView classes from the first route and
 * leg of each DirectionResults, and they report clicks through a weakly held listener using the
 * position recorded at their last bind. Stop rows go to BookmarkStopParent and BookmarkStopChild,
 * which get the same listener reference.
 */
package com.zensario.transit.nearbystops.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.R;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.Leg;
import com.zensario.transit.tripplanner.model.Line;
import com.zensario.transit.tripplanner.model.Route;
import com.zensario.transit.tripplanner.model.Step;
import com.zensario.transit.ui.BookmarkClickListener;
import com.zensario.transit.ui.BookmarkStopChild;
import com.zensario.transit.ui.BookmarkStopParent;
import com.zensario.transit.ui.ItemClickListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class SavedItemsAdapter extends RecyclerView.Adapter {

    /**
     * Limits onCreateViewHolder's viewType and getItemViewType's return to the four constants
     * below at lint time; with SOURCE retention there is no runtime check.
     */
    @IntDef({TYPE_STOPS_PARENT, TYPE_STOPS_CHILD, TYPE_DIR_PARENT, TYPE_DIR_CHILD})
    @Retention(RetentionPolicy.SOURCE)
    @interface VHType {
    }

    /**
     * Parent types mark the first row of a group, which carries a title; child types are every
     * later row in that group.
     */
    static final int TYPE_STOPS_PARENT = 1;
    static final int TYPE_STOPS_CHILD = 2;
    static final int TYPE_DIR_PARENT = 3;
    static final int TYPE_DIR_CHILD = 4;

    private Context context;
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, trip
     * clicks are dropped.
     */
    private WeakReference<BookmarkClickListener> callbackRef;
    private LayoutInflater layoutInflater;
    private List<StopModel> savedStops;
    private List<DirectionResults> savedDirs;
    /**
     * One LayoutParams object is shared by every preview TextView built in buildTextViewPreview.
     */
    private LinearLayout.LayoutParams routePreviewLayoutParams = new LinearLayout.LayoutParams
            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private java.text.DateFormat dateFormat;
    private int drawablePadding;
    private int fontSize;
    /**
     * Sizes in dp, converted to pixels once in the constructor.
     */
    private final static float DRAWABLE_PADDING = 4f;
    private final static float FONT_SIZE = 6f;


    /**
     * Takes an Activity rather than a plain Context because the display metrics are read through
     * its WindowManager.
     */
    SavedItemsAdapter(Activity context, BookmarkClickListener callback) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Time-only format that follows the device's 12/24-hour setting; it is also handed to the
        // stop holders.
        this.dateFormat = android.text.format.DateFormat.getTimeFormat(context);
        this.callbackRef = new WeakReference<BookmarkClickListener>(callback);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Rounds dp to the nearest pixel: at density 2.0, 4 * 2.0 + 0.5 = 8.5 truncates to 8, and
        // the font gives 6 * 2.0 + 0.5 = 12.5, so 12.
        drawablePadding = (int) (DRAWABLE_PADDING * displayMetrics.density + 0.5f);
        fontSize = (int) (FONT_SIZE * displayMetrics.density + 0.5f);
        // Starting with empty lists lets getItemCount and getItemViewType work before setData is
        // first called.
        this.savedStops = Collections.emptyList();
        this.savedDirs = Collections.emptyList();
    }

    /**
     * Set the list of saved items
     *
     * @param savedstops the saved stops
     * @param saveddirs  the saved directions
     */
    public void setData(List<StopModel> savedstops, List<DirectionResults>
            saveddirs) {
        this.savedStops = savedstops;
        // A null list is replaced with an empty one, so later size calls never meet null.
        if (savedstops == null) savedStops = Collections.emptyList();
        this.savedDirs = saveddirs;
        if (saveddirs == null) savedDirs = Collections.emptyList();
        // Rebinds every row, since both groups and both header positions may move.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @VHType int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        // Trip holders get a view inflated here, while stop holders are given the parent and
        // inflater to build their own.
        switch (viewType) {
            case TYPE_DIR_PARENT:
                itemView = layoutInflater.inflate(R.layout.list_routepreview_parent, parent, false);
                viewHolder = new RouteViewParent(itemView);
                break;
            case TYPE_DIR_CHILD:
                itemView = layoutInflater.inflate(R.layout.list_routepreview_item, parent, false);
                viewHolder = new RouteView(itemView);
                break;
            case TYPE_STOPS_CHILD:
                viewHolder = new BookmarkStopChild(context, dateFormat, parent, layoutInflater,
                        callbackRef);
                break;
            case TYPE_STOPS_PARENT:
                viewHolder = new BookmarkStopParent(context, dateFormat, parent, layoutInflater,
                        callbackRef);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both trip branches call setupView through a RouteView cast; for a RouteViewParent the
        // call still dispatches to its override, which sets the header title first.
        if (holder instanceof RouteViewParent) {
            final DirectionResults dirItem = getDirItem(position);
            if (dirItem != null)
                ((RouteView) holder).setupView(dirItem, position);
        } else if (holder instanceof RouteView) {
            final DirectionResults dirItem = getDirItem(position);
            if (dirItem != null)
                ((RouteView) holder).setupView(dirItem, position);
        } else if (holder instanceof BookmarkStopChild) {
            final StopModel savedItem = getSavedItem(position);
            if (savedItem != null)
                ((BookmarkStopChild) holder).setupView(savedItem, position);
        } else if (holder instanceof BookmarkStopParent) {
            final StopModel savedItem = getSavedItem(position);
            if (savedItem != null)
                ((BookmarkStopParent) holder).setupView(savedItem, position);
        }
    }

    @Override
    public int getItemCount() {
        // Trips and stops share one position range: trips fill 0 to savedDirs.size() - 1 and stops
        // follow.
        return savedStops.size() + savedDirs.size();
    }

    @VHType
    @Override
    public int getItemViewType(int position) {
        // Example with 2 trips and 3 stops: position 0 is TYPE_DIR_PARENT and 1 is TYPE_DIR_CHILD.
        // Position 2 gives 2 - 2 = 0, so TYPE_STOPS_PARENT, and 3 and 4 are TYPE_STOPS_CHILD. With
        // no trips, position 0 is TYPE_STOPS_PARENT.
        if (savedDirs.size() > 0 && position < savedDirs.size())
            return position == 0 ? TYPE_DIR_PARENT : TYPE_DIR_CHILD;
        else
            return position - savedDirs.size() == 0 ? TYPE_STOPS_PARENT : TYPE_STOPS_CHILD;
    }

    /**
     * Turns a flat position into a stop index by removing the trip rows ahead of it, so position 3
     * with 2 trips reads savedStops.get(1).
     */
    private StopModel getSavedItem(final int position) {
        return (position - savedDirs.size() <= savedStops.size()) ? savedStops.get(position -
                savedDirs.size()) : null;
    }

    /**
     * Trips come first, so the flat position is used directly as the trip index.
     */
    private DirectionResults getDirItem(final int position) {
        return (position <= savedDirs.size()) ? savedDirs.get(position) : null;
    }

    /**
     * Header variant for the first trip row: the same content as RouteView plus a group title.
     */
    private class RouteViewParent extends RouteView {

        TextView parentTitle;

        RouteViewParent(View itemView) {
            super(itemView);
            parentTitle = (TextView) itemView.findViewById(R.id.parentTitle);
        }

        @Override
        void setupView(DirectionResults item, int position) {
            // The title is a fixed string resource, set on each bind before the shared trip
            // content.
            parentTitle.setText(context.getString(R.string.savedTripsTitle));
            super.setupView(item, position);
        }
    }

    /**
     * Shows one saved trip: its time span, a strip of per-step icons with line short names, total
     * walking time and a transit line name. Clicks on the whole row and on the preview strip both
     * reach onClick.
     */
    private class RouteView extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tripDuration;
        TextView walkingTime;
        TextView viaTransit;
        LinearLayout tripPreview;

        /**
         * Written at the end of setupView and read by onClick; a bind that skips the body keeps
         * the earlier value.
         */
        int position;

        RouteView(View itemView) {
            super(itemView);
            this.tripDuration = (TextView) itemView.findViewById(R.id.tripDuration);
            this.walkingTime = (TextView) itemView.findViewById(R.id.walkingTime);
            this.tripPreview = (LinearLayout) itemView.findViewById(R.id.tripPreview);
            this.tripPreview.setOnClickListener(this);
            this.viaTransit = (TextView) itemView.findViewById(R.id.viaTransit);
            itemView.setOnClickListener(this);
        }

        /**
         * The stored position is the one set at the last bind.
         */
        @Override
        public void onClick(View view) {
            // callbackRef holds a BookmarkClickListener, used here as an ItemClickListener; if the
            // reference is null or the listener has been collected, the click does nothing.
            ItemClickListener mListener = callbackRef != null ? callbackRef.get() : null;
            if (mListener != null) mListener.onItemClicked(this.position);
        }

        void setupView(final DirectionResults item, final int position) {
            // Only the first route and its first leg are shown, so an empty route list makes
            // get(0) throw.
            Route route = item.getRouteList().get(0);
            if (route != null) {
                final Leg leg = route.getLegList().get(0);
                if (leg.getDepartureTime() != null && leg.getArrivalTime() != null) {
                    // Departure and arrival values are parsed as epoch seconds and multiplied by
                    // 1000 because Date takes milliseconds; the text reads as "start - end
                    // (duration)".
                    this.tripDuration.setText(String.format("%s - %s (%s)",
                            dateFormat.format(new Date(Long.parseLong(leg.getDepartureTime().getValue()) * 1000L)),
                            dateFormat.format(new Date(Long.parseLong(leg.getArrivalTime().getValue()) * 1000L)),
                            leg.getDuration().getText()));
                }
                // Holders are recycled, so previews from an earlier bind are removed before new
                // ones are added.
                this.tripPreview.removeAllViews();
                String via = "";
                // via ends up holding the full name of the last transit line in the leg;
                // timeAsWalking sums the duration values of every other step.
                int timeAsWalking = 0;
                final Iterator<Step> steps = leg.getStepList().iterator();
                while (steps.hasNext()) {
                    final Step step = steps.next();
                    final TextView preview = buildTextViewPreview();
                    String viaString = "";
                    // Transit steps get a vehicle icon and the line's short name as their label;
                    // any other mode gets the walk icon and an empty label.
                    switch (step.getTravelMode()) {
                        case "TRANSIT":
                            final Line line = step.getTransitDetail().getLine();
                            // Vehicle types not listed here leave the preview without an icon,
                            // though it still gets its label.
                            switch (line.getVehicle().getType()) {
                                case "CABLE_CAR":
                                case "TRAM":
                                    preview.setCompoundDrawablesWithIntrinsicBounds
                                            (R.drawable.ic_cable_black_24dp, 0, 0, 0);
                                    break;
                                case "COMMUTER_TRAIN":
                                case "MONORAIL":
                                    preview.setCompoundDrawablesWithIntrinsicBounds
                                            (R.drawable.ic_lightrail_black_24dp, 0, 0, 0);
                                    break;
                                case "BUS":
                                case "SHARE_TAXI":
                                case "TROLLEYBUS":
                                case "INTERCITY_BUS":
                                case "OTHER":
                                    preview.setCompoundDrawablesWithIntrinsicBounds
                                            (R.drawable.ic_directions_bus_black_24dp, 0, 0, 0);
                                    break;
                                case "FERRY":
                                    preview.setCompoundDrawablesWithIntrinsicBounds
                                            (R.drawable.ic_ferry_black_24dp, 0, 0, 0);
                                    break;
                                case "FUNICULAR":
                                case "GONDOLA_LIFT":
                                    preview.setCompoundDrawablesWithIntrinsicBounds
                                            (R.drawable.ic_gondola_black_24dp, 0, 0, 0);
                                    break;
                                case "RAIL":
                                case "METRO_RAIL":
                                case "HIGH_SPEED_TRAIN":
                                case "HEAVY_RAIL":
                                    preview.setCompoundDrawablesWithIntrinsicBounds
                                            (R.drawable.ic_rail_black_24dp, 0, 0, 0);
                                    break;
                                case "SUBWAY":
                                    preview.setCompoundDrawablesWithIntrinsicBounds
                                            (R.drawable.ic_subway_black_24dp, 0, 0, 0);
                                    break;
                            }
                            viaString = line.getShortName();
                            via = line.getName();
                            break;
                        default:
                            // every non-transit step counts as walking
                            timeAsWalking += Integer.valueOf(step.getDuration().getValue());
                            preview.setCompoundDrawablesWithIntrinsicBounds
                                    (R.drawable.ic_directions_walk_black_24dp, 0, 0, 0);
                            break;
                    }
                    // Every step except the last ends with " >", so a walk, bus and walk leg reads
                    // " >", "<short name> >", "".
                    if (steps.hasNext())
                        preview.setText(String.format("%s >", viaString));
                    else
                        preview.setText(String.format("%s", viaString));
                    this.tripPreview.addView(preview);
                }
                this.walkingTime.setText(String.format("walking: %s", parseTime(timeAsWalking)));
                this.viaTransit.setText(String.format("via: %s", via));
                this.position = position;
            }
        }

        /**
         * Builds one preview label with the shared layout params and the density-scaled padding
         * and text size from the constructor.
         */
        private TextView buildTextViewPreview() {
            TextView preview = new TextView(layoutInflater.getContext());
            preview.setLayoutParams(routePreviewLayoutParams);
            preview.setCompoundDrawablePadding(drawablePadding);
            preview.setGravity(Gravity.CENTER_VERTICAL);
            preview.setTextSize(fontSize);
            return preview;
        }

        /**
         * Treats raw as seconds: 4500 gives 75 minutes and 1 hour, leaving 15 minutes, so "1 hour
         * 15 minutes"; any value under 60 yields an empty string.
         */
        private String parseTime(final int raw) {
            int minutes = raw / 60;
            int hours = minutes / 60;
            String result = "";
            // Whole hours are removed from minutes only when there is at least one, and the plural
            // s is added only for values above 1.
            if (hours > 0) {
                result += hours + " hour" + (hours > 1 ? "s" : "");
                minutes -= hours * 60;
            }
            if (minutes > 0) {
                result += " " + minutes + " minute" + (minutes > 1 ? "s" : "");
            }
            return result;
        }
    }

}
