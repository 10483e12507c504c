/*
 * Stand-in for the video engine's servers (ad.video.cache): the zone configuration that
 * ConfigLoader.fetch reads, the creative files that AdCreative.prepare downloads (a tiny
 * placeholder in place of a real video, the page template, an HTML bundle zip), and the
 * view-log post.
 * The zones come from config.json under "engine": "media" maps a zone key to its zones.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class VideoEngineEndpoints {

    public static void register(final StubAdServer stub) {
        stub.route("/engine/zone", (request, exchange) -> {
            Map<String, String> query = parse(request.query);
            JsonObject engine = stub.config().getAsJsonObject("engine");
            JsonObject media = engine.getAsJsonObject("media").getAsJsonObject(String.valueOf(query.get("zone")));
            if (media == null) {
                StubAdServer.reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String base = stub.baseUrl() + "/engine";
            JsonArray zones = media.getAsJsonArray("zones").deepCopy();
            for (JsonElement zone : zones) {
                JsonArray campaigns = zone.getAsJsonObject().getAsJsonArray("campaigns");
                for (JsonElement campaign : campaigns == null ? new JsonArray() : campaigns) {
                    for (JsonElement element : campaign.getAsJsonObject().getAsJsonArray("creatives")) {
                        JsonObject creative = element.getAsJsonObject();
                        String files = base + "/creatives/" + creative.get("creativeId").getAsInt() + "/";
                        boolean html = "html".equals(creative.has("type") ? creative.get("type").getAsString() : "");
                        creative.addProperty("url", files + (html ? "ad.zip" : "video.mp4"));
                        if (!html) {
                            creative.addProperty("templateUrl", files + "template.html");
                        }
                    }
                }
            }
            JsonObject session = new JsonObject();
            session.addProperty("userId", base + "/viewlog");
            session.addProperty("sessionId", engine.get("sendIntervalSec").getAsInt());
            session.addProperty("timeout", engine.get("pollSec").getAsInt());
            JsonObject answer = new JsonObject();
            // The first zone is the one shown by default.
            answer.add("zoneEid", zones.size() == 0 ? null : zones.get(0).getAsJsonObject().get("zoneEid"));
            answer.addProperty("tag", String.valueOf(query.get("test")));
            answer.addProperty("timeout", engine.get("cacheLimitMb").getAsInt());
            answer.add("session", session);
            answer.add("zones", zones);
            StubAdServer.reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        stub.route("/engine/creatives/", (request, exchange) -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            if (name.endsWith(".zip")) {
                // An HTML bundle: one index.html page.
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    out.putNextEntry(new ZipEntry("index.html"));
                    out.write(("<html><body>" + request.path + "</body></html>").getBytes(StandardCharsets.UTF_8));
                }
                StubAdServer.reply(exchange, 200, "application/zip", zip.toByteArray());
                return;
            }
            String body = name.endsWith(".html")
                    ? "<html><body><script>location.href='native://startVideo/{}';</script></body></html>"
                    : "placeholder " + request.path;
            StubAdServer.reply(exchange, 200, name.endsWith(".html") ? "text/html" : "video/mp4",
                    body.getBytes(StandardCharsets.UTF_8));
        });
        stub.route("/engine/viewlog", (request, exchange) ->
                StubAdServer.reply(exchange, request.body.isEmpty() ? 400 : 200, "text/plain", new byte[0]));
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }
}
