/*
 * Value holder for a parsed directions response: Gson fills it through the field names and
 * @SerializedName keys, Parcel methods carry it between components, and equals and hashCode cover
 * all four fields.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * The directions service's answer: its routes, status and error message, and the geocoded
 * start and end points. Travels in Intents and is kept in the saved-directions file, so it
 * compares by value.
 */
public class DirectionResults implements Parcelable {

	public static final Creator<DirectionResults> CREATOR = new Creator<DirectionResults>() {
		@Override
		public DirectionResults createFromParcel(Parcel in) {
			return new DirectionResults(in);
		}

		@Override
		public DirectionResults[] newArray(int size) {
			return new DirectionResults[size];
		}
	};

	@SerializedName("routes")
	private List<Route> routeList;
	private String status;
	private String errorMessage;
	@SerializedName("geocoded_waypoints")
	private List<GeocodedWaypoint> geocodedWaypointList;

	public DirectionResults() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected DirectionResults(Parcel in) {
		// Lists are rebuilt with the element CREATORs in writeToParcel's order; a list written as
		// null comes back null.
		routeList = in.createTypedArrayList(Route.CREATOR);
		status = in.readString();
		errorMessage = in.readString();
		geocodedWaypointList = in.createTypedArrayList(GeocodedWaypoint.CREATOR);
	}

	public List<Route> getRouteList() {
		return routeList;
	}

	/**
	 * Setters keep the given list itself, so later changes to it also change this object's equals
	 * and hashCode.
	 */
	public void setRouteList(List<Route> routeList) {
		this.routeList = routeList;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public List<GeocodedWaypoint> getGeocodedWaypointList() {
		return geocodedWaypointList;
	}

	public void setGeocodedWaypointList(List<GeocodedWaypoint> geocodedWaypointList) {
		this.geocodedWaypointList = geocodedWaypointList;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DirectionResults)) return false;
		DirectionResults other = (DirectionResults) o;
		// List equality goes element by element in order, using Route's and GeocodedWaypoint's own
		// equals.
		return Objects.equals(routeList, other.routeList)
				&& Objects.equals(status, other.status)
				&& Objects.equals(errorMessage, other.errorMessage)
				&& Objects.equals(geocodedWaypointList, other.geocodedWaypointList);
	}

	@Override
	public int hashCode() {
		// Covers the same four fields as equals.
		return Objects.hash(routeList, status, errorMessage, geocodedWaypointList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList writes each element with its own writeToParcel; the order of these four
		// writes must match the Parcel constructor.
		dest.writeTypedList(routeList);
		dest.writeString(status);
		dest.writeString(errorMessage);
		dest.writeTypedList(geocodedWaypointList);
	}
}
