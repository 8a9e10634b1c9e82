/*
 * RecyclerView holder for a stop's header row, inflated from list_nearbyparent_stop. Besides the
 * route fields it shows the stop name and stop id. setupView binds a StopModel's name, id, route
 * number in route color, headsign, departure details and bookmark state, and stores the group
 * position. onClick forwards that position to a weakly held BookmarkClickListener: bookmark icon
 * taps go to onSaveClicked and row taps go to onItemClicked.
 */
package com.zensario.transit.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.R;
import com.zensario.transit.core.RouteColor;
import com.zensario.transit.model.StopModel;

import java.lang.ref.WeakReference;
import java.text.DateFormat;

public class BookmarkStopParent extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private Context context;
    private DateFormat dateFormat;
    /**
     * Weak reference lets the listener be collected independently. A null or cleared reference
     * silently drops clicks.
     */
    private WeakReference<BookmarkClickListener> callbackRef;
    private View space;
    private TextView stopTitle, stopId, routeTitle, routeDetail, nextDeparture, tripDuration;
    private ImageView isSaved;
    private ImageView arrowNext;
    /**
     * Set by setupView and passed to the listener. It stays 0 until the first bind.
     */
    private int position;

    public BookmarkStopParent(Context context, DateFormat dateFormat,
                              ViewGroup parent, LayoutInflater inflater,
                              WeakReference<BookmarkClickListener> callbackRef) {
        // Not attached to parent here, since RecyclerView handles attachment.
        super(inflater.inflate(R.layout.list_nearbyparent_stop, parent, false));
        this.context = context;
        this.dateFormat = dateFormat;
        this.callbackRef = callbackRef;
        stopTitle = itemView.findViewById(R.id.stopTitle);
        stopId = itemView.findViewById(R.id.stopId);
        routeTitle = itemView.findViewById(R.id.routeTitle);
        routeDetail = itemView.findViewById(R.id.routeDetail);
        nextDeparture = itemView.findViewById(R.id.nextDeptarture);
        tripDuration = itemView.findViewById(R.id.tripDuration);
        isSaved = itemView.findViewById(R.id.savedStop);
        // The icon listener is set once. The row listener is set per bind in setupView, depending
        // on routeId.
        isSaved.setOnClickListener(this);
        arrowNext = itemView.findViewById(R.id.arrowNext);
        space = itemView.findViewById(R.id.bufferSpace);
    }

    public View getSpaceView() {
        return space;
    }

    @Override
    public void onClick(View view) {

        BookmarkClickListener listener = null;

        if (callbackRef != null) {
            listener = callbackRef.get();
        }

        if (listener != null) {
            // The bookmark icon is the only ImageView wired to this listener, so an ImageView
            // source is a save toggle.
            if (view instanceof ImageView) {
                listener.onSaveClicked(position);
            } else {
                listener.onItemClicked(position);
            }
        }

    }

    public void setupView(StopModel stop, int groupPosition) {

        stopTitle.setText(stop.name());
        stopId.setText(stop.stopid());
        routeTitle.setText(stop.routeNumber());
        // The route color comes from the model's rgb value via a hex string. An unparseable string
        // makes Color.parseColor throw IllegalArgumentException.
        routeTitle.setTextColor(Color.parseColor(new RouteColor(stop.rgb()).toHexString()));
        routeDetail.setText(stop.headsign());
        // Recycled holders need the click listener and arrow reset on every bind. A missing
        // routeId leaves the row unclickable with no arrow.
        if (stop.routeId() != null) {
            itemView.setOnClickListener(this);
            arrowNext.setVisibility(View.VISIBLE);
        } else {
            itemView.setOnClickListener(null);
            arrowNext.setVisibility(View.GONE);
        }

        // The departure is formatted with the shared DateFormat. Without a departure time, the
        // trip duration line is hidden.
        if (stop.departTime() != null) {

            String depInfo = dateFormat.format(stop.departTime());

            nextDeparture.setText(context.getString(R.string.stop_scheduled_departure, depInfo));
            tripDuration.setText(context.getString(R.string.stop_trip_duration, stop.ttEol()));
            tripDuration.setVisibility(View.VISIBLE);
        } else {
            nextDeparture.setText(context.getString(R.string.stop_no_upcoming_stops));
            tripDuration.setVisibility(View.GONE);
        }

        this.position = groupPosition;

        // Bookmarked stops show the filled icon tinted in the route color, and others show the
        // outlined icon.
        if (stop.bookmarked()) {
            isSaved.setImageResource(R.drawable.ic_bookmark_black_24dp);
            isSaved.setColorFilter(Color.parseColor(new RouteColor(stop.rgb()).toHexString()),
                    PorterDuff.Mode.SRC_IN);
        } else {
            isSaved.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
        }
    }

}
