/*
 * Splash screen that checks connectivity before doing anything else. With no network it shows a
 * dialog that cannot be dismissed except by OK, which closes the activity. With a network it
 * initializes the Mobile Ads SDK, shows the privacy policy dialog and waits for a tap on the enter
 * text. That tap loads a dedicated splash interstitial and moves on to MainActivity when the ad
 * closes or fails to load, or goes there straight away when ads are off. Every path to
 * MainActivity finishes the splash, so pressing back there does not return here.
 */
package free.nicestats.guide.diamonds.freefire;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

public class SplashMaster extends AppCompatActivity {

    private ProgressBar progressBar;
    private ImageView startbtn;
    private InterstitialAd mInterstitialAd;
    private TextView txtenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        if(!Utils.isNetworkAvailable(this)) {
            // Because the dialog is not cancelable, the OK button is its only way out, and OK
            // finishes the activity.
            AlertDialog.Builder dLoader = new AlertDialog.Builder(this);
            dLoader.setTitle(R.string.title);
            dLoader.setCancelable(false);
            dLoader.setMessage(R.string.noinet);
            dLoader.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });
            dLoader.show();
        }else {
            ApplicationClass app = (ApplicationClass)getApplication();

            MobileAds.initialize(this, Constants.PUBLISHERID);
            // The library dialog receives the app's own policy link from Constants.PRIVACYPOLICY,
            // and the extra policy line comes from string resources.
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this, "http://www.google.com/intl/en/policies/privacy/partners/", Constants.PRIVACYPOLICY);
            dialog.addPoliceLine(getResources().getString(R.string.privacy_policy_text));
            dialog.show();

            startbtn = findViewById(R.id.splasimage);
            txtenter = findViewById(R.id.txtenter);
            progressBar = findViewById(R.id.progressBar2);
            // The progress bar stays hidden until the user taps. The enter text is the control
            // that starts everything.
            progressBar.setVisibility(View.INVISIBLE);
            txtenter.setVisibility(View.VISIBLE);

            txtenter.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("ConstantConditions")
                @Override
                public void onClick(View v) {
                    // Only the first tap counts, so one splash interstitial loads.
                    txtenter.setOnClickListener(null);
                    progressBar.setVisibility(View.VISIBLE);
                    if(ApplicationClass.serveAds) {
                        txtenter.setText("Loading, please wait...");
                        // This interstitial is separate from the one kept in ApplicationClass and
                        // uses the splash ad unit. Only one is created, because the click listener
                        // is removed on the first tap.
                        mInterstitialAd = new InterstitialAd(SplashMaster.this);
                        mInterstitialAd.setAdUnitId(Constants.INTERSTITIALSPLASH);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                        // The ad is shown as soon as it loads. MainActivity starts after the ad
                        // closes, or at once if the load fails, so a failed request still leads on
                        // to the main screen.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                mInterstitialAd.show();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // finish removes the splash from the back stack after starting the
                                // main screen.
                                Intent intent = new Intent(SplashMaster.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(SplashMaster.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }else{
                        // With ads off, the tap goes directly to the main screen without loading
                        // anything.
                        Intent intent = new Intent(SplashMaster.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }
}
