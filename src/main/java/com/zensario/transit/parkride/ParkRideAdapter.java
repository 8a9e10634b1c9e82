/*
 * Data enters through setData, which replaces the list and redraws every row. getItemViewType
 * sends position 0 to the parent layout and every other position to the child layout.
 * onBindViewHolder then fills whichever text views that layout has. Each holder remembers the
 * position it was last bound to and reports it through the weakly held listener.
 */
package com.zensario.transit.parkride;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.R;
import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.ui.HeaderListClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Lists the park and ride lots in the search result rows: the first row also carries the section
 * title. A tap reports the lot's index in the list given to setData.
 */
public class ParkRideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Letter shown in every row's side tile.
     */
    private static final String PARKING_TILE = "P";

    private final Activity activity;
    private final LayoutInflater layoutInflater;
    /**
     * Held weakly so the adapter does not keep the listener alive; clicks are dropped once it has
     * been collected.
     */
    private final WeakReference<HeaderListClickListener> callbackRef;
    private ArrayList<ParkRideEntity> data;

    public ParkRideAdapter(Activity activity, HeaderListClickListener callback) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * A null list shows as no rows.
     */
    public void setData(ArrayList<ParkRideEntity> data) {
        // The adapter keeps the caller's list itself. Later changes to that list appear only after
        // another setData or notify call.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the first row, with the section title; 2 is every other row.
        if (viewType == 1) {
            return new ParkRideItem(layoutInflater.inflate(R.layout.list_routesearch_parent, parent, false));
        }
        return new ParkRideItem(layoutInflater.inflate(R.layout.list_routesearch_childroute, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParkRideItem item = (ParkRideItem) holder;
        // Runs only when getItemCount is above zero, so data is non-null here.
        ParkRideEntity entity = data.get(position);
        // Null for rows built from the child layout, which has no title view.
        if (item.parentTitle != null) {
            item.parentTitle.setText(activity.getString(R.string.parkride));
        }
        item.sideTileTitle.setText(PARKING_TILE);
        item.name.setText(entity.getName());
        item.location.setText(entity.getLocation());
        // Refreshed on every bind, so a click reports the index from the latest bind.
        item.position = position;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, lots [A, B, C] give types 1, 2, 2, so only A's row shows the section title.
        return position == 0 ? 1 : 2;
    }

    private class ParkRideItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView parentTitle;
        TextView sideTileTitle;
        TextView name;
        TextView location;
        /**
         * Index last bound into this holder.
         */
        int position;

        ParkRideItem(View view) {
            super(view);
            // Only the first row's layout has a title.
            parentTitle = view.findViewById(R.id.parentTitle);
            sideTileTitle = view.findViewById(R.id.sideTileTitle);
            name = view.findViewById(R.id.name);
            location = view.findViewById(R.id.transitTypeName);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            HeaderListClickListener listener = callbackRef == null ? null : callbackRef.get();
            if (listener != null) {
                // The index refers to the list last passed to setData.
                listener.onItemClicked(position);
            }
        }
    }
}
