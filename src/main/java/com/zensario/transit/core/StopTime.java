/*
 * Holds one scheduled or real-time departure: the inherited Date carries the instant, while public
 * fields repeat its date and clock time for display and for rebuilding the instant in another
 * zone. Both the JSON constructor and fromString parse their text through setFrom, which fills the
 * instant and the fields together; getStopDate, getTimeTillDeparture and getRefText then derive
 * values from them.
 */
package com.zensario.transit.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A departure at a stop. The Date value is the departure instant; the departureTime fields hold
 * the same departure as wall-clock values (month 1 to 12) in the zone it was read in.
 */
public class StopTime extends Date {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public String tripId;
	public String headsign;
	public String routeVar;
	public int departureTimeHour;
	public int departureTimeMinute;
	public int departureTimeYear;
	public int departureTimeMonth;
	public int departureTimeDay;

	private float distance;
	/**
	 * The stop record this time came with; not serialized along with the time.
	 */
	private transient Stop refStop;

	/**
	 * A departure now; callers set the time they received.
	 */
	public StopTime() {
		super();
	}

	/**
	 * Reads one entry of a stop schedule: a stop record (the keys Stop(JSONObject) reads) with
	 * departureDate "yyyy-MM-dd", departureHour, departureMin, trip_id, headsign and route_number.
	 *
	 * @throws JSONException when the departure keys are missing.
	 */
	public StopTime(JSONObject jsonObject) throws JSONException {
		super();
		// The JSON parts are joined into the FORMAT text, for example departureHour 7 and
		// departureMin 5 give "<date> 07:05:00"; getString and getInt throw when those keys are
		// missing or not convertible.
		String text = String.format(Locale.US, "%s %02d:%02d:00", jsonObject.getString("departureDate"),
				jsonObject.getInt("departureHour"), jsonObject.getInt("departureMin"));
		setFrom(text);
		this.tripId = JSONHelper.getString(jsonObject, "trip_id");
		this.headsign = JSONHelper.getString(jsonObject, "headsign");
		this.routeVar = JSONHelper.getString(jsonObject, "route_number");
		try {
			// Stop(JSONObject) reads the same object, so one JSON record yields both the time and
			// its stop.
			this.refStop = new Stop(jsonObject);
		} catch (Exception e) {
			// Without the stop keys the time stands alone.
			this.refStop = null;
		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the device's zone, the form toString() writes.
	 *
	 * @throws IllegalArgumentException when the text is not in that form.
	 */
	public static StopTime fromString(String text) {
		StopTime stopTime = new StopTime();
		stopTime.setFrom(text);
		return stopTime;
	}

	private void setFrom(String text) {
		try {
			// SimpleDateFormat is lenient by default and uses the device's zone, so out-of-range
			// parts roll over: hour 25 gives 01:00 of the next day, in both the instant and the
			// fields.
			setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(text).getTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException("Not a stop time: " + text, e);
		}
		// The fields are read back from the parsed instant in the same device zone, so they match
		// the text after any rollover.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this);
		departureTimeHour = calendar.get(Calendar.HOUR_OF_DAY);
		departureTimeMinute = calendar.get(Calendar.MINUTE);
		departureTimeYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0; this +1 is undone by the -1 in getStopDate.
		departureTimeMonth = calendar.get(Calendar.MONTH) + 1;
		departureTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public String toString() {
		return new SimpleDateFormat(FORMAT, Locale.US).format(this);
	}

	public String getTripId() {
		return tripId;
	}

	public void setTripID(String tripId) {
		this.tripId = tripId;
	}

	public String getHeadsign() {
		return headsign;
	}

	public String getRouteVar() {
		return routeVar;
	}

	public Stop getRefStop() {
		return refStop;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getDepartureTimeHour() {
		return departureTimeHour;
	}

	/**
	 * The departure fields read as a wall-clock time in the given zone (the device's zone when
	 * null), keeping this time's seconds. A time whose fields were never set is returned as it is.
	 */
	public Date getStopDate(TimeZone zone) {
		// Year 0 only happens when setFrom never ran (the plain constructor); a copy is returned
		// so the caller cannot change this object.
		if (departureTimeYear == 0) {
			return new Date(getTime());
		}
		Calendar calendar = (zone == null) ? Calendar.getInstance() : Calendar.getInstance(zone);
		calendar.setTime(this);
		int second = calendar.get(Calendar.SECOND);
		int millis = calendar.get(Calendar.MILLISECOND);
		// clear() drops every field first, so nothing of this instant's date or zone offset leaks
		// into the rebuilt time besides the seconds and milliseconds saved above.
		calendar.clear();
		calendar.set(departureTimeYear, departureTimeMonth - 1, departureTimeDay,
				departureTimeHour, departureTimeMinute, second);
		calendar.set(Calendar.MILLISECOND, millis);
		return calendar.getTime();
	}

	/**
	 * The departure's hour and minute, for example "07:05".
	 */
	public String getDepartureTime() {
		return String.format(Locale.US, "%02d:%02d", departureTimeHour, departureTimeMinute);
	}

	/**
	 * Time left until the departure from now: [0] milliseconds, [1] whole seconds, then [2] hours,
	 * [3] minutes and [4] seconds. A departure already gone gives all zeros.
	 */
	public long[] getTimeTillDeparture(TimeZone zone) {
		// Example: 3,725,500 ms left gives 3725 seconds, then 1 h, 2 min and 5 s.
		long millis = Math.max(0, getStopDate(zone).getTime() - System.currentTimeMillis());
		long seconds = millis / 1000;
		return new long[] {millis, seconds, seconds / 3600, (seconds % 3600) / 60, seconds % 60};
	}

	/**
	 * How the real-time departure compares with the scheduled one, in whole minutes: "On time",
	 * "3 min late" or "2 min early".
	 */
	public static String getRefText(StopTime sched, StopTime rt) {
		// Math.round rounds halves upward: 30 s late gives "1 min late", while 30 s early gives
		// "On time".
		long minutes = Math.round((rt.getTime() - sched.getTime()) / 60000.0);
		if (minutes > 0) return String.format(Locale.US, "%d min late", minutes);
		if (minutes < 0) return String.format(Locale.US, "%d min early", -minutes);
		return "On time";
	}

	public boolean isBefore(StopTime other) {
		return getTime() < other.getTime();
	}
}
