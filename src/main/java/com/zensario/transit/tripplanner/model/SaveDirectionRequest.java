/*
 * Pairs a DirectionResults with a PUT or DELETE action for saving or removing it.
 */
package com.zensario.transit.tripplanner.model;

public class SaveDirectionRequest {

	public static final String PUT = "put";
	public static final String DELETE = "delete";

	private final DirectionResults results;
	private String action;

	public SaveDirectionRequest(DirectionResults results, String action) {
		this.results = results;
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public DirectionResults getResults() {
		return results;
	}

	/**
	 * Gives the action that undoes the given one: PUT gives DELETE, DELETE gives PUT, and any
	 * other string also gives DELETE. A null action throws NullPointerException, because a switch
	 * on a null String does.
	 */
	public static String inverseAction(String action) {
		switch (action) {
			case PUT:
				return DELETE;
			case DELETE:
				return PUT;
			default:
				return DELETE;
		}
	}

	public @interface Action {
	}
}
