/*
 * Creates Google Mobile Ads interstitials in two modes. showAd builds one, keeps it in the
 * interstitial field and shows it from the load callback, so it appears as soon as it arrives.
 * load builds one that is only loaded and returned, and the caller decides when to show it. Its
 * close callback runs the caller's Runnable and then requests the next ad, so the same object can
 * be shown again later.
 */
package app.status;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an AdMob interstitial for the given unit id and shows it once it has loaded.
 */
public class AdMobInterstitialAd {
    public InterstitialAd interstitial;

    public void showAd(Activity activity, String id) {
        // Each call replaces the field with a fresh ad, so only the latest one stays reachable
        // through it.
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(id);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // No failure callback is set, so an ad that never loads is simply never shown.
                interstitial.show();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * An interstitial for the id, loading, kept for a later show; each time it closes, onClosed
     * runs and the next one loads.
     */
    public static InterstitialAd load(Activity activity, String id, Runnable onClosed) {
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(id);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The caller's action follows the close; StatusListActivity and VideoListActivity
                // use it to open the screen the tap asked for.
                onClosed.run();
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
        return interstitial;
    }
}
