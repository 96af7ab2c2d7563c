// Stand-in for the ad SDK's initialization-complete listener (not rebuilt here).
package c.b.b.a.a.v;

public interface c_2 {
    void a(b_2 status);
}
