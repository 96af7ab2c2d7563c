// Stand-in for the ad SDK's ad size (not rebuilt here).
package c.b.b.a.a;

public class f {
    /** The standard banner. */
    public static final f h = new f();
}
