// Stand-in for the Google Mobile Ads SDK (ad request), under the short names the app calls.
// There is no ad server here: a request carries nothing and is never filled.
package c.c.b.a.a;

public class d_2 {

    /** Builder of an ad request; a() builds it. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
