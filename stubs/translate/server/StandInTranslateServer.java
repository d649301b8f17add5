// Stand-in for the picture translation service, which can't be had here: a tiny HTTP server on
// the loopback address only. It takes what PictureTranslator posts (form fields from, to and
// image, the picture in Base64) and answers in the format PictureTranslateModel reads:
// {"error_code":0,"error_msg":"success","data":{"pasteImg":"<Base64 of the received picture>"}}.
// OCR and translation are not rebuilt: the picture comes back as it was received. An unknown
// language code, or a missing or undecodable picture, answers a non-zero error_code with a message.
package translate.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInTranslateServer {

    // The language codes of the app's list (ResourceLists.getLanguages()); "auto" only as source.
    private static final List<String> LANGUAGES = Arrays.asList("zh", "en", "jp", "kor", "fra", "spa",
            "ru", "pt", "de", "it", "dan", "nl", "may", "swe", "id", "pl", "rom", "tr", "el", "hu");

    public static final int ERROR_LANGUAGE = 1;
    public static final int ERROR_IMAGE = 2;

    private final HttpServer server;

    /**
     * Binds 127.0.0.1 on the given port (0 picks a free one).
     */
    public StandInTranslateServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /**
     * Starts the server on the port of the default translate_url (8081), or on the port given, and
     * prints its URL.
     */
    public static void main(String[] args) throws IOException {
        StandInTranslateServer server = new StandInTranslateServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        server.start();
        System.out.println(server.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The address to set as the app's translate URL.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/translate";
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String from = form.get("from");
        String to = form.get("to");
        Map<String, Object> response = new LinkedHashMap<>();
        if (!"auto".equals(from) && !LANGUAGES.contains(from)) {
            error(response, ERROR_LANGUAGE, "不支持的源语言：" + from);
        } else if (!LANGUAGES.contains(to)) {
            error(response, ERROR_LANGUAGE, "不支持的目标语言：" + to);
        } else {
            byte[] picture = null;
            try {
                picture = form.get("image") == null ? null : Base64.getDecoder().decode(form.get("image"));
            } catch (IllegalArgumentException e) {
                // reported below as a missing picture
            }
            if (picture == null || picture.length == 0) {
                error(response, ERROR_IMAGE, "未收到图片");
            } else {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("pasteImg", Base64.getEncoder().encodeToString(picture));
                response.put("error_code", 0);
                response.put("error_msg", "success");
                response.put("data", data);
            }
        }
        byte[] body = new Gson().toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void error(Map<String, Object> response, int code, String message) {
        response.put("error_code", code);
        response.put("error_msg", message);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
