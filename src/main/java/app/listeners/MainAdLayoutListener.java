/*
 * Loads one adaptive banner ad into a PhotoEditorActivity after its layout has run. The busy flag
 * guards the load; then the banner gets its unit id from resources, a size computed from the
 * container width in dp, and a request. adView and adContainerView must be assigned beforehand, or
 * UninitializedPropertyAccessException names the missing one.
 */
package app.listeners;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;

import com.elrotor.flower.photo.frames.PhotoEditorActivity;
import com.elrotor.flower.photo.frames.R;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class MainAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PhotoEditorActivity activity;

    public MainAdLayoutListener(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }

    @Override
    public final void onGlobalLayout() {
        PhotoEditorActivity photoEditorActivity = this.activity;
        // Global-layout callbacks can arrive many times. Setting busy before the rest keeps later
        // calls from reloading, even when a step below throws.
        if (!photoEditorActivity.busy) {
            photoEditorActivity.busy = true;
            AdView bannerAdView = photoEditorActivity.adView;
            if (bannerAdView != null) {
                bannerAdView.setAdUnitId(photoEditorActivity.getResources().getString(R.string.admob_banner_id));
                AdView bannerAdView2 = photoEditorActivity.adView;
                if (bannerAdView2 != null) {
                    View view = photoEditorActivity.adContainerView;
                    if (view != null) {
                        // getWidth is in pixels, which is why the density division below is
                        // needed.
                        float width = (float) view.getWidth();
                        // A container that is not measured yet falls back to the window width
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            WindowMetrics currentWindowMetrics = photoEditorActivity.getWindowManager().getCurrentWindowMetrics();
                            // On Android R and later the fallback uses the current window's
                            // bounds; older releases read widthPixels from the default display.
                            Rect bounds = currentWindowMetrics.getBounds();
                            if (width == 0.0f) {
                                width = (float) bounds.width();
                            }
                        } else {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            photoEditorActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            if (width == 0.0f) {
                                width = (float) displayMetrics.widthPixels;
                            }
                        }
                        // Dividing by density converts pixels to dp, and the int cast truncates:
                        // 720 px at density 2.0 gives 360 dp.
                        bannerAdView2.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(photoEditorActivity, (int) (width / photoEditorActivity.getResources().getDisplayMetrics().density)));
                        AdView bannerAdView3 = photoEditorActivity.adView;
                        if (bannerAdView3 != null) {
                            // A new, empty AdRequest is built for this single load.
                            bannerAdView3.loadAd(new AdRequest.Builder().build());
                        } else {
                            // The helper throws UninitializedPropertyAccessException itself, so
                            // the throw null after it is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("adView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adView");
                throw null;
            }
        }
    }
}
