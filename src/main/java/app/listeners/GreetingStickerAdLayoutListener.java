/*
 * Loads an adaptive banner ad into a StickerActivity (nonzero action) or a GreetingActivity
 * (action zero) once layout has run. Each branch flips the activity's guard flag, sets the banner
 * unit id from resources, sizes the banner from its container width converted to dp, then starts
 * an ad request. The activity's adView and adContainerView must be assigned before layout, or
 * UninitializedPropertyAccessException names the missing field.
 */
package app.listeners;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;

import com.elrotor.flower.photo.frames.GreetingActivity;
import com.elrotor.flower.photo.frames.R;
import com.elrotor.flower.photo.frames.StickerActivity;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class GreetingStickerAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final int action;
  public final AppCompatActivity activity;

  public GreetingStickerAdLayoutListener(AppCompatActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout() {
    if (this.action != 0) {
      StickerActivity stickerActivity = (StickerActivity) this.activity;
      // The guard is set before any other work, so repeated global-layout callbacks skip loading.
      // Because it is set first, a throw below also leaves it true and no later pass retries.
      if (!stickerActivity.adLoaded) {
        stickerActivity.adLoaded = true;
        AdView bannerAdView = stickerActivity.adView;
        if (bannerAdView != null) {
          bannerAdView.setAdUnitId(stickerActivity.getResources().getString(R.string.admob_banner_id));
          AdView bannerAdView2 = stickerActivity.adView;
          if (bannerAdView2 != null) {
            View view = stickerActivity.adContainerView;
            if (view != null) {
              // View width is in pixels, and it is zero until the container has been measured.
              float width = (float) view.getWidth();
              // A container that is not measured yet falls back to the window width
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics currentWindowMetrics = stickerActivity.getWindowManager().getCurrentWindowMetrics();
                Rect bounds = currentWindowMetrics.getBounds();
                if (width == 0.0f) {
                  width = (float) bounds.width();
                }
              } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                stickerActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                if (width == 0.0f) {
                  width = (float) displayMetrics.widthPixels;
                }
              }
              // Pixels are divided by screen density and truncated to dp: 1080 px at density 2.75
              // gives 392.7, which is passed as 392.
              bannerAdView2.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(stickerActivity, (int) (width / stickerActivity.getResources().getDisplayMetrics().density)));
              AdView bannerAdView3 = stickerActivity.adView;
              if (bannerAdView3 != null) {
                bannerAdView3.loadAd(new AdRequest.Builder().build());
              } else {
                // throwUninitializedPropertyAccessException throws by itself, so the following
                // throw null is never reached; every else branch uses the same pairing.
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
    } else {
      GreetingActivity greetingActivity = (GreetingActivity) this.activity;
      // This is the same guard, sizing and request as the sticker branch, with adReady as the
      // flag.
      if (!greetingActivity.adReady) {
        greetingActivity.adReady = true;
        AdView bannerAdView4 = greetingActivity.adView;
        if (bannerAdView4 != null) {
          bannerAdView4.setAdUnitId(greetingActivity.getResources().getString(R.string.admob_banner_id));
          AdView bannerAdView5 = greetingActivity.adView;
          if (bannerAdView5 != null) {
            View view2 = greetingActivity.adContainerView;
            if (view2 != null) {
              // When the container reports 0 px, the width comes from the current window bounds on
              // Android R and later, and otherwise from the default display's widthPixels.
              float width2 = (float) view2.getWidth();
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics currentWindowMetrics2 = greetingActivity.getWindowManager().getCurrentWindowMetrics();
                Rect bounds2 = currentWindowMetrics2.getBounds();
                if (width2 == 0.0f) {
                  width2 = (float) bounds2.width();
                }
              } else {
                DisplayMetrics displayMetrics2 = new DisplayMetrics();
                greetingActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
                if (width2 == 0.0f) {
                  width2 = (float) displayMetrics2.widthPixels;
                }
              }
              // The adaptive size takes the activity as its Context and the width in dp; a 0 px
              // container in a 1440 px window at density 3.5 gives 411 dp.
              bannerAdView5.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(greetingActivity, (int) (width2 / greetingActivity.getResources().getDisplayMetrics().density)));
              AdView bannerAdView6 = greetingActivity.adView;
              if (bannerAdView6 != null) {
                // A fresh AdRequest with nothing added is built for each load.
                bannerAdView6.loadAd(new AdRequest.Builder().build());
              } else {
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
}
