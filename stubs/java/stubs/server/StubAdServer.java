/*
 * Stand-in for the ad servers (GaltaLin's init, mediation and tracking endpoints, AirAds' ad
 * endpoint, media files). Not part of either SDK: tests, the example and a command line start it
 * on 127.0.0.1 with a free port. It answers from the request it gets and from the networks and
 * creatives in its config (stubs/server/config.json), and records every request it was sent.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubAdServer {

    /** One request as the server received it. */
    public static class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Recorded(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final JsonObject config;
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();

    private StubAdServer(JsonObject config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // each area registers its endpoints here
        CampaignEndpoints.register(this);
        GaltaLinEndpoints.register(this);
        AirAdsEndpoints.register(this);
        MediationEndpoints.register(this);
        VideoEngineEndpoints.register(this);
    }

    /** Starts a server on 127.0.0.1 with a free port and the config shipped in stubs/server. */
    public static StubAdServer start() throws IOException {
        try (InputStream in = StubAdServer.class.getResourceAsStream("config.json")) {
            JsonObject config = JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return start(config);
        }
    }

    public static StubAdServer start(JsonObject config) throws IOException {
        StubAdServer stub = new StubAdServer(config);
        stub.server.start();
        return stub;
    }

    public JsonObject config() {
        return config;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Recorded> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a handler at a path; every request is recorded before the handler sees it. */
    public void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Recorded request = new Recorded(exchange.getRequestMethod(),
                    exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body);
            requests.add(request);
            try {
                handler.handle(request, exchange);
            } catch (RuntimeException e) {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public interface Handler {
        void handle(Recorded request, HttpExchange exchange) throws IOException;
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Runs the server from a command line until the process is stopped; prints its address. */
    public static void main(String[] args) throws Exception {
        StubAdServer stub = start();
        System.out.println(stub.baseUrl());
        Thread.currentThread().join();
    }
}
