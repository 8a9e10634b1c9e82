/*
 * A latitude and longitude pair that Gson fills from the "lat" and "lng" keys and that a Parcel
 * carries between screens. Equality and hashing go by the two doubles, so equal points match
 * inside the lists and comparisons of the classes that hold them.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A point given by the service as "lat" and "lng".
 */
public class Location implements Parcelable {

	/**
	 * Android rebuilds a Location through this field when one is read with readParcelable.
	 */
	public static final Creator<Location> CREATOR = new Creator<Location>() {
		@Override
		public Location createFromParcel(Parcel in) {
			return new Location(in);
		}

		@Override
		public Location[] newArray(int size) {
			return new Location[size];
		}
	};

	@SerializedName("lat")
	private double latitude;
	@SerializedName("lng")
	private double longitude;

	public Location() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected Location(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Location)) return false;
		Location other = (Location) o;
		// Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0, which agrees with the
		// boxed Doubles that Objects.hash uses, so equal objects always hash alike.
		return Double.compare(latitude, other.latitude) == 0
				&& Double.compare(longitude, other.longitude) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(latitude, longitude);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}
}
