// Stand-in for the ad SDK's initialization status (not rebuilt here).
package c.b.b.a.a.v;

public class b_2 {
}
