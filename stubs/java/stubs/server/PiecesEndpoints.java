/*
 * Stand-in server endpoints for the lower pieces (the a.e.a.g downloader, the net.rentarex request
 * queue, net.fendalix reports, app.timer reports, app.webcheck script): files of a requested size,
 * an echo of the request as JSON, and any HTTP status on demand. Config key "pieces".
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class PiecesEndpoints {

    public static void register(final StubAdServer stub) {
        // /pieces/file/<name>?size=N[&delayMs=D]: N bytes made from the name, sent in 8 KB chunks
        stub.route("/pieces/file/", new StubAdServer.Handler() {
            @Override
            public void handle(StubAdServer.Recorded request, HttpExchange exchange) throws IOException {
                String name = request.path.substring("/pieces/file/".length());
                int size = Integer.parseInt(param(request.query, "size", "1024"));
                long delay = Long.parseLong(param(request.query, "delayMs", "0"));
                int expires = piecesConfig(stub).has("fileExpiresSeconds") ? piecesConfig(stub).get("fileExpiresSeconds").getAsInt() : 0;
                if (expires > 0) {
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    exchange.getResponseHeaders().set("Expires", format.format(new Date(System.currentTimeMillis() + expires * 1000L)));
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, size);
                byte[] pattern = name.getBytes(StandardCharsets.UTF_8);
                try (OutputStream out = exchange.getResponseBody()) {
                    byte[] chunk = new byte[8192];
                    for (int sent = 0; sent < size; ) {
                        int length = Math.min(chunk.length, size - sent);
                        for (int i = 0; i < length; i++) {
                            chunk[i] = pattern[(sent + i) % pattern.length];
                        }
                        out.write(chunk, 0, length);
                        out.flush();
                        sent += length;
                        sleep(delay);
                    }
                } catch (IOException e) {
                    // the client went away (a cancelled download)
                }
                exchange.close();
            }
        });
        // /pieces/echo[?delayMs=D]: {"status":1,"method":..,"query":..,"body":..}
        stub.route("/pieces/echo", new StubAdServer.Handler() {
            @Override
            public void handle(StubAdServer.Recorded request, HttpExchange exchange) throws IOException {
                sleep(Long.parseLong(param(request.query, "delayMs", "0")));
                JsonObject echo = new JsonObject();
                echo.addProperty("status", 1);
                echo.addProperty("method", request.method);
                echo.addProperty("query", request.query);
                echo.addProperty("body", request.body);
                StubAdServer.reply(exchange, 200, "application/json; charset=utf-8", echo.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        // /pieces/status/<code>: that status with a short text body
        stub.route("/pieces/status/", new StubAdServer.Handler() {
            @Override
            public void handle(StubAdServer.Recorded request, HttpExchange exchange) throws IOException {
                int code = Integer.parseInt(request.path.substring("/pieces/status/".length()));
                StubAdServer.reply(exchange, code, "text/plain", ("status " + code).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static JsonObject piecesConfig(StubAdServer stub) {
        return stub.config().has("pieces") ? stub.config().getAsJsonObject("pieces") : new JsonObject();
    }

    private static String param(String query, String name, String fallback) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return fallback;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
