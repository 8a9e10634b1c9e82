/*
 * Binds an in-process HTTP server on a free loopback port. Its single handler records each
 * request's raw path and query, then replies with whatever status and body the public fields hold
 * at that moment, so a test can change them between calls. Clients point at baseUrl(), and stop()
 * must be called to release the port.
 */
package com.zensario.transit.network;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A local HTTP peer for tests: answers every request with the status and body last set and
 * keeps the request URIs (path and query as sent).
 */
public class LocalHttp {
    public final List<String> requests = new ArrayList<>();
    public int status = 200;
    public String body = "";
    private final HttpServer server;

    public LocalHttp() throws IOException {
        // Port 0 lets the system choose a free port; baseUrl() reads the real one back from the
        // bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (requests) {
                requests.add(exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query));
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body; 0 would instead mean a chunked
            // body of unknown length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
