/*
 * Checks ApiConnection's redirection switch and its synchronous GET. With the system property
 * unset, a URL passes through unchanged. With it set, the scheme, host and port are replaced by
 * the property's value, and the raw path and query are kept. A GET through a redirected URL
 * returns the body and throws IOException on an error status. The property is global to the JVM,
 * so it is cleared around every test.
 */
package com.zensario.transit.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ApiConnectionTest {

    /**
     * Runs both before and after, so a property left by one test or set elsewhere never reaches
     * the next.
     */
    @Before
    @After
    public void clearSetting() {
        System.clearProperty(ApiConnection.SERVER_PROPERTY);
    }

    @Test
    public void settingReplacesHostKeepingPathAndQuery() {
        String url = "https://maps.googleapis.com/maps/api/directions/json?origin=a%20b&mode=transit";
        assertEquals(url, ApiConnection.redirect(url));

        System.setProperty(ApiConnection.SERVER_PROPERTY, "http://127.0.0.1:45678");
        assertEquals("http://127.0.0.1:45678/maps/api/directions/json?origin=a%20b&mode=transit",
                ApiConnection.redirect(url));
        // A URL with neither path nor query maps to the bare base, with no trailing slash added.
        assertEquals("http://127.0.0.1:45678", ApiConnection.redirect("http://svc.metrotransit.org"));
        assertEquals("http://127.0.0.1:45678?x=1", ApiConnection.redirect("http://h.example?x=1"));
    }

    @Test
    public void syncCallReturnsBodyAndThrowsOnHttpError() throws Exception {
        LocalHttp http = new LocalHttp();
        try {
            System.setProperty(ApiConnection.SERVER_PROPERTY, http.baseUrl());
            http.body = "{\"stops\":[]}";
            assertEquals("{\"stops\":[]}", ApiConnection
                    .createGET("https://data.example/transit/mnmetro/data_cache.json?v=1").requestSyncCall());
            assertEquals("/transit/mnmetro/data_cache.json?v=1", http.requests.get(0));

            http.status = 500;
            try {
                ApiConnection.createGET("https://data.example/x").requestSyncCall();
                fail("HTTP 500 must throw");
            } catch (IOException expected) {
            }
        } finally {
            http.stop();
        }
    }
}
