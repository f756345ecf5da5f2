/*
 * Handles a tap on a PhotoFrameActivity that opens the image-source dialog and hides the frame and
 * brightness panels.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.PhotoFrameActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoFrameHideClickListener implements View.OnClickListener {
  public final PhotoFrameActivity activity;

  public PhotoFrameHideClickListener(PhotoFrameActivity photoFrameActivity) {
    this.activity = photoFrameActivity;
  }

  @Override
  public final void onClick(View v) {
    PhotoFrameActivity photoFrameActivity = this.activity;
    try {
      // The dialog opens first; if it throws, the catch below swallows the exception and neither
      // panel is hidden.
      photoFrameActivity.showImageSourceDialog();
      View view = photoFrameActivity.frameLayout;
      if (view != null) {
        // Both panels are taken out of the layout.
        view.setVisibility(View.GONE);
        View view2 = photoFrameActivity.brightnessLayout;
        if (view2 != null) {
          view2.setVisibility(View.GONE);
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
          throw null;
        }
      } else {
        // Uninitialized fields throw here and are swallowed too; when only brightnessLayout is
        // missing, the frame panel is already gone.
        Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
        throw null;
      }
    } catch (Exception e) {
    }
  }
}
