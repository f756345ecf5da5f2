/*
 * Loads one adaptive banner ad into SecondActivity the first time a global layout pass runs. The
 * activity's adLoaded flag guards the work, so later layout passes do nothing. The listener does
 * not remove itself, so the flag alone stops repeated loads. The listener sets the ad unit id from
 * resources, then sizes the banner from the container's width in dp, then sends a plain AdRequest.
 * If adView or adContainerView is not set, the Kotlin uninitialized-property exception is thrown
 * instead.
 */
package app.listeners;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;

import com.elrotor.flower.photo.frames.R;
import com.elrotor.flower.photo.frames.SecondActivity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdBannerLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SecondActivity activity;

    public AdBannerLayoutListener2(SecondActivity secondActivity) {
        this.activity = secondActivity;
    }

    @Override
    public final void onGlobalLayout() {
        SecondActivity secondActivity = this.activity;
        // The flag is set before any other step, so if a later step throws, the load is not
        // retried on the next layout pass.
        if (!secondActivity.adLoaded) {
            secondActivity.adLoaded = true;
            AdView bannerAdView = secondActivity.adView;
            if (bannerAdView != null) {
                bannerAdView.setAdUnitId(secondActivity.getResources().getString(R.string.admob_banner_id));
                AdView bannerAdView2 = secondActivity.adView;
                if (bannerAdView2 != null) {
                    View view = secondActivity.adContainerView;
                    if (view != null) {
                        float width = (float) view.getWidth();
                        // Fall back to the screen width while the container is not measured yet
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            WindowMetrics currentWindowMetrics = secondActivity.getWindowManager().getCurrentWindowMetrics();
                            Rect bounds = currentWindowMetrics.getBounds();
                            // A width of 0 means the container has not been laid out yet, so the
                            // window bounds width in pixels is used instead.
                            if (width == 0.0f) {
                                width = (float) bounds.width();
                            }
                        } else {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            secondActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            if (width == 0.0f) {
                                width = (float) displayMetrics.widthPixels;
                            }
                        }
                        // The anchored adaptive size takes a width in dp, so the pixel width is
                        // divided by density and truncated. For example, 1080 px at density 2.75
                        // gives 392.7, which is passed as 392.
                        bannerAdView2.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(secondActivity, (int) (width / secondActivity.getResources().getDisplayMetrics().density)));
                        AdView bannerAdView3 = secondActivity.adView;
                        if (bannerAdView3 != null) {
                            AdRequest.Builder builder = new AdRequest.Builder();
                            bannerAdView3.loadAd(builder.build());
                            return;
                        }
                        // The preceding call always throws, so the throw null that follows is
                        // never reached. The same holds for each pair below.
                        Intrinsics.throwUninitializedPropertyAccessException("adView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
    }
}
