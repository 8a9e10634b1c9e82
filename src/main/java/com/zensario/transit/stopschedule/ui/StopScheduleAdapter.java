/*
 * Feeds a RecyclerView with a stop's departures and groups the flat RTStopTime list into hour
 * sections. The first row, and any row whose departure hour differs from the row before it, uses a
 * header layout with an hour title; the other rows use a plain layout. Each bound holder stays in
 * lstHolders under LOCK_KEY until it is recycled. The runnable from gettimeTaskRunnable walks that
 * list to refresh each row's countdown and then reposts itself on the given Handler. Row clicks
 * report their stored position to the weakly held listener.
 */
package com.zensario.transit.stopschedule.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.R;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.model.RTStopTime;
import com.zensario.transit.ui.HeaderListClickListener;
import com.zensario.transit.ui.ItemClickListener;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class StopScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "StopTimeList";

    private LayoutInflater layoutInflater;
    /**
     * Starts as an empty list so counts and lookups work before setStopTimes runs. setStopTimes
     * may still store null, which getItemCount and getItem treat as empty.
     */
    private List<RTStopTime> data = Collections.emptyList();

    private Context context;

    private TimeZone cityTimeZone;
    /**
     * Built once by gettimeTaskRunnable and reused, so repeated calls return the same task.
     */
    private Runnable updateRemainingTimeRunnable;

    private DateFormat departureFormat;
    private SimpleDateFormat titleFormatter;
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, clicks
     * are ignored.
     */
    private WeakReference<HeaderListClickListener> callbackRef;

    StopScheduleAdapter(Activity context, TimeZone cityTimeZone, HeaderListClickListener callback) {
        this.context = context;
        this.cityTimeZone = cityTimeZone;

        // Sets the process-wide default zone before departureFormat is created, so formats built
        // afterwards without an explicit zone show times in the city zone. A null zone leaves the
        // default unchanged.
        if (this.cityTimeZone != null) {
            TimeZone.setDefault(this.cityTimeZone);
        }

        this.layoutInflater = LayoutInflater.from(context);

        this.departureFormat = android.text.format.DateFormat.getTimeFormat(context);

        // The header title shows the hour only. For 14:35 the 24-hour pattern gives "14:00" and
        // the other pattern gives "2 PM".
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            this.titleFormatter = new SimpleDateFormat("HH:00");
        } else {
            this.titleFormatter = new SimpleDateFormat("h a");
        }

        // Pinned to the city zone so header hours match the departure times.
        this.titleFormatter.setTimeZone(cityTimeZone);
        this.callbackRef = new WeakReference<>(callback);

        lstHolders = new ArrayList<>();
    }

    /**
     * Stores the list reference and redraws every row. Headers go wherever adjacent hours differ,
     * so a list not ordered by time yields repeated hour headers.
     */
    public void setStopTimes(List<RTStopTime> stopTimes) {
        data = stopTimes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type codes come from getItemViewType: 1 is an hour header row and 2 is a plain
        // departure row.
        switch (viewType) {
            case 1:
                return new ParentHour(layoutInflater.inflate(R.layout.list_stoptime_parent, parent, false));

            case 2:
                return new ChildTime(layoutInflater.inflate(R.layout.list_stoptime_child, parent, false));

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RTStopTime stopTime;
        // ParentHour extends ChildTime, so the header check must come first; otherwise headers
        // would bind as plain rows without their hour title.
        if (holder instanceof ParentHour) {
            stopTime = getItem(position);
            if (stopTime != null) {
                ParentHour view = (ParentHour) holder;
                view.stopTime = stopTime;
                view.updateTimeRemaining();
                view.hourTitle.setText(titleFormatter.format(stopTime.getStopTime()));
                view.isOnTime.setText(getIsOnTimeText(stopTime));
                if (stopTime.isRT()) {
                    view.scheduleClock.setImageResource(R.drawable.icon_metro);
                } else {
                    view.scheduleClock.setImageResource(R.drawable.icon_scheduled);
                }

                view.timeDeparture.setText(departureFormat.format(stopTime.getStopTime()));
                // The position is captured at bind time; onClick and the seconds/"departing" rule
                // in buildTimeLeftString read this stored value.
                view.position = holder.getAdapterPosition();
                // Registers the holder for the periodic countdown refresh; onViewRecycled takes it
                // out again.
                synchronized(LOCK_KEY) {
                    lstHolders.add(holder);
                    Log.d(TAG, "Item Added");
                }
            }
        } else if (holder instanceof ChildTime) {
            stopTime = getItem(position);
            if (stopTime != null) {
                ChildTime view = (ChildTime) holder;
                view.stopTime = stopTime;
                view.updateTimeRemaining();
                view.isOnTime.setText(getIsOnTimeText(stopTime));

                if (stopTime.isRT()) {
                    view.scheduleClock.setImageResource(R.drawable.icon_metro);
                } else {
                    view.scheduleClock.setImageResource(R.drawable.icon_scheduled);
                }

                view.timeDeparture.setText(departureFormat.format(stopTime.getStopTime()));
                view.position = holder.getAdapterPosition();
                synchronized(LOCK_KEY) {
                    lstHolders.add(holder);
                    Log.d(TAG, "Item Added");
                }
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        synchronized(LOCK_KEY) {
            // remove returns false for a holder that was never added, for example when getItem
            // returned null and binding was skipped.
            if(lstHolders.remove(holder)) {
                Log.d(TAG, "Item Removed");
            } else {
                Log.d(TAG, "Item not Removed");
            }
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (isParentPosition(position)) {
            return 1;
        }

        return 2;
    }

    /**
     * A row starts a new hour group if it is the first row or its departure hour differs from the
     * previous row's. Example: departures at 8:50, 9:05 and 9:20 give header, header, plain row.
     */
    private boolean isParentPosition(int position) {
        boolean needParent = position == 0;

        if (needParent) {
            return true;
        }

        RTStopTime prev = data.get(position - 1);
        RTStopTime curr = data.get(position);
        if (prev.getStopTime().getDepartureTimeHour() != curr.getStopTime().getDepartureTimeHour()) {
            return true;
        }
        return false;
    }

    private RTStopTime getItem(int position) {
        return (data == null) ? null : data.get(position);
    }

    /**
     * Scheduled-only entries get empty text; for real-time entries, StopTime.getRefText receives
     * both the scheduled and the real-time time.
     */
    private String getIsOnTimeText(RTStopTime stopTime) {
        String result = "";
        if ((stopTime != null) && stopTime.isRT()) {
            result = StopTime.getRefText(stopTime.getSchedTime(), stopTime.getRTTime());
        }
        return result;
    }

    /**
     * Plain departure row and also the base of the header row, so all countdown and click logic
     * lives here.
     */
    private class ChildTime extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position = -1;
        RTStopTime stopTime;
        ImageView scheduleClock;
        TextView timeLeft;
        TextView isOnTime;
        TextView timeDeparture;

        ChildTime(View view) {
            super(view);
            scheduleClock = view.findViewById(R.id.scheduleClock);
            timeLeft = view.findViewById(R.id.timeleft);
            isOnTime = view.findViewById(R.id.isOnTime);
            timeDeparture = view.findViewById(R.id.timeDeparture);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The stored HeaderListClickListener is used here as an ItemClickListener; if the
            // reference has been collected, the click does nothing.
            ItemClickListener listener = (callbackRef != null) ? callbackRef.get() : null;
            if (listener != null) {
                listener.onItemClicked(position);
            }
        }

        void updateTimeRemaining() {
            // Called at bind time and on each timer tick; it passes null to getTimeTillDeparture
            // and formats the returned array.
            long time[] = stopTime.getStopTime().getTimeTillDeparture(null);
            timeLeft.setText(buildTimeLeftString(time));
        }

        /**
         * Reads indexes 2, 3 and 4 as hours, minutes and seconds and skips zero parts. Seconds
         * appear only on real-time entries or on the row at position 0. Example: 1, 5, 30 on a
         * scheduled row at position 3 gives "1h 5m ", while a real-time row gives "1h 5m 30s". If
         * nothing is printed and the row is at position 0, the "departing" string is shown
         * instead.
         */
        private String buildTimeLeftString(long[] time) {

            String timeLeftString = "";

            if (time[2] > 0) { // Hours
                timeLeftString += String.format(Locale.getDefault(), "%dh ", time[2]);
            }

            if (time[3] > 0) { // Minutes
                timeLeftString += String.format(Locale.getDefault(), "%dm ", time[3]);
            }

            if ((time[4] > 0) && (stopTime.isRT() || (position == 0))) { // Seconds
                timeLeftString += String.format(Locale.getDefault(), "%ds", time[4]);
            } else if ((timeLeftString.length() == 0) && (position == 0)) {
                timeLeftString = context.getString(R.string.departing);
            }
            return timeLeftString;
        }
    }

    /**
     * Header row: the same fields and behaviour as ChildTime, plus the hour title view.
     */
    private class ParentHour extends ChildTime {

        TextView hourTitle;

        ParentHour(View view) {
            super(view);
            hourTitle = view.findViewById(R.id.hourTitle);
        }
    }

    /**
     * Captures the handler and delay of the first call; later calls return the same runnable and
     * ignore their arguments. Each run refreshes every tracked holder under LOCK_KEY and then
     * reposts itself. The caller posts it once to start it and removes its callbacks from the
     * handler to stop it.
     */
    Runnable gettimeTaskRunnable(final Handler UIHandler, final long postDelayTime) {
        if (updateRemainingTimeRunnable == null) {
            updateRemainingTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK_KEY) {
                        Log.d(TAG, String.format("Updating time at %d", System.currentTimeMillis()));
                        for (RecyclerView.ViewHolder item : lstHolders) {
                            // Only ChildTime and its subclass are ever added to lstHolders, so
                            // this cast holds.
                            ChildTime hour = (ChildTime) item;
                            hour.updateTimeRemaining();
                        }
                    }

                    UIHandler.postDelayed(updateRemainingTimeRunnable, postDelayTime);
                }
            };

        }
        return updateRemainingTimeRunnable;
    }

    /**
     * Monitor shared by binding, recycling and the timer task for access to lstHolders. Field
     * initializers run before the constructor body, so it exists before lstHolders is filled.
     */
    private final Object LOCK_KEY = false;
    private List<RecyclerView.ViewHolder> lstHolders;

}
