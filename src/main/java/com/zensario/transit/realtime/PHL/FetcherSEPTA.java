/*
 * Fetches every vehicle on one SEPTA route and turns the JSON reply into bus positions and
 * delay-adjusted departure times for a single stop. fetchRealtime stores the stop, client and
 * callback in shared fields and starts the call. processTimeData later reads those fields back, so
 * it depends on fetchRealtime having run first. The client callback receives an array of stop,
 * times and buses, with empty lists when the reply cannot be parsed.
 */
package com.zensario.transit.realtime.PHL;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.JSONHelper;
import com.zensario.transit.core.Location;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.realtime.Fetcher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Fetches realtime data for SEPTA (Philadelphia) buses
 */
public class FetcherSEPTA extends Fetcher {
	
	private RTApi rtAPI;

	private interface RTApi {
		@GET("/api/TransitViewAll/")
		Call<ResponseBody> rtcall(
				@Query(value = "routes") String route);
	}

	public FetcherSEPTA() {
		super("https://www3.septa.org");
		this.rtAPI = retrofit.create(RTApi.class);
	}

	@Override
	public void fetchRealtime(Stop stop, Object client, Method callback) {
		this.stop = stop;
		this.client = client;
		this.clientCallback = callback;

		// The route's real number is sent as the routes query parameter, and the same value is
		// later the key used to find vehicle records in the reply.
		makeCall("fetchRealtime", rtAPI.rtcall(this.stop.getRoute().getRealNumber()), this, timeCallback);
	}

	@Override
	@SneakyThrows
	public void processTimeData(Object data) {
		List<StopTime> times = new ArrayList<StopTime>();
		List<Bus> buses = new ArrayList<Bus>();
		Object[] response = new Object[3];
		response[0] = stop;
		response[1] = times;
		response[2] = buses;

		String jsonStr = data.toString();

		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
		} catch (Exception e) {
			System.out.println("processTimeData (FetcherSEPTA) -- FAILED TO PARSE:" + jsonStr);
			this.callCallback(this.client, this.clientCallback, response);
			return;
		}

		if (json instanceof JSONObject) {
			// Each top-level key maps to an object whose entry under the route number holds an
			// array of vehicle records; keys missing either level are skipped.
			Iterator<String> busIDs = json.keys();
			while (busIDs.hasNext()) {
				String busID = busIDs.next();
				JSONObject obj1 = json.optJSONObject(busID);
				if (obj1 != null && obj1 instanceof JSONObject) {
					JSONArray routeData = obj1.optJSONArray(stop.getRoute().getRealNumber());
					for (int i = 0; routeData != null && i < routeData.length(); i++) {
						JSONObject timeObj = routeData.getJSONObject(i);
						String tripID = JSONHelper.getString(timeObj, "trip");
						// Only vehicles on the stop's trip block, compared case-insensitively,
						// contribute positions or times.
						if (JSONHelper.getString(timeObj, "BlockID").equalsIgnoreCase(stop.getTrip().blockID)) {
							Double lati = JSONHelper.getDouble(timeObj, "Latitude");
							Double longi = JSONHelper.getDouble(timeObj, "Longitude");
		
							// A zero latitude or longitude is treated as no position, so that
							// vehicle gets no bus marker.
							if (lati != 0 && longi != 0) {
								Bus bus = new Bus();
								bus.stop = stop;
								bus.busTitle = JSONHelper.getString(timeObj, "destination");
								bus.location = new Location(bus.busTitle,lati,longi);
								buses.add(bus);
							}

							Double late = JSONHelper.getDouble(timeObj, "late");
							// late is a number of seconds added to the scheduled departure, so
							// 08:00:00 with late 120 becomes 08:02:00; on-time or early vehicles
							// produce no time.
							if (late > 0) {
								StopTime time = new StopTime();
								Date date = this.stop.getDepartureTime().getStopDate(null);
								Date date1 = new Date();
								date1.setTime(date.getTime() + (late.longValue() * 1000));

								time.setTime(date1.getTime());
								time.setTripID(tripID);
								times.add(time);
							}
						}
					}
				}
			}
		}

		this.callCallback(this.client, this.clientCallback, response);
	}
}
