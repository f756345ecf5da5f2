// Stand-in for the ad service's full-screen content callback (no ad service here).
package a1;

public abstract class a_2 {
    /** Shown. */
    public void a() {
    }

    /** Failed to show. */
    public void b(q3.a_2 adError) {
    }

    /** Dismissed. */
    public void c() {
    }
}
