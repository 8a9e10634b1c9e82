/*
 * Shows a flat list of route and stop search results in a RecyclerView, drawing a header row
 * wherever the route/stop kind changes from the row above. setData swaps in a new list and redraws
 * every row; getItemViewType picks a header (1) or plain (2) row, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder copies the item's title, color, message and transit type
 * into it. Each row keeps its item's isRoute flag and stored position, and a tap passes those two
 * values to the click listener, which is held only weakly.
 */
package com.zensario.transit.search;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RouteSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Held through a WeakReference, so taps do nothing once the listener has been garbage
     * collected.
     */
    private WeakReference<SearchItemClickListener> callbackRef;

    /**
     * Headers depend on neighbouring rows, so each kind should be contiguous to get one header per
     * kind; for example the kinds route, stop, route give three headers.
     */
    private ArrayList<SearchListItem> data;

    public RouteSearchAdapter(Activity activity, SearchItemClickListener callbackRef) {
        layoutInflater = LayoutInflater.from(activity);
        this.callbackRef = new WeakReference<>(callbackRef);
    }

    /**
     * Keeps the given list reference and redraws all rows, because header positions may shift with
     * the new contents.
     */
    public void setData(ArrayList<SearchListItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header row (type 1) also shows an item of its own; it is not a separate entry in the
        // list.
        switch (viewType) {
            case 1: {
                View v = layoutInflater.inflate(R.layout.list_routesearch_parent, parent, false);
                return new ParentItem(v);
            }
            case 2: {
                View v = layoutInflater.inflate(R.layout.list_routesearch_childroute, parent, false);
                return new ChildItem(v);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches bind the same item fields; the header branch also labels the section
        // "Routes" or "Stops".
        SearchListItem item = getItem(position);
        if (holder instanceof ParentItem){
            ParentItem pholder = (ParentItem) holder;
            pholder.parentTitle.setText(item.isRoute() ? "Routes" : "Stops");
            pholder.sideTileTitle.setText(item.getTitle());
            // A missing color falls back to black, as in the child branch, so a recycled row never
            // keeps an older row's color.
            String color = item.getColor() == null || item.getColor().length() == 0 ? "000000" : item.getColor();
            // A '#' is prepended, so colors are stored as bare hex such as "FF0000";
            // Color.parseColor throws IllegalArgumentException on a value it cannot read.
            pholder.sideTileTitle.setTextColor(Color.parseColor("#" + color));
            pholder.name.setText(item.getMessage());
            pholder.transitTypeName.setText(item.getTransitType());
            // A null or empty transit type hides the second text line.
            pholder.transitTypeName.setVisibility(item.isSingleLineText() ? View.GONE : View.VISIBLE);
            pholder.isRoute = item.isRoute();
            // Stores the item's own position value, not the adapter index, so the listener
            // receives the index the item was built with.
            pholder.position = item.getPosition();
        } else if (holder instanceof ChildItem){
            ChildItem cholder = (ChildItem) holder;
            cholder.sideTileTitle.setText(item.getTitle());
            String color = item.getColor() == null || item.getColor().length() == 0 ? "000000" : item.getColor();
            cholder.sideTileTitle.setTextColor(Color.parseColor("#" + color));
            cholder.name.setText(item.getMessage());
            cholder.transitTypeName.setText(item.getTransitType());
            cholder.transitTypeName.setVisibility(item.isSingleLineText() ? View.GONE : View.VISIBLE);
            cholder.isRoute = item.isRoute();
            cholder.position = item.getPosition();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isParent(position)){
            return 1;
        }
        return 2;
    }

    /**
     * A row heads a section when it is the first row or its isRoute flag differs from the row
     * before; for example the kinds [route, route, stop] put headers at 0 and 2.
     */
    private boolean isParent(int position){
        return (position == 0)
                || (data.get(position-1).isRoute() != data.get(position).isRoute());
    }

    private SearchListItem getItem(int position){
        return data == null ? null : data.get(position);
    }

    /**
     * Holder for a section header row, which also carries one item and reports taps on the whole
     * row.
     */
    private class ParentItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView parentTitle;
        TextView sideTileTitle;
        TextView name;
        TextView transitTypeName;
        boolean isRoute;
        int position;

        ParentItem(View parent) {
            super(parent);
            parentTitle = parent.findViewById(R.id.parentTitle);
            sideTileTitle = parent.findViewById(R.id.sideTileTitle);
            name = parent.findViewById(R.id.name);
            transitTypeName = parent.findViewById(R.id.transitTypeName);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener may already have been collected, in which case the tap is ignored.
            SearchItemClickListener listener = callbackRef == null ? null : callbackRef.get();
            if (listener != null)
                listener.onItemClicked(isRoute, position);
        }
    }

    /**
     * Holder for a plain result row; binding and click handling match the header row except for
     * the section title.
     */
    private class ChildItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView sideTileTitle;
        TextView name;
        TextView transitTypeName;
        boolean isRoute;
        int position;

        ChildItem(View parent) {
            super(parent);
            sideTileTitle = parent.findViewById(R.id.sideTileTitle);
            name = parent.findViewById(R.id.name);
            transitTypeName = parent.findViewById(R.id.transitTypeName);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SearchItemClickListener listener = callbackRef == null ? null : callbackRef.get();
            if (listener != null)
                listener.onItemClicked(isRoute, position);
        }
    }
}
