package com.zensario.transit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract type for all commands that execute Url requests. Also performs command related tasks.
 */

public abstract class BaseNetworkCall {

    /**
     * Status values compared against the "status" field of a response.
     */
    public static final String OK = "OK";
    public static final String ERROR = "ERROR";
    String TAG;
    Fetcher fetcher;
    TransitClient client;
    protected TimeZone cityTimeZone;
    private Context context;
    private Calendar cityCalendar;

    public BaseNetworkCall(Context context, TimeZone cityTimeZone, TransitClient client, Fetcher fetcher) {
        // The application context is kept so a short-lived Activity passed in is not retained.
        this.context = context.getApplicationContext();
        this.cityTimeZone = cityTimeZone;
        this.client = client;
        this.fetcher = fetcher;
        // This calendar is shared and changed by every date helper below, so one instance must not
        // format from several threads at once.
        this.cityCalendar = new GregorianCalendar(cityTimeZone);
    }

    /**
     * Returns a copy so callers can change it without touching the shared calendar.
     */
    protected Calendar cloneCityCalendar() { return (Calendar) cityCalendar.clone(); }

    /**
     * Check the status of the JSONObject
     * If ERROR then return false
     * Any other status returns true
     *
     * @param jsonObject The object being checked
     * @return A boolean value from the status check
     * @throws JSONException
     */
    boolean checkStatus(JSONObject jsonObject) throws JSONException {
        switch (jsonObject.getString("status")) {
            case OK:
                return true;
            case ERROR:
                // Reading "message" throws JSONException when an ERROR response has no message;
                // the value itself is discarded.
                jsonObject.getString("message");
                return false;
            // Any status other than OK or ERROR is treated as success.
            default:
                return true;
        }
    }

    /**
     * Check the connection status of the device
     *
     * @return A boolean value of the connectivity status
     */
    boolean isThereInternetConnection() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Generate the callback for real time
     *
     * @param theMethod    Method name of the callback
     * @param theClass     Class
     * @param objectTypeof Object type
     * @return The real time callback
     */
    Method generateCallback(String theMethod, Class<?> theClass, Class<?>[] objectTypeof) {
        // Returns null only on SecurityException; callers pass the result on without checking it.
        Method method;
        try {
            method = theClass.getMethod(theMethod, objectTypeof);
        } catch (NoSuchMethodException | SecurityException e) {
            if (e instanceof NoSuchMethodException) {
                throw new IllegalArgumentException(theMethod + " does not exist in "
                        + theClass.getName());
            } else {
                method = null;
            }
        }
        return method;
    }

    void nullBack(Object payLoad) {
        Log.w(TAG, "Warning : " + payLoad.toString());
    }

    /**
     * Create the current Date String in the city's time zone
     *
     * @return Date String
     */
    String currentDate(Date dateTime) {
        cityCalendar.setTimeInMillis(dateTime.getTime());
        // The formatter's zone must be the city zone, otherwise the day rolls over at device
        // midnight instead of city midnight.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        df.setTimeZone(cityCalendar.getTimeZone());
        return df.format(cityCalendar.getTime());
    }

    /**
     * Create the time string in the current 24 hour format
     *
     * @return Time String
     */
    String current24HourFormat(Date dateTime) {
        cityCalendar.setTimeInMillis(dateTime.getTime());
        // Locale.US keeps the digits ASCII, for example 07:05:09, whatever the device locale.
        return String.format(Locale.US, "%02d:%02d:%02d", cityCalendar.get(Calendar.HOUR_OF_DAY), cityCalendar.get(Calendar.MINUTE), cityCalendar.get(Calendar.SECOND));
    }

    /**
     * Gather the day of the week
     *
     * @return String value of the Day Of Week
     */
    String currentDOW(Date dateTime) {
        // Stays empty only if DAY_OF_WEEK falls outside SUNDAY through SATURDAY.
        String theDOW = "";
        cityCalendar.setTimeInMillis(dateTime.getTime());
        switch (cityCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                theDOW = "Sunday";
                break;
            case Calendar.MONDAY:
                theDOW = "Monday";
                break;
            case Calendar.TUESDAY:
                theDOW = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                theDOW = "Wednesday";
                break;
            case Calendar.THURSDAY:
                theDOW = "Thursday";
                break;
            case Calendar.FRIDAY:
                theDOW = "Friday";
                break;
            case Calendar.SATURDAY:
                theDOW = "Saturday";
                break;
            default:
                break;
        }
        return theDOW;
    }
}
