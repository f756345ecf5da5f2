// Stand-in for the ad service's interstitial (no ad service here): a load reports "loaded" with
// a blank ad, posted on the main looper; show reports shown, then dismissed at once.
package b4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    public a1.a_2 callback;

    /** Loads an interstitial for the unit id and hands it to the load callback. */
    public static void b(Context context, String adUnitId, q3.e_2 request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.g(new a_2()));
    }

    /** Sets the full-screen content callback. */
    public void c(a1.a_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity. */
    public void e(Activity activity) {
        if (callback != null) {
            callback.a();
            callback.c();
        }
    }
}
