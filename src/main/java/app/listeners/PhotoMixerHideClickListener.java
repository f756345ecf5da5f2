/*
 * Handles a tap on a PhotoMixerActivity by opening its photo dialog, then hiding the background
 * and brightness panels.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.PhotoMixerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoMixerHideClickListener implements View.OnClickListener {
  public final PhotoMixerActivity activity;

  public PhotoMixerHideClickListener(PhotoMixerActivity photoMixerActivity) {
    this.activity = photoMixerActivity;
  }

  @Override
  public final void onClick(View v) {
    PhotoMixerActivity photoMixerActivity = this.activity;
    try {
      // showPhotoDialog runs before the panels change, so an exception from it skips both hides
      // and is silently caught.
      photoMixerActivity.showPhotoDialog();
      View view = photoMixerActivity.bgLayout;
      if (view != null) {
        // Both panels are taken out of the layout.
        view.setVisibility(View.GONE);
        View view2 = photoMixerActivity.brightnessLayout;
        if (view2 != null) {
          view2.setVisibility(View.GONE);
        } else {
          // Missing fields throw and are caught below; if only brightnessLayout is unset, bgLayout
          // has already been hidden.
          Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
          throw null;
        }
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("bgLayout");
        throw null;
      }
    } catch (Exception e) {
    }
  }
}
