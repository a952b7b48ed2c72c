package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's promotion server, which can't be had: a small HTTP server on 127.0.0.1
 * (any free port). The app's URLs are fixed (promo-api.example, promo.example); the JVM reaches
 * this server through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=getPort(), so contexts match on
 * the path only.
 * <ul>
 * <li>GET /apps/api/promotion_front/2 and /apps_api/api/promotion_back/2&lt;package&gt; serve the
 * app list from the data file given to the constructor (stubs/standin/promotions.json).</li>
 * <li>POST /apps/api/app_download with the form body package=&lt;name&gt; records a download
 * report; {@link #getDownloads()} lists the recorded package names.</li>
 * </ul>
 */
public class PromotionServer {

    private final File dataFile;
    private final HttpServer server;
    private final List<String> downloads = new ArrayList<>();

    public PromotionServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apps/api/promotion_front/2", this::serveAppList);
        // The back list's path ends with the app's package name: this context matches the prefix.
        server.createContext("/apps_api/api/promotion_back/2", this::serveAppList);
        server.createContext("/apps/api/app_download", this::recordDownload);
    }

    public void start() {
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The package names of the download reports received so far, oldest first. */
    public synchronized List<String> getDownloads() {
        return new ArrayList<>(downloads);
    }

    private void serveAppList(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, new byte[0]);
            return;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(dataFile.toPath());
        } catch (IOException e) {
            send(exchange, 500, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, data);
    }

    private void recordDownload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, new byte[0]);
            return;
        }
        String packageName = null;
        for (String pair : readBody(exchange).split("&")) {
            if (pair.startsWith("package=")) {
                packageName = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
            }
        }
        if (packageName == null || packageName.isEmpty()) {
            send(exchange, 400, new byte[0]);
            return;
        }
        synchronized (this) {
            downloads.add(packageName);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
