/*
 * Holds a time of day plus a flag for whether the trip arrives by that time or departs at it, and
 * formats the time in 12-hour or 24-hour style. Hour and minute are stored as given, with no range
 * check.
 */
package com.zensario.transit.tripplanner.model;

import java.util.Locale;

public class SpecifiedTime {
	private boolean isArriveBy;
	private int hour;
	private int minute;

	public SpecifiedTime(int hour, int minute, boolean arriveBy) {
		this.hour = hour;
		this.minute = minute;
		isArriveBy = arriveBy;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setArriveBy(boolean arriveBy) {
		isArriveBy = arriveBy;
	}

	public boolean isArriveBy() {
		return isArriveBy;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	/**
	 * Hour 0 shows as "12" in 12-hour mode and "0" in 24-hour mode, e.g. 0:05 gives "12:05 AM" or "0:05".
	 */
	public String timeToString(boolean militaryTime) {

		// afternoon becomes 1 only in 12-hour mode when hour is 12 or more, and that value picks
		// the PM suffix.
		int afternoon = 0;
		String outputHour;
		if (hour == 0 && !militaryTime) {
			outputHour = "12";
		} else {
			if (!militaryTime && hour >= 12) {
				afternoon = 1;
				// Hour 12 stays 12 and later hours drop by 12, so 12:30 gives "12:30 PM" and 15:07
				// gives "3:07 PM".
				outputHour = String.valueOf(hour > 12 ? hour - 12 : hour);
			} else {
				outputHour = String.valueOf(hour);
			}
		}
		String minuteString = String.format(Locale.US, "%02d", minute);
		outputHour += ":" + minuteString;
		if (!militaryTime) {
			outputHour += (afternoon == 1) ? " PM" : " AM";
		}
		return outputHour;
	}

	@Override
	public String toString() {
		// Always uses the 24-hour form, so an arrive-by time of 14:05 gives "Arrive By: 14:05".
		return (isArriveBy ? "Arrive By: " : "Depart At:") + timeToString(true);
	}
}
