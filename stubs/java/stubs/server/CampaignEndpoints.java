/*
 * Stand-in for the campaign server that app.ads.AdLoader fetches from (the URL is the caller's).
 * GET /campaign?id=<id> answers the campaign of that id under "framework"."campaigns" in
 * config.json, as JSON; an unknown id gets 404.
 */
package stubs.server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

public final class CampaignEndpoints {

    public static void register(final StubAdServer server) {
        server.route("/campaign", (request, exchange) -> {
            String id = request.query == null ? "" : request.query.replaceFirst("^.*\\bid=([^&]*).*$", "$1");
            JsonElement campaign = server.config().getAsJsonObject("framework")
                    .getAsJsonObject("campaigns").get(id);
            if (campaign == null) {
                StubAdServer.reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                StubAdServer.reply(exchange, 200, "application/json",
                        campaign.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }
}
