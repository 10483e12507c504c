/*
 * Stand-in for GaltaLin's mediation endpoint (delivery server, POST
 * /mediation/api/v2/mediate/networks). Part of StubAdServer, not of the SDK. The answer is built
 * from the request's pubDtls and avDtls and the "galtalin" key of config.json: the app's waterfall
 * for the requested avType, each network with its params from "networks", in waterfall order, and
 * tracker URLs on this server's tracking endpoint.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class MediationEndpoints {

    private static final AtomicInteger requestIds = new AtomicInteger();

    public static void register(final StubAdServer stub) {
        stub.route("/mediation/api/v2/mediate/networks", new StubAdServer.Handler() {
            @Override
            public void handle(StubAdServer.Recorded request, HttpExchange exchange) throws IOException {
                byte[] body = mediate(stub.config().getAsJsonObject("galtalin"),
                        JsonParser.parseString(request.body).getAsJsonObject(), stub.baseUrl());
                StubAdServer.reply(exchange, body.length == 0 ? 404 : 200, "application/json", body);
            }
        });
    }

    /** The waterfall for a known appId whose pubId matches and that has one for avType; empty otherwise. */
    static byte[] mediate(JsonObject config, JsonObject request, String baseUrl) {
        JsonObject pub = request.getAsJsonObject("pubDtls");
        JsonObject av = request.getAsJsonObject("avDtls");
        JsonObject app = config.getAsJsonObject("apps").getAsJsonObject(pub.get("appId").getAsString());
        if (app == null || !app.get("pubId").getAsString().equals(pub.get("pubId").getAsString())
                || !app.has("waterfalls") || !app.getAsJsonObject("waterfalls").has(av.get("avType").getAsString())) {
            return new byte[0];
        }
        JsonArray names = app.getAsJsonObject("waterfalls").getAsJsonArray(av.get("avType").getAsString());
        JsonArray networks = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject entry = GaltaLinEndpoints.networkEntry(config, names.get(i).getAsString(), i + 1);
            entry.addProperty("priority", i + 1);
            networks.add(entry);
        }
        String requestId = "req-" + requestIds.incrementAndGet();
        // The SDK fills the &aNId=, &fANIds= and &ver= placeholders before it calls these.
        String tracker = baseUrl + "/tracking/api/v1/trck?aReqId=" + requestId + "&evt=";
        JsonObject trackers = new JsonObject();
        trackers.add("imprs", urls(tracker + "imprs&aNId=&ver="));
        trackers.add("clcks", urls(tracker + "clcks&aNId=&ver="));
        trackers.add("aNReqs", urls(tracker + "aNReqs&fANIds=&aNId=&ver="));
        trackers.add("vidComp", urls(tracker + "vidComp&aNId=&ver="));
        JsonObject avDetails = new JsonObject();
        avDetails.addProperty("avType", av.get("avType").getAsInt());
        avDetails.addProperty("avSize", av.get("avSize").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("aReqId", requestId);
        answer.add("avDtls", avDetails);
        answer.add("aNetwrks", networks);
        answer.add("trckrs", trackers);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JsonArray urls(String url) {
        JsonArray array = new JsonArray();
        array.add(url);
        return array;
    }
}
