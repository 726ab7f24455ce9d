// Stand-in for the Google Mobile Ads SDK (interstitial ad), under the short names the app calls.
// There is no ad server here: a load always ends in the listener's failure callback (no fill),
// so the ad is never loaded and never shows.
package c.c.b.a.a;

import android.content.Context;

public class i {
    public String adUnitId;
    public b_2 listener;
    public boolean loaded;

    public i(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(d_2 request) {
        loaded = false;
        if (listener != null) {
            listener.c(3);
        }
    }

    /** Is an ad loaded? */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void f() {
    }
}
