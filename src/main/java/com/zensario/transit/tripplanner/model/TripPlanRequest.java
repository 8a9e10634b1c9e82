/*
 * Bundles a trip's start, destination and optional time into one request. isTimeSpecified starts
 * true only when a time is passed in, and it can be changed later while the time itself stays as
 * given.
 */
package com.zensario.transit.tripplanner.model;

public class TripPlanRequest {
	private final SpecifiedTime time;
	private final TripPlace start;
	private final TripPlace destination;
	private boolean isTimeSpecified;

	public TripPlanRequest(SpecifiedTime time, TripPlace start, TripPlace destination) {
		this.time = time;
		this.start = start;
		this.destination = destination;
		isTimeSpecified = time != null;
	}

	public boolean isTimeSpecified() {
		return isTimeSpecified;
	}

	public void setTimeSpecified(boolean timeSpecified) {
		isTimeSpecified = timeSpecified;
	}

	public SpecifiedTime getTime() {
		return time;
	}

	public TripPlace getStart() {
		return start;
	}

	public TripPlace getDestination() {
		return destination;
	}

	/**
	 * Inner and not static, so a Builder can only be created through an existing TripPlanRequest;
	 * any field left unset reaches the constructor as null.
	 */
	public class Builder {
		private SpecifiedTime time;
		private TripPlace start;
		private TripPlace destination;

		public Builder setTime(SpecifiedTime time) {
			this.time = time;
			return this;
		}

		public Builder setStart(TripPlace start) {
			this.start = start;
			return this;
		}

		public Builder setDestination(TripPlace destination) {
			this.destination = destination;
			return this;
		}

		public TripPlanRequest build() {
			return new TripPlanRequest(time, start, destination);
		}
	}
}
