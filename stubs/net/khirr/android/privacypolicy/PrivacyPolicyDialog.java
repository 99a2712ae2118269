package net.khirr.android.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for the PrivacyPolicyDialog library, which no registry serves, written
 * from this app's calls: show() opens a dialog that lists the lines added and both links, and can
 * only be closed by accepting.
 */
public class PrivacyPolicyDialog {
    private final Context context;
    private final String termsOfServiceUrl;
    private final String privacyPolicyUrl;
    private final List<String> lines = new ArrayList<>();

    public PrivacyPolicyDialog(Context context, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.context = context;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void addPoliceLine(String line) {
        lines.add(line);
    }

    public void show() {
        StringBuilder message = new StringBuilder();
        for (String line : lines) {
            message.append(line).append("\n\n");
        }
        message.append("Terms of service: ").append(termsOfServiceUrl)
                .append("\nPrivacy policy: ").append(privacyPolicyUrl);
        new AlertDialog.Builder(context)
                .setTitle("Terms and privacy policy")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Accept", null)
                .show();
    }
}
