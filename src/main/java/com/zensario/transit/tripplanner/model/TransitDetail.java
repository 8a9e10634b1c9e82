/*
 * Collects one ride's line, headsign, stop count, boarding and alighting stops, and times, as Gson
 * reads them and as a Parcel carries them to other screens. writeToParcel and the Parcel
 * constructor must keep the same seven-field order. The int in the middle is read with readInt, so
 * any shift in order would make it read bytes of a neighbouring field. equals and hashCode use all
 * seven fields and compare the nested objects through their own equals.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The ride of a transit step: the line, where it is boarded and left, when, and how many stops
 * it passes.
 */
public class TransitDetail implements Parcelable {

	public static final Creator<TransitDetail> CREATOR = new Creator<TransitDetail>() {
		@Override
		public TransitDetail createFromParcel(Parcel in) {
			return new TransitDetail(in);
		}

		@Override
		public TransitDetail[] newArray(int size) {
			return new TransitDetail[size];
		}
	};

	private Line line;
	private String headsign;
	@SerializedName("num_stops")
	private int numberOfStops;
	@SerializedName("departure_stop")
	private StopPoint departureStopPoint;
	@SerializedName("arrival_stop")
	private StopPoint arrivalStopPoint;
	/**
	 * These keys come from the Gson naming policy, such as departure_time under
	 * lower-case-with-underscores naming.
	 */
	private TextValue departureTime;
	private TextValue arrivalTime;

	public TransitDetail() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected TransitDetail(Parcel in) {
		line = in.readParcelable(Line.class.getClassLoader());
		headsign = in.readString();
		numberOfStops = in.readInt();
		departureStopPoint = in.readParcelable(StopPoint.class.getClassLoader());
		arrivalStopPoint = in.readParcelable(StopPoint.class.getClassLoader());
		departureTime = in.readParcelable(TextValue.class.getClassLoader());
		arrivalTime = in.readParcelable(TextValue.class.getClassLoader());
	}

	public Line getLine() {
		return line;
	}

	public String getHeadsign() {
		return headsign;
	}

	public int getNumberOfStops() {
		return numberOfStops;
	}

	public StopPoint getDepartureStopPoint() {
		return departureStopPoint;
	}

	public StopPoint getArrivalStopPoint() {
		return arrivalStopPoint;
	}

	public TextValue getDepartureTime() {
		return departureTime;
	}

	public TextValue getArrivalTime() {
		return arrivalTime;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof TransitDetail)) return false;
		TransitDetail other = (TransitDetail) o;
		return Objects.equals(line, other.line)
				&& Objects.equals(headsign, other.headsign)
				&& numberOfStops == other.numberOfStops
				&& Objects.equals(departureStopPoint, other.departureStopPoint)
				&& Objects.equals(arrivalStopPoint, other.arrivalStopPoint)
				&& Objects.equals(departureTime, other.departureTime)
				&& Objects.equals(arrivalTime, other.arrivalTime);
	}

	@Override
	public int hashCode() {
		return Objects.hash(line, headsign, numberOfStops, departureStopPoint, arrivalStopPoint, departureTime, arrivalTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(line, flags);
		dest.writeString(headsign);
		dest.writeInt(numberOfStops);
		dest.writeParcelable(departureStopPoint, flags);
		dest.writeParcelable(arrivalStopPoint, flags);
		dest.writeParcelable(departureTime, flags);
		dest.writeParcelable(arrivalTime, flags);
	}
}
