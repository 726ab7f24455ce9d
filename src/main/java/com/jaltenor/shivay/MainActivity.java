/*
 * Runs the home screen. onCreate requests storage permissions when write access is missing, places
 * an ad banner chosen by the stored network setting, and starts UpdateCheckTask. That task reads
 * the version text from the app's Play Store page off the main thread into latestVersion, then
 * compares it with the installed versionName on the main thread and shows a non-cancelable update
 * dialog when they differ. Each of the three buttons shows an interstitial and then opens its
 * screen.
 */
package com.jaltenor.shivay;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.status.AdMobInterstitialAd;
import app.status.AudienceInterstitialAd;
import app.status.AdSettings;
import app.status.CancelClickListener;
import app.status.UpdateClickListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public String versionName;
    public String latestVersion;
    /**
     * Both storage permissions, requested together with code 1234 when write access is not
     * granted.
     */
    public String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",

            "android.permission.READ_EXTERNAL_STORAGE"};
    public Dialog updateDialog;
    public AudienceInterstitialAd audienceInterstitialAd;
    public AdMobInterstitialAd adMobInterstitialAd;
    public AdSettings adSettings;
    public AdView bannerAdView;
    public com.google.android.gms.ads.AdView adMobBanner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AudienceNetworkAds.initialize(MainActivity.this);

        int cc = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only write permission is checked, though the request covers read too. The answer arrives
        // later, so the rest of onCreate runs before the user responds.
        if (cc != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(permissions, 1234);
        }


        audienceInterstitialAd = new AudienceInterstitialAd();
        adMobInterstitialAd = new AdMobInterstitialAd();

        adSettings = new AdSettings(getApplicationContext());
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = info.versionName;
        // Runs in the background; onCreate returns without waiting, and the dialog may appear
        // later.
        new UpdateCheckTask().execute();

        //start ad code
        if (adSettings.getAdNetwork().equals("0")) {
            LinearLayout ll = findViewById(R.id.native_ad_container);
            adMobBanner = new com.google.android.gms.ads.AdView(MainActivity.this);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(adSettings.getAdMobBannerId());
            adMobBanner.loadAd(new AdRequest.Builder().build());
            ll.addView(adMobBanner);
        }
        else if (adSettings.getAdNetwork().equals("1")) {
            NativeAd nativeAd = new NativeAd(MainActivity.this, adSettings.preferences.getString("fbnative", ""));

            LinearLayout ll = findViewById(R.id.native_ad_container);
            bannerAdView = new AdView(this, adSettings.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
            ll.addView(bannerAdView);
            bannerAdView.loadAd();
        }
        //end ad code
    }


    /**
     * Any setting other than "0" uses the Facebook interstitial, while the banner needs exactly
     * "1". The next screen starts as soon as showAd returns, whatever the ad does.
     */
    public void onClick_Status(View view) {
        if (adSettings.getAdNetwork().equals("0")) {
            adMobInterstitialAd.showAd(this, adSettings.getAdMobInterstitialId());
        } else {
            audienceInterstitialAd.showAd(MainActivity.this, adSettings.getFacebookInterstitialId());
        }
        Intent intent = new Intent(getApplicationContext(), StatusListActivity.class);
        startActivity(intent);
    }
    public void onClick_moreapp(View view) {
        if (adSettings.getAdNetwork().equals("0")) {
            adMobInterstitialAd.showAd(this, adSettings.getAdMobInterstitialId());
        } else {
            audienceInterstitialAd.showAd(MainActivity.this, adSettings.getFacebookInterstitialId());
        }
        Intent intent = new Intent(getApplicationContext(), ShowMoreAppActivity.class);
        startActivity(intent);
    }

    public void onClick_video(View view) {
        if (adSettings.getAdNetwork().equals("0")) {
            adMobInterstitialAd.showAd(this, adSettings.getAdMobInterstitialId());
        } else {
            audienceInterstitialAd.showAd(MainActivity.this, adSettings.getFacebookInterstitialId());
        }
        Intent intent = new Intent(getApplicationContext(), VideoListActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the latest version in doInBackground and decides on the dialog in onPostExecute. The
     * empty JSONObject carries no data and is only passed to super.
     */
    public class UpdateCheckTask extends AsyncTask<String, Void, JSONObject> {
        UpdateCheckTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public JSONObject doInBackground(String... urls) {
            try {
                // Version text scraped from the app's Play Store page
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName()).get();
                // Takes the text of the seventh element with that class (index 6). If the page has
                // fewer, get throws, latestVersion stays null, and no dialog appears.
                latestVersion = document.getElementsByClass("htlgb").get(6).text();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new JSONObject();
        }

        @Override
        public void onPostExecute(JSONObject result) {

            if (latestVersion != null) {
                // Any case-insensitive difference counts as an update: installed "1.2" against
                // "1.2" shows nothing, against "1.3" shows the dialog. isFinishing keeps the
                // dialog off an activity that is closing.
                if (!versionName.equalsIgnoreCase(latestVersion)
                        && !isFinishing()) {
                    showUpdateDialog();
                }

            } else {
                super.onPostExecute(result);
            }
        }
    }

    /**
     * Builds an update prompt that the back key and outside taps cannot dismiss, so the user must
     * press Update or Cancel. The shown dialog is kept in updateDialog.
     */
    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Update Available for shivay Video Status App");
        builder.setPositiveButton("Update", new UpdateClickListener(this));
        builder.setNegativeButton("Cancel", new CancelClickListener(this));
        builder.setCancelable(false);
        updateDialog = builder.show();


    }

}
