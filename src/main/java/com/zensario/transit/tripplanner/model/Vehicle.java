/*
 * Carries the single type string of a line's vehicle through Gson and Parcel. Equality and hashing
 * use only that string, so two vehicles with a null type are equal.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The kind of vehicle of a line; its type is one of the service's names, such as "BUS" or "TRAM".
 */
public class Vehicle implements Parcelable {

	public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
		@Override
		public Vehicle createFromParcel(Parcel in) {
			return new Vehicle(in);
		}

		@Override
		public Vehicle[] newArray(int size) {
			return new Vehicle[size];
		}
	};

	private String type;

	public Vehicle() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected Vehicle(Parcel in) {
		type = in.readString();
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Vehicle)) return false;
		Vehicle other = (Vehicle) o;
		return Objects.equals(type, other.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This is the only field written, and the Parcel constructor reads just this string; a new
		// field must be added to both in the same order.
		dest.writeString(type);
	}
}
