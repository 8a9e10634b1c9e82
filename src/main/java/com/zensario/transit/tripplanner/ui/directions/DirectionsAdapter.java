/*
 * Feeds an expandable list with the directions of one trip leg. Group 0 is the start address, the
 * last group is the end address, and each group between maps to one step of the leg, with that
 * step's sub-steps as its children. setData builds the group count and the per-group child count
 * table that the count, lookup and id methods read; until it runs, the group count is zero and the
 * table is null. Walking and transit steps get different row layouts, and clicks on transit rows
 * are passed to a weakly held listener with the step index.
 */
package com.zensario.transit.tripplanner.ui.directions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensario.transit.R;
import com.zensario.transit.tripplanner.model.Leg;
import com.zensario.transit.tripplanner.model.Step;
import com.zensario.transit.tripplanner.model.TransitDetail;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implementation of the ExpandableListAdapter for
 * use in Transit Planner.
 */
class DirectionsAdapter extends BaseExpandableListAdapter {

    /**
     * Held weakly so the adapter does not keep the listener alive; each click handler calls get()
     * and drops the click if the listener is gone.
     */
    private WeakReference<DirectionsListClickListener> callbackRef;
    private Context context;
    private LayoutInflater layoutInflater;
    private Leg data;
    /**
     * Always the step count plus two once setData has run.
     */
    private int groupCount;
    /**
     * Indexed by group position; the first and last entries are zero because address rows have no
     * children.
     */
    private int[] childCount;

    /**
     * Both come from the same dimension, so the drawn circle bitmap is square.
     */
    private int circleWidth, circleHeight;
    /**
     * Example: a 56 px circle gives a centre at 28, a border radius of 8 (56/7) and a solid radius
     * of 7 (56/8), leaving a 1 px black ring around the coloured dot.
     */
    private float circleWidthHalf, circleHeightHalf, borderCircleRadius, solidCircleRadius;

    DirectionsAdapter(Activity context, DirectionsListClickListener callback) {
        super();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        callbackRef = new WeakReference<>(callback);
        // Placeholder leg until setData supplies one.
        data = new Leg();
        circleWidth = context.getResources().getDimensionPixelSize(R.dimen.tripStopcircle);
        circleHeight = context.getResources().getDimensionPixelSize(R.dimen.tripStopcircle);
        circleWidthHalf = (float) circleWidth / 2;
        circleHeightHalf = (float) circleHeight / 2;
        borderCircleRadius = (float) circleWidth / 7;
        solidCircleRadius = (float) circleWidth / 8;
    }

    /**
     * Sets position data for adapter and notifies
     * the adapter to update the list.
     */
    public void setData(Leg legData) {
        // A null argument is replaced by a fresh Leg; either way the leg's step list must be
        // non-null, since size() is called on it.
        if (legData != null)
            data = legData;
        else
            data = new Leg();
        // Example: a leg with 3 steps gives 5 groups, where positions 1 to 3 are the steps and
        // positions 0 and 4 are the addresses.
        groupCount = data.getStepList().size() + 2; // +2 for start and end addresses
        childCount = new int[groupCount];
        childCount[0] = 0;
        childCount[groupCount - 1] = 0;
        // Fills positions 1 to groupCount-2 from each step's sub-step list, counting a null list
        // as zero children.
        for (int i = 0; i < groupCount - 2; i++) {
            List<Step> substeps = data.getStepList().get(i).getStepList();
            childCount[i + 1] = substeps != null ? substeps.size() : 0;
        }
        // Makes the list re-query counts and views against the new table.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupCount;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childCount[groupPosition];
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Endpoints return the leg's addresses; other positions are shifted down by one into the
        // step list, so with one step, position 1 is step 0.
        if (groupPosition == 0)
            return data.getStartAddress();
        if (groupPosition + 1 == groupCount)
            return data.getEndAddress();
        else
            return data.getStepList().get(groupPosition - 1);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for group 0 or positions at or past groupCount; other groups index their
        // step's sub-step list.
        if (groupPosition > 0 && groupPosition < groupCount)
            return data.getStepList().get(groupPosition - 1).getStepList().get(childPosition);
        else
            return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the hashCode of the address or step, which is what hasStableIds relies on.
        if (groupPosition == 0)
            return data.getStartAddress().hashCode();
        else if (groupPosition + 1 == groupCount)
            return data.getEndAddress().hashCode();
        else
            return data.getStepList().get(groupPosition - 1).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Uses the sub-step's hashCode, or -1 when the guard rejects the group position.
        if (groupPosition > 0 && groupPosition < groupCount)
            return data.getStepList().get(groupPosition - 1).getStepList().get(childPosition).hashCode();
        else
            return -1;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Object object = getGroup(groupPosition);
        // A String group is an address row; anything else is treated as a Step.
        if (object instanceof String) {

            // start or end address
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                // A recycled view is reused only when it is a LinearLayout; otherwise the walking
                // parent layout is inflated.
                convertView = layoutInflater.inflate(R.layout.list_directions_walking_parent, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(android.R.id.text1);
            TextView description = (TextView) convertView.findViewById(android.R.id.text2);
            ImageView arrowExpand = (ImageView) convertView.findViewById(R.id.arrowExpand);
            // The arrow may be absent from the layout, so it is hidden only when found.
            if (arrowExpand != null)
                arrowExpand.setVisibility(View.GONE);
            title.setText(object.toString());
            // Cleared and hidden so a recycled walking row shows no leftover distance text.
            description.setText("");
            description.setVisibility(View.GONE);

        } else {

            Step step = (Step) object;
            // The travel mode must be non-null, because switching on a null String throws.
            switch (step.getTravelMode()) {

                case "WALKING":
                    // Step rows inflate a fresh view each time and ignore convertView, since
                    // walking and transit rows use different layouts.
                    convertView = layoutInflater.inflate(R.layout.list_directions_walking_parent, parent, false);
                    TextView title = (TextView) convertView.findViewById(android.R.id.text1);
                    TextView description = (TextView) convertView.findViewById(android.R.id.text2);
                    ImageView arrowExpand = (ImageView) convertView.findViewById(R.id.arrowExpand);
                    title.setText(context.getString(R.string.walk));
                    // Joins the distance and duration texts in the form "distance (duration)".
                    description.setText(String.format("%s (%s)", step.getDistance().getText(), step.getDuration().getText()));
                    description.setVisibility(View.VISIBLE);

                    // The arrow shows only when the step has sub-steps; expand_more marks an
                    // expanded group and expand_less a collapsed one.
                    if (getChildrenCount(groupPosition) > 0) {
                        arrowExpand.setVisibility(View.VISIBLE);
                        if (isExpanded)
                            arrowExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
                        else
                            arrowExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
                    } else
                        arrowExpand.setVisibility(View.GONE);
                    break;

                case "TRANSIT":
                    TransitDetail transitDetail = step.getTransitDetail();
                    convertView = layoutInflater.inflate(R.layout.list_directions_transit, parent, false);
                    TextView departUpperText = (TextView) convertView.findViewById(android.R.id.text1);
                    // Reports the step index (groupPosition - 1) with true to mark the departure
                    // stop.
                    departUpperText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DirectionsListClickListener c = callbackRef != null ? callbackRef.get() : null;
                            if (c != null)
                                c.onStepLocationClicked(groupPosition - 1, true);
                        }
                    });
                    TextView arriveLowerText = (TextView) convertView.findViewById(android.R.id.text2);
                    // Same step index, with false to mark the arrival stop.
                    arriveLowerText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DirectionsListClickListener c = callbackRef != null ? callbackRef.get() : null;
                            if (c != null)
                                c.onStepLocationClicked(groupPosition - 1, false);
                        }
                    });
                    ImageView tripLine = (ImageView) convertView.findViewById(R.id.tripLine);
                    RelativeLayout stopLayout = (RelativeLayout) convertView.findViewById(R.id.stoplayout);
                    // A tap anywhere on the stop block reports the step index without choosing an
                    // end.
                    stopLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DirectionsListClickListener c = callbackRef != null ? callbackRef.get() : null;
                            if (c != null)
                                c.onStopClicked(groupPosition - 1);
                        }
                    });
                    TextView stopTitle = (TextView) convertView.findViewById(R.id.stopTitle);
                    TextView stopNumberStops = (TextView) convertView.findViewById(R.id.numberOfStops);
                    departUpperText.setText(transitDetail.getDepartureStopPoint().getName());
                    // Falls back to the literal "headsign" when the transit detail has none.
                    stopTitle.setText(transitDetail.getHeadsign() != null ? transitDetail.getHeadsign() : "headsign");
                    // Ride time is the arrival value minus the departure value, and both must
                    // parse as integers. For example, a difference of 1500 is passed to parseTime
                    // and comes out as " 25 minutes".
                    stopNumberStops.setText( String.format("%s stops (%s)", transitDetail.getNumberOfStops(), parseTime(Integer.valueOf(transitDetail.getArrivalTime().getValue()) - Integer.valueOf(transitDetail.getDepartureTime().getValue())))  );
                    arriveLowerText.setText(transitDetail.getArrivalStopPoint().getName());
                    // A new bitmap is drawn on every call. A black circle is painted first and a
                    // slightly smaller circle in the line colour is painted over it, which leaves
                    // a black ring.
                    Bitmap transitCircleImage = Bitmap.createBitmap(circleWidth, circleHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(transitCircleImage);
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(true);
                    paint.setColor(Color.BLACK);
                    canvas.drawCircle(circleWidthHalf, circleHeightHalf, borderCircleRadius, paint);
                    // A null line colour falls back to white; any other string must be a format
                    // Color.parseColor accepts, or it throws.
                    paint.setColor(Color.parseColor(transitDetail.getLine().getColor() != null ? transitDetail.getLine().getColor() : "#ffffff"));
                    canvas.drawCircle(circleWidthHalf, circleHeightHalf, solidCircleRadius, paint);
                    tripLine.setBackground(new BitmapDrawable(context.getResources(), transitCircleImage));
                    break;

                default:
                    // Travel modes other than walking and transit produce no row view.
                    convertView = null;
                    break;
            }
        }

        return convertView;
    }

    /**
     * Treats the interval as seconds. Example: 3720 gives 62 minutes and 1 hour, so the result is
     * "1 hour 2 minutes"; 1500 gives " 25 minutes" with a leading space; anything under 60 gives
     * an empty string.
     */
    private String parseTime(int interval) {
        String t = "";
        int mins = interval / 60;
        int hours = mins / 60;
        if (hours > 0) {
            // hour string
            t += hours + " hour" + (hours > 1 ? "s" : "");
            // Leaves only the minutes remaining after the whole hours, as in 62 - 60 = 2.
            mins = mins - (hours*60);
        }
        if (mins > 0) {
            // mins string
            t += " " + mins + " minute" + (mins > 1? "s" : "");
        }

        return t;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Any recycled view is reused, since every child row uses the same layout.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_directions_walking_child, parent, false);
        }
        TextView walkingText = (TextView) convertView.findViewById(R.id.walkingText);

        // Both branches set the same text; with zero children nothing is set, so a recycled view
        // keeps its previous text.
        int childCount = getChildrenCount(groupPosition);
        if (childCount > 1) {
            Object object = getChild(groupPosition, childPosition);
            if (object != null) {
                Step step = (Step) object;
                // A null instruction is replaced with placeholder text, and Html.fromHtml renders
                // any markup in the instruction.
                walkingText.setText(Html.fromHtml(step.getHtmlInstruction() != null ? step.getHtmlInstruction() : "Null Html instruction."));
            }
        } else if (childCount == 1) {
            Object object = getChild(groupPosition, childPosition);
            if (object != null) {
                Step step = (Step) object;
                walkingText.setText(Html.fromHtml(step.getHtmlInstruction() != null ? step.getHtmlInstruction() : "Null Html instruction."));
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // A child is selectable only in a step group whose sub-step list is non-empty; group 0 is
        // excluded by the first check.
        return groupPosition > 0 && groupPosition < groupCount && data.getStepList().get(groupPosition - 1).getStepList().size() > 0;
    }

    @Override
    public boolean hasStableIds() {
        // Relies on the hashCode-based ids from getGroupId and getChildId.
        return true;
    }
}
