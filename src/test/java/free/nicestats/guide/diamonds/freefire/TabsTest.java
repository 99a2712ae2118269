/*
 * Checks the content tabs. The weapons tab builds six tables from workbook files, each read into
 * header and data rows with their cell backgrounds. Show/Hide buttons toggle their sections,
 * sometimes only after an interstitial closes. The FragmentUtils helpers handle missing files.
 * Because workbook loading runs on a separate thread and the loaded list is static, some tests
 * clear that list or hold the loaders' lock to force specific timings.
 */
package free.nicestats.guide.diamonds.freefire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import free.nicestats.guide.diamonds.freefire.fragments.FragmentWeapons;
import free.nicestats.guide.diamonds.freefire.fragments.utils.FragmentTable;
import free.nicestats.guide.diamonds.freefire.fragments.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Header row expected in every table; it comes from the R.array.table_header resource passed
     * to the table builder.
     */
    private static final String[] HEADER = {"Weapon", "Damage", "Rate of fire", "Range", "Magazine"};

    private static List<String> cells(TableLayout table, int row) {
        // Each row is a ViewGroup whose children are TextViews, one per column.
        ViewGroup cells = (ViewGroup) table.getChildAt(row);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            texts.add(((TextView) cells.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static int background(TableLayout table, int row) {
        // Reports which drawable resource the row's first cell background was inflated from; it
        // tells a header row from a data row.
        return shadowOf(((ViewGroup) table.getChildAt(row)).getChildAt(0).getBackground()).getCreatedFromResId();
    }

    @Test
    public void weaponsTabHasSixTablesOfTheirWorkbooks() throws Exception {
        assertSixTables(Launch.mainScreen());
    }

    private static void assertSixTables(MainActivity main) {
        int[] tables = {R.id.tableLayoutWeaponsParagraphAssaultRifles, R.id.tableLayoutWeaponsParagraphSmgAndLmg,
                R.id.tableLayoutWeaponsParagraphSniperRifle, R.id.tableLayoutWeaponsParagraphShotgunsAndLaunchers,
                R.id.tableLayoutWeaponsParagraphPistolsAndCrossbow, R.id.tableLayoutWeaponsParagraphMeleeAndThrowables};
        String[] firstWeapons = {"AK", "MP40", "AWM", "M1014", "G18", "Machete"};
        // Row counts include the header: 6 means a header and five weapons.
        int[] rows = {6, 6, 5, 5, 5, 6};
        for (int i = 0; i < tables.length; i++) {
            TableLayout table = main.findViewById(tables[i]);
            assertEquals(rows[i], table.getChildCount());
            assertEquals(Arrays.asList(HEADER), cells(table, 0));
            assertEquals(firstWeapons[i], cells(table, 1).get(0));
            assertEquals(R.drawable.table_cell_header, background(table, 0));
            assertEquals(R.drawable.table_cell, background(table, 1));
        }
        assertEquals(Arrays.asList("AK", "61", "56", "72", "30"), cells(main.findViewById(tables[0]), 1));
    }

    @Test
    public void leavingBeforeTheWorkbooksAreReadKeepsTheirTables() throws Exception {
        // The static list is emptied so that the workbooks must be read again rather than taken
        // from an earlier test.
        FragmentWeapons.getExcelList().clear();
        // Holding the loaders' lock keeps the first screen's loader waiting until it is left.
        synchronized (FragmentWeapons.class) {
            // The screen is destroyed before its loader can run; the next screen must still end up
            // with all six tables filled.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        assertSixTables(Launch.mainScreen());
    }

    @Test
    public void eachButtonShowsAndHidesItsSection() throws Exception {
        MainActivity main = Launch.mainScreen();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        int[][] pairs = {
                {R.id.buttonWeaponsShowAssaultRifles, R.id.linearLayoutWeaponsParagraphAssaultRifles},
                {R.id.buttonWeaponsShowSmgAndLmg, R.id.linearLayoutWeaponsParagraphSmgAndLmg},
                {R.id.buttonWeaponsShowSniperRifles, R.id.linearLayoutWeaponsParagraphSniperRifles},
                {R.id.buttonWeaponsShowShotgunsAndLaunchers, R.id.linearLayoutWeaponsParagraphShotgunsAndLaunchers},
                {R.id.buttonWeaponsShowPistolsAndCrossbow, R.id.linearLayoutWeaponsParagraphPistolsAndCrossbow},
                {R.id.buttonWeaponsShowMeleeAndThrowables, R.id.linearLayoutWeaponsParagraphMeleeAndThrowables},
                {R.id.buttonGuideShowLandZone, R.id.linearLayoutGuideParagraphLandZone},
                {R.id.buttonGuideShowArmYourself, R.id.linearLayoutGuideParagraphArmYourself},
                {R.id.buttonGuideShowStayInside, R.id.linearLayoutGuideParagraphStayInside},
                {R.id.buttonGuideShowAlwaysCovered, R.id.linearLayoutGuideParagraphAlwaysCovered},
                {R.id.buttonGuideShowUnderestimateGrass, R.id.linearLayoutGuideParagraphUnderestimateGrass},
                {R.id.buttonGuideShowAlwaysMinimap, R.id.linearLayoutGuideParagraphAlwaysMinimap},
                {R.id.buttonDiamondsShowGoogleOpinionRewards, R.id.linearLayoutDiamondsParagraphGoogleOpinionRewards},
                {R.id.buttonDiamondsShowGluwards, R.id.linearLayoutDiamondsParagraphGluwards},
                {R.id.buttonDiamondsShowLuckyDraw, R.id.linearLayoutDiamondsParagraphLuckyDraw}};
        for (int[] pair : pairs) {
            Button button = main.findViewById(pair[0]);
            View section = main.findViewById(pair[1]);
            assertEquals("Show", button.getText().toString());
            assertEquals(View.GONE, section.getVisibility());
            // press() idles after each click, because a click may first show an interstitial and
            // toggle only when it closes.
            press(button);
            assertEquals("Hide", button.getText().toString());
            assertEquals(View.VISIBLE, section.getVisibility());
            press(button);
            assertEquals("Show", button.getText().toString());
            assertEquals(View.GONE, section.getVisibility());
        }

        Button other = main.findViewById(R.id.buttonGuideShowLandZone);
        // With text that is neither "Show" nor "Hide", a press changes neither the text nor the
        // section.
        other.setText("More");
        press(other);
        assertEquals("More", other.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.linearLayoutGuideParagraphLandZone).getVisibility());
    }

    private static void press(Button button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutThreePressesInTenShowTheInterstitialFirst() throws Exception {
        MainActivity main = Launch.mainScreen();
        Button button = main.findViewById(R.id.buttonWeaponsShowAssaultRifles);
        int withAd = 0;
        // A press that shows an ad leaves the text unchanged until the idle; that is how presses
        // with an ad are counted.
        for (int i = 0; i < 300; i++) {
            String before = button.getText().toString();
            button.performClick();
            if (button.getText().toString().equals(before)) {
                withAd++;
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the toggle follows the ad's close", !button.getText().toString().equals(before));
        }
        // Three in ten of 300 presses is about 90; the accepted range, 51 to 129, leaves room for
        // chance.
        assertTrue("presses with an ad: " + withAd, withAd > 50 && withAd < 130);
    }

    @Test
    public void workbookHelpersKeepTheirRulesOnMissingFiles() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TableLayout table = new TableLayout(activity);
        FragmentUtils.createTableExcel(new FragmentTable(activity, table), R.array.table_header, activity, "weaponssniperrifles.xls");
        // Four weapon rows plus the header make five rows; a missing file leaves the table with no
        // rows at all.
        assertEquals(5, table.getChildCount());
        assertEquals(Arrays.asList(HEADER), cells(table, 0));
        assertEquals(Arrays.asList("AWM", "90", "27", "91", "5"), cells(table, 1));
        TableLayout missing = new TableLayout(activity);
        FragmentUtils.createTableExcel(new FragmentTable(activity, missing), R.array.table_header, activity, "missing.xls");
        assertEquals(0, missing.getChildCount());

        List<ArrayList<ArrayList<String>>> workbooks = new ArrayList<>();
        FragmentUtils.getExcelData("missing.xls", activity, workbooks);
        FragmentUtils.getExcelData("weaponssniperrifles.xls", activity, workbooks);
        // Each call adds one entry, empty for a missing file, so the list's indexes follow the
        // order of the calls.
        assertEquals(2, workbooks.size());
        assertTrue(workbooks.get(0).isEmpty());
        assertEquals(5, workbooks.get(1).size());
        assertEquals(Arrays.asList("AWM", "90", "27", "91", "5"), workbooks.get(1).get(1));
    }
}
