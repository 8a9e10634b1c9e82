/*
 * Lists a course's stops in a RecyclerView below one header row: position 0 is the header with a
 * swap-direction button, and position n shows stop n−1. For each stop it draws a marker bitmap in
 * the route color, with line segments joining neighboring stops. Stops without pickup get a cross
 * and are not clickable; the rest get a ringed dot and are clickable. Clicks reach a weakly held
 * SwapRouteListClickListener as a stop index or a swap-direction event.
 */
package com.zensario.transit.tripschedule.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.R;
import com.zensario.transit.core.RouteColor;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.ui.SwapRouteListClickListener;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Collections;
import java.util.List;

public class CourseScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final String TAG = this.getClass().getSimpleName();
  /**
   * One header row comes before the stops, so adapter position p maps to data index p − 1.
   */
  private final int FIRST_ITEM_OFFSET = 1;

  private List<StopModel> data;
  private Context context;
  private LayoutInflater layoutInflater;
  private java.text.DateFormat dateFormat;
  private int circleWidth;
  private int circleHeight;
  /**
   * Marker geometry derives from one dimension. For a 60 px circle: half 30, border radius about
   * 8.57, solid radius 7.5, line width 4.
   */
  private float circleWidthHalf;
  private float circleHeightHalf;
  private float borderCircleRadius;
  private float solidCircleRadius;
  private float lineWidth;
  /**
   * Held weakly so the adapter does not keep the listener alive. Once it is collected, clicks are
   * ignored.
   */
  private WeakReference<SwapRouteListClickListener> callbackRef;


  public CourseScheduleAdapter(Activity activity, SwapRouteListClickListener swapRouteListClickListener) {
    this.context = activity;
    this.layoutInflater = LayoutInflater.from(activity);
    this.dateFormat = android.text.format.DateFormat.getTimeFormat(activity);
    this.callbackRef = new WeakReference<>(swapRouteListClickListener);
    this.circleWidth = activity.getResources().getDimensionPixelSize(R.dimen.tripStopcircle);
    this.circleHeight = activity.getResources().getDimensionPixelSize(R.dimen.tripStopcircle);
    this.circleWidthHalf = circleWidth / 2f;
    this.circleHeightHalf = circleHeight / 2f;
    this.borderCircleRadius = circleWidth / 7f;
    this.solidCircleRadius = circleWidth / 8f;
    this.lineWidth = circleWidth / 15f;
    // Starts empty so getItemCount and getItem work before any data arrives.
    this.data = Collections.emptyList();
  }

  public void setStopTimes(List<StopModel> stops) {
    // A null list counts as empty. Any other list is stored by reference and shown as given.
    if (stops == null) {
      this.data = Collections.emptyList();
    } else {
      this.data = stops;
    }
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    switch (viewType) {
      case 1: {
        return new CourseHeader(layoutInflater.inflate(R.layout.routelistheader, parent, false));
      }
      case 2: {
        return new StopChild(layoutInflater.inflate(R.layout.list_tripsched_stop, parent, false));
      }
      default: {
        break;
      }
    }
    return null;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof StopChild) {

      final StopModel item = getItem(position);
      StopChild stopHolder = (StopChild) holder;
      stopHolder.stopTitle.setText(item.name());
      String dept = dateFormat.format(item.departTime());
      stopHolder.nextDeparture.setText(dept);
      // Stored as a data index, so adapter position 3 becomes index 2. onItemClicked receives this
      // index.
      stopHolder.position = holder.getAdapterPosition() - FIRST_ITEM_OFFSET;

      // draw the stop marker
      Bitmap.Config conf = Bitmap.Config.ARGB_8888;
      // A new bitmap of circleWidth × circleHeight is made on every bind.
      Bitmap bmp = Bitmap.createBitmap(circleWidth, circleHeight, conf); // this creates a MUTABLE bitmap
      Canvas canvas = new Canvas(bmp);
      Paint paint = new Paint();
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.parseColor(new RouteColor(item.rgb()).toHexString()));
      paint.setAntiAlias(true);
      paint.setStrokeWidth(lineWidth);

      // getItem returns null outside 1..size. The lower segment is therefore drawn for every stop
      // but the last, and the upper one for every stop but the first, whose neighbor is the header
      // at position 0.
      if (getItem(position + 1) != null) { // bot half
        canvas.drawLine(circleWidthHalf, circleHeightHalf, circleWidthHalf, circleHeight, paint);
      }
      if (getItem(position - 1) != null) { // top half
        canvas.drawLine(circleWidthHalf, 0, circleWidthHalf, circleHeightHalf, paint);
      }

      if (item.noPickup()) {
          // A no-pickup stop gets an X spanning 0.75 to 1.25 of the center coordinates, for
          // example 22.5 to 37.5 px in a 60 px marker.
          canvas.drawLine(circleWidthHalf * .75f, circleHeightHalf * .75f, circleWidthHalf * 1.25f, circleHeightHalf * 1.25f, paint);
          canvas.drawLine(circleWidthHalf * .75f, circleHeightHalf * 1.25f, circleWidthHalf * 1.25f, circleHeightHalf * .75f, paint);
          stopHolder.setOnClickListener(false);

      } else {
        // The black disk is drawn first and the smaller route-color disk on top. A ring of width
        // circleWidth/56 (1/7 − 1/8) stays visible as the border.
        paint.setColor(Color.BLACK);
        canvas.drawCircle(circleWidthHalf, circleHeightHalf, borderCircleRadius, paint);
        paint.setColor(Color.parseColor(new RouteColor(item.rgb()).toHexString()));
        canvas.drawCircle(circleWidthHalf, circleHeightHalf, solidCircleRadius, paint);
        stopHolder.setOnClickListener(true);
      }
      // Create drawable from modified bitmap
      Drawable drawable = new BitmapDrawable(context.getResources(), bmp);
      stopHolder.tripLine.setBackground(drawable);
    }
  }

  @Override
  public int getItemCount() {
    // Empty data gives zero rows, so even the header is hidden. Otherwise there are size + 1 rows,
    // for example 6 rows for 5 stops.
    return data.size() == 0 ? 0 : data.size() + FIRST_ITEM_OFFSET;
  }

  private StopModel getItem(int position) {
    // Valid positions are 1..size. Anything else returns null, including the header at 0 and size
    // + 1, which is queried when binding the last stop.
    if (position > 0 && position <= data.size()) {
      return data.get(position - FIRST_ITEM_OFFSET);
    }
    return null;
  }

  @Override
  public int getItemViewType(int position) {
    // These view-type values must match the cases in onCreateViewHolder: 1 is the header, 2 is a
    // stop.
    if (position == 0) {
      return 1;
    } else {
      return 2;
    }
  }

  private class StopChild extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView stopTitle, nextDeparture;
    View tripLine;
    int position;

    StopChild(View itemView) {
      super(itemView);
      stopTitle = (TextView) itemView.findViewById(R.id.stopTitle);
      nextDeparture = (TextView) itemView.findViewById(R.id.nextDeptarture);
      tripLine = itemView.findViewById(R.id.tripLine);
    }

    /**
     * true makes the row clickable and shows the arrow; false removes the listener and hides the
     * arrow.
     */
    void setOnClickListener(boolean bool) {
      if (bool) {
        itemView.setOnClickListener(this);
        itemView.findViewById(R.id.arrowNext).setVisibility(View.VISIBLE);
      } else {
        itemView.setOnClickListener(null);
        itemView.findViewById(R.id.arrowNext).setVisibility(View.GONE);
      }
    }

    @Override
    public void onClick(View view) {
      final SwapRouteListClickListener callback = callbackRef != null
          ? callbackRef.get()
          : null;
      if (callback != null) {
        callback.onItemClicked(position);
      }
    }
  }

  private class CourseHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView routeTitle;
    ImageView swapDirectionView;

    CourseHeader(View itemView) {
      super(itemView);
      routeTitle = (TextView) itemView.findViewById(R.id.routeTitle);
      itemView.setOnClickListener(this);
      swapDirectionView = (ImageView) itemView.findViewById(R.id.swapDirectionButton);

      swapDirectionView.setClickable(true);
      swapDirectionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      final SwapRouteListClickListener callback = callbackRef != null
          ? callbackRef.get()
          : null;
      if (callback != null) {
        // Only a click whose view is an ImageView, such as the swap button, is reported.
        if (view instanceof ImageView) {
          callback.onSwapDirectionClicked();
        }
      }
    }
  }
}
