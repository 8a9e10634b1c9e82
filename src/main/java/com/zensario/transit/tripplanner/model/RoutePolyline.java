/*
 * Route line kept as the encoded polyline string that Gson reads from the "points" key, and
 * passable between Android components as a Parcelable. The string is stored exactly as received;
 * getPointList decodes it into LatLng points through DirectionConverter each time it is called.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.zensario.transit.tripplanner.DirectionConverter;

import java.util.List;

public class RoutePolyline implements Parcelable {

	public static final Creator<RoutePolyline> CREATOR = new Creator<RoutePolyline>() {
		@Override
		public RoutePolyline createFromParcel(Parcel in) {
			return new RoutePolyline(in);
		}

		@Override
		public RoutePolyline[] newArray(int size) {
			return new RoutePolyline[size];
		}
	};

	@SerializedName("points")
	private String rawPointList;

	public RoutePolyline(){

	}

	/**
	 * Reads back the one string that writeToParcel writes; the two must change together.
	 */
	protected RoutePolyline(Parcel in) {
		rawPointList = in.readString();
	}

	public String getRawPointList() {
		return rawPointList;
	}

	public void setRawPointList(String rawPointList) {
		this.rawPointList = rawPointList;
	}

	public List<LatLng> getPointList() {
		return DirectionConverter.decodePoly(rawPointList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(rawPointList);
	}
}
