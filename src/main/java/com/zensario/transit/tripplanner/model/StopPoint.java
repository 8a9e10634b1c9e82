/*
 * A named stop with its Location, read by Gson inside a transit detail and written to a Parcel as
 * name, then location; the Parcel constructor reads them back in that same order. Two stops are
 * equal when both name and location match, nulls included, and hashCode mixes the same two fields.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A stop where a transit step is boarded or left.
 */
public class StopPoint implements Parcelable {

	public static final Creator<StopPoint> CREATOR = new Creator<StopPoint>() {
		@Override
		public StopPoint createFromParcel(Parcel in) {
			return new StopPoint(in);
		}

		@Override
		public StopPoint[] newArray(int size) {
			return new StopPoint[size];
		}
	};

	private String name;
	private Location location;

	public StopPoint() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected StopPoint(Parcel in) {
		name = in.readString();
		// A null location written by writeToParcel is read back as null.
		location = in.readParcelable(Location.class.getClassLoader());
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof StopPoint)) return false;
		StopPoint other = (StopPoint) o;
		return Objects.equals(name, other.name)
				&& Objects.equals(location, other.location);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, location);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeParcelable(location, flags);
	}
}
