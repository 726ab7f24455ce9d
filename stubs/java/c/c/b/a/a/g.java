// Stand-in for the Google Mobile Ads SDK (banner view), under the short names the app calls.
// There is no ad server here: the banner stays an empty view.
package c.c.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

public class g extends FrameLayout {
    public e_2 adSize;
    public String adUnitId;

    public g(Context context) {
        super(context);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad: with no ad server nothing is filled, and the view stays empty. */
    public void a(d_2 request) {
        removeAllViews();
    }
}
