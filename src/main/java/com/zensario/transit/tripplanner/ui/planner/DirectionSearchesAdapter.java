/*
 * Lists earlier trip plan requests, one row each with start and destination text, alternating
 * backgrounds and two circle markers drawn as bitmaps at bind time. Row clicks report the row's
 * bound position to an ItemClickListener held through a WeakReference, so the adapter does not
 * keep the listener alive and clicks are dropped once it is collected. setData replaces the list
 * and redraws every row; a null list shows no rows.
 */
package com.zensario.transit.tripplanner.ui.planner;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.R;
import com.zensario.transit.tripplanner.model.TripPlanRequest;
import com.zensario.transit.ui.CircleStaticIndicator;
import com.zensario.transit.ui.ItemClickListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class DirectionSearchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<TripPlanRequest> data;
    private int backgroundColorEven, backgroundColorOdd;
    private WeakReference<ItemClickListener> callbackRef;
    private int startColor, endColor;
    private int circleWidth, circleHeight;
    private float circleWidthHalf, circleHeightHalf;
    private float borderCircleRadius, solidCircleRadius, lineWidth;
    private Resources resources;

    DirectionSearchesAdapter(Activity context, ItemClickListener callback) {
        layoutInflater = LayoutInflater.from(context);
        resources = context.getResources();
        backgroundColorOdd = resources.getColor(R.color.white);
        backgroundColorEven = resources.getColor(R.color.grey200);
        startColor = resources.getColor(R.color.grey400);
        endColor = resources.getColor(R.color.white);
        callbackRef = new WeakReference<>(callback);
        circleWidth = context.getResources().getDimensionPixelSize(R.dimen.tripStopcircle);
        circleHeight = context.getResources().getDimensionPixelSize(R.dimen.tripStopcircle);
        // Circle geometry scales with the tripStopcircle dimension: at 28 px the center is 14, the
        // outer radius 4, the inner radius 3.5 and the line width about 1.87.
        circleWidthHalf = circleWidth / 2.0f;
        circleHeightHalf = circleHeight / 2.0f;
        borderCircleRadius = circleWidth / 7.0f;
        solidCircleRadius = circleWidth / 8.0f;
        lineWidth = circleWidth / 15.0f;
    }

    public void setData(List<TripPlanRequest> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TripRequestView(layoutInflater.inflate(R.layout.list_directionssearch_child, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TripRequestView) {
            // The color test uses 1-based row numbers: position 0 (row 1) gets white and position
            // 1 (row 2) gets grey200.
            holder.itemView.setBackgroundColor((position + 1) % 2 == 0 ? backgroundColorEven : backgroundColorOdd);
            TripPlanRequest planRequest = getItem(position);
            if (planRequest != null) {
                TripRequestView tripRequestView = (TripRequestView) holder;
                tripRequestView.position = position;
                tripRequestView.start.setText(planRequest.getStart().getDisplayText());
                tripRequestView.dest.setText(planRequest.getDestination().getDisplayText());
                // Fresh bitmaps are drawn on every bind, one for each marker.
                tripRequestView.startDot.setBackground(drawCircle(startColor));
                tripRequestView.endDot.setBackground(drawCircle(endColor));
                // The vertical dots always have 4 circles, with this row's position as the current
                // page.
                tripRequestView.verticalDots.setCurrentPage(position);
                tripRequestView.verticalDots.setCircleCount(4);
                tripRequestView.verticalDots.setCentered(true);
            }
        }
    }

    /**
     * Draws a black filled circle, then a smaller circle in the given color on top, leaving a thin
     * black ring: at 28 px, 4 - 3.5 = 0.5 px.
     */
    private BitmapDrawable drawCircle(int color) {
        Bitmap bitmap = Bitmap.createBitmap(circleWidth, circleHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setStrokeWidth(lineWidth);
        p.setColor(Color.BLACK);
        canvas.drawCircle(circleWidthHalf, circleHeightHalf, borderCircleRadius, p);
        p.setColor(color);
        canvas.drawCircle(circleWidthHalf, circleHeightHalf, solidCircleRadius, p);
        return new BitmapDrawable(resources, bitmap);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, and onCreateViewHolder ignores the value.
        return 2;
    }

    private TripPlanRequest getItem(int position) {
        // The position must lie within the list; a null list yields null, which onBindViewHolder
        // skips.
        return data == null ? null : data.get(position);
    }

    private class TripRequestView extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set on each bind so a click reports the position the row was last bound to.
         */
        int position;
        TextView start;
        TextView dest;
        ImageView startDot;
        ImageView endDot;
        CircleStaticIndicator verticalDots;

        TripRequestView(View itemView) {
            super(itemView);
            start = (TextView) itemView.findViewById(R.id.dirsearch_start);
            dest = (TextView) itemView.findViewById(R.id.dirsearch_dest);
            startDot = (ImageView) itemView.findViewById(R.id.startDot);
            endDot = (ImageView) itemView.findViewById(R.id.endDot);
            verticalDots = (CircleStaticIndicator) itemView.findViewById(R.id.verticalDots);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ItemClickListener itemClickListener = callbackRef == null ? null : callbackRef.get();
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(position);
            }
        }
    }
}
