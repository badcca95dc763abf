/*
 * Stand-in for the app's content API (mminfo-api.example), a server that can't be had here. It
 * serves GET /api/contents?topic=N as {"data":[...]} with the items of topic N from a JSON data
 * file (stubs/contents.json), and takes POST /app/register with the multipart fields fcm_id,
 * user_id and api_token (204; 422 when one is missing). The app reaches it through the JVM
 * properties http.proxyHost and http.proxyPort.
 */
package mminfoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentApiServer {

    private static final String[] REGISTER_FIELDS = {"fcm_id", "user_id", "api_token"};
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    private final JSONArray contents;
    /** Each registration taken, as its form fields. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

    public ContentApiServer(int port, String dataFile) throws IOException, JSONException {
        contents = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/api/contents") && exchange.getRequestMethod().equals("GET")) {
                send(exchange, 200, contentsOf(exchange.getRequestURI().getQuery()));
            } else if (path.equals("/app/register") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> fields = formFields(exchange);
                for (String field : REGISTER_FIELDS) {
                    if (!fields.containsKey(field)) {
                        send(exchange, 422, "{\"message\":\"" + field + " is required\"}");
                        return;
                    }
                }
                registrations.add(fields);
                send(exchange, 204, null);
            } else {
                send(exchange, 404, "{\"message\":\"not found\"}");
            }
        } catch (JSONException e) {
            send(exchange, 500, "{\"message\":\"bad data file\"}");
        }
    }

    private String contentsOf(String query) throws JSONException {
        String topic = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("topic=")) {
                topic = pair.substring("topic=".length());
            }
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < contents.length(); i++) {
            JSONObject item = contents.getJSONObject(i);
            if (String.valueOf(item.getInt("topic_id")).equals(topic)) {
                data.put(item);
            }
        }
        return new JSONObject().put("data", data).toString();
    }

    /** Reads a multipart/form-data body into its field names and values. */
    private static Map<String, String> formFields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (at < 0) {
            return fields;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(type.substring(at + "boundary=".length())))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find() && part.endsWith("\r\n")) {
                String value = part.substring(split + 4, part.length() - 2);
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
