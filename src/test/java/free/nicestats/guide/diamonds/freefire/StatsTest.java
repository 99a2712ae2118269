/*
 * Runs the stats tab against a local StatsTrackerServer and, for hand-made pages, a JDK
 * HttpServer. Both listen on a port the system picks. Each test points the app at them by
 * rewriting the static Constants.API_URL_SEARCH, and the original value is restored after the
 * test. search() types a name, presses the button, and waits until the first overview field
 * changes and is no longer the searching placeholder. That field is how each test knows an answer
 * has been shown.
 */
package free.nicestats.guide.diamonds.freefire;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tracker.StatsTrackerServer;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private static final String SITE = Constants.API_URL_SEARCH;
    /**
     * Each of these arrays lists its fields in the order of the stat values that assertTexts is
     * given.
     */
    private static final int[] OVERVIEW = {R.id.textViewStatsOverViewMatches, R.id.textViewStatsOverViewWins,
            R.id.textViewStatsOverViewWinRatio, R.id.textViewStatsOverViewKills, R.id.textViewStatsOverViewKdRatio};
    private static final int[] SOLO = {R.id.textViewStatsSoloMatches, R.id.textViewStatsSoloWins,
            R.id.textViewStatsSoloWinRatio, R.id.textViewStatsSoloKills, R.id.textViewStatsSoloKdRatio,
            R.id.textViewStatsSoloDeaths, R.id.textViewStatsSoloHeadShots, R.id.textViewStatsSoloDamage,
            R.id.textViewStatsSoloTimePlayed};
    private static final int[] DUO = {R.id.textViewStatsDuoMatches, R.id.textViewStatsDuoWins,
            R.id.textViewStatsDuoWinRatio, R.id.textViewStatsDuoKills, R.id.textViewStatsDuoKdRatio,
            R.id.textViewStatsDuoDeaths, R.id.textViewStatsDuoHeadShots, R.id.textViewStatsDuoDamage,
            R.id.textViewStatsDuoTimePlayed};
    private static final int[] QUAD = {R.id.textViewStatsQuadMatches, R.id.textViewStatsQuadWins,
            R.id.textViewStatsQuadWinRatio, R.id.textViewStatsQuadKills, R.id.textViewStatsQuadKdRatio,
            R.id.textViewStatsQuadDeaths, R.id.textViewStatsQuadHeadShots, R.id.textViewStatsQuadDamage,
            R.id.textViewStatsQuadTimePlayed};

    private StatsTrackerServer tracker;
    private HttpServer site;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void startTracker() throws Exception {
        // Port 0 lets the system pick a free port; getPort() reports the one chosen.
        tracker = new StatsTrackerServer(0, Paths.get(StatsTrackerServer.DEFAULT_DATA));
        tracker.start();
        // Set before launch. serve() later rewrites the address mid-test and the next search goes
        // to the new site, so the address is read at each search.
        Constants.API_URL_SEARCH = "http://127.0.0.1:" + tracker.getPort() + "/ff/search?name=";
        screen = Launch.mainScreenController();
        main = screen.get();
    }

    @After
    public void stopTracker() {
        tracker.stop();
        if (site != null) {
            site.stop(0);
        }
        Constants.API_URL_SEARCH = SITE;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void search(String name) {
        // The text from before is captured first, so the wait cannot end on the result of a
        // previous search.
        String before = text(R.id.textViewStatsOverViewMatches);
        ((EditText) main.findViewById(R.id.editTextViewStatsUsername)).setText(name);
        main.findViewById(R.id.buttonStatsShowStats).performClick();
        Launch.idleUntil(() -> !text(R.id.textViewStatsOverViewMatches).equals(before)
                && !text(R.id.textViewStatsOverViewMatches).equals(Constants.SEARCHING));
    }

    /** Points the app at a site that answers every search with this page once answer opens. */
    private void serve(String page, CountDownLatch asked, CountDownLatch answer) throws IOException {
        // Loopback only. Port 0 picks a free port, and a backlog of 0 means the system default.
        site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", exchange -> {
            // asked signals that the request has arrived; the handler then blocks until answer
            // opens. This lets a test act while the request is still in flight.
            asked.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count of the body, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        Constants.API_URL_SEARCH = "http://127.0.0.1:" + site.getAddress().getPort() + "/ff/search?name=";
    }

    /** A player's page holding an entry for each mode given, with every stat showing value. */
    private static String page(String value, int... modes) {
        // Each mode gives one JSON object. The List's toString joins them as "[a, b]", which is a
        // valid JSON array. For example, page("3", 0, 1, 4) gives three objects, modes 0, 1 and 4,
        // each with every stat's displayValue set to "3".
        List<String> entries = new ArrayList<>();
        for (int mode : modes) {
            StringBuilder entry = new StringBuilder("{\"mode\":" + mode + ",\"type\":0");
            for (String key : new String[] {"matchesPlayed", "wins", "winRatio", "kills", "kdRatio", "deaths",
                    "headshots", "damage", "timePlayed"}) {
                entry.append(",\"").append(key).append("\":{\"displayValue\":\"").append(value).append("\"}");
            }
            entries.add(entry.append('}').toString());
        }
        return "<html><body><script type=\"text/javascript\">var imp_careerStats = " + entries + ";</script></body></html>";
    }

    private void assertTexts(int[] ids, String... expected) {
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(ids[i]));
        }
    }

    @Test
    public void aPlayerItHoldsFillsTheFourGroups() {
        search("Sniper Wolf");
        // The overview sums the three groups. Matches: 120 + 80 + 200 = 400. Wins: 15 + 12 + 41 =
        // 68, and 68 / 400 = 17.0%. Kills: 955 over deaths 105 + 68 + 159 = 332 gives 2.88.
        assertTexts(OVERVIEW, "400 Matches", "68", "17.0%", "955", "2.88");
        assertTexts(SOLO, "120 Matches", "15", "12.5%", "310", "2.95", "105", "96", "152,300", "30h 30m");
        assertTexts(DUO, "80 Matches", "12", "15.0%", "190", "2.79", "68", "51", "98,750", "20h 10m");
        assertTexts(QUAD, "200 Matches", "41", "20.5%", "455", "2.86", "159", "140", "240,100", "52h 5m");
    }

    @Test
    public void aNameItDoesNotHoldClearsEveryStat() {
        search("Sniper Wolf");
        search("Nobody Here");
        // Only the first overview field shows the message, and every other field in all four
        // groups is emptied.
        assertTexts(OVERVIEW, "USER NOT FOUND", "", "", "", "");
        for (int[] group : new int[][] {SOLO, DUO, QUAD}) {
            assertTexts(group, "", "", "", "", "", "", "", "", "");
        }
    }

    @Test
    public void anUnreachableTrackerOnlyShowsAToast() {
        search("Grass Hopper");
        assertTexts(SOLO, "10 Matches", "0", "0.0%", "4", "0.40", "10", "1", "1,850", "1h 35m");
        // With the tracker down, the search fails: the placeholder stays and the earlier solo
        // values are left untouched.
        tracker.stop();
        main.findViewById(R.id.buttonStatsShowStats).performClick();
        Launch.idleUntil(() -> "Error getting information".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Constants.SEARCHING, text(R.id.textViewStatsOverViewMatches));
        assertTexts(SOLO, "10 Matches", "0", "0.0%", "4", "0.40", "10", "1", "1,850", "1h 35m");
    }

    @Test
    public void aModeThePlayerLacksIsBlankedAfterAnotherPlayer() throws Exception {
        search("Sniper Wolf");
        // Mode 2 is absent from this page, and the duo group, filled by the previous player, must
        // come out blank. The answer latch is already open, so the reply is immediate.
        serve(page("3", 0, 1, 4), new CountDownLatch(1), new CountDownLatch(0));
        search("Solo Quad");
        assertTexts(SOLO, "3 Matches", "3", "3", "3", "3", "3", "3", "3", "3");
        assertTexts(DUO, "", "", "", "", "", "", "", "", "");
    }

    @Test
    public void aPageWithoutTheStatsScriptShowsTheErrorToast() throws Exception {
        // The page lacks the imp_careerStats script, so there are no stats to read and only the
        // error toast is expected.
        serve("<html><head><title>Maintenance</title></head><body>Back soon</body></html>",
                new CountDownLatch(1), new CountDownLatch(0));
        main.findViewById(R.id.buttonStatsShowStats).performClick();
        Launch.idleUntil(() -> "Error getting information".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheAnswerArrivesDoesNotCrash() throws Exception {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception thrown on any thread is collected instead of being lost, and it fails the
        // test at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            CountDownLatch asked = new CountDownLatch(1);
            CountDownLatch answer = new CountDownLatch(1);
            serve(page("3", 0, 1, 2, 4), asked, answer);
            main.findViewById(R.id.buttonStatsShowStats).performClick();
            Launch.idleUntil(() -> asked.getCount() == 0);
            // The call waits on its own thread, named after the request, until the site answers.
            Thread call = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getName().startsWith("OkHttp http")).findFirst().get();
            // The activity is destroyed while the request is still blocked on the site; only then
            // is the answer released.
            screen.pause().stop().destroy();
            answer.countDown();
            // The wait ends once the call thread has died, or has gone back to an idle timed wait
            // under a different name, which means the response has been handled.
            Launch.idleUntil(() -> !call.isAlive()
                    || (call.getState() == Thread.State.TIMED_WAITING && !call.getName().startsWith("OkHttp http")));
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
