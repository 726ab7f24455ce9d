// Stand-in for the Google Mobile Ads SDK (ad listener), under the short names the app calls.
package c.c.b.a.a;

public abstract class b_2 {
    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load, with an error code (3 = no fill). */
    public void c(int errorCode) {
    }

    /** The ad loaded. */
    public void e() {
    }
}
