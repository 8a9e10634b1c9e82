/*
 * Parcelable, value-compared description of a transit line: name, short name, color and vehicle.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The transit line of a ride. The color ("#rrggbb") is null when the service gives none.
 */
public class Line implements Parcelable {

	/**
	 * Android rebuilds Line objects and arrays from a Parcel through CREATOR.
	 */
	public static final Creator<Line> CREATOR = new Creator<Line>() {
		@Override
		public Line createFromParcel(Parcel in) {
			return new Line(in);
		}

		@Override
		public Line[] newArray(int size) {
			return new Line[size];
		}
	};

	private String name;
	private String shortName;
	private String color;
	private Vehicle vehicle;

	/**
	 * All fields stay null; with no setters they are only set by the Parcel constructor or by
	 * reflection.
	 */
	public Line() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected Line(Parcel in) {
		name = in.readString();
		shortName = in.readString();
		color = in.readString();
		// vehicle is last both here and in writeToParcel; a vehicle written as null comes back
		// null.
		vehicle = in.readParcelable(Vehicle.class.getClassLoader());
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public String getColor() {
		return color;
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Line)) return false;
		Line other = (Line) o;
		// All four fields compare null-safely, the vehicle by Vehicle's own equals.
		return Objects.equals(name, other.name)
				&& Objects.equals(shortName, other.shortName)
				&& Objects.equals(color, other.color)
				&& Objects.equals(vehicle, other.vehicle);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares.
		return Objects.hash(name, shortName, color, vehicle);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(shortName);
		dest.writeString(color);
		dest.writeParcelable(vehicle, flags);
	}
}
