/*
 * Sets up and loads an adaptive banner ad once a layout pass has run. Kind 0 uses the frame
 * screen; any other kind uses the main screen. Both branches run the same steps on their own
 * activity: mark the ad as loaded, set the unit id, and take the container width in pixels. When
 * that width is 0 they fall back to the window or display width, then convert to dp and request an
 * anchored banner of that width.
 */
package app.listeners;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;

import com.elrotor.flower.photo.frames.FrameActivity;
import com.elrotor.flower.photo.frames.MainActivity;
import com.elrotor.flower.photo.frames.R;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class ActivityAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {	
	public final AppCompatActivity activity;
	public final int kind;
    public ActivityAdLayoutListener(AppCompatActivity activity, int kind) {
				this.kind = kind;
				this.activity = activity;
			}
@Override
			public final void onGlobalLayout() {
				switch(this.kind){
					case 0: {
						FrameActivity  activity = (FrameActivity) this.activity;
						// Global layout callbacks can fire many times, so the flag is set first to
						// make only the first call configure and load the ad.
						if (!activity.adLoaded) {
					activity.adLoaded = true;

					activity.adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
					AdView bannerAdView = activity.adView;
					View container = activity.adContainerView;
					int width = container.getWidth();
					// Window metrics need API 30 (R); older versions read the default display
					// instead. The metrics are fetched even when the container width is already
					// non-zero.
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

					// Pixels become dp by dividing by density and truncating: 1080 px at density
					// 2.75 gives 392.7, so 392 dp.
					int orientationAwareWidth = (int) ((float) width / activity.getResources().getDisplayMetrics().density);
					bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, orientationAwareWidth));
					AdView bannerAdView2 = activity.adView;
					AdRequest.Builder builder = new AdRequest.Builder();
					bannerAdView2.loadAd(builder.build());
				}
						return;
					}
					default: {
						// Same steps as kind 0 but on MainActivity's fields. The cast throws
						// ClassCastException for any other activity type.
						MainActivity activity = (MainActivity) this.activity;
if (!activity.adLoaded) {
					activity.adLoaded = true;

					activity.adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
					AdView bannerAdView = activity.adView;
					View container = activity.adContainerView;
					int width = container.getWidth();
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

					int orientationAwareWidth = (int) ((float) width / activity.getResources().getDisplayMetrics().density);
					bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, orientationAwareWidth));
					AdView bannerAdView2 = activity.adView;
					AdRequest.Builder builder = new AdRequest.Builder();
					bannerAdView2.loadAd(builder.build());
				}

						return;
					}
				}
			}
		}
