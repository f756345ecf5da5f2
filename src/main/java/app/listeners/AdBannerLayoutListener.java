/*
 * Sets up and loads an adaptive banner ad after the host activity's layout has run. The tag given
 * at construction picks one of two activities. On each layout pass the handler checks a boolean on
 * the activity and returns at once if it is already set, so the banner is configured and loaded
 * only on the first pass even though the listener keeps getting callbacks. The banner width comes
 * from the ad container after layout, falls back to the full window width while the container
 * still measures zero, and is converted from pixels to dp before an anchored adaptive size is
 * requested.
 */
package app.listeners;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;

import com.elrotor.flower.photo.frames.AlbumActivity;
import com.elrotor.flower.photo.frames.FrameCategoryActivity;
import com.elrotor.flower.photo.frames.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdBannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Selects the branch in onGlobalLayout: 0 means the host is an AlbumActivity and any other
     * value means it is a FrameCategoryActivity; a mismatched pair fails with ClassCastException
     * on the first layout pass.
     */
    public final int tag;
    /**
     * Activity whose adView and adContainerView are read; it is cast to the concrete type chosen
     * by tag.
     */
    public final AppCompatActivity host;

    public AdBannerLayoutListener(AppCompatActivity host, int tag) {
        this.tag = tag;
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        switch (tag) {
            case 0: {
                // Ad banner initializer for AlbumActivity
                AlbumActivity activity = (AlbumActivity) host;
                // The flag is set before any other work, so a failure further down still leaves it
                // set and later layout passes will not retry the load.
                if (!activity.activityPaused) {
                    activity.activityPaused = true;

                    AdView adView = activity.adView;
                    if (adView == null) {
                        // Throws when the activity never assigned adView; the throw null after it
                        // is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("adView");
                        throw null;
                    }
                    adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));

                    AdView adView2 = activity.adView;
                    if (adView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adView");
                        throw null;
                    }

                    // The ad width comes from the container width.
                    View adContainerView = activity.adContainerView;
                    if (adContainerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
                        throw null;
                    }

                    // Width in pixels as laid out; it is 0 while the container has not been
                    // measured yet.
                    float adWidthPixels = adContainerView.getWidth();

                    // If the ad hasn't been laid out, default to the full screen width.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On API 30 and above the fallback width comes from the current window
                        // bounds; older versions read the default display's metrics instead.
                        WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
                        Rect bounds = windowMetrics.getBounds();
                        if (adWidthPixels == 0f) {
                            adWidthPixels = bounds.width();
                        }
                    } else {
                        DisplayMetrics display = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
                        if (adWidthPixels == 0f) {
                            adWidthPixels = display.widthPixels;
                        }
                    }

                    // AdSize expects dp, so pixels are divided by the screen density and
                    // truncated, e.g. 1080 px at density 2.75 gives 392.7, stored as 392.
                    int adWidth = (int) (adWidthPixels / activity.getResources().getDisplayMetrics().density);
                    // Returns a banner size for that width in the current orientation; the ads SDK
                    // requires it to be set on the view before loadAd.
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
                    adView2.setAdSize(adSize);

                    AdView adView3 = activity.adView;
                    if (adView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adView");
                        throw null;
                    }
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();
                    // loadAd returns at once and the ad arrives asynchronously.
                    adView3.loadAd(adRequest);
                    return;
                }
                return;
            }
            // Same steps as case 0, guarded by the FrameCategoryActivity's adRequested flag
            // instead.
            default: {
                // Ad banner initializer for FrameCategoryActivity
                FrameCategoryActivity activity = (FrameCategoryActivity) host;
                // Set first so later layout passes skip the setup; as in case 0, a failure below
                // is not retried.
                if (!activity.adRequested) {
                    activity.adRequested = true;

                    AdView adView = activity.adView;
                    if (adView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adView");
                        throw null;
                    }
                    adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));

                    AdView adView2 = activity.adView;
                    if (adView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adView");
                        throw null;
                    }

                    // The ad width comes from the container width.
                    View adContainerView = activity.adContainerView;
                    if (adContainerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
                        throw null;
                    }

                    float adWidthPixels = adContainerView.getWidth();

                    // If the ad hasn't been laid out, default to the full screen width.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
                        Rect bounds = windowMetrics.getBounds();
                        if (adWidthPixels == 0f) {
                            adWidthPixels = bounds.width();
                        }
                    } else {
                        DisplayMetrics display = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
                        if (adWidthPixels == 0f) {
                            adWidthPixels = display.widthPixels;
                        }
                    }

                    // Same pixel-to-dp conversion, e.g. 720 px at density 2.0 gives 360 dp.
                    int adWidth = (int) (adWidthPixels / activity.getResources().getDisplayMetrics().density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
                    adView2.setAdSize(adSize);

                    AdView adView3 = activity.adView;
                    if (adView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adView");
                        throw null;
                    }
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();
                    adView3.loadAd(adRequest);
                    return;
                }
                return;
            }
        }
    }
}
