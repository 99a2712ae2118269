/*
 * Shared constant values read directly by other classes. They cover the tracker search URL and the
 * key names and index numbers grouped under it, general UI strings, ad unit identifiers and a
 * feedback address, and the weapon spreadsheet asset names with matching category indexes. Several
 * fields, among them the URL, the ad identifiers and the email, are static but not final, so they
 * can be reassigned while the app runs.
 */
package free.nicestats.guide.diamonds.freefire;

/**
 * Constantes para mantener un mejor control todos los valores de la página
 */

public class Constants {

    //API FREEFIRE.TRACKER
    public static String API_URL_SEARCH = "https://freefire.tracker.gg/ff/search?name=";
    /**
     * Key strings grouped under the tracker API. API_NAME_MATCHES starts with a space so it can be
     * appended straight after another word without adding a separator.
     */
    public static final String API_VALUE_WINS = "wins";
    public static final String API_VALUE_KD_RATIO = "kdRatio";
    public static final String API_VALUE_HEADSHOTS = "headshots";
    public static final String API_VALUE_KILLS = "kills";
    public static final String API_VALUE_DEATHS = "deaths";
    public static final String API_VALUE_TIME_PLAYED = "timePlayed";
    public static final String API_VALUE_WIN_RATIO = "winRatio";
    public static final String API_VALUE_DISPLAY_VALUE = "displayValue";
    public static final String API_VALUE_MATCHES_PLAYED = "matchesPlayed";
    public static final String API_VALUE_DAMAGE = "damage";
    public static final String API_NAME_MATCHES = " Matches";
    //API INDEX
    public static final int API_INDEX_STATS_OVERVIEW_TYPE = 0;
    /**
     * Each stats view pairs a type index with a mode index, next to the key names "type" and
     * "mode". Overview uses mode 0, solo 1, duo 2 and quad 4, and every type index here is 0.
     */
    public static final String API_INDEX_STATS_TYPE = "type";
    public static final int API_INDEX_STATS_OVERVIEW_MODE = 0;
    public static final String API_INDEX_STATS_MODE = "mode";
    public static final int API_INDEX_STATS_DUO_TYPE = 0;
    public static final int API_INDEX_STATS_DUO_MODE = 2;
    public static final int API_INDEX_STATS_SOLO_TYPE = 0;
    public static final int API_INDEX_STATS_SOLO_MODE = 1;
    public static final int API_INDEX_STATS_QUAD_TYPE = 0;
    public static final int API_INDEX_STATS_QUAD_MODE = 4;

    //GENERAL
    public static final String SEARCHING = "Searching...";
    public static final String VACIO = "";
    public static final String COLON = ":";
    public static final String PARENTHESIS_OPEN = "(";
    public static final String PARENTHESIS_CLOSE = ")";
    public static final String USER_NOT_FOUND = "USER NOT FOUND";
    public static final String TEXTVIEW_TXT_CLEANABLE = "txt_cleanable";
    /**
     * Must equal the name of Utils.getTag, because that method scans the call stack for a frame
     * with this name. Renaming the method without updating this leaves the tag empty.
     */
    public static final String GET_TAG = "getTag";

    public static String EMAIL = "feedback@mail.example";
    /**
     * PUBLISHERID is passed to MobileAds.initialize in the splash screen, INTERSTITIALID to the
     * app-wide interstitial and INTERSTITIALSPLASH to the splash interstitial. PRIVACYPOLICY is
     * handed to the privacy policy dialog.
     */
    public static String PUBLISHERID = "ca-app-pub-0000000000000000~0000000000",
    BANNERS = "ca-app-pub-0000000000000000/0000000001",
    INTERSTITIALID = "ca-app-pub-0000000000000000/0000000002",
    INTERSTITIALSPLASH = "ca-app-pub-0000000000000000/0000000003",
    PRIVACYPOLICY = "";

    //ASSETS EXCEL ASSETS
    public static final short EXCEL_INDEX_ASSAULT_RIFLES = 0;
    /**
     * Category indexes 0 to 5 follow the same order as the spreadsheet file names below, one index
     * per file.
     */
    public static final short EXCEL_INDEX_SMG_AND_LMG = 1;
    public static final short EXCEL_INDEX_SNIPER_RIFLES = 2;
    public static final short EXCEL_INDEX_SHOTGUNS_AND_LAUNCHERS = 3;
    public static final short EXCEL_INDEX_PISTOLS_AND_CROSSBOW = 4;
    public static final short EXCEL_INDEX_MELEE_AND_THROWABLES = 5;
    public static final String EXCEL_ASSAULT_RIFLES = "weaponsassaultrifles.xls";
    public static final String EXCEL_SMG_AND_LMG = "weaponssmglmg.xls";
    public static final String EXCEL_SNIPER_RIFLES = "weaponssniperrifles.xls";
    public static final String EXCEL_SHOTGUNS_AND_LAUNCHERS = "weaponsshotgunsandlaunchers.xls";
    public static final String EXCEL_PISTOLS_AND_CROSSBOW = "weaponspistolsandcrossbow.xls";
    public static final String EXCEL_MELEE_AND_THROWABLES = "weaponsmeleeandthrowables.xls";

    public static final int TABLE_ASSAULT_RIFLES = 0;

}
