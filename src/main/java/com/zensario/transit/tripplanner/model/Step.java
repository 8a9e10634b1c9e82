/*
 * Models one step of a leg as Gson reads it and carries it across screens by Parcel, nesting
 * further Step objects for the parts of a walk. The Parcel constructor and writeToParcel must list
 * the nine fields in the same order. A field added to one must go into the other at the same
 * place, or every later read shifts. equals and hashCode go through every field, recursing into
 * the sub-steps, and compare polylines only by their raw point text.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * One step of a leg: a walk (travel mode "WALKING", with sub-steps) or a ride ("TRANSIT", with its
 * transit details). The sub-step list is null when the service gives none.
 */
public class Step implements Parcelable {

	public static final Creator<Step> CREATOR = new Creator<Step>() {
		@Override
		public Step createFromParcel(Parcel in) {
			return new Step(in);
		}

		@Override
		public Step[] newArray(int size) {
			return new Step[size];
		}
	};

	/**
	 * Fields with no SerializedName get their JSON key from the Gson naming policy; under
	 * lower-case-with-underscores naming, travelMode reads travel_mode and startLocation reads
	 * start_location.
	 */
	private String travelMode;
	@SerializedName("transit_details")
	private TransitDetail transitDetail;
	private TextValue duration;
	private TextValue distance;
	@SerializedName("steps")
	private List<Step> stepList;
	@SerializedName("html_instructions")
	private String htmlInstruction;
	private RoutePolyline polyline;
	private Location startLocation;
	private Location endLocation;

	public Step() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected Step(Parcel in) {
		travelMode = in.readString();
		// readParcelable returns null where writeParcelable wrote a null, so a walking step
		// without transit details comes back with a null transitDetail.
		transitDetail = in.readParcelable(TransitDetail.class.getClassLoader());
		duration = in.readParcelable(TextValue.class.getClassLoader());
		distance = in.readParcelable(TextValue.class.getClassLoader());
		// A list that writeTypedList wrote as null is read back as null rather than empty, which
		// keeps the rule that the sub-step list is null when absent.
		stepList = in.createTypedArrayList(Step.CREATOR);
		htmlInstruction = in.readString();
		polyline = in.readParcelable(RoutePolyline.class.getClassLoader());
		startLocation = in.readParcelable(Location.class.getClassLoader());
		endLocation = in.readParcelable(Location.class.getClassLoader());
	}

	public String getTravelMode() {
		return travelMode;
	}

	public TransitDetail getTransitDetail() {
		return transitDetail;
	}

	public TextValue getDuration() {
		return duration;
	}

	public TextValue getDistance() {
		return distance;
	}

	public List<Step> getStepList() {
		return stepList;
	}

	public String getHtmlInstruction() {
		return htmlInstruction;
	}

	public RoutePolyline getPolyline() {
		return polyline;
	}

	public Location getStartLocation() {
		return startLocation;
	}

	public Location getEndLocation() {
		return endLocation;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Step)) return false;
		Step other = (Step) o;
		// Sub-steps compare through List.equals, which calls Step.equals on each pair, so two
		// steps are equal only if their whole tree of sub-steps matches.
		return Objects.equals(travelMode, other.travelMode)
				&& Objects.equals(transitDetail, other.transitDetail)
				&& Objects.equals(duration, other.duration)
				&& Objects.equals(distance, other.distance)
				&& Objects.equals(stepList, other.stepList)
				&& Objects.equals(htmlInstruction, other.htmlInstruction)
				&& Objects.equals(points(polyline), points(other.polyline))
				&& Objects.equals(startLocation, other.startLocation)
				&& Objects.equals(endLocation, other.endLocation);
	}

	@Override
	public int hashCode() {
		return Objects.hash(travelMode, transitDetail, duration, distance, stepList, htmlInstruction, points(polyline), startLocation, endLocation);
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
		dest.writeString(travelMode);
		dest.writeParcelable(transitDetail, flags);
		dest.writeParcelable(duration, flags);
		dest.writeParcelable(distance, flags);
		dest.writeTypedList(stepList);
		dest.writeString(htmlInstruction);
		dest.writeParcelable(polyline, flags);
		dest.writeParcelable(startLocation, flags);
		dest.writeParcelable(endLocation, flags);
	}
}
