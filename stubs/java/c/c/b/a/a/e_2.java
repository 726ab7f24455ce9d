// Stand-in for the Google Mobile Ads SDK (banner size), under the short names the app calls.
package c.c.b.a.a;

public class e_2 {
    /** The standard 320x50 banner. */
    public static final e_2 f = new e_2(320, 50);

    public final int width;
    public final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
