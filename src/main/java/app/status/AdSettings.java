/*
 * Reads ad configuration from one private preferences file, which the tests also write. Every
 * getter reads the store afresh, so a value committed a moment earlier is seen by the next call.
 */
package app.status;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings kept in the "ads" preferences: which network serves the ads ("0" AdMob, "1"
 * Audience Network) and the unit ids for each. Native ad ids are read from preferences directly
 * ("fbnative", "admobnative").
 */
public class AdSettings {
    public SharedPreferences preferences;

    public AdSettings(Context context) {
        preferences = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
    }

    public String getAdNetwork() {
        // With nothing stored this falls back to "0", so AdMob serves until another network code
        // is written.
        return preferences.getString("adnetwork", "0");
    }

    public String getAdMobBannerId() {
        // Every unit id defaults to an empty string when it was never stored.
        return preferences.getString("admobbanner", "");
    }

    public String getAdMobInterstitialId() {
        return preferences.getString("admobinterstitial", "");
    }

    public String getFacebookBannerId() {
        return preferences.getString("fbbanner", "");
    }

    public String getFacebookInterstitialId() {
        return preferences.getString("fbinterstitial", "");
    }
}
