/*
 * Shows a dialog for choosing a trip time and whether it is a departure or arrival time, and
 * reports the choice once the dialog closes. The constructor copies the given time so edits never
 * touch the caller's object. create builds the view and seeds the picker and tabs from that copy,
 * or seeds the copy from the picker when none was given; the time and tab listeners then edit the
 * copy. The buttons only set flags, and onDismiss, which fires however the dialog closes, calls
 * back only when a button set acceptNewTime. setCallback and create must run before show.
 */
package com.zensario.transit.tripplanner.ui.planner;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.zensario.transit.R;
import com.zensario.transit.tripplanner.model.SpecifiedTime;

public class TripTimePickerDialog implements DialogInterface.OnDismissListener, TimePicker.OnTimeChangedListener, TabLayout.OnTabSelectedListener {
    private Activity activity;
    private TabLayout tabs;
    private AlertDialog alertDialog;
    private SpecifiedTime specifiedTime;
    /**
     * This stays false when the dialog is cancelled, backed out of or tapped outside, so those
     * close without a callback.
     */
    private boolean acceptNewTime;
    private TripTimePickerInterface callback;

    public interface TripTimePickerInterface {
        void OnCompleted(SpecifiedTime specifiedTime);
    }

    TripTimePickerDialog(Activity activity, SpecifiedTime specifiedTime) {
        this.activity = activity;
        this.specifiedTime = specifiedTime == null ? null
                : new SpecifiedTime(specifiedTime.getHour(), specifiedTime.getMinute(), specifiedTime.isArriveBy());
        this.acceptNewTime = false;
    }

    public void setCallback(TripTimePickerInterface callback) {
        this.callback = callback;
    }

    public AlertDialog create() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.triptimepickerdialog, null);
        tabs = dialogView.findViewById(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // The second argument selects the tab. Exactly one of the two expressions is true: depart
        // when there is no time or it is not arrive-by.
        tabs.addTab(tabs.newTab().setText(activity.getString(R.string.departat)),
                specifiedTime == null || ! specifiedTime.isArriveBy());
        tabs.addTab(tabs.newTab().setText(activity.getString(R.string.arriveby)),
                !( specifiedTime == null || ! specifiedTime.isArriveBy()));
        tabs.addOnTabSelectedListener(this);

        TimePicker timePicker = dialogView.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(activity));

        if(specifiedTime != null) {
            // Levels above M use setHour and setMinute, while M and below use the deprecated
            // setCurrentHour and setCurrentMinute.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                timePicker.setMinute(specifiedTime.getMinute());
                timePicker.setHour(specifiedTime.getHour());
            } else {
                timePicker.setCurrentMinute(specifiedTime.getMinute());
                timePicker.setCurrentHour(specifiedTime.getHour());
            }
        } else {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // With no preset time, the picker's initial time in depart mode is captured so the
                // tab and time listeners always have an object to edit.
                specifiedTime = new SpecifiedTime(timePicker.getHour(),timePicker.getMinute(),false);
            } else {
                specifiedTime = new SpecifiedTime(timePicker.getCurrentHour(),timePicker.getCurrentMinute(),false);
            }
        }
        timePicker.setOnTimeChangedListener(this);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton(activity.getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                acceptNewTime = true;
            }
        });
        dialogBuilder.setNeutralButton(activity.getString(R.string.departnow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null time is what the callback receives for "depart now".
                specifiedTime = null;
                acceptNewTime = true;
            }
        });
        // Cancel has no listener, so acceptNewTime stays false and onDismiss reports nothing.
        dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), null);
        dialogBuilder.setCancelable(true);
        alertDialog = dialogBuilder.create();
        alertDialog.setOnDismissListener(this);

        return alertDialog;
    }

    public void show() {
        if(alertDialog != null) {
            alertDialog.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        tabs.removeOnTabSelectedListener(this);
        if(acceptNewTime) {
            // A non-null callback is required whenever Done or Depart now closed the dialog.
            callback.OnCompleted(specifiedTime);
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if(specifiedTime == null) {
            // Tab position 1 is the second tab added in create, so it means arrive-by.
            specifiedTime = new SpecifiedTime(hourOfDay,minute, tabs.getSelectedTabPosition() == 1);
        } else {
            specifiedTime.setMinute(minute);
            specifiedTime.setHour(hourOfDay);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int localTabPosition = tab.getPosition();
        // Any position other than 1, that is the first tab, means depart-at.
        if(localTabPosition != 1) {
            specifiedTime.setArriveBy(false);
        } else {
            specifiedTime.setArriveBy(true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }
}
