/*
 * Reads the bundled AppConfig.json asset once, at construction, and exposes its values: app
 * identity, city bounds and time zone, and the ordered list of transit pages. Two page positions,
 * the most recent page and the default nearby-stops page, start from stored int preferences and
 * fall back to config values. The setters write changes back through FileManager. It also picks a
 * realtime Fetcher for the city by reflection and fetches a remote search cache synchronously.
 */
package com.zensario.transit.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.model.TransitPage;
import com.zensario.transit.network.ApiConnection;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.FetcherNull;
import com.zensario.transit.utils.io.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TransitTypeRepo {
    /**
     * Sentinel that setDefaultNSPage accepts in place of a real page index; it lies below every
     * valid position, which start at 0.
     */
    public static final int SAVED_PAGE = -1;
    private final String CONFIG_FILENAME = "AppConfig.json";
    private static final String SEARCHAPI = "https://data.example/transit/mnmetro/data_cache.json";

    private static final String STARTING_PAGE_NAME = "startingPage";
    private static final String STARTING_PAGE_KEY = "startingPage_Key";

    private static final String STARTING_TRANSITTYPE_NAME = "startingTransitType";
    private static final String STARTING_TRANSITTYPE_KEY = "startingTransitType_Key";

    private static final String APPCONFIG_FILE_NAME = "com.zensario.metrotransit.data.appconfig";
    private static final String FIRST_TIME = "AppConfig_first_check";

    /**
     * Index into transitPages, restored from preferences or, when nothing is stored, from the
     * config's defaultPagePosition.
     */
    private int mostRecentPagePosition;
    private Coordinate centerOfCity, northEast, southWest;
    private TimeZone cityTimeZone;
    private int defaultNSPage;
    private TransitPage[] transitPages;
    private Context context;
    private Uri transitContact;

    private String city;
    private String metro;
    private String appName;
    private String devEmail;
    private boolean isStage;
    private final FileManager fileManager;

    @Inject
    public TransitTypeRepo(Context context, FileManager fileManager){
        this.context = context;
        this.fileManager = fileManager;
        loadAssetAppConfig();
    }

    private void loadAssetAppConfig(){
        InputStream json = null;
        try{
            // If the asset can't be opened or read, the IOException is caught and every config
            // field keeps its default of null, 0 or false, so later calls such as
            // isWithinCityBounds throw NullPointerException. The cast throws ClassCastException
            // when the root JSON value is not an object.
            json = context.getAssets().open(CONFIG_FILENAME,AssetManager.ACCESS_BUFFER);
            configureApp((JsonObject) new JsonParser().parse(new InputStreamReader(json, "UTF-8")));
        }catch (IOException io){
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getDevEmail() {
        return devEmail;
    }

    public String getMetro() {
        return metro;
    }

    public String getCityAbbrev() {
        return city;
    }

    public Uri getTransitContact() {
        return transitContact;
    }

    public String getClientVersion() {
        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.
                    getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return "0.0.0";
    }

    public boolean isStage() {
        return isStage;
    }

    public TimeZone getCityTimeZone() {
        return cityTimeZone;
    }

    public Coordinate getCenterOfCity() {
        return centerOfCity;
    }

    public Coordinate getNorthEast() {
        return northEast;
    }

    public Coordinate getSouthWest() {
        return southWest;
    }

    public boolean isWithinCityBounds(Coordinate coordinate){
        return isWithinCityBounds(coordinate.latitude,coordinate.longitude);
    }
    /**
     * Both comparisons are strict, so points exactly on an edge count as outside. For example,
     * with southWest (44.0, -94.0) and northEast (45.5, -92.5), the point (44.9, -93.2) gives
     * true, while any point with lat 44.0 gives false.
     */
    public boolean isWithinCityBounds(double lat, double lng){
        if((lat > southWest.latitude && lat < northEast.latitude) &&
                (lng > southWest.longitude && lng < northEast.longitude )){
            return true;
        }
        return false;
    }

    public TransitPage[] getTransitPages() {
        return transitPages;
    }

    /**
     * Uses the stored position without a range check, so a saved index at or beyond the current
     * page count throws ArrayIndexOutOfBoundsException.
     */
    public TransitPage getRecentTransitPage() {
        return transitPages[mostRecentPagePosition];
    }

    /**
     * Linear scan that returns the first page whose type matches, or null when none does; a later
     * page with the same type is never returned.
     */
    public TransitPage getTransitPageByType(int transitType){
        TransitPage role = null;
        for (TransitPage transitPage : transitPages) {
            if (transitPage.getTransitType() == transitType) {
                role = transitPage;
                break;
            }
        }
        return role;
    }

    public int getMostRecentPagePosition() {
        return mostRecentPagePosition;
    }

    public Fetcher getCityFetcher(){
        Fetcher cityFetcher;
        try {
            // Builds the class name by appending the uppercased city abbreviation, so city "mn"
            // loads com.zensario.transit.realtime.FetcherMN. The class needs an accessible
            // no-argument constructor. Any of the three caught failures yields a FetcherNull
            // instead, but a class that is not a Fetcher throws an uncaught ClassCastException.
            cityFetcher = (Fetcher) Class
                    .forName("com.zensario.transit.realtime.Fetcher"+city.toUpperCase())
                    .newInstance();
            cityFetcher.setClientVersion("2.7.6");
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            cityFetcher = new FetcherNull();
        }
        return cityFetcher;
    }

    /**
     * Stores the position both in memory and in preferences, so configureApp restores it on the
     * next launch.
     */
    private void setMostRecentTransitPage(int transitPagePosition) {
        if(transitPagePosition < 0 || transitPagePosition >= transitPages.length){
            throw new IndexOutOfBoundsException("transitPagePosition must be >0 = && < transitPages.length");
        }

        this.mostRecentPagePosition = transitPagePosition;
        fileManager.writeToIntPreferences(context,STARTING_TRANSITTYPE_NAME,STARTING_TRANSITTYPE_KEY,transitPagePosition);
    }

    public int getDefaultNSPage() {
        return defaultNSPage;
    }

    public void setDefaultNSPage(int defaultNSPage) {
        if(defaultNSPage < SAVED_PAGE || defaultNSPage >= transitPages.length){
            throw new IndexOutOfBoundsException("NSPage must be >= SAVED_PAGE && < transitPages.length");
        }
        // SAVED_PAGE leaves the most recent page as it is, while any real position also becomes
        // the most recent page. With three pages, values -1 through 2 pass and 3 throws.
        if(defaultNSPage > SAVED_PAGE){
            setMostRecentTransitPage(defaultNSPage);
        }
        this.defaultNSPage = defaultNSPage;
        fileManager.writeToIntPreferences(context,STARTING_PAGE_NAME,STARTING_PAGE_KEY,defaultNSPage);
    }

    private void configureApp(JsonObject obj){
        JsonObject app = obj.getAsJsonObject("app");
        appName = app.get("appName").getAsString();
        devEmail = app.get("devEmail").getAsString();
        this.city = app.get("cityAbbrev").getAsString();
        this.metro = app.get("metro").getAsString();
        this.transitContact = Uri.parse(app.get("transitContact").getAsString());
        // parseBoolean gives true only for "true" in any letter case; any other text gives false.
        isStage = Boolean.parseBoolean(app.get("isStage").getAsString());
        // Integer.MIN_VALUE is the value this code treats as nothing stored. The most recent
        // position is read first because defaultNSPage falls back to it below.
        mostRecentPagePosition = fileManager.getFromIntPreferences(context,STARTING_TRANSITTYPE_NAME,STARTING_TRANSITTYPE_KEY);
        if(mostRecentPagePosition == Integer.MIN_VALUE) {
            mostRecentPagePosition = app.get("defaultPagePosition").getAsInt();
        }
        defaultNSPage = fileManager.getFromIntPreferences(context,STARTING_PAGE_NAME,STARTING_PAGE_KEY);
        if(defaultNSPage == Integer.MIN_VALUE){
            defaultNSPage = mostRecentPagePosition;
        }
        // TimeZone.getTimeZone returns GMT for an ID it can't parse, rather than failing.
        cityTimeZone = TimeZone.getTimeZone(app.get("gmtOffset").getAsString());

        centerOfCity = getCoordinate(app.getAsJsonObject("centerOfCity"));
        northEast = getCoordinate(app.getAsJsonObject("northEast"));
        southWest = getCoordinate(app.getAsJsonObject("southWest"));
        JsonArray transitTypeJSONArray = obj.getAsJsonArray("pages");
        transitPages = new TransitPage[transitTypeJSONArray.size()];
        // Fills by index from the end, so transitPages keeps the same order as the JSON array.
        for(int i = transitTypeJSONArray.size() - 1; i > -1; i--){
            JsonObject type = (JsonObject)transitTypeJSONArray.get(i);
            transitPages[i] = new TransitPage(type.get("displayName").getAsString(),type.get("type").getAsInt(),Boolean.parseBoolean(type.get("isNearbyStops").getAsString()));
        }
    }

    private Coordinate getCoordinate(JsonObject obj){
        return new Coordinate(obj.get("lat").getAsDouble(),obj.get("lng").getAsDouble());
    }

    /**
     * Static and synchronous: a malformed URL is logged and gives null, while an IOException from
     * the request reaches the caller.
     */
    public static String getSearchResponse() throws IOException {
        String response = null;
        ApiConnection con = null;
        try{
             con = ApiConnection.createGET(TransitTypeRepo.SEARCHAPI);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(con != null)
            response = con.requestSyncCall();
        return response;
    }
}
