/*
 * Shows candidate routes, one row per route, summarising the route's first leg. Each row has
 * departure and arrival times with the duration, a strip of step chips with mode icons and line
 * short names, the total walking time, and the last transit line name. setData replaces the list
 * and triggers a full refresh. onBindViewHolder rebuilds each row's chips from scratch. Clicks
 * report the bound adapter position through a weakly held listener, so the adapter does not keep
 * that listener alive.
 */
package com.zensario.transit.tripplanner.ui.planner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.R;
import com.zensario.transit.tripplanner.model.Leg;
import com.zensario.transit.tripplanner.model.Line;
import com.zensario.transit.tripplanner.model.Route;
import com.zensario.transit.tripplanner.model.Step;
import com.zensario.transit.ui.ItemClickListener;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TripsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are density-independent sizes, converted to pixels in the constructor.
     */
    private static final float FONT_SIZE = 6;
    private static final float DRAWABLE_PADDING = 4;
    private LayoutInflater layoutInflater;
    /**
     * One layout-params instance is shared by every chip this adapter creates.
     */
    private LinearLayout.LayoutParams routePreviewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private List<Route> data;
    private DateFormat dateFormat;
    private WeakReference<ItemClickListener> callbackRef;
    private int fontSize, drawablePadding;

    private class RouteView extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tripDuration;
        TextView walkingTime;
        LinearLayout tripPreview;
        TextView viaTransit;
        /**
         * The position is set at bind time and read by onClick.
         */
        int position;

        RouteView(View v) {
            super(v);
            tripDuration = v.findViewById(R.id.tripDuration);
            walkingTime = v.findViewById(R.id.walkingTime);
            tripPreview = v.findViewById(R.id.tripPreview);
            viaTransit = v.findViewById(R.id.viaTransit);
            v.setOnClickListener(this);
            // Both the row and the step strip report the same position.
            tripPreview.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ItemClickListener itemClickListener = null;
            if(callbackRef != null) { itemClickListener = callbackRef.get(); }
            if(itemClickListener != null) { itemClickListener.onItemClicked(position); }
        }
    }

    TripsAdapter(Activity activity, ItemClickListener itemClickListener) {
        layoutInflater = LayoutInflater.from(activity);
        dateFormat = android.text.format.DateFormat.getTimeFormat(activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This converts to pixels with round-half-up; at density 1.5 the padding is 4 × 1.5 + 0.5
        // = 6.5, which becomes 6 pixels.
        drawablePadding = (int) (DRAWABLE_PADDING * displayMetrics.density + 0.5f); // 4dp equivalent
        // This uses the same rounding; at density 2.0 the value is 6 × 2 + 0.5 = 12.5, which
        // becomes 12, and it is later passed to setTextSize.
        fontSize = (int) (FONT_SIZE * displayMetrics.density + 0.5f);
        callbackRef = new WeakReference<>(itemClickListener);
    }

    public void setData(List<Route> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RouteView(layoutInflater.inflate(R.layout.list_routepreview_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RouteView) {
            Route route = getItem(position);
            if(route == null) { return; }
            // Only the first leg of each route is shown.
            Leg leg = route.getLegList().get(0);
            // The times are epoch seconds stored as strings and are multiplied by 1000 for Date;
            // for example, "3600" becomes 3,600,000 ms. The formatter shows only the time of day
            // in the device's format.
            if(leg.getDepartureTime() != null && leg.getArrivalTime() != null) {
                ((RouteView) holder).tripDuration.setText(String.format("%s - %s (%s)",
                        dateFormat.format(new Date(Long.parseLong(leg.getDepartureTime().getValue()) * 1000)),
                        dateFormat.format(new Date(Long.parseLong(leg.getArrivalTime().getValue()) * 1000)),
                        leg.getDuration().getText()));
            }
            int totalWalkingTime = 0;
            String via = "";
            TextView ts;
            RouteView rv = (RouteView) holder;
            // Recycled rows still hold chips from their previous route, so the strip is cleared
            // first.
            rv.tripPreview.removeAllViews();
            for(Iterator<Step> li = leg.getStepList().iterator(); li.hasNext();) {
                Step step = li.next();
                ts = buildTextViewPreview();
                // default shares the WALKING branch, so any mode other than TRANSIT is counted as
                // walking and adds its duration in seconds.
                switch(step.getTravelMode()) {
                    case "WALKING":
                    default:
                        totalWalkingTime += Integer.valueOf(step.getDuration().getValue());
                        ts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_directions_walk_black_24dp,0,0,0);
                        break;
                    case "TRANSIT":
                        Line line = step.getTransitDetail().getLine();
                        // Vehicle types not listed below leave the chip without an icon.
                        switch (line.getVehicle().getType()) {
                            case "MONORAIL":
                            case "COMMUTER_TRAIN":
                                ts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lightrail_black_24dp,0,0,0);
                                break;
                            case "INTERCITY_BUS":
                            case "BUS":
                            case "SHARE_TAXI":
                            case "OTHER":
                            case "TROLLEYBUS":
                                ts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_directions_bus_black_24dp,0,0,0);
                                break;
                            case "RAIL":
                            case "HEAVY_RAIL":
                            case "HIGH_SPEED_TRAIN":
                            case "METRO_RAIL":
                                ts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rail_black_24dp,0,0,0);
                                break;
                            case "FUNICULAR":
                            case "GONDOLA_LIFT":
                                ts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gondola_black_24dp,0,0,0);
                                break;
                            case "TRAM":
                            case "CABLE_CAR":
                                ts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cable_black_24dp,0,0,0);
                                break;
                            case "FERRY":
                                ts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ferry_black_24dp,0,0,0);
                                break;
                            case "SUBWAY":
                                ts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_subway_black_24dp,0,0,0);
                                break;
                        }
                        // This is overwritten at each transit step, so the last transit line wins;
                        // it stays empty when there is none.
                        via = line.getName();
                        ts.setText(String.format("%s", line.getShortName()));
                        break;
                }
                // Every chip except the last gets " >" appended. For walk, bus 12, walk this gives
                // " >", "12 >" and an empty last chip.
                if(li.hasNext()) {
                    ts.setText(String.format("%s >", ts.getText()));
                }
                rv.tripPreview.addView(ts);
            }
            // A zero total makes parseTime return "", which leaves just "walking: ".
            rv.walkingTime.setText(String.format("walking: %s",parseTime(totalWalkingTime)));
            rv.viaTransit.setText(String.format("via: %s",via));
            rv.position = holder.getAdapterPosition();
        }
    }

    private TextView buildTextViewPreview() {
        TextView ts = new TextView(this.layoutInflater.getContext());
        ts.setLayoutParams(routePreviewLayoutParams);
        ts.setCompoundDrawablePadding(drawablePadding);
        ts.setGravity(Gravity.CENTER_VERTICAL);
        ts.setTextSize(fontSize);
        return ts;
    }

    @Override
    public int getItemViewType(int position) {
        // There is one constant view type, so the instanceof check in onBindViewHolder always
        // holds for holders made by onCreateViewHolder.
        return 2;
    }

    @Override
    public int getItemCount() {
        return data == null?0:data.size();
    }

    private Route getItem(int position) {
        return data == null?null:data.get(position);
    }

    /**
     * This converts seconds to hour and minute words, dropping leftover seconds. For example, 3720
     * gives 1 hour and 62 − 60 = 2 minutes, so "1 hour 2 minutes". 1800 gives " 30 minutes" with a
     * leading space, and 30 gives "".
     */
    private String parseTime(int secondsSource) {
        if(secondsSource == 0) {
            return "";
        } else {
            int hourCount = secondsSource / 60 / 60;
            int minuteCount = secondsSource/60 - (hourCount * 60);
            String timeString = hourCount > 0 ?
                    "" + hourCount + " hour" + (hourCount > 1 ? "s" : "") :
                    "";
            timeString += minuteCount > 0 ?
                    " " + minuteCount + " minute" + (minuteCount > 1 ? "s" : "") :
                    "";
            return timeString;
        }
    }
}
