/*
 * One trip endpoint: a place string, a display alias, and a type code (PLACEID, NAME, ADDRESS or
 * LATLNG) that says how to read the place. Gson serializes the fields under their own names. The
 * nested Builder starts with empty strings and type NAME, collects values, and build copies them
 * into a new TripPlace.
 */
package com.zensario.transit.tripplanner.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class TripPlace {
	public static final int PLACEID = 0;
	public static final int NAME = 1;
	public static final int ADDRESS = 2;
	public static final int LATLNG = 3;
	@SerializedName("place")
	private final String place;
	@SerializedName("alias")
	private final String alias;
	@SerializedName("placeType")
	private final int placeType;

	public TripPlace(String place, String alias, int placeType) {
		this.place = place;
		this.alias = alias;
		this.placeType = placeType;
	}

	public String getPlace() {
		return place;
	}

	public int getPlaceType() {
		return placeType;
	}

	public String getAlias() {
		return alias;
	}

	public String getDisplayText() {
		// For PLACEID and LATLNG the alias is shown; NAME, ADDRESS and any other code show place
		// itself.
		switch (placeType) {
			case PLACEID: // passthrough
			case LATLNG:
				return alias;
			default:
				return place;
		}
	}

	@Override
	public String toString() {
		return "TripPlace{" +
				"place=" + place +
				", alias=" + alias +
				", placeType=" + placeType +
				", }";
	}

	@Override
	public boolean equals(Object o) {
		// Two places are equal when place, alias and type all match; this object's place and alias
		// must be non-null, because equals is called on them.
		return o == this || (o instanceof TripPlace &&
				this.place.equals(((TripPlace) o).getPlace()) &&
				this.alias.equals(((TripPlace) o).getAlias()) &&
				((TripPlace) o).getPlaceType() == this.placeType);
	}

	public @interface PlaceType {
	}

	public static class Builder {
		private String place;
		private String displayPlace;
		private int placeType;

		public Builder() {
			place = "";
			displayPlace = "";
			placeType = NAME;
		}

		public boolean isEmpty() {
			// True only when the builder still holds its default values, or has been set back to
			// them: type NAME with an empty place and an empty display text.
			return placeType == NAME
					&& place.equals("")
					&& displayPlace.equals("");
		}

		public Builder set(TripPlace from) {
			place = from.getPlace();
			displayPlace = from.getAlias();
			placeType = from.getPlaceType();
			return this;
		}

		public Builder setPlace(String place) {
			this.place = place;
			return this;
		}

		public Builder setLatLngPlace(LatLng latLong) {

			// Joins latitude and longitude with a comma and no space, so 40.5 and -73.25 give
			// "40.5,-73.25"; the type is left unchanged, so callers must set LATLNG themselves.
			place = new StringBuilder(60)
					.append(latLong.latitude)
					.append(",")
					.append(latLong.longitude)
					.toString();
			return this;
		}

		public Builder setDisplayPlace(String displayPlace) {
			this.displayPlace = displayPlace;
			return this;
		}

		public Builder setPlaceType(@PlaceType int placeType) {
			this.placeType = placeType;
			return this;
		}

		public TripPlace build() {
			return new TripPlace(place, displayPlace, placeType);
		}
	}
}
