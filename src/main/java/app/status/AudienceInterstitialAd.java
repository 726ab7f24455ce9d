/*
 * Creates Audience Network interstitials in the same two modes as the AdMob wrapper. showAd keeps
 * a new ad in the interstitial field and shows it the moment it loads. load returns an ad that
 * loads in the background and waits for the caller to show it. After every dismissal the load
 * variant runs the caller's Runnable and then reloads, so the returned object can be shown again.
 * Errors in either mode are only logged under the tag AudienceInterstitial.
 */
package app.status;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Loads an Audience Network interstitial for the given placement id and shows it once it has
 * loaded.
 */
public class AudienceInterstitialAd {
    public InterstitialAd interstitial;

    public void showAd(Activity activity, String id) {
        // The placement id goes to the constructor here, unlike the AdMob wrapper, which sets the
        // unit id afterwards.
        interstitial = new InterstitialAd(activity, id);
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitial.show();
            }

            // A dismissal needs no action in this mode, because the ad was shown for its own sake
            // and is not reloaded.
            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AudienceInterstitial", "onError: " + adError);
            }
        });
        interstitial.loadAd();
    }

    /**
     * An interstitial for the id, loading, kept for a later show; each time it is dismissed,
     * onClosed runs and the next one loads.
     */
    public static InterstitialAd load(Activity activity, String id, Runnable onClosed) {
        InterstitialAd interstitial = new InterstitialAd(activity, id);
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The caller's action comes first, then the next ad is requested for the following
                // show.
                onClosed.run();
                interstitial.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AudienceInterstitial", "onError: " + adError);
            }
        });
        interstitial.loadAd();
        return interstitial;
    }
}
