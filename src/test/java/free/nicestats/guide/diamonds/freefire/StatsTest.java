package free.nicestats.guide.diamonds.freefire;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tracker.StatsTrackerServer;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private static final String SITE = Constants.API_URL_SEARCH;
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
    private MainActivity main;

    @Before
    public void startTracker() throws Exception {
        tracker = new StatsTrackerServer(0, Paths.get(StatsTrackerServer.DEFAULT_DATA));
        tracker.start();
        Constants.API_URL_SEARCH = "http://127.0.0.1:" + tracker.getPort() + "/ff/search?name=";
        main = Launch.mainScreen();
    }

    @After
    public void stopTracker() {
        tracker.stop();
        Constants.API_URL_SEARCH = SITE;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void search(String name) {
        String before = text(R.id.textViewStatsOverViewMatches);
        ((EditText) main.findViewById(R.id.editTextViewStatsUsername)).setText(name);
        main.findViewById(R.id.buttonStatsShowStats).performClick();
        Launch.idleUntil(() -> !text(R.id.textViewStatsOverViewMatches).equals(before)
                && !text(R.id.textViewStatsOverViewMatches).equals(Constants.SEARCHING));
    }

    private void assertTexts(int[] ids, String... expected) {
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(ids[i]));
        }
    }

    @Test
    public void aPlayerItHoldsFillsTheFourGroups() {
        search("Sniper Wolf");
        assertTexts(OVERVIEW, "400 Matches", "68", "17.0%", "955", "2.88");
        assertTexts(SOLO, "120 Matches", "15", "12.5%", "310", "2.95", "105", "96", "152,300", "30h 30m");
        assertTexts(DUO, "80 Matches", "12", "15.0%", "190", "2.79", "68", "51", "98,750", "20h 10m");
        assertTexts(QUAD, "200 Matches", "41", "20.5%", "455", "2.86", "159", "140", "240,100", "52h 5m");
    }

    @Test
    public void aNameItDoesNotHoldClearsEveryStat() {
        search("Sniper Wolf");
        search("Nobody Here");
        assertTexts(OVERVIEW, "USER NOT FOUND", "", "", "", "");
        for (int[] group : new int[][] {SOLO, DUO, QUAD}) {
            assertTexts(group, "", "", "", "", "", "", "", "", "");
        }
    }

    @Test
    public void anUnreachableTrackerOnlyShowsAToast() {
        search("Grass Hopper");
        assertTexts(SOLO, "10 Matches", "0", "0.0%", "4", "0.40", "10", "1", "1,850", "1h 35m");
        tracker.stop();
        main.findViewById(R.id.buttonStatsShowStats).performClick();
        Launch.idleUntil(() -> "Error getting information".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Constants.SEARCHING, text(R.id.textViewStatsOverViewMatches));
        assertTexts(SOLO, "10 Matches", "0", "0.0%", "4", "0.40", "10", "1", "1,850", "1h 35m");
    }
}
