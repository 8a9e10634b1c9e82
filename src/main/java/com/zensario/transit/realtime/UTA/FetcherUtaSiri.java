/*
 * Queries the UTA SIRI stop-monitoring service for one stop and route and turns the XML reply into
 * estimated arrival times and bus positions. fetchRealtime records the stop, client and callback
 * in shared fields before sending the request. processTimeData reads those fields back, so the two
 * calls must run in that order. The callback receives an array of stop, times and buses whether or
 * not parsing succeeds.
 */
package com.zensario.transit.realtime.UTA;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.Location;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.realtime.Fetcher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

// http://api.rideuta.com/SIRI/SIRI.svc/StopMonitor?usertoken=[apikey]&stopid=[stopID]&minutesout=[# minutes]&onwardcalls=[true/false]
public class FetcherUtaSiri extends Fetcher {
	
	/**
	 * Sent as the usertoken parameter on every request.
	 */
	static String kUtaApiKey = "YOUR_UTA_API_KEY";
	
	private UtaSiriApi rtAPI;

	private interface UtaSiriApi {
		@GET("/SIRI/SIRI.svc/StopMonitor")
		Call<ResponseBody> rtcall(
				@Query(value = "usertoken") String apiKey, 
				@Query(value = "filterroute") String filterRoute,
				@Query(value = "stopid") String stopID,
				@Query(value = "minutesout") String minuteDelta,
				@Query(value = "onwardcalls") String onwardCalls);
	}

	public FetcherUtaSiri() {
		super("http://api.rideuta.com");
		this.rtAPI = retrofit.create(UtaSiriApi.class);
	}

	@Override
	public void fetchRealtime(Stop stop, Object client, Method callback) {
		this.stop = stop;
		this.client = client;
		this.clientCallback = callback;

		// Asks for vehicles due within the next 30 minutes on the route's short name at this stop,
		// without onward calls.
		makeCall("fetchRealtime", rtAPI.rtcall(kUtaApiKey, this.stop.getRoute().getShort_name(), stop.getId(), "30", "false"), this, timeCallback);
	}

	@Override
	public void processTimeData(Object data) {
		List<StopTime> times = new ArrayList<StopTime>();
		List<Bus> buses = new ArrayList<Bus>();
		Object[] response = new Object[3];
		response[0] = stop;
		response[1] = times;
		response[2] = buses;

		String xmlString = data.toString();
		
		try {
			// Each MonitoredVehicleJourney element is one vehicle, and the tag search covers the
			// whole document at any depth.
			NodeList nl = loadXMLFromString(xmlString).getElementsByTagName("MonitoredVehicleJourney");
			// kept across journeys: a journey without a departure estimate reuses the last one
			int seconds = -1;
			for (int i=0; i < nl.getLength(); i++)
			{
			  Node node = nl.item(i);
			  if (node.getNodeType() == Node.ELEMENT_NODE) {
				  Element elem = (Element)node;
				  Node callNode = elem.getElementsByTagName("MonitoredCall").item(0);
				  if (node.getNodeType() == Node.ELEMENT_NODE) {
					  // The tag is looked up under the standard spelling, then the alternate one;
					  // if neither is present the null access ends the whole parse in the catch
					  // below.
					  Node extNode = ((Element)callNode).getElementsByTagName("Extensions").item(0);
					  if (extNode == null) extNode = ((Element)callNode).getElementsByTagName("Extenstions").item(0);
					  if (extNode.getNodeType() == Node.ELEMENT_NODE) {
						  Node departureNode = ((Element)extNode).getElementsByTagName("EstimatedDepartureTime").item(0);
						  // The estimate is a count of seconds from now, parsed as an integer;
						  // text that is not a number throws and ends the parse.
						  seconds = Integer.parseInt(departureNode.getTextContent());
					  }
				  }
				  // For example, 300 seconds becomes the current time plus five minutes; a value
				  // of zero or less adds no time.
				  if (seconds > 0) {
					  Date newTime = new Date();
					  newTime.setTime(newTime.getTime()+(seconds*1000));
					  StopTime stopTime = new StopTime();
					  stopTime.setTime(newTime.getTime());
					  times.add(stopTime);
				  }
				  
				  String name = elem.getElementsByTagName("PublishedLineName").item(0).getTextContent();
				  
				  Node locationNode = elem.getElementsByTagName("VehicleLocation").item(0);
				  if (node.getNodeType() == Node.ELEMENT_NODE) {
					  Element locationElem = (Element)locationNode;
					  
					  // A missing coordinate tag or text that is not a number throws and ends the
					  // parse in the catch below.
					  Double lati = new Double(locationElem.getElementsByTagName("Latitude").item(0).getTextContent());
					  Double longi = new Double(locationElem.getElementsByTagName("Longitude").item(0).getTextContent());
					  
					  // A zero coordinate means no usable position, so no bus is added.
					  if (longi != 0 && lati != 0) {
						  Bus bus = new Bus();
						  bus.stop = stop;
						  bus.busTitle = name;
						  bus.location = new Location(bus.busTitle,lati,longi); 
						  buses.add(bus);
					  }
				  }
			  }
			}
		} catch (Exception e) {
			System.out.println("processTimeData (FetcherUtaSiri) -- FAILED TO PARSE:" + xmlString);
			e.printStackTrace();
			// Entries added before the failure stay in the lists, so the callback can receive a
			// partial result.
			this.callCallback(this.client, this.clientCallback, response);
			return;
		}

		this.callCallback(this.client, this.clientCallback, response);
	}
}
