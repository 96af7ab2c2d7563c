// Stand-in for the ad SDK's ad size (not rebuilt here).
package c.b.b.a.a;

public class f {
    /** The standard banner, 320 x 50 dp. */
    public static final f h = new f(320, 50);

    public final int width, height;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
