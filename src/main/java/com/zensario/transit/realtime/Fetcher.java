/*
 * Shared base for the per-city realtime fetchers. A subclass built with a base URL gets a Retrofit
 * instance over one static OkHttpClient that all fetchers share. makeCall runs a call
 * synchronously and always invokes the given callback with the body string, which is empty on
 * failure; timeCallback routes that body to processTimeData. callCallback, also used for the final
 * report to the client, invokes by reflection and logs failures rather than throwing them.
 * processTimeData, collectTimes and collectLocations do nothing here; subclasses override them.
 */
package com.zensario.transit.realtime;

import android.util.Log;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.network.ApiConnection;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Base of the realtime fetchers. A fetcher asks an agency host about one stop and reports back
 * by calling the client's callback with (Stop, List&lt;StopTime&gt;, List&lt;Bus&gt;). Requests
 * run on the calling thread: makeCall returns after its callback has run.
 */
public abstract class Fetcher {

    private static final String TAG = "Fetcher";

    /**
     * One client serves every fetcher, so connections are pooled across stops and cities. A call
     * fails with an IOException after 15 seconds without a connection or 20 seconds without a
     * read.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Built from the base URL given to the constructor; null for fetchers that only combine
     * others.
     */
    protected Retrofit retrofit;
    protected Stop stop;
    protected Object client;
    protected Method clientCallback;
    /**
     * Points at {@link #processTimeData(Object)}, which makeCall feeds with the response body.
     */
    protected Method timeCallback;
    /**
     * Set by setClientVersion. The city fetchers copy their own value into each child fetcher.
     */
    protected String clientVersion;

    public Fetcher() {
        // getClass() returns the runtime subclass, so the lookup finds a subclass's public
        // override of processTimeData, and invoking the handle reaches that override.
        timeCallback = generateCallback("processTimeData", new Class[]{Object.class});
    }

    /**
     * @param baseUrl the agency host; the transit.server setting takes its place when set
     */
    public Fetcher(String baseUrl) {
        this();
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConnection.redirect(baseUrl))
                .client(HTTP)
                .build();
    }

    /**
     * Fetches the realtime data of the stop and calls clientCallback on client with
     * (stop, times, locations).
     */
    public abstract void fetchRealtime(Stop stop, Object client, Method clientCallback);

    /**
     * Receives the response body of makeCall ("" when the call failed).
     */
    public void processTimeData(Object input) {
    }

    /**
     * Receives the times of a child fetcher, for fetchers that combine two.
     */
    public void collectTimes(Stop stop, List<StopTime> times) {
    }

    /**
     * Receives the vehicle locations of a child fetcher, for fetchers that combine two.
     */
    public void collectLocations(Stop stop, List<Bus> locations) {
    }

    /**
     * Finds the public method of this fetcher's class with the given name and parameter types.
     */
    protected Method generateCallback(String theMethod, Class[] objectTypeof) {
        try {
            // getMethod sees only public methods, inherited ones included. A protected or private
            // callback therefore throws IllegalArgumentException here, and for processTimeData
            // that happens in the constructor.
            return this.getClass().getMethod(theMethod, objectTypeof);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(theMethod + " does not exist in "
                    + this.getClass().getName());
        }
    }

    /**
     * Executes the call and hands its body to cb on target; a failed call hands over "", so the
     * callback chain still reaches the client.
     */
    protected void makeCall(String tag, Call<ResponseBody> call, Object target, Method cb) {
        // Starts empty so every failure path still passes a string to cb.
        String body = "";
        try {
            Response<ResponseBody> response = call.execute();
            // A non-2xx status or a missing body leaves body empty and only logs the status code
            // and URL.
            if (response.isSuccessful() && response.body() != null) {
                // string() reads the whole body into memory and closes it.
                body = response.body().string();
            } else {
                Log.w(TAG, tag + ": HTTP " + response.code() + " for " + call.request().url());
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, tag + ": request failed", e);
        }
        // Outside the try, so an exception from the callback is not mistaken for a failed request;
        // callCallback logs it instead.
        callCallback(target, cb, new Object[]{body});
    }

    /**
     * Invokes cb on target with args; a failure is logged, not thrown.
     */
    protected void callCallback(Object target, Method cb, Object[] args) {
        try {
            // args is spread as the parameters, so a one-element array makes a one-argument call.
            cb.invoke(target, args);
        } catch (InvocationTargetException e) {
            // The cause is the exception thrown by the callback itself.
            Log.e(TAG, "callback " + cb.getName() + " failed", e.getCause());
        } catch (IllegalAccessException | IllegalArgumentException e) {
            // Reached for a wrong argument count or types, or an inaccessible method.
            Log.e(TAG, "callback " + cb.getName() + " could not be called", e);
        }
    }

    protected Document loadXMLFromString(String xml) throws Exception {
        // Throws on malformed XML, and on the empty body that makeCall passes after a failed call,
        // so callers must handle the exception.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
