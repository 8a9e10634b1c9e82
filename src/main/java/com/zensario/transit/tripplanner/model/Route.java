/*
 * Holds one route as a list of Leg, an overview polyline and a Bound, read by Gson and passed
 * between screens as a Parcelable. The Parcel constructor must read exactly what writeToParcel
 * writes, field by field in the same order. Equality walks down into the legs and compares the
 * polyline by its point text.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * One way from start to destination: its legs, the polyline of the whole way and its bounds.
 */
public class Route implements Parcelable {

	public static final Creator<Route> CREATOR = new Creator<Route>() {
		@Override
		public Route createFromParcel(Parcel in) {
			return new Route(in);
		}

		@Override
		public Route[] newArray(int size) {
			return new Route[size];
		}
	};

	@SerializedName("legs")
	private List<Leg> legList;
	/**
	 * With no SerializedName of its own, this field's JSON key comes from the Gson naming policy,
	 * such as overview_polyline under lower-case-with-underscores naming.
	 */
	private RoutePolyline overviewPolyline;
	@SerializedName("bounds")
	private Bound bound;

	public Route() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected Route(Parcel in) {
		legList = in.createTypedArrayList(Leg.CREATOR);
		overviewPolyline = in.readParcelable(RoutePolyline.class.getClassLoader());
		bound = in.readParcelable(Bound.class.getClassLoader());
	}

	public List<Leg> getLegList() {
		return legList;
	}

	public RoutePolyline getOverviewPolyline() {
		return overviewPolyline;
	}

	public Bound getBound() {
		return bound;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Route)) return false;
		Route other = (Route) o;
		// The polylines are compared through points(), by their raw point text, so two separately
		// read routes with the same points are equal; hashCode uses the same text to stay
		// consistent.
		return Objects.equals(legList, other.legList)
				&& Objects.equals(points(overviewPolyline), points(other.overviewPolyline))
				&& Objects.equals(bound, other.bound);
	}

	@Override
	public int hashCode() {
		return Objects.hash(legList, points(overviewPolyline), bound);
	}

	private static String points(RoutePolyline polyline) {
		return (polyline == null) ? null : polyline.getRawPointList();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(legList);
		dest.writeParcelable(overviewPolyline, flags);
		dest.writeParcelable(bound, flags);
	}
}
