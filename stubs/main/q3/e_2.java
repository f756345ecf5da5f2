// Stand-in for the ad service's ad request and its builder (no ad service here).
package q3;

public final class e_2 {
    public e_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
