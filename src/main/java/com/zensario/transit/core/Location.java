/*
 * Names a point by latitude and longitude and measures the great-circle distance between two
 * points in statute miles; main runs a two-city demonstration.
 */
package com.zensario.transit.core;

public class Location {
	  public String name;
	  public Coordinate coordinate;

	  public Location(String name, double latitude, double longitude) {
	     this.name = name;
	     coordinate = new Coordinate(latitude, longitude);
	  }
	  /**
	   * Uses the spherical law of cosines: length is the cosine of the central angle, acos turns
	   * it into the angle, and each degree counts as 60 nautical miles. Example: two points one
	   * degree of latitude apart give 1 × 60 × 1.15077945 ≈ 69.05 miles.
	   */
	  public double distanceTo(Location otherLocation) {
	     double latitude1 = Math.toRadians(coordinate.latitude);
	     double longitude1 = Math.toRadians(coordinate.longitude);
	     double latitude2 = Math.toRadians(otherLocation.coordinate.latitude);
	     double longitude2 = Math.toRadians(otherLocation.coordinate.longitude);
	     double length = Math.sin(latitude1) * Math.sin(latitude2)
	        + Math.cos(latitude1) * Math.cos(latitude2)
	           * Math.cos(longitude1 - longitude2);
	     double distance = Math.acos(length);
	     distance = Math.toDegrees(distance);
	     // degrees to nautical miles, then to statute miles
	     distance = distance * 60 * 1.15077945;
	     return distance;
	  }
	  @Override
	  public String toString() {
	     return name + " (" + coordinate.latitude + ", " + coordinate.longitude + ")";
	  }
	/**
	 * Prints the distance between the two sample locations to three decimals, then both locations
	 * through toString.
	 */
	public static void main(String[] args) {
	     Location princeton = new Location("PRINCETON_NJ", 40.366633, 74.640832);
	     Location ithacaNY = new Location("ITHACA_NY", 42.443087, 76.488707);
	     double distance = princeton.distanceTo(ithacaNY);
	     System.out.printf("%6.3f miles from\n",distance);
	     System.out.println(princeton + " to " + ithacaNY);
	   }
	
	

}
