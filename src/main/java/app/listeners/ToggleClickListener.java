/*
 * Dispatches taps for three screens by action code. Zero reloads greeting data, one shows or hides
 * the frame panel of a PhotoFrameActivity while closing its brightness panel, and any other value
 * turns on the sticker border of a StickerActivity. The activity must be of the type its action
 * casts to, or ClassCastException is thrown.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.GreetingActivity;
import com.elrotor.flower.photo.frames.PhotoFrameActivity;
import com.elrotor.flower.photo.frames.StickerActivity;
import com.elrotor.stickerview.StickerView;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

public final class ToggleClickListener implements View.OnClickListener {
  public final int action;
  public final AppCompatActivity activity;

  public ToggleClickListener(AppCompatActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    boolean hidden;
    switch (this.action) {
      case 0:
        GreetingActivity greetingActivity = (GreetingActivity) this.activity;
        try {
          // Any exception from loadData is printed.
          greetingActivity.loadData();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      case 1:
        PhotoFrameActivity photoFrameActivity = (PhotoFrameActivity) this.activity;
        // Exceptions in this case, uninitialized fields included, are swallowed; a throw after the
        // frame panel changed leaves that change standing.
        try {
          View view = photoFrameActivity.frameLayout;
          if (view != null) {
            // Anything other than VISIBLE, INVISIBLE included, counts as hidden and is made
            // VISIBLE. A visible panel becomes GONE.
            if (view.getVisibility() != View.VISIBLE) {
              hidden = true;
            } else {
              hidden = false;
            }
            if (!hidden) {
              View view2 = photoFrameActivity.frameLayout;
              if (view2 != null) {
                view2.setVisibility(View.GONE);
              } else {
                Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
                throw null;
              }
            } else {
              View view3 = photoFrameActivity.frameLayout;
              if (view3 != null) {
                view3.setVisibility(View.VISIBLE);
              } else {
                Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
                throw null;
              }
            }
            // Brightness is hidden in both directions, so opening the frame panel closes
            // brightness too.
            View view4 = photoFrameActivity.brightnessLayout;
            if (view4 != null) {
              view4.setVisibility(View.GONE);
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
              throw null;
            }
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
            throw null;
          }
        } catch (Exception e) {
        }
        return;
      default:
        StickerActivity stickerActivity = (StickerActivity) this.activity;
        StickerView stickerView = stickerActivity.stickerview;
        if (stickerView != null) {
          // showBorder is set to true and never cleared here, so repeated taps keep the border on.
          stickerView.showBorder = true;
          // postInvalidate schedules a redraw on the UI thread so the new border state is drawn.
          stickerView.postInvalidate();
          return;
        }
        // This branch has no try, so an unset stickerview sends
        // UninitializedPropertyAccessException out of onClick.
        Intrinsics.throwUninitializedPropertyAccessException("stickerview");
        throw null;
    }
  }
}
