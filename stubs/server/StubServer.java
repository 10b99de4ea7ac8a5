/*
 * Stands in for the app's server (api.example, media-host.example, www.media-host.example,
 * media.example), which cannot be had here. Every answer is computed from the request's form fields
 * and the files in data/: sms/<cat>.txt holds a category's messages, one plain UTF-8 line each,
 * numbered from 1 and sent in Base64; smscollection/<cat>/ holds a category's images; videos/<cat>.tsv
 * lists a category's videos (label, thumbnail, video file) and videocollection/ holds their files.
 * The app reaches it through the JVM's http.proxyHost and http.proxyPort settings.
 * Run: java stubs/server/StubServer.java <port> [data folder]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    public static HttpServer start(int port, Path data) throws IOException {
        Path root = data.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, root);
            } catch (RuntimeException | IOException e) {
                reply(exchange, 500, "text/plain", e.toString().getBytes(UTF_8));
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("Serving " + data + " on " + start(Integer.parseInt(args[0]), data).getAddress());
    }

    static void answer(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String cat = form.getOrDefault("cat", "");
        StringJoiner out = new StringJoiner(",", "[", "]");
        switch (path) {
            case "/smscollection/getsmsbycatagorynew.php": {
                List<String> messages = lines(file(data, "sms/" + cat + ".txt"));
                for (int id = Integer.parseInt(form.getOrDefault("maxid", "0")) + 1; id <= messages.size(); id++) {
                    out.add("{\"sms_id\":" + id + ",\"sms_msg\":" + quote(base64(messages.get(id - 1))) + "}");
                }
                text(exchange, out.length() > 2 ? out.toString() : "NRF");
                break;
            }
            case "/smscollection/getsmsbycatagory.php":
                for (String message : lines(file(data, "sms/" + cat + ".txt"))) {
                    out.add("{\"sms_msg\":" + quote(base64(message)) + "}");
                }
                text(exchange, "{\"SMS\":" + out + "}");
                break;
            case "/smscollection/getgifsbycatagory.php": {
                // Listed as a directory, "." and ".." included, sorted descending.
                Path folder = file(data, "smscollection/" + cat);
                List<String> names = new ArrayList<>(List.of(".", ".."));
                if (Files.isDirectory(folder)) {
                    try (Stream<Path> files = Files.list(folder)) {
                        names.addAll(files.map(f -> f.getFileName().toString()).collect(Collectors.toList()));
                    }
                }
                names.sort(Collections.reverseOrder());
                names.forEach(name -> out.add(quote(name)));
                text(exchange, out.toString());
                break;
            }
            case "/videocollection/getvdobycategory.php":
                for (String video : lines(file(data, "videos/" + cat + ".tsv"))) {
                    String[] field = video.split("\t");
                    out.add("{\"vdlabel\":" + quote(field[0]) + ",\"vdimage\":" + quote(field[1])
                            + ",\"vdname\":" + quote(field[2]) + ",\"vdcat\":" + quote(cat) + "}");
                }
                text(exchange, out.length() > 2 ? out.toString() : "NRF");
                break;
            default:
                Path file = file(data, path.substring(1));
                if (Files.isRegularFile(file)) {
                    String type = Files.probeContentType(file);
                    reply(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
                } else {
                    reply(exchange, 404, "text/plain", "Not found".getBytes(UTF_8));
                }
        }
    }

    /** A file below data; a name that leads out of it gives data itself, which is no file. */
    static Path file(Path data, String name) {
        Path file = data.resolve(name).normalize();
        return file.startsWith(data) ? file : data;
    }

    static List<String> lines(Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            return List.of();
        }
        return Files.readAllLines(file, UTF_8).stream().filter(line -> !line.isEmpty()).collect(Collectors.toList());
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
        }
        return form;
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void text(HttpExchange exchange, String body) throws IOException {
        reply(exchange, 200, "text/plain; charset=UTF-8", body.getBytes(UTF_8));
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
