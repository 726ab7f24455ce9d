package app.status;

import android.app.Activity;

import c.c.b.a.a.b_2;
import c.c.b.a.a.d_2;
import c.c.b.a.a.i;

/**
 * Loads an AdMob interstitial for the given unit id and shows it once it has loaded.
 */
public class AdMobInterstitialAd {
    public i interstitial;

    public void showAd(Activity activity, String id) {
        interstitial = new i(activity);
        interstitial.setAdUnitId(id);
        interstitial.setAdListener(new b_2() {
            @Override
            public void e() {
                interstitial.f();
            }
        });
        interstitial.a(new d_2.a_2().a());
    }

    /**
     * An interstitial for the id, loading, kept for a later show; each time it closes, onClosed
     * runs and the next one loads.
     */
    public static i load(Activity activity, String id, Runnable onClosed) {
        i interstitial = new i(activity);
        interstitial.setAdUnitId(id);
        interstitial.setAdListener(new b_2() {
            @Override
            public void a() {
                onClosed.run();
                interstitial.a(new d_2.a_2().a());
            }
        });
        interstitial.a(new d_2.a_2().a());
        return interstitial;
    }
}
