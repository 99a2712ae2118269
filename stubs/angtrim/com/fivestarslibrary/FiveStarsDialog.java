package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * Small working replacement for the FiveStarsDialog library, which no registry serves, written from
 * this app's calls. showAfter(n) counts its calls in the app's preferences and shows a dialog with
 * the title, the rate text and five stars once the count passes n. A rating above the upper bound
 * opens the app's store page; one at or below it starts an e-mail to the feedback address. Once
 * answered, the dialog shows again only in force mode.
 */
public class FiveStarsDialog {
    private static final String PREFERENCES = "FiveStarsDialog";
    private static final String KEY_COUNT = "numOfAccess";
    private static final String KEY_ANSWERED = "answered";

    private final Context context;
    private final String feedbackEmail;
    private final SharedPreferences preferences;
    private String rateText;
    private String title;
    private boolean forceMode;
    private int upperBound = 4;

    public FiveStarsDialog(Context context, String feedbackEmail) {
        this.context = context;
        this.feedbackEmail = feedbackEmail;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public void showAfter(int numberOfAccess) {
        int count = preferences.getInt(KEY_COUNT, 0) + 1;
        preferences.edit().putInt(KEY_COUNT, count).apply();
        if (count > numberOfAccess && (forceMode || !preferences.getBoolean(KEY_ANSWERED, false))) {
            show();
        }
    }

    private void show() {
        final RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout content = new LinearLayout(context);
        content.addView(stars);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(content)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer((int) stars.getRating());
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }

    private void answer(int rating) {
        preferences.edit().putBoolean(KEY_ANSWERED, true).apply();
        if (rating > upperBound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail)));
        }
    }
}
