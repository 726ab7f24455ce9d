// Stand-in for the Google Mobile Ads SDK (native ad callback), under the short names the app calls.
package c.c.b.a.a.o;

public abstract class a_2 {
    /** A native ad was loaded. */
    public abstract void a();
}
