// Stand-in for the ad service's interstitial load callback (no ad service here).
package b4;

public abstract class b_2 {
    /** Failed to load. */
    public void f(q3.j_2 loadAdError) {
    }

    /** Loaded. */
    public void g(Object interstitialAd) {
    }
}
