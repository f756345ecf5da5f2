// Stand-in for the ad service's ad size (no ad service here).
package q3;

import android.content.Context;

public final class f_2 {
    public final int widthDp;
    public final int heightDp;

    private f_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** An anchored adaptive banner size for the given width: the stand-in gives it 50 dp high. */
    public static f_2 a(Context context, int widthDp) {
        return new f_2(widthDp, 50);
    }
}
