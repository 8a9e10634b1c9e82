/*
 * Pairs a TripPlanRequest with an action string, meant to be PUT or DELETE, telling what to do
 * with that search. The action has no setter, so both values stay as they were given at
 * construction.
 */
package com.zensario.transit.tripplanner.model;

public class DirectionSearchRequest {

	public static final String PUT = "put";
	public static final String DELETE = "delete";
	
	private final TripPlanRequest request;
	private String action;

	public DirectionSearchRequest(TripPlanRequest request, String action) {
		this.request = request;
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public TripPlanRequest getRequest() {
		return request;
	}

	public @interface Action {
	}
}
