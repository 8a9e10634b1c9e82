/*
 * Parcelable pair of strings, the geocoder status and the place id, compared by value.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * How the service geocoded one end point of the request.
 */
public class GeocodedWaypoint implements Parcelable {

	/**
	 * Rebuilds a waypoint, or an array of them, from a Parcel; DirectionResults reads its list of
	 * waypoints through it.
	 */
	public static final Creator<GeocodedWaypoint> CREATOR = new Creator<GeocodedWaypoint>() {
		@Override
		public GeocodedWaypoint createFromParcel(Parcel in) {
			return new GeocodedWaypoint(in);
		}

		@Override
		public GeocodedWaypoint[] newArray(int size) {
			return new GeocodedWaypoint[size];
		}
	};

	private String geocoderStatus;
	private String placeId;

	/**
	 * Leaves both fields null; with no setters, only the Parcel constructor or reflection, as Gson
	 * uses when filling DirectionResults, can set them.
	 */
	public GeocodedWaypoint() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected GeocodedWaypoint(Parcel in) {
		geocoderStatus = in.readString();
		placeId = in.readString();
	}

	public String getGeocoderStatus() {
		return geocoderStatus;
	}

	public String getPlaceId() {
		return placeId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof GeocodedWaypoint)) return false;
		GeocodedWaypoint other = (GeocodedWaypoint) o;
		// Null-safe on both fields, so two waypoints with both fields null are equal.
		return Objects.equals(geocoderStatus, other.geocoderStatus)
				&& Objects.equals(placeId, other.placeId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(geocoderStatus, placeId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(geocoderStatus);
		dest.writeString(placeId);
	}
}
