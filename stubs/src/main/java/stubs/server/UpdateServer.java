/*
 * Stand-in for the product's update server, which can't be had: a small HTTP server on this machine that answers
 * the program's update checks from the versions it is configured with. Not part of the product.
 *
 * Start: java -cp stubs/target/classes stubs.server.UpdateServer [port] [versions]
 *   port      default 8471
 *   versions  a properties file "<product id>=<version>" ("default" for any other id), read anew on every request,
 *             or a single version for every product; default "1.0.0"
 * The program finds it through deploy.properties: updateUrl=http://localhost:8471/update
 *
 * GET /update?id=<product>&license=<key> answers (properties):
 *   id=<product>-<version>    the release id, which restart URLs name
 *   version=<version>         the version offered for that product
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public final class UpdateServer {

    private UpdateServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8471;
        HttpServer server = start(port, args.length > 1 ? args[1] : "1.0.0");
        System.out.println("Update server stand-in on http://localhost:" + server.getAddress().getPort() + "/update");
    }

    /** Starts the server on the port (0: any free one) with a versions file or a single version. */
    public static HttpServer start(int port, String versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/update", exchange -> answer(exchange, versions));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String versions) throws IOException {
        String id = parameter(exchange.getRequestURI().getRawQuery(), "id");
        String version = versionOf(id, versions);
        int status = id == null || version == null ? 404 : 200;
        String body = status == 404 ? "error=unknown product " + id + "\n" : "id=" + id + '-' + version + "\nversion=" + version + "\n";
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String versionOf(String id, String versions) throws IOException {
        Path file = Paths.get(versions);
        if (!Files.isRegularFile(file)) {
            return versions;
        }
        Properties table = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            table.load(in);
        }
        return table.getProperty(String.valueOf(id), table.getProperty("default"));
    }

    private static String parameter(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
