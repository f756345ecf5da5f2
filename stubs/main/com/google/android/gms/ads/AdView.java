// Stand-in for the ad service's banner view (no ad service here): see q3.i_2.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends q3.i_2 {
    public AdView(Context context) {
        super(context);
    }
}
