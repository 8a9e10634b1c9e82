/*
 * Models a transit route read from JSON or built with defaults, plus static searches over a Route
 * array. setColor keeps hexColor and the parsed RouteColor in step, and getRealNumber derives and
 * caches a shortened route number from number.
 */
package com.zensario.transit.core;

import org.json.JSONArray;
import org.json.JSONObject;

public class Route {
	public String id;
	public String apiId;
	public String agency;
	public String agency_name;
	public String agency_code;
	public String name;
	public String short_name;
	public String number;
	public String realNumber;
	public String desc;
	public String type;
	public String url;
	public String icon_path;
	public String hexColor;
	public RouteColor color;
	public String defaultDir;
	
	public void setColor(RouteColor color) {
		this.color = color;
	}

	/**
	 * A string that isn't hex digits makes the RouteColor constructor throw NumberFormatException.
	 */
	public void setColor(String color) {
		this.hexColor = color;
		this.color = new RouteColor(color);
	}

	/**
	 * Route type codes; the filters compare them as decimal strings against type, so bus is "3".
	 */
	public static int kRouteTypeSubWay = 1;
	public static int kRouteTypeCommuter = 2;
	public static int kRouteTypeBus = 3;
	public static int kRouteTypeFerry = 4;
	public static int kRouteTypeCable = 5;
	public static int kRouteTypeGondola = 6;
	public static int kRouteTypeFunicular = 7;
	public static int kRouteTypeAmtrak = 22;
	public static int kRouteTypeLightRail = 0;

	/**
	 * The "0" defaults let getAgencyInt and getTypeInt parse without error.
	 */
	public Route() {
		this.id = "0";
		this.agency = "0";
		this.type = "0";
		this.name = "NA";
		this.short_name = "NA";
		this.number = "0";
		setColor("000000");
		this.realNumber = "0";
	}

	/**
	 * Keys are read in order and the first failure silently ends the block, so a missing
	 * route_name leaves name, short_name, number and both color fields null.
	 */
	public Route(JSONObject jsonObject) {
		try {
			this.id = jsonObject.getString("route_id");
			this.agency = jsonObject.getString("agency");
			this.type = jsonObject.getString("route_type");
			this.name = jsonObject.getString("route_name");
			this.short_name = jsonObject.getString("route_shrt");
			this.number = jsonObject.getString("route_number");
			setColor(jsonObject.getString("hex_color"));
			} catch (Exception ex) {
			}
	}
	
	public String getId() {
		return id;
	}

	public String getApiId() {
		return apiId;
	}
	
	public void setApiId(String id) {
		this.apiId = id;
	}

	public String getAgency() {
		return agency;
	}
	
	/**
	 * Throws NumberFormatException when agency is not a decimal integer; getTypeInt applies the
	 * same rule to type.
	 */
	public int getAgencyInt() {
		return Integer.parseInt(agency);
	}

	public String getAgency_name() {
		return agency_name;
	}

	public String getAgency_code() {
		return agency_code;
	}

	public String getName() {
		return name;
	}

	public String getShort_name() {
		return short_name;
	}


	public String getNumber() {
		return number;
	}

	public String getDesc() {
		return desc;
	}
	
	public String getType() {
		return type;
	}

	public int getTypeInt() {
		return Integer.parseInt(type);
	}

	public String getUrl() {
		return url;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public String getHexColor() {
		return hexColor;
	}

	public RouteColor getColor() {
		return color;
	}
	
	public String getDefaultDir() {
		return defaultDir;
	}

	
	/**
	 * Subtracts 10000 until the value is at most 10000 and caches the result: "10023" gives "23"
	 * and "20005" gives "5". A non-numeric number yields "0", which is recomputed on the next
	 * call.
	 */
	public String getRealNumber() {
		if (realNumber == null) realNumber = "0";
		if (realNumber.equalsIgnoreCase("0")) {
			try {
				int aNumber = Integer.parseInt(number);
				while (aNumber > 10000)  aNumber -= 10000;
				realNumber = Integer.toString(aNumber);
			} catch (Exception ex) {
				realNumber = "0";
			}
		}
		return realNumber;
	}
	
	/**
	 * Returns the first route whose id matches ignoring case, or null; every route must have a
	 * non-null id.
	 */
	public static Route filterRoutesByID(Route[] model, String id) {
		for (int i = 0; i < model.length; i++) {
			if (model[i].id.equalsIgnoreCase(id)) {
				return model[i];
			}
		}
		return null;
	
	}

	/**
	 * Keeps routes whose type equals routeType written in decimal; for example, 3 matches "3".
	 */
	public static JSONArray filterRouteArrayByType(Route[] model, int routeType) {
		JSONArray filteredArray = new JSONArray();
		for (int i = 0; i < model.length; i++) {
			if (model[i].type.equalsIgnoreCase(Integer.toString(routeType))) {
				filteredArray.put(model[i]);
			}
		}
		return filteredArray;
	}

	/**
	 * The short-name test ignores case but the name test is case-sensitive, and an empty number
	 * matches every route because indexOf returns 0.
	 */
	public static JSONArray filterRouteArrayByNumber(Route[] model, String number) {
		JSONArray filteredArray = new JSONArray();
		for (int i = 0; i < model.length; i++) {
			// Match on short name, or on number appearing anywhere in the name.
			if (model[i].short_name.equalsIgnoreCase(number) || model[i].name.indexOf(number) >= 0) {
				filteredArray.put(model[i]);
			}
		}
		return filteredArray;
	}

	/**
	 * Exact, case-insensitive short-name lookup returning the first hit or null, unlike the
	 * substring filters.
	 */
	public static Route getRouteArrayByNumber(Route[] model, String busNumber) {
		for (int i = 0; i < model.length; i++) {
			if (model[i].short_name.equalsIgnoreCase(busNumber)) {
				return model[i];
			}
		}
		return null;
	}

	/**
	 * Uses the same test as filterRouteArrayByNumber.
	 */
	public static JSONArray filterRouteArrayByShortName(Route[] model, String name) {
		JSONArray filteredArray = new JSONArray();
		for (int i = 0; i < model.length; i++) {
			if (model[i].short_name.equalsIgnoreCase(name) || model[i].name.indexOf(name) >= 0) {
				filteredArray.put(model[i]);
			}
		}
		return filteredArray;
	}

	/**
	 * Equality ignores case but the substring test does not, so "main" matches a route named
	 * "MAIN" but not one named "MAIN ST".
	 */
	public static JSONArray filterRouteArrayByName(Route[] model, String name) {
		JSONArray filteredArray = new JSONArray();
		for (int i = 0; i < model.length; i++) {
			if (model[i].name.equalsIgnoreCase(name) || model[i].name.indexOf(name) >= 0) {
				filteredArray.put(model[i]);
			}
		}
		return filteredArray;
	}

}
