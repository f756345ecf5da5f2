/*
 * Sets up and requests the photo screen's adaptive banner ad on its first global layout pass. It
 * takes the ad container's width, or the window or display width when the container reports 0. It
 * then converts that width to dp and loads an anchored banner sized for the current orientation.
 */
package app.listeners;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;

import com.elrotor.flower.photo.frames.PhotoActivity;
import com.elrotor.flower.photo.frames.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class PhotoAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PhotoActivity activity;
    public PhotoAdLayoutListener(PhotoActivity activity) {
				this.activity = activity;
			}
@Override
			public final void onGlobalLayout() {
				// adLoaded is set before the request is built, so every later layout callback
				// returns without touching the ad again.
				if (!activity.adLoaded) {
					activity.adLoaded = true;

					activity.adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
					AdView bannerAdView = activity.adView;
					View container = activity.adContainerView;
					int width = container.getWidth();
					// The container width is 0 before it has been measured, and the fallback then
					// uses the whole window or display width.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
						Rect bounds = windowMetrics.getBounds();
						// If the width is 0, you can get the width from the window metrics
						if (width == 0) {
							width = bounds.width();
						}
				} else {
						DisplayMetrics displayMetrics = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
						// If the width is 0, you can get the width from display metrics
						if (width == 0) {
							width = displayMetrics.widthPixels;
						}
				}

					// Truncating cast: 1080 px at density 3.0 gives exactly 360 dp; at 2.625 it
					// gives 411.4, so 411.
					int orientationAwareWidth = (int) ((float) width / activity.getResources().getDisplayMetrics().density);
					bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, orientationAwareWidth));
					AdView bannerAdView2 = activity.adView;
					AdRequest.Builder builder = new AdRequest.Builder();
					bannerAdView2.loadAd(builder.build());
				}
			}
		}
