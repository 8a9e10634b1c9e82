/*
 * Parcelable, value-compared leg of a route: its steps, start and end addresses, end location and
 * three TextValue times. The Parcel constructor and writeToParcel must list the seven fields in
 * the same order, and equals and hashCode cover all of them.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The part of a route between two way points, made of steps. Departure and arrival times are
 * given for transit routes only, so they may be null.
 */
public class Leg implements Parcelable {

	public static final Creator<Leg> CREATOR = new Creator<Leg>() {
		@Override
		public Leg createFromParcel(Parcel in) {
			return new Leg(in);
		}

		@Override
		public Leg[] newArray(int size) {
			return new Leg[size];
		}
	};

	@SerializedName("steps")
	private List<Step> stepList;
	private String startAddress;
	private String endAddress;
	private Location endLocation;
	private TextValue departureTime;
	private TextValue arrivalTime;
	private TextValue duration;

	/**
	 * Starts with an empty ArrayList, so getStepList on a Leg built this way is never null.
	 */
	public Leg() {
		stepList = new ArrayList<>();
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected Leg(Parcel in) {
		// A null list written by writeTypedList comes back null here, not empty.
		stepList = in.createTypedArrayList(Step.CREATOR);
		startAddress = in.readString();
		endAddress = in.readString();
		endLocation = in.readParcelable(Location.class.getClassLoader());
		// readParcelable gives back null for each TextValue that was written as null.
		departureTime = in.readParcelable(TextValue.class.getClassLoader());
		arrivalTime = in.readParcelable(TextValue.class.getClassLoader());
		duration = in.readParcelable(TextValue.class.getClassLoader());
	}

	/**
	 * Returns the live list, not a copy; adding to it changes this leg's equals and hashCode.
	 */
	public List<Step> getStepList() {
		return stepList;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public Location getEndLocation() {
		return endLocation;
	}

	public TextValue getDepartureTime() {
		return departureTime;
	}

	public TextValue getArrivalTime() {
		return arrivalTime;
	}

	public TextValue getDuration() {
		return duration;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Leg)) return false;
		Leg other = (Leg) o;
		// Steps compare one by one in order with Step's own equals.
		return Objects.equals(stepList, other.stepList)
				&& Objects.equals(startAddress, other.startAddress)
				&& Objects.equals(endAddress, other.endAddress)
				&& Objects.equals(endLocation, other.endLocation)
				&& Objects.equals(departureTime, other.departureTime)
				&& Objects.equals(arrivalTime, other.arrivalTime)
				&& Objects.equals(duration, other.duration);
	}

	@Override
	public int hashCode() {
		// Hashes the same seven fields that equals compares.
		return Objects.hash(stepList, startAddress, endAddress, endLocation, departureTime, arrivalTime, duration);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(stepList);
		dest.writeString(startAddress);
		dest.writeString(endAddress);
		dest.writeParcelable(endLocation, flags);
		dest.writeParcelable(departureTime, flags);
		dest.writeParcelable(arrivalTime, flags);
		dest.writeParcelable(duration, flags);
	}
}
