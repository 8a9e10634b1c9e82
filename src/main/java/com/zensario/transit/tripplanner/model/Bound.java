/*
 * Parcelable holder for a route's bounding corners, compared by value so bounds with equal corners
 * are equal and hash alike.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The box around a route, as its north-east and south-west corners.
 */
public class Bound implements Parcelable {

	/**
	 * Android uses CREATOR to rebuild a Bound, or an array of them, from a Parcel.
	 */
	public static final Creator<Bound> CREATOR = new Creator<Bound>() {
		@Override
		public Bound createFromParcel(Parcel in) {
			return new Bound(in);
		}

		@Override
		public Bound[] newArray(int size) {
			return new Bound[size];
		}
	};

	private Location northeast;
	private Location southwest;

	public Bound() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected Bound(Parcel in) {
		// Each corner is read with Location's class loader; a corner written as null comes back
		// null.
		northeast = in.readParcelable(Location.class.getClassLoader());
		southwest = in.readParcelable(Location.class.getClassLoader());
	}

	public Location getNortheast() {
		return northeast;
	}

	public Location getSouthwest() {
		return southwest;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Bound)) return false;
		Bound other = (Bound) o;
		// Objects.equals lets either corner be null; the no-argument constructor leaves both null.
		return Objects.equals(northeast, other.northeast)
				&& Objects.equals(southwest, other.southwest);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal bounds always share a hash.
		return Objects.hash(northeast, southwest);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(northeast, flags);
		dest.writeParcelable(southwest, flags);
	}
}
