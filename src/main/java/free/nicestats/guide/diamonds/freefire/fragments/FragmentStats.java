/*
 * Looks up a player's statistics by name and shows them in four groups of text views: overview,
 * solo, duo and quad. onCreateView inflates the layout, caches each stat view in a field and wires
 * the rate and search buttons. Both buttons act only inside the onAdClosed callback passed to
 * ApplicationClass.showInterstitials. A search fetches a page with OkHttp, cuts a JSON array out
 * of an embedded script into userInfoJsonArray and, on the UI thread, blanks all views before four
 * setters each pick their entry from that array by mode and type. Network and parse failures show
 * a toast; an unsuccessful HTTP status changes nothing.
 */
package free.nicestats.guide.diamonds.freefire.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import angtrim.com.fivestarslibrary.FiveStarsDialog;

import free.nicestats.guide.diamonds.freefire.ApplicationClass;
import free.nicestats.guide.diamonds.freefire.Constants;
import free.nicestats.guide.diamonds.freefire.IClicked;
import free.nicestats.guide.diamonds.freefire.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStats extends Fragment {

    /**
     * Inflated root, set in onCreateView before initialize runs. initializeUserInfo finds its
     * button through this field, so it must not run earlier.
     */
    private View view;
    private Button buttonRate;
    private Button btnStats;
    private EditText edtUserName;
    /**
     * Player entries from the last page that parsed successfully; null until then. It is written
     * and read only inside runOnUiThread blocks, and the four setStats methods read it from here
     * rather than taking it as a parameter.
     */
    private JSONArray userInfoJsonArray;


    /**
     * Overview group of five values. The matches view also carries the searching and not-found
     * messages.
     */
    private TextView textViewStatsOverViewMatches;
    private TextView textViewStatsOverViewWins;
    private TextView textViewStatsOverViewWinRatio;
    private TextView textViewStatsOverViewKills;
    private TextView textViewStatsOverViewKdRatio;

    /**
     * The solo, duo and quad groups each have nine views filled from the same nine JSON keys. A
     * new stat has to be added to all three setters and to cleanAllStats.
     */
    private TextView textViewStatsSoloMatches;
    private TextView textViewStatsSoloWins;
    private TextView textViewStatsSoloWinRatio;
    private TextView textViewStatsSoloKills;
    private TextView textViewStatsSoloKdRatio;
    private TextView textViewStatsSoloDeaths;
    private TextView textViewStatsSoloHeadShots;
    private TextView textViewStatsSoloDamage;
    private TextView textViewStatsSoloTimePlayed;

    private TextView textViewStatsDuoMatches;
    private TextView textViewStatsDuoWins;
    private TextView textViewStatsDuoWinRatio;
    private TextView textViewStatsDuoKills;
    private TextView textViewStatsDuoKdRatio;
    private TextView textViewStatsDuoDeaths;
    private TextView textViewStatsDuoHeadShots;
    private TextView textViewStatsDuoDamage;
    private TextView textViewStatsDuoTimePlayed;

    private TextView textViewStatsQuadMatches;
    private TextView textViewStatsQuadWins;
    private TextView textViewStatsQuadWinRatio;
    private TextView textViewStatsQuadKills;
    private TextView textViewStatsQuadKdRatio;
    private TextView textViewStatsQuadDeaths;
    private TextView textViewStatsQuadHeadShots;
    private TextView textViewStatsQuadDamage;
    private TextView textViewStatsQuadTimePlayed;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Every view is cached right after inflation, because the search callbacks reach the views
        // only through these fields.
        view = inflater.inflate(R.layout.fragment_stats, container, false);

        textViewStatsOverViewMatches = view.findViewById(R.id.textViewStatsOverViewMatches);
        textViewStatsOverViewWins = view.findViewById(R.id.textViewStatsOverViewWins);
        textViewStatsOverViewWinRatio = view.findViewById(R.id.textViewStatsOverViewWinRatio);
        textViewStatsOverViewKills = view.findViewById(R.id.textViewStatsOverViewKills);
        textViewStatsOverViewKdRatio = view.findViewById(R.id.textViewStatsOverViewKdRatio);

        textViewStatsSoloMatches = view.findViewById(R.id.textViewStatsSoloMatches);
        textViewStatsSoloWins = view.findViewById(R.id.textViewStatsSoloWins);
        textViewStatsSoloWinRatio = view.findViewById(R.id.textViewStatsSoloWinRatio);
        textViewStatsSoloKills = view.findViewById(R.id.textViewStatsSoloKills);
        textViewStatsSoloKdRatio = view.findViewById(R.id.textViewStatsSoloKdRatio);
        textViewStatsSoloDeaths = view.findViewById(R.id.textViewStatsSoloDeaths);
        textViewStatsSoloHeadShots = view.findViewById(R.id.textViewStatsSoloHeadShots);
        textViewStatsSoloDamage = view.findViewById(R.id.textViewStatsSoloDamage);
        textViewStatsSoloTimePlayed = view.findViewById(R.id.textViewStatsSoloTimePlayed);

        textViewStatsDuoMatches = view.findViewById(R.id.textViewStatsDuoMatches);
        textViewStatsDuoWins = view.findViewById(R.id.textViewStatsDuoWins);
        textViewStatsDuoWinRatio = view.findViewById(R.id.textViewStatsDuoWinRatio);
        textViewStatsDuoKills = view.findViewById(R.id.textViewStatsDuoKills);
        textViewStatsDuoKdRatio = view.findViewById(R.id.textViewStatsDuoKdRatio);
        textViewStatsDuoDeaths = view.findViewById(R.id.textViewStatsDuoDeaths);
        textViewStatsDuoHeadShots = view.findViewById(R.id.textViewStatsDuoHeadShots);
        textViewStatsDuoDamage = view.findViewById(R.id.textViewStatsDuoDamage);
        textViewStatsDuoTimePlayed = view.findViewById(R.id.textViewStatsDuoTimePlayed);

        textViewStatsQuadMatches = view.findViewById(R.id.textViewStatsQuadMatches);
        textViewStatsQuadWins = view.findViewById(R.id.textViewStatsQuadWins);
        textViewStatsQuadWinRatio = view.findViewById(R.id.textViewStatsQuadWinRatio);
        textViewStatsQuadKills = view.findViewById(R.id.textViewStatsQuadKills);
        textViewStatsQuadKdRatio = view.findViewById(R.id.textViewStatsQuadKdRatio);
        textViewStatsQuadDeaths = view.findViewById(R.id.textViewStatsQuadDeaths);
        textViewStatsQuadHeadShots = view.findViewById(R.id.textViewStatsQuadHeadShots);
        textViewStatsQuadDamage = view.findViewById(R.id.textViewStatsQuadDamage);
        textViewStatsQuadTimePlayed = view.findViewById(R.id.textViewStatsQuadTimePlayed);

        edtUserName = view.findViewById(R.id.editTextViewStatsUsername);

        buttonRate = view.findViewById(R.id.buttonRate);

        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires the app's Application object to be an ApplicationClass;
                // otherwise the click throws ClassCastException.
                ApplicationClass application = (ApplicationClass) (getContext().getApplicationContext());
                application.showInterstitials(new IClicked() {
                    @Override
                    public void onAdClosed() {
                        // The rating dialog is built only in onAdClosed, so it appears only once
                        // ApplicationClass invokes that callback. It is set to force mode with an
                        // upper bound of 4, and showAfter is passed 0.
                        FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(getContext(), Constants.EMAIL);
                        fiveStarsDialog.setRateText(getContext().getString(R.string.ratingtext))
                                .setTitle(getContext().getString(R.string.ratingtitle))
                                .setForceMode(true)
                                .setUpperBound(4)
                                .showAfter(0);
                    }
                });
            }
        });
        // Runs after the stat views are cached and the view field is set, both of which
        // initializeUserInfo and the later callbacks depend on.
        initialize();
        return view;
    }

    private void initialize (){
        initializeUserInfo();
    }

    private void initializeUserInfo() {
        btnStats = view.findViewById(R.id.buttonStatsShowStats);
        edtUserName = view.findViewById(R.id.editTextViewStatsUsername);

        btnStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationClass application = (ApplicationClass) (getContext().getApplicationContext());
                application.showInterstitials(new IClicked() {
                    @Override
                    public void onAdClosed() {
                        // The searching text goes into the overview matches view before the
                        // request. cleanAllStats clears it on a parsed page or a not-found page.
                        textViewStatsOverViewMatches.setText(Constants.SEARCHING);
                        // The name is read when the ad closes, not when the button is pressed, so
                        // text edited in between is what gets searched.
                        getStats(edtUserName.getText().toString());
                    }
                });
            }
        });
    }

    private void getStats(String userName) {
        getJsonArray(userName);
    }

    /**
     * enqueue runs the request asynchronously, and OkHttp calls back on a background thread. For
     * that reason both callbacks switch to the UI thread with runOnUiThread before touching any
     * view.
     */
    private void getJsonArray(String userName) {
        OkHttpClient client = new OkHttpClient();
        // The user name is passed as an encoded query parameter
        HttpUrl url = HttpUrl.parse(Constants.API_URL_SEARCH).newBuilder()
                .setQueryParameter("name", userName)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast. The stat views keep whatever they showed
                // before, including "Searching...". Once the user has left the screen, nothing shows.
                final FragmentActivity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Error getting information", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx status reaches parsing. Any other status closes the response and
                // leaves the views as they are, with no toast.
                if (response.isSuccessful()) {
                    // The body is read to a string here on the background thread, so the UI thread
                    // only works on the finished text.
                    final String myResponse = response.body().string();
                    // getActivity returns null once the fragment is detached, and in that case the
                    // result is dropped.
                    final FragmentActivity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A body containing this marker text is taken as a search-results page
                            // rather than a player page. The player is then reported as not found.
                            if (!myResponse.contains("Free Fire Tracker Search")){
                                try {
                                    // For a body like "...<script type=\"text/javascript\">var
                                    // imp_careerStats = [{...}];</script>...", the first split
                                    // keeps "[{...}];</script>..." at index 1 and the second keeps
                                    // "[{...}]" at index 0. Without the script prefix, the first
                                    // split yields one element, and index 1 throws
                                    // ArrayIndexOutOfBoundsException, which is caught below.
                                    String jsonArrayText = myResponse.split("<script type=\"text/javascript\">var imp_careerStats = ")[1].split(";</script>")[0];
                                    // userInfoJsonArray is replaced only when parsing succeeds. If
                                    // the page lacks the script or parsing fails, an error toast
                                    // shows and the views keep their previous contents.
                                    userInfoJsonArray = new JSONArray(jsonArrayText);
                                    // Blanked first, so that a mode the player lacks doesn't keep
                                    // an earlier player's stats.
                                    cleanAllStats();
                                    setUserStats();
                                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                    Toast.makeText(activity, "Error getting information", Toast.LENGTH_LONG).show();
                                }
                            }else{
                                // Clearing must come before setNotFound; the reverse order would
                                // blank the message again.
                                cleanAllStats();
                                setNotFound();
                            }
                        }
                    });
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Reuses the overview matches view as the message slot, so cleanAllStats also removes this
     * text on the next successful search.
     */
    private void setNotFound(){
        textViewStatsOverViewMatches.setText(Constants.USER_NOT_FOUND);
    }

    /**
     * Blanks every stat view so that values from an earlier player don't remain beside a "not
     * found" message or a new player's stats.
     */
    private void cleanAllStats(){
        textViewStatsOverViewMatches.setText("");
        textViewStatsOverViewWins.setText("");
        textViewStatsOverViewWinRatio.setText("");
        textViewStatsOverViewKills.setText("");
        textViewStatsOverViewKdRatio.setText("");

        textViewStatsSoloMatches.setText("");
        textViewStatsSoloWins.setText("");
        textViewStatsSoloWinRatio.setText("");
        textViewStatsSoloKills.setText("");
        textViewStatsSoloKdRatio.setText("");
        textViewStatsSoloDeaths.setText("");
        textViewStatsSoloHeadShots.setText("");
        textViewStatsSoloDamage.setText("");
        textViewStatsSoloTimePlayed.setText("");

        textViewStatsDuoMatches.setText("");
        textViewStatsDuoWins.setText("");
        textViewStatsDuoWinRatio.setText("");
        textViewStatsDuoKills.setText("");
        textViewStatsDuoKdRatio.setText("");
        textViewStatsDuoDeaths.setText("");
        textViewStatsDuoHeadShots.setText("");
        textViewStatsDuoDamage.setText("");
        textViewStatsDuoTimePlayed.setText("");

        textViewStatsQuadMatches.setText("");
        textViewStatsQuadWins.setText("");
        textViewStatsQuadWinRatio.setText("");
        textViewStatsQuadKills.setText("");
        textViewStatsQuadKdRatio.setText("");
        textViewStatsQuadDeaths.setText("");
        textViewStatsQuadHeadShots.setText("");
        textViewStatsQuadDamage.setText("");
        textViewStatsQuadTimePlayed.setText("");
    }



    /**
     * Each setter catches its own JSONException, so a failure in one mode doesn't stop the later
     * modes from being filled.
     */
    private void setUserStats() {
        setStatsOverview();
        setStatsSolo();
        setStatsDuo();
        setStatsQuad();
    }

    private void setStatsOverview() {
        // An empty array sets nothing here, and the overview views stay blank from cleanAllStats.
        if (userInfoJsonArray != null && userInfoJsonArray.length() > 0) {
            try {
                // The scan advances until an entry matches both the mode and the type constant.
                // The loop continues while either differs. With entries [A, B, C] and only C
                // matching, it checks A at i=0, B at i=1, C at i=2 and stops on C.
                int i = 0;
                JSONObject jsonObject = userInfoJsonArray.getJSONObject(0);
                while ((jsonObject.getInt(Constants.API_INDEX_STATS_MODE) != Constants.API_INDEX_STATS_OVERVIEW_MODE || jsonObject.getInt(Constants.API_INDEX_STATS_TYPE) != Constants.API_INDEX_STATS_OVERVIEW_TYPE) && i < userInfoJsonArray.length()) {
                    i++;
                    jsonObject = userInfoJsonArray.getJSONObject(i);
                }
                // Only the matches value gets the " Matches" suffix. The other views show
                // displayValue as it arrives.
                textViewStatsOverViewMatches.setText(jsonObject.getJSONObject("matchesPlayed").getString("displayValue") + " Matches");
                textViewStatsOverViewWins.setText(jsonObject.getJSONObject("wins").getString("displayValue"));
                textViewStatsOverViewWinRatio.setText(jsonObject.getJSONObject("winRatio").getString("displayValue"));
                textViewStatsOverViewKills.setText(jsonObject.getJSONObject("kills").getString("displayValue"));
                textViewStatsOverViewKdRatio.setText(jsonObject.getJSONObject("kdRatio").getString("displayValue"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same scan as setStatsOverview with the solo mode and type constants. It then fills four more
     * views from deaths, headshots, damage and timePlayed.
     */
    private void setStatsSolo() {
        if (userInfoJsonArray != null && userInfoJsonArray.length() > 0) {
            try {
                int i = 0;
                JSONObject jsonObject = userInfoJsonArray.getJSONObject(0);
                while ((jsonObject.getInt(Constants.API_INDEX_STATS_MODE) != Constants.API_INDEX_STATS_SOLO_MODE || jsonObject.getInt(Constants.API_INDEX_STATS_TYPE) != Constants.API_INDEX_STATS_SOLO_TYPE) && i < userInfoJsonArray.length()) {
                    i++;
                    jsonObject = userInfoJsonArray.getJSONObject(i);
                }
                textViewStatsSoloMatches.setText(jsonObject.getJSONObject("matchesPlayed").getString("displayValue") + " Matches");
                textViewStatsSoloWins.setText(jsonObject.getJSONObject("wins").getString("displayValue"));
                textViewStatsSoloWinRatio.setText(jsonObject.getJSONObject("winRatio").getString("displayValue"));
                textViewStatsSoloKills.setText(jsonObject.getJSONObject("kills").getString("displayValue"));
                textViewStatsSoloKdRatio.setText(jsonObject.getJSONObject("kdRatio").getString("displayValue"));
                textViewStatsSoloDeaths.setText(jsonObject.getJSONObject("deaths").getString("displayValue"));
                textViewStatsSoloHeadShots.setText(jsonObject.getJSONObject("headshots").getString("displayValue"));
                textViewStatsSoloDamage.setText(jsonObject.getJSONObject("damage").getString("displayValue"));
                textViewStatsSoloTimePlayed.setText(jsonObject.getJSONObject("timePlayed").getString("displayValue"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same scan and nine keys as setStatsSolo, selecting the entry by the duo mode and type
     * constants.
     */
    private void setStatsDuo() {
        if (userInfoJsonArray != null && userInfoJsonArray.length() > 0) {
            try {
                int i = 0;
                JSONObject jsonObject = userInfoJsonArray.getJSONObject(0);
                while ((jsonObject.getInt(Constants.API_INDEX_STATS_MODE) != Constants.API_INDEX_STATS_DUO_MODE || jsonObject.getInt(Constants.API_INDEX_STATS_TYPE) != Constants.API_INDEX_STATS_DUO_TYPE) && i < userInfoJsonArray.length()) {
                    i++;
                    jsonObject = userInfoJsonArray.getJSONObject(i);
                }
                textViewStatsDuoMatches.setText(jsonObject.getJSONObject("matchesPlayed").getString("displayValue") + " Matches");
                textViewStatsDuoWins.setText(jsonObject.getJSONObject("wins").getString("displayValue"));
                textViewStatsDuoWinRatio.setText(jsonObject.getJSONObject("winRatio").getString("displayValue"));
                textViewStatsDuoKills.setText(jsonObject.getJSONObject("kills").getString("displayValue"));
                textViewStatsDuoKdRatio.setText(jsonObject.getJSONObject("kdRatio").getString("displayValue"));
                textViewStatsDuoDeaths.setText(jsonObject.getJSONObject("deaths").getString("displayValue"));
                textViewStatsDuoHeadShots.setText(jsonObject.getJSONObject("headshots").getString("displayValue"));
                textViewStatsDuoDamage.setText(jsonObject.getJSONObject("damage").getString("displayValue"));
                textViewStatsDuoTimePlayed.setText(jsonObject.getJSONObject("timePlayed").getString("displayValue"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same scan and nine keys as setStatsSolo, selecting the entry by the quad mode and type
     * constants.
     */
    private void setStatsQuad() {
        if (userInfoJsonArray != null && userInfoJsonArray.length() > 0) {
            try {
                int i = 0;
                JSONObject jsonObject = userInfoJsonArray.getJSONObject(0);
                while ((jsonObject.getInt(Constants.API_INDEX_STATS_MODE) != Constants.API_INDEX_STATS_QUAD_MODE || jsonObject.getInt(Constants.API_INDEX_STATS_TYPE) != Constants.API_INDEX_STATS_QUAD_TYPE) && i < userInfoJsonArray.length()) {
                    i++;
                    jsonObject = userInfoJsonArray.getJSONObject(i);
                }
                textViewStatsQuadMatches.setText(jsonObject.getJSONObject("matchesPlayed").getString("displayValue") + " Matches");
                textViewStatsQuadWins.setText(jsonObject.getJSONObject("wins").getString("displayValue"));
                textViewStatsQuadWinRatio.setText(jsonObject.getJSONObject("winRatio").getString("displayValue"));
                textViewStatsQuadKills.setText(jsonObject.getJSONObject("kills").getString("displayValue"));
                textViewStatsQuadKdRatio.setText(jsonObject.getJSONObject("kdRatio").getString("displayValue"));
                textViewStatsQuadDeaths.setText(jsonObject.getJSONObject("deaths").getString("displayValue"));
                textViewStatsQuadHeadShots.setText(jsonObject.getJSONObject("headshots").getString("displayValue"));
                textViewStatsQuadDamage.setText(jsonObject.getJSONObject("damage").getString("displayValue"));
                textViewStatsQuadTimePlayed.setText(jsonObject.getJSONObject("timePlayed").getString("displayValue"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
