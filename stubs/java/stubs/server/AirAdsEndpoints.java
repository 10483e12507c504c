/*
 * Stand-in for AirAds' ad server (console.mediation.example/air-ads-server): the cross-promo GET
 * and the self-supply (SSP) POST ad requests, and the tracking URLs its ads carry. Answers from
 * what the request asks (format, size, publisher and app ids) and the "airads" part of the config.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AirAdsEndpoints {
    static final String GET_PATH = "/air-ads-server/api/ads/get";
    static final String SSP_PATH = "/air-ads-server/api/ads/network/ad";
    static final String TRACK_PATH = "/air-ads-server/track";

    private AirAdsEndpoints() {
    }

    public static void register(final StubAdServer stub) {
        StubAdServer.Handler adHandler = new StubAdServer.Handler() {
            @Override
            public void handle(StubAdServer.Recorded request, HttpExchange exchange) throws IOException {
                answerAd(stub, request, exchange);
            }
        };
        stub.route(GET_PATH, adHandler);
        stub.route(SSP_PATH, adHandler);
        stub.route(TRACK_PATH, new StubAdServer.Handler() {
            @Override
            public void handle(StubAdServer.Recorded request, HttpExchange exchange) throws IOException {
                StubAdServer.reply(exchange, 200, "text/plain", new byte[0]);
            }
        });
    }

    /** The request's fields: the query of a GET, the JSON body of a POST. */
    static Map<String, String> fields(StubAdServer.Recorded request) {
        Map<String, String> fields = new LinkedHashMap<>();
        if ("POST".equals(request.method)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(request.body).getAsJsonObject().entrySet()) {
                fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (request.query != null) {
            for (String pair : request.query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answerAd(StubAdServer stub, StubAdServer.Recorded request, HttpExchange exchange) throws IOException {
        JsonObject config = stub.config().getAsJsonObject("airads");
        Map<String, String> asked = fields(request);
        String appId = asked.containsKey("siteId") ? asked.get("siteId") : asked.get("appId");
        JsonObject errors = config.getAsJsonObject("errors");
        if (appId != null && errors.has(appId)) {
            JsonObject message = new JsonObject();
            message.addProperty("serverMessage", "app " + appId + " is suspended");
            StubAdServer.reply(exchange, errors.get(appId).getAsInt(), "application/json",
                    message.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String format = asked.get("formatType");
        JsonObject creative = config.getAsJsonObject("creatives").getAsJsonObject(format);
        if (creative == null || contains(config.getAsJsonArray("noFill"), appId)
                || contains(config.getAsJsonArray("noFill"), asked.get("publisherId"))) {
            StubAdServer.reply(exchange, 204, "application/json", new byte[0]);
            return;
        }
        String width = sizeOf(asked.get("width"), creative.get("width").getAsString());
        String height = sizeOf(asked.get("height"), creative.get("height").getAsString());
        String track = stub.baseUrl() + TRACK_PATH + "?app=" + appId + "&event=";
        JsonObject ad = new JsonObject();
        ad.addProperty("publisherId", asked.get("publisherId"));
        ad.addProperty("applicationId", appId);
        ad.addProperty("adFormat", Integer.parseInt(format));
        ad.addProperty("sourceType", Integer.parseInt(asked.get("sourceType")));
        ad.addProperty("orientation", "landscape".equals(asked.get("orientation")) ? 0 : 1);
        ad.addProperty("targetUrl", creative.get("targetUrl").getAsString());
        ad.addProperty("content", creative.get("html").getAsString()
                .replace("{width}", width).replace("{height}", height)
                .replace("{appId}", String.valueOf(appId)).replace("{targetUrl}", creative.get("targetUrl").getAsString()));
        JsonObject partner = config.getAsJsonObject("partnerFills").getAsJsonObject(String.valueOf(appId));
        if (partner != null && asked.containsKey("additionalProperties")) {
            // a header-bidding partner won: its content carries the partner's bid token as payload
            JsonObject bids = JsonParser.parseString(asked.get("additionalProperties")).getAsJsonObject();
            JsonObject content = partner.getAsJsonObject("content").deepCopy();
            String buyer = "mintegral".equals(partner.get("adNetworkName").getAsString()) ? "mtgBuyerUID" : "fbBuyerUID";
            content.addProperty("payload", bids.get(buyer).getAsString());
            JsonObject chosen = new JsonObject();
            chosen.add("adNetworkName", partner.get("adNetworkName"));
            chosen.add("params", new JsonObject());
            chosen.addProperty("content", content.toString());
            ad.add("partner", chosen);
        }
        JsonArray impressions = new JsonArray();
        impressions.add(track + "impression");
        ad.add("impressionTrackingUrl", impressions);
        JsonArray clicks = new JsonArray();
        clicks.add(track + "click");
        ad.add("clickTrackingUrl", clicks);
        StubAdServer.reply(exchange, 200, "application/json", ad.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String sizeOf(String asked, String fallback) {
        return asked == null || asked.isEmpty() || "null".equals(asked) ? fallback : asked;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
