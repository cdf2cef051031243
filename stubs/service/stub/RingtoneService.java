// Stand-in for the ringtone service that the app names by host (ringtone-host.example,
// ringtones.example, files.example), which can't be had here. It serves list.php, exit_ad.txt and
// the files that the rows' "loc" name, every answer computed from the request and the data in
// stubs/service/ringtones.tsv. It listens on 127.0.0.1 ports 80 (http) and 443 (https, with the
// self-signed certificate in keystore.p12); a hosts file points the names at this machine.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RingtoneService {
    /** Rows in one list.php answer; FROM is the offset of the first. */
    public static final int PAGE_SIZE = 70;
    public static final File DIR = new File("stubs/service");

    private final List<String[]> ringtones = new ArrayList<>();
    private final List<String[]> movies = new ArrayList<>();
    private String exitAd = "";
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer http;
    private HttpsServer https;

    public static RingtoneService start() throws Exception {
        RingtoneService service = new RingtoneService();
        service.load();
        service.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        service.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        service.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{service.http, service.https}) {
            server.createContext("/", service::handle);
            server.setExecutor(service.executor);
            server.start();
        }
        return service;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    public static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(DIR, "keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void load() throws IOException {
        for (String line : Files.readAllLines(new File(DIR, "ringtones.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("RING")) {
                ringtones.add(new String[]{fields[1], fields[2], fields[3]});
            } else if (fields[0].equals("MOVIE")) {
                movies.add(new String[]{fields[1], fields[2], ""});
            } else if (fields[0].equals("AD")) {
                exitAd = fields[1] + "<>" + fields[2];
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/list.php")) {
                send(exchange, 200, "application/json", list(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/exit_ad.txt")) {
                send(exchange, 200, "text/plain", exitAd.getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(new File(DIR, "files"), path.substring(path.lastIndexOf('/') + 1));
                if (file.isFile()) {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "audio/mpeg", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The page of rows that CAT, S_KEY and FROM ask for, as {"result":[...]}. */
    private String list(Map<String, String> query) {
        String category = query.getOrDefault("CAT", "");
        List<String[]> rows = new ArrayList<>();
        if (category.equals("MOVIE")) {
            rows.addAll(movies);
        } else if (category.equals("SEARCH")) {
            String key = query.getOrDefault("S_KEY", "").toLowerCase(Locale.ROOT);
            for (String[] row : ringtones) {
                if (row[0].toLowerCase(Locale.ROOT).contains(key) || row[1].toLowerCase(Locale.ROOT).contains(key)) {
                    rows.add(row);
                }
            }
        } else if (category.equals("RAND")) {
            rows.addAll(ringtones);
        }
        int from = Math.max(0, Integer.parseInt(query.getOrDefault("FROM", "0")));
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            String[] row = rows.get(i);
            json.append(i > from ? "," : "").append("{\"name\":").append(quote(row[0]))
                    .append(",\"movie_name\":").append(quote(row[1]))
                    .append(",\"loc\":").append(quote(row[2])).append('}');
        }
        return json.append("]}").toString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
