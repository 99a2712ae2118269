/*
 * Reads the data file once, in the constructor, into a map from player name to mode to seven
 * counts, and answers every request from that map, so edits to the file show only after a restart.
 * The search handler decodes the name parameter and adds modes 1, 2 and 4 into the mode 0 entry; a
 * mode the file lacks counts as all zeros. It then turns each mode's counts into display strings.
 * start() serves requests once the constructor has loaded the file, and stop() ends serving with
 * no delay.
 */
package tracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the stats tracker site, which can't be reached from here: a small HTTP server on
 * loopback. GET /ff/search?name=N answers, for a player in the data file, a page whose inline
 * script holds var imp_careerStats, computed from the raw counts kept per player and mode (1 solo,
 * 2 duo, 4 quad; mode 0, the overview, sums them). For any other name it answers the search page.
 * Start: java -cp target/classes tracker.StatsTrackerServer PORT [DATA_FILE]
 */
public class StatsTrackerServer {
    public static final String DEFAULT_DATA = "stubs/tracker/players.csv";
    static final String SEARCH_TITLE = "Free Fire Tracker Search";
    private static final int[] MODES = {1, 2, 4};
    // Columns of the data file after name and mode, in this order; time played is in minutes.
    private static final int MATCHES = 0, WINS = 1, KILLS = 2, DEATHS = 3, HEADSHOTS = 4, DAMAGE = 5, MINUTES = 6;

    private final Map<String, Map<Integer, long[]>> players = new HashMap<>();
    private final HttpServer server;

    public StatsTrackerServer(int port, Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split(",");
            long[] counts = new long[7];
            for (int i = 0; i < counts.length; i++) {
                counts[i] = Long.parseLong(fields[i + 2].trim());
            }
            players.computeIfAbsent(fields[0].trim(), k -> new TreeMap<>()).put(Integer.parseInt(fields[1].trim()), counts);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ff/search", this::search);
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

    private void search(HttpExchange exchange) throws IOException {
        Map<Integer, long[]> modes = players.get(queryName(exchange.getRequestURI().getRawQuery()));
        String page;
        if (modes == null) {
            page = "<html><head><title>" + SEARCH_TITLE + "</title></head><body>Search for a player</body></html>";
        } else {
            long[] overview = new long[7];
            for (int mode : MODES) {
                long[] counts = modes.getOrDefault(mode, new long[7]);
                for (int i = 0; i < overview.length; i++) {
                    overview[i] += counts[i];
                }
            }
            StringBuilder careerStats = new StringBuilder("[").append(modeStats(0, overview));
            for (int mode : MODES) {
                careerStats.append(',').append(modeStats(mode, modes.getOrDefault(mode, new long[7])));
            }
            page = "<html><head><title>Player stats</title></head><body>"
                    + "<script type=\"text/javascript\">var imp_careerStats = " + careerStats + "];</script>"
                    + "</body></html>";
        }
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String queryName(String query) throws UnsupportedEncodingException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("name=")) {
                    return URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String modeStats(int mode, long[] c) {
        double winRatio = c[MATCHES] == 0 ? 0 : 100.0 * c[WINS] / c[MATCHES];
        double kdRatio = (double) c[KILLS] / Math.max(c[DEATHS], 1);
        return "{\"mode\":" + mode + ",\"type\":0"
                + stat("matchesPlayed", count(c[MATCHES]))
                + stat("wins", count(c[WINS]))
                + stat("winRatio", String.format(Locale.US, "%.1f%%", winRatio))
                + stat("kills", count(c[KILLS]))
                + stat("kdRatio", String.format(Locale.US, "%.2f", kdRatio))
                + stat("deaths", count(c[DEATHS]))
                + stat("headshots", count(c[HEADSHOTS]))
                + stat("damage", count(c[DAMAGE]))
                + stat("timePlayed", (c[MINUTES] / 60) + "h " + (c[MINUTES] % 60) + "m")
                + "}";
    }

    private static String count(long value) {
        return String.format(Locale.US, "%,d", value);
    }

    private static String stat(String key, String displayValue) {
        return ",\"" + key + "\":{\"displayValue\":\"" + displayValue + "\"}";
    }

    public static void main(String[] args) throws IOException {
        StatsTrackerServer server = new StatsTrackerServer(Integer.parseInt(args[0]),
                Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        server.start();
        System.out.println("Stats tracker stand-in: http://127.0.0.1:" + server.getPort() + "/ff/search?name=");
    }
}
