/*
 * Configures and loads an adaptive banner for a GreetingCategoryActivity on the first global
 * layout pass after the listener is registered. The activity's isLoading flag is set at the start,
 * so every later pass returns at once and the ad is requested only once. The banner width is the
 * ad container's measured width, or the window width while the container still measures zero. That
 * width is converted to dp before an anchored adaptive size is requested.
 */
package app.listeners;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;

import com.elrotor.flower.photo.frames.GreetingCategoryActivity;
import com.elrotor.flower.photo.frames.R;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class GreetingCategoryAdListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GreetingCategoryActivity activity;

    public GreetingCategoryAdListener(GreetingCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        GreetingCategoryActivity owner = this.activity;
        if (owner.isLoading) return;
        // Set before the work below, so an exception afterwards leaves it set and the load is not
        // attempted again.
        owner.isLoading = true;

        AdView adView = owner.adView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        // The unit id and the size are both set before loadAd, which the ads SDK requires.
        adView.setAdUnitId(owner.getResources().getString(R.string.admob_banner_id));

        AdView ad = owner.adView;
        if (ad == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        View container = owner.adContainerView;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
            throw null;
        }

        // Falls back to the screen width while the container has no width yet.
        float widthPx = container.getWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = owner.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            if (widthPx == 0.0f) {
                widthPx = bounds.width();
            }
        } else {
            DisplayMetrics display = new DisplayMetrics();
            owner.getWindowManager().getDefaultDisplay().getMetrics(display);
            if (widthPx == 0.0f) {
                widthPx = display.widthPixels;
            }
        }

        // Converts pixels to dp and truncates: 1440 px at density 3.5 gives 411.4, so 411.
        int adWidth = (int) (widthPx / owner.getResources().getDisplayMetrics().density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(owner, adWidth);
        ad.setAdSize(adSize);

        AdView banner = owner.adView;
        if (banner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        banner.loadAd(adRequest);
    }
}
