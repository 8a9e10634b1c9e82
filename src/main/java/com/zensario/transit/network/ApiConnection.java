/*
 * Performs blocking HTTP GETs through one shared OkHttp client: createGET fixes the target URL,
 * after the optional host swap done by redirect, and requestSyncCall sends it and returns the body
 * text. Because the call blocks, it must run off the main thread, for example on a use case's
 * executor.
 */
package com.zensario.transit.network;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain synchronous GET of one URL; the body is read on the calling thread.
 */
public class ApiConnection {

    /**
     * Java system property naming a server (for example http://127.0.0.1:45678) that takes every
     * request in place of the host the code names.
     */
    public static final String SERVER_PROPERTY = "transit.server";

    /**
     * One client for all instances so connections and threads are pooled; it waits at most 15 s to
     * connect and 20 s between reads.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private final URL url;

    private ApiConnection(URL url) {
        this.url = url;
    }

    public static ApiConnection createGET(String url) throws MalformedURLException {
        // The property is read when the connection is made, so changing it later does not move
        // connections already created; a malformed result throws MalformedURLException.
        return new ApiConnection(new URL(redirect(url)));
    }

    /**
     * Sends the GET and returns the body; an HTTP status other than 2xx throws IOException.
     */
    public String requestSyncCall() throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        // try-with-resources closes the response, and with it the connection, even when the status
        // check throws.
        try (Response response = HTTP.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body() != null ? response.body().string() : "";
        }
    }

    /**
     * When the {@link #SERVER_PROPERTY} setting is set, swaps the scheme and host of the url for
     * it, keeping path and query as they are: "https://a.example/x/y?q=1" becomes
     * "http://127.0.0.1:45678/x/y?q=1". Unset, the url is returned unchanged.
     */
    public static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        hostStart += 3;
        int pathStart = url.length();
        for (int i = hostStart; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }
}
