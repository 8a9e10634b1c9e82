/*
 * Represents one stop on a route, tied to a trip, a departure time and reference locations, and
 * built either empty or from a JSON record that also feeds its Route and Trip. Static filters
 * search a Stop array by id, name, route type or a growing bounding box, and the name, number and
 * box filters mark matched stops with a reference location. Comparison helpers order stops by
 * departure, distance, sequence or route and headsign, while description, direction and
 * routeNumber format trip data for display.
 */
package com.zensario.transit.core;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import lombok.SneakyThrows;

public class Stop implements Comparable<Stop>{
	public String id = "";
	public String apiId = "";
	public String reverse_id = "";
	public String name = "";
	public String detail = "";
	public String street = "";
	public String city = "";
	public double lat = 0.0;
	public double lon = 0.0;
	public int sequence;
	public String icon_path;
	public Boolean noPickup;
	public String tt_eol;
	public Boolean tripPlanStop;
	public int tripType;
	public int tripDotType;
	/**
	 * Read from the JSON distance key or computed by setRefLocation; filterStopArray sorts by it.
	 */
	public double distanceFromLocation;
	public String nexTripStopID;
	public String stopTitle;
	public Boolean nearestStop;
	public Route route;
	public Trip trip;
	public RouteColor color;
	public Location refLocation;
	public Location location;
	/**
	 * Not read by getCoordinate or setCoordinate, which use location's coordinate instead.
	 */
	public Coordinate coordinate;
	public Date tripDate;
	public StopTime departureTime;
	public StopTime nextStopTime;
	public StopTime[] nexTripStopTimes;
	public StopTime[] nexTripLocations;

	/**
	 * Strings become "", flags false and numbers 0; route, trip, location, color and the departure
	 * times stay null.
	 */
	public Stop() {
		this.id = "";
		this.apiId = "";
		this.reverse_id = "";
		this.name = "";
		this.detail = "";
		this.street = "";
		this.city = "";
		this.lat = 0.0;
		this.lon = 0.0;
		this.sequence = 0;
		this.icon_path = "";
		this.noPickup = false;
		this.tt_eol = "";
		this.tripPlanStop = false;
		this.tripType = 0;
		this.tripDotType = 0;
		this.distanceFromLocation = 0;
		this.nexTripStopID = "";
		this.stopTitle = "";
		this.nearestStop = false;

	}

	/**
	 * Each try block reads a group of keys and stops at its first failure, keeping what it had
	 * already set; with eol present but p_type missing, tt_eol is set and noPickup stays false.
	 */
	@SneakyThrows
	public Stop(JSONObject jsonObject) {
		this.sequence = 0;
		this.icon_path = "";
		this.noPickup = false;
		this.tt_eol = "";
		this.tripPlanStop = false;
		this.tripType = 0;
		this.tripDotType = 0;
		this.distanceFromLocation = 0;
		this.nexTripStopID = "";
		this.stopTitle = "";
		this.nearestStop = false;

		try {
			this.id = jsonObject.getString("id");
			this.name = jsonObject.getString("name");
			this.city = jsonObject.getString("city");
			this.apiId = jsonObject.getString("apiId");
		} catch (Exception e) {
		}
		try {
			this.reverse_id = jsonObject.getString("reverse_id");
		} catch (Exception e) {
		}
		try {
			this.icon_path = String.format("icon_%s", jsonObject.getString("route_family"));

		} catch (Exception e) {
		}
		try {
			this.tt_eol = jsonObject.getString("eol");
			// Any positive p_type marks the stop as no-pickup.
			if (jsonObject.getInt("p_type") > 0) {
				this.noPickup = true;
			}
			this.tripPlanStop = false;
		} catch (Exception e) {
		}
		// If distance is missing, the lat and lon already read are kept.
		try {
			this.lat = jsonObject.getDouble("lat");
			this.lon = jsonObject.getDouble("lon");
			this.distanceFromLocation = jsonObject.getDouble("distance");
		} catch (Exception e) {
		}
		try {
			String departureDate = jsonObject.getString("departureDate");
			int startHour = jsonObject.getInt("departureHour");
			int startMin = jsonObject.getInt("departureMin");
			// Hour 7 and minute 5 give "<departureDate> 07:05:00" for StopTime.fromString; any
			// failure prints the trace and leaves departureTime null.
			String startData =  String.format ("%s %02d:%02d:00", departureDate, startHour, startMin);
        	this.departureTime = StopTime.fromString(startData);
        	
        	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// seq is read outside any try, so a record without it makes the constructor throw.
		this.sequence = jsonObject.getInt("seq");
		// The same JSON object feeds Route and Trip; the route is never null here, so the stop
		// takes the route's color, which is null when hex_color was missing.
		this.route = new Route(jsonObject);
		if (route != null) {
			this.setColor(route.getColor());
		}
		this.trip = new Trip(jsonObject);
	}
	
	/**
	 * Returns the first stop whose id matches ignoring case, or null; getStopByID performs the
	 * identical search.
	 */
	public static Stop filterStopsByID(Stop[] model, String id) {
		for (int i = 0; i < model.length; i++) {
			if (model[i].id.equalsIgnoreCase(id)) {
				return model[i];
			}
		}
		return null;
	
	}

	public static Stop getStopByID(Stop[] model, String id) {
		for (int i = 0; i < model.length; i++) {
			if (model[i].id.equalsIgnoreCase(id)) {
				return model[i];
			}
		}
		return null;
	}

	
	
	/**
	 * Matched stops get refLocation assigned directly, altering the shared model objects without
	 * recomputing distanceFromLocation.
	 */
	public static JSONArray filterStopArrayByNumber(Stop[] model, String number, Location location) {
		JSONArray filteredArray = new JSONArray();
		for (int i = 0; i < model.length; i++) {
			// The id must equal number or contain it at any position.
			if (model[i].id.equalsIgnoreCase(number) || model[i].id.indexOf(number) >= 0) {
				model[i].refLocation = location;
				filteredArray.put(model[i]);
			}
		}
		return filteredArray;
	}

	/**
	 * Equality ignores case but the substring test does not; matched stops are marked as in
	 * filterStopArrayByNumber.
	 */
	public static JSONArray filterStopArrayByName(Stop[] model, String name, Location location) {
		JSONArray filteredArray = new JSONArray();
		for (int i = 0; i < model.length; i++) {
			if (model[i].name.equalsIgnoreCase(name) || model[i].name.indexOf(name) >= 0) {
				model[i].refLocation = location;
				filteredArray.put(model[i]);
			}
		}
		return filteredArray;
	}

	/**
	 * Matches when the route type equals locType or contains it after the first character: with
	 * locType 2, type "12" matches but "22" does not, since its first "2" is at index 0. Every
	 * stop needs a non-null route.
	 */
	public static JSONArray filterStopArrayByType(Stop[] model, int locType) {
		JSONArray filteredArray = new JSONArray();
		for (int i = 0; i < model.length; i++) {
			if (model[i].route.type.equalsIgnoreCase(Integer.toString(locType))
					|| model[i].route.type.indexOf(Integer.toString(locType)) > 0) {
				filteredArray.put(model[i]);
			}
		}
		return filteredArray;
	}

	/**
	 * Only boxes of ±0.0025 and then ±0.01 degrees are searched, because the next size, 0.04,
	 * passes the 1/30 cap. The first non-empty pass wins, and an empty array comes back if neither
	 * box holds a stop.
	 */
	@SneakyThrows
	public static JSONArray filterStopArray(Stop[] model, float latitude, float longitude, Location location) {
		JSONArray filteredArray = new JSONArray();
		double range = 0.0025;
		double mult = 4.0;
		// widen the search box until at least one stop is found
		while (filteredArray.length() < 1) {
			if (range >= 1.0 / 30) break;
			double latitude1 = latitude + range;
			double latitude2 = latitude - range;
			double longitude1 = longitude + range;
			double longitude2 = longitude - range;
			for (int i = 0; i < model.length; i++) {
				if ((model[i].lat > latitude2) && (model[i].lat < latitude1) 
						&& (model[i].lon > longitude2) && (model[i].lon < longitude1)) {
					// The field is set directly, so distanceFromLocation keeps its earlier value
					// for the sort below.
					model[i].refLocation = location;
					filteredArray.put(model[i]);
				}
			}
			range = range * mult;
		}
		// The hits are copied out so they can be sorted nearest first by distanceFromLocation and
		// wrapped in a new JSONArray.
		Stop[] stops = new Stop[filteredArray.length()];
		for (int i = 0; i < filteredArray.length(); i++) {
			stops[i] = (Stop) filteredArray.get(i);
		}
		Arrays.sort(stops, new Comparator<Stop>() {
			public int compare(Stop a, Stop b) {
				if (a.distanceFromLocation > b.distanceFromLocation) {
					return 1;
				}
				if (a.distanceFromLocation < b.distanceFromLocation) {
					return -1;
				}
				return 0;
			}
		});
		return new JSONArray(Arrays.asList(stops));
	}

	/**
	 * Orders by departure time, earliest first; stops without one go after all others and are
	 * equal to each other.
	 */
	@Override
	public int compareTo(Stop leg) {
		if (this.departureTime == null) {
			if (leg.departureTime == null) return 0;
			return 1;
		} 
		if (leg.departureTime == null) return -1;
		if (this.departureTime.isBefore(leg.departureTime)) return -1;
		if (leg.departureTime.isBefore(this.departureTime)) return 1;
		return 0;
	} 
	
	/**
	 * True when this stop is farther from its location than aStop.
	 */
	public Boolean compareLocation(Stop aStop) {
		if (this.distanceFromLocation > aStop.distanceFromLocation)
			return true;
		return false;
	} 

	/**
	 * True when this stop's sequence is higher.
	 */
	public Boolean compareSequence(Stop aStop) {
		if (this.sequence > aStop.sequence)
			return true;
		return false;
	} 

	/**
	 * True when this stop departs earlier; this stop's departureTime must be non-null.
	 */
	public Boolean compareDeparture(Stop aStop) {
		if (this.departureTime.isBefore(aStop.departureTime))
			return true;
		return false;
	} 

	/**
	 * For bus routes (type parses to 3), a smaller positive realNumber puts this stop first. The
	 * realNumber field is read directly, so it must already be filled, for example by
	 * getRealNumber; otherwise a failed parse leaves that side 0 and the number test is skipped.
	 */
	public Boolean compareNames(Stop aStop) {
		if (Integer.parseInt(this.getRoute().type) == Route.kRouteTypeBus) {
			int anumber = 0;
			int bnumber = 0;
			try {
			 anumber = Integer.parseInt(this.getRoute().realNumber);
			 bnumber = Integer.parseInt(aStop.getRoute().realNumber);
			} catch (Exception e) {
			}
			if ((anumber > 0) && (bnumber > 0)) {
				if (anumber < bnumber) return true;
				if (anumber > bnumber) return false;
			}
			// Equal or unusable numbers fall through to text: headsigns when both stops have one,
			// route names when only aStop lacks one, and destinations or else route names when
			// this stop lacks one; true means this stop's text sorts after.
			if (this.getTrip().headsign == null) {
				if (this.getTrip().destination == null) {
					if (this.getRoute().name.compareTo(aStop.getRoute().name) > 0) return true;
					return false;
				}
				if (this.getTrip().destination.compareTo(aStop.getTrip().destination) > 0) return true;
				return false;
			} 
			 
			if (aStop.getTrip().headsign == null) return this.getRoute().name.compareTo(aStop.getRoute().name) > 0;
			if (this.getTrip().headsign.compareTo(aStop.getTrip().headsign) > 0) return true;
			return false;
		} else {
			// Non-bus stops compare by stop name, true when this name sorts after.
			if (this.name.compareTo(aStop.name) > 0) return true;
			return false;
		}
	} 

	/**
	 * A headsign is shortened: compass words become single letters, every occurrence of the
	 * route's realNumber and empty parentheses are removed, and one pass halves double spaces, so
	 * "Eastbound to Downtown (5)" with realNumber "5" becomes "E to Downtown ". Without a headsign
	 * it falls back to destination, then direction plus route name, then the stop name.
	 */
	public String description() {
		if (this.getTrip().headsign != null) {
			String dirText = this.getTrip().headsign.replaceAll(Pattern.quote("Northbound"), "N");
			dirText = dirText.replaceAll(Pattern.quote("Southbound"), "S");
			dirText = dirText.replaceAll(Pattern.quote("Eastbound"), "E");
			dirText = dirText.replaceAll(Pattern.quote("Westbound"), "W");
			dirText = dirText.replaceAll(Pattern.quote(this.getRoute().realNumber), "");
			dirText = dirText.replaceAll(Pattern.quote("()"), "");
			dirText = dirText.replaceAll(Pattern.quote("  "), " ");
			return dirText;
		} else {
			if (this.getTrip().destination != null) {
				return this.getTrip().destination;
			} else {
			if (this.getTrip().direction != null)
				return String.format("%s %s", this.getTrip().direction, this.getRoute().name);
			}

		}
		return this.name;
	}

	/**
	 * Only a null reverse_id gives false; the default "" counts as having a reverse.
	 */
	public Boolean hasReverse() {
		if (this.reverse_id == null)
			return false;
		return true;

	}

	/**
	 * Expands single-letter directions, and any other value comes back unchanged; the trip's
	 * direction must be non-null.
	 */
	public String direction() {
		String dirText = this.getTrip().direction;
		if (dirText.equalsIgnoreCase("S")) {
			dirText = "Southbound";
		} else if (dirText.equalsIgnoreCase("N")) {
			dirText = "Northbound";
		} else if (dirText.equalsIgnoreCase("E")) {
			dirText = "Eastbound";
		} else if (dirText.equalsIgnoreCase("W")) {
			dirText = "Westbound";
		}

		return dirText;
	}

	/**
	 * Route numbers above 1000 are shown as the realNumber field, smaller ones as number itself;
	 * number must parse as an integer.
	 */
	public String routeNumber() {
		if (Integer.parseInt(this.getRoute().number) > 1000) return this.getRoute().realNumber;
		if (this instanceof Stop)  return this.getRoute().number;
		return this.getRoute().realNumber;
	}

	public String getId() {
		return id;
	}


	/**
	 * Falls back to id when apiId is null or "0".
	 */
	public String getApiId() {
		if (apiId == null)  return this.id;
		if (apiId.equalsIgnoreCase("0")) return this.id;
		return apiId;
	}


	public String getReverse_id() {
		return reverse_id;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
	
	public int getSequence() {
		return sequence;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public Boolean getNoPickup() {
		return noPickup;
	}

	public String getTt_eol() {
		return tt_eol;
	}

	public Boolean getTripPlanStop() {
		return tripPlanStop;
	}

	public int getTripType() {
		return tripType;
	}

	public int getTripDotType() {
		return tripDotType;
	}

	public double getDistanceFromLocation() {
		return distanceFromLocation;
	}

	public String getNexTripStopID() {
		return nexTripStopID;
	}

	public String getStopTitle() {
		return stopTitle;
	}

	public Boolean getNearestStop() {
		return nearestStop;
	}

	public Route getRoute() {
		return route;
	}

	public Trip getTrip() {
		return trip;
	}

	/**
	 * Prefers the stop's own color, then the route's, then null.
	 */
	public RouteColor getColor() {
		if (color == null) {
			if (route != null) {
				return route.getColor();
			}
		}
		return color;
	}

	public Location getRefLocation() {
		return refLocation;
	}


	public Location getLocation() {
		return location;
	}

	public Coordinate getCoordinate() {
		return location.coordinate;
	}

	public Date getTripDate() {
		return tripDate;
	}

	public StopTime getDepartureTime() {
		return departureTime;
	}

	public StopTime getNextStopTime() {
		return nextStopTime;
	}

	public StopTime[] getNexTripStopTimes() {
		return nexTripStopTimes;
	}

	public StopTime[] getNexTripLocations() {
		return nexTripLocations;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setApiId(String id) {
		this.apiId = id;
	}
	
	public void setReverse_id(String reverse_id) {
		this.reverse_id = reverse_id;
	}

	
	public void setName(String name) {
		this.name = name;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	public void setNoPickup(Boolean noPickup) {
		this.noPickup = noPickup;
	}

	public void setTt_eol(String tt_eol) {
		this.tt_eol = tt_eol;
	}

	public void setTripPlanStop(Boolean tripPlanStop) {
		this.tripPlanStop = tripPlanStop;
	}

	public void setTripType(int tripType) {
		this.tripType = tripType;
	}

	public void setTripDotType(int tripDotType) {
		this.tripDotType = tripDotType;
	}

	public void setDistanceFromLocation(float distanceFromLocation) {
		this.distanceFromLocation = distanceFromLocation;
	}

	public void setNexTripStopID(String nexTripStopID) {
		this.nexTripStopID = nexTripStopID;
	}

	public void setStopTitle(String stopTitle) {
		this.stopTitle = stopTitle;
	}

	public void setNearestStop(Boolean nearestStop) {
		this.nearestStop = nearestStop;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public void setTrip(Trip trip) {
		this.trip = trip;
	}

	public void setColor(RouteColor color) {
		this.color = color;
	}

	/**
	 * Divides the Location.distanceTo result by 1609.344; this stop's location must already be
	 * set, which neither constructor does.
	 */
	public void setRefLocation(Location location) {
		this.refLocation = location;
		this.distanceFromLocation = this.location.distanceTo(location)/1609.344;
	}

	
	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Replaces the coordinate inside the current Location object, so every holder of that same
	 * object sees the change; location must be set first.
	 */
	public void setCoordinate(Coordinate coordinate) {
		this.location.coordinate =  coordinate;
	}

	public void setTripDate(Date tripDate) {
		this.tripDate = tripDate;
	}

	public void setDepartureTime(StopTime departureTime) {
		this.departureTime = departureTime;
	}

	public void setNextStopTime(StopTime nextStopTime) {
		this.nextStopTime = nextStopTime;
	}

	public void setNexTripStopTimes(StopTime[] nexTripStopTimes) {
		this.nexTripStopTimes = nexTripStopTimes;
	}

	public void setNexTripLocations(StopTime[] nexTripLocations) {
		this.nexTripLocations = nexTripLocations;
	}

	
}
