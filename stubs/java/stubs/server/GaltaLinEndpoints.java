/*
 * Stand-in for GaltaLin's init endpoint (delivery server, GET /mediation/api/v2/mediate/init/) and
 * its tracking endpoint (tracking server, GET /tracking/api/v1/trck). Part of StubAdServer, not of
 * the SDK. The init answer is built from the request's appId/pubId and the "galtalin" key of
 * config.json: the app's banner settings, its networks with their params and its scenario.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GaltaLinEndpoints {

    public static void register(final StubAdServer stub) {
        stub.route("/mediation/api/v2/mediate/init", new StubAdServer.Handler() {
            @Override
            public void handle(StubAdServer.Recorded request, HttpExchange exchange) throws IOException {
                byte[] body = init(stub.config().getAsJsonObject("galtalin"), query(request.query));
                StubAdServer.reply(exchange, body.length == 0 ? 404 : 200, "application/json", body);
            }
        });
        stub.route("/tracking/api/v1/trck", new StubAdServer.Handler() {
            @Override
            public void handle(StubAdServer.Recorded request, HttpExchange exchange) throws IOException {
                // A tracker is taken when it names its event type or network; the body is never read.
                Map<String, String> q = query(request.query);
                int status = q.containsKey("reqType") || q.containsKey("aNId") ? 200 : 400;
                StubAdServer.reply(exchange, status, "text/plain", new byte[0]);
            }
        });
    }

    /** The init answer for a known appId whose pubId matches; empty (404) otherwise. */
    static byte[] init(JsonObject config, Map<String, String> q) {
        JsonObject app = config.getAsJsonObject("apps").getAsJsonObject(String.valueOf(q.get("appId")));
        if (app == null || !app.get("pubId").getAsString().equals(q.get("pubId"))) {
            return new byte[0];
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "init ok for " + q.get("appId") + " on device " + q.get("device_id"));
        answer.addProperty("cntryCode", config.get("cntryCode").getAsString());
        if (app.has("bannerInfo")) {
            answer.add("bannerInfo", app.get("bannerInfo"));
        }
        if (app.has("mediationScenarios")) {
            answer.add("mediationScenarios", app.get("mediationScenarios"));
        }
        JsonArray networks = new JsonArray();
        JsonArray names = app.has("networks") ? app.getAsJsonArray("networks") : new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            networks.add(networkEntry(config, names.get(i).getAsString(), i + 1));
        }
        answer.add("aNetwrks", networks);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** One network of the config as the init and mediation answers list it, with all its params. */
    static JsonObject networkEntry(JsonObject config, String name, int unitId) {
        JsonObject known = config.getAsJsonObject("networks").getAsJsonObject(name);
        JsonArray params = new JsonArray();
        for (Map.Entry<String, JsonElement> p : known.getAsJsonObject("params").entrySet()) {
            JsonObject param = new JsonObject();
            param.addProperty("param", p.getKey());
            param.add("value", p.getValue());
            params.add(param);
        }
        JsonObject userInfo = new JsonObject();
        userInfo.add("aNParams", params);
        JsonObject entry = new JsonObject();
        entry.addProperty("aNId", known.get("aNId").getAsInt());
        entry.addProperty("aUId", unitId);
        entry.addProperty("aNName", name);
        entry.addProperty("tag", known.get("tag").getAsString());
        entry.add("aNUsrInfo", userInfo);
        return entry;
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
