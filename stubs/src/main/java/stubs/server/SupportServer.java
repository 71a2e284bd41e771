/*
 * Stand-in for the product's support server, which can't be had: a small HTTP server on this machine that receives
 * support reports, stores each one and answers with a receipt. Not part of the product.
 *
 * Start: java -cp stubs/target/classes stubs.server.SupportServer [port] [folder]
 *   port    default 8472
 *   folder  where reports are stored, default "support-reports"
 * The program finds it through deploy.properties: supportUrl=http://localhost:8472/support
 *
 * POST /support with a ZIP archive stores it as <folder>/<receipt>.zip and answers (properties):
 *   receipt=<yyyyMMdd-HHmmss>-<first 8 hex digits of the archive's SHA-256>
 *   bytes=<size of the archive>
 *   entries=<entries in the archive>
 * Anything that is not a non-empty ZIP archive gets 400.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipInputStream;

public final class SupportServer {

    private SupportServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8472;
        HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : "support-reports"));
        System.out.println("Support server stand-in on http://localhost:" + server.getAddress().getPort() + "/support");
    }

    /** Starts the server on the port (0: any free one), storing reports in the folder. */
    public static HttpServer start(int port, Path folder) throws IOException {
        Files.createDirectories(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/support", exchange -> receive(exchange, folder));
        server.start();
        return server;
    }

    private static void receive(HttpExchange exchange, Path folder) throws IOException {
        byte[] report;
        try (InputStream in = exchange.getRequestBody()) {
            report = in.readAllBytes();
        }
        int entries = countEntries(report);
        String answer;
        int status;
        if (!exchange.getRequestMethod().equals("POST") || entries == 0) {
            status = 400;
            answer = "error=a support report is a non-empty ZIP archive, sent with POST\n";
        } else {
            String receipt = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + '-' + digest(report);
            Files.write(folder.resolve(receipt + ".zip"), report);
            status = 200;
            answer = "receipt=" + receipt + "\nbytes=" + report.length + "\nentries=" + entries + "\n";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int countEntries(byte[] report) {
        int count = 0;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(report))) {
            while (zip.getNextEntry() != null) {
                count++;
            }
        } catch (IOException e) {
            return 0;
        }
        return count;
    }

    private static String digest(byte[] report) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(report);
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                hex.append(String.format("%02x", hash[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
