// Stand-in for the Google Mobile Ads SDK (native ad loader), under the short names the app calls.
// There is no ad server here: a load always ends in the listener's failure callback (no fill).
package c.c.b.a.a.r;

import android.content.Context;

import c.c.b.a.a.b_2;
import c.c.b.a.a.d_2;
import c.c.b.a.a.o.a_2;

public class j {
    public final String adUnitId;
    public final a_2 callback;
    public final b_2 listener;

    public j(Context context, String adUnitId, a_2 callback, b_2 listener) {
        this.adUnitId = adUnitId;
        this.callback = callback;
        this.listener = listener;
    }

    /** Loads a native ad. */
    public void a(d_2 request) {
        listener.c(3);
    }
}
