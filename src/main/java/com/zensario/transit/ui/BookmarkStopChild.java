/*
 * RecyclerView holder for one route row under a stop, inflated from list_nearbychild_stop.
 * setupView binds a StopModel: route number in the route color, headsign, next departure with trip
 * duration, and a filled or outlined bookmark icon. setupView also records the group position.
 * onClick reports that position to a weakly held BookmarkClickListener, sending the bookmark icon
 * to onSaveClicked and the row to onItemClicked.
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

public class BookmarkStopChild extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private Context context;
    private DateFormat dateFormat;
    /**
     * Held weakly so the holder does not keep the listener alive. A null or cleared reference
     * makes clicks do nothing.
     */
    private WeakReference<BookmarkClickListener> callbackRef;
    private View space;
    private TextView routeTitle, routeDetail, nextDeparture, tripDuration;
    private ImageView isSaved;
    private ImageView arrowNext;
    /**
     * Group position from the last setupView, reported by onClick. It is 0 before the first bind.
     */
    private int position;

    public BookmarkStopChild(Context context, DateFormat dateFormat,
                             ViewGroup parent, LayoutInflater inflater,
                             WeakReference<BookmarkClickListener> callbackRef) {
        // Inflated without attaching, since RecyclerView attaches holder views itself.
        super(inflater.inflate(R.layout.list_nearbychild_stop, parent, false));
        this.context = context;
        this.dateFormat = dateFormat;
        this.callbackRef = callbackRef;
        routeTitle = itemView.findViewById(R.id.routeTitle);
        routeDetail = itemView.findViewById(R.id.routeDetail);
        nextDeparture = itemView.findViewById(R.id.nextDeptarture);
        tripDuration = itemView.findViewById(R.id.tripDuration);
        isSaved = itemView.findViewById(R.id.savedStop);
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
            // isSaved is the only ImageView given this listener, so an ImageView source means the
            // bookmark icon.
            if (view instanceof ImageView) {
                listener.onSaveClicked(position);
            } else {
                listener.onItemClicked(position);
            }
        }

    }

    public void setupView(StopModel stop, int groupPosition) {

        routeTitle.setText(stop.routeNumber());
        // Color.parseColor throws IllegalArgumentException if the hex string cannot be parsed.
        routeTitle.setTextColor(Color.parseColor(new RouteColor(stop.rgb()).toHexString()));
        routeDetail.setText(stop.headsign());
        // Holders are recycled, so the row listener and arrow are set or cleared on every bind.
        // Stops without a routeId are not clickable.
        if (stop.routeId() != null) {
            itemView.setOnClickListener(this);
            arrowNext.setVisibility(View.VISIBLE);
        } else {
            itemView.setOnClickListener(null);
            arrowNext.setVisibility(View.GONE);
        }

        // Without a departure time the row shows the no-upcoming text and hides the trip duration.
        if (stop.departTime() != null) {

            String depInfo = dateFormat.format(stop.departTime());

            nextDeparture.setText(context.getString(
                    R.string.stop_scheduled_departure, depInfo));
            tripDuration.setText(context.getString(
                    R.string.stop_trip_duration, stop.ttEol()));
            tripDuration.setVisibility(View.VISIBLE);
        } else {
            nextDeparture.setText(context.getString(R.string.stop_no_upcoming_stops));
            tripDuration.setVisibility(View.GONE);
        }

        this.position = groupPosition;

        // A bookmarked stop gets the filled icon tinted with its route color.
        if (stop.bookmarked()) {
            isSaved.setImageResource(R.drawable.ic_bookmark_black_24dp);
            isSaved.setColorFilter(Color.parseColor(new RouteColor(stop.rgb()).toHexString()),
                    PorterDuff.Mode.SRC_IN);
        } else {
            isSaved.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
        }
    }

}
