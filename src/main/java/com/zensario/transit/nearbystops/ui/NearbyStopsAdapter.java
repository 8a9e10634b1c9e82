/*
 * Feeds a RecyclerView with a flat list of stops, grouped by runs of equal stop ids. The first row
 * of each run uses a BookmarkStopParent holder and the rest use BookmarkStopChild holders.
 * setNearbyStops replaces the whole list and redraws it. Every holder gets the context, a time
 * format, the inflater and the weak callback reference.
 */
package com.zensario.transit.nearbystops.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.model.StopModel;
import com.zensario.transit.ui.BookmarkClickListener;
import com.zensario.transit.ui.BookmarkStopChild;
import com.zensario.transit.ui.BookmarkStopParent;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Collections;
import java.util.List;

public class NearbyStopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final String TAG = getClass().getSimpleName();
  private List<StopModel> data = Collections.emptyList();
  private LayoutInflater layoutInflater;
  private Context context;
  /**
   * Held weakly so the adapter does not keep the click listener alive; holders receive the
   * reference itself.
   */
  private WeakReference<BookmarkClickListener> callbackRef;
  private DateFormat dateFormat;

  NearbyStopsAdapter(Activity activity, BookmarkClickListener resultCallback) {
    context = activity;
    layoutInflater = LayoutInflater.from(activity);
    // Android's locale-aware time format, which follows the device's 12- or 24-hour setting.
    dateFormat = android.text.format.DateFormat.getTimeFormat(activity);
    callbackRef = new WeakReference<>(resultCallback);
  }

  /**
   * Accepts null, after which getItemCount reports 0; every call triggers a full refresh through
   * notifyDataSetChanged.
   */
  public void setNearbyStops(List<StopModel> stops) {
    data = stops;
    Log.d(TAG, "Size of list: " + (data != null ? data.size() : 0));
    notifyDataSetChanged();
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    switch (viewType) {
      case 1:
        return new BookmarkStopParent(context, dateFormat, parent, layoutInflater, callbackRef);
      case 2:
        return new BookmarkStopChild(context, dateFormat, parent, layoutInflater, callbackRef);
      default:
        // getItemViewType yields only 1 or 2, so this branch is not reached.
        return null;
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof BookmarkStopChild) {
      StopModel sp = getItem(position);
      if (sp != null) ((BookmarkStopChild) holder).setupView(sp, holder.getAdapterPosition());
    } else if (holder instanceof BookmarkStopParent) {
      StopModel sp = getItem(position);
      if (sp != null) ((BookmarkStopParent) holder).setupView(sp, holder.getAdapterPosition());
    }
  }

  @Override public int getItemCount() {
    return data == null ? 0 : data.size();
  }

  // 1 = parent row (first stop of a group), 2 = child row
  @Override public int getItemViewType(int position) {
    return isParentPosition(position) ? 1 : 2;
  }

  private boolean isParentPosition(int position) {
    // Compares each stop id with the previous row's. For ids [A, A, B, B, B] the types are 1, 2,
    // 1, 2, 2, and an id that reappears after a different one starts a new group.
    return position == 0 || !data.get(position - 1).stopid().equals(data.get(position).stopid());
  }

  private StopModel getItem(int position) {
    return data == null ? null : data.get(position);
  }
}
