/*
 * Handles back and panel-toggle taps for three screens, chosen by the action code. Zero steps a
 * GreetingActivity to the previous greeting and animates it in. One shows or hides the brightness
 * panel of a PhotoFrameActivity, and any other value shows or hides the alphabet panel of a
 * StickerActivity. In both toggle cases the companion panel, frames or stickers, is then set GONE.
 * The activity passed in must match the action, or the cast throws ClassCastException.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elrotor.flower.photo.frames.GreetingActivity;
import com.elrotor.flower.photo.frames.PhotoFrameActivity;
import com.elrotor.flower.photo.frames.R;
import com.elrotor.flower.photo.frames.StickerActivity;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

public final class NavigationClickListener implements View.OnClickListener {
  public final int action;
  public final AppCompatActivity activity;

  public NavigationClickListener(AppCompatActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    boolean hidden;
    switch (this.action) {
      case 0:
        GreetingActivity greetingActivity = (GreetingActivity) this.activity;
        // Step back; past the first entry wrap to the end of a reshuffled list
        if (greetingActivity.currentIndex > 0) {
          greetingActivity.currentIndex--;
        } else {
          // From index 0 with ten pending names, the index becomes 9 and then the list is
          // shuffled, so the greeting shown is whatever now sits last. An empty list leaves the
          // index at -1.
          greetingActivity.currentIndex = AppConstant.pendingNames.size() - 1;
          Collections.shuffle(AppConstant.pendingNames);
        }
        greetingActivity.showGreeting();
        // The animation is loaded from R.anim.from_center on each click and started on the
        // greeting view after showGreeting has run.
        Animation loadAnimation = AnimationUtils.loadAnimation(greetingActivity, R.anim.from_center);
        View imageView = greetingActivity.greeting;
        if (imageView != null) {
          imageView.startAnimation(loadAnimation);
        } else {
          // This branch has no try block, so a missing greeting view throws out of onClick.
          Intrinsics.throwUninitializedPropertyAccessException("greeting");
          throw null;
        }
        return;
      case 1:
        PhotoFrameActivity photoFrameActivity = (PhotoFrameActivity) this.activity;
        // Exceptions inside are swallowed, uninitialized fields included, so a failure after the
        // brightness panel changed leaves that change in place.
        try {
          View view = photoFrameActivity.brightnessLayout;
          if (view != null) {
            // Any state other than VISIBLE counts as hidden and is made VISIBLE; a VISIBLE panel
            // becomes GONE.
            if (view.getVisibility() != View.VISIBLE) {
              hidden = true;
            } else {
              hidden = false;
            }
            if (!hidden) {
              View view2 = photoFrameActivity.brightnessLayout;
              if (view2 != null) {
                view2.setVisibility(View.GONE);
              } else {
                Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
                throw null;
              }
            } else {
              View view3 = photoFrameActivity.brightnessLayout;
              if (view3 != null) {
                view3.setVisibility(View.VISIBLE);
              } else {
                Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
                throw null;
              }
            }
            // The frame panel is hidden whichever way the brightness panel went.
            View view4 = photoFrameActivity.frameLayout;
            if (view4 != null) {
              view4.setVisibility(View.GONE);
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
              throw null;
            }
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
            throw null;
          }
        } catch (Exception e) {
        }
        return;
      default:
        StickerActivity stickerActivity = (StickerActivity) this.activity;
        try {
          // This is the same toggle as the photo-frame case, applied to alphabetLayout, with
          // stickerLayout set GONE afterward.
          View view5 = stickerActivity.alphabetLayout;
          if (view5 != null) {
            if (view5.getVisibility() != View.VISIBLE) {
              hidden = true;
            } else {
              hidden = false;
            }
            if (!hidden) {
              View view6 = stickerActivity.alphabetLayout;
              if (view6 != null) {
                view6.setVisibility(View.GONE);
              } else {
                Intrinsics.throwUninitializedPropertyAccessException("alphabetLayout");
                throw null;
              }
            } else {
              View view7 = stickerActivity.alphabetLayout;
              if (view7 != null) {
                view7.setVisibility(View.VISIBLE);
              } else {
                Intrinsics.throwUninitializedPropertyAccessException("alphabetLayout");
                throw null;
              }
            }
            View view8 = stickerActivity.stickerLayout;
            if (view8 != null) {
              view8.setVisibility(View.GONE);
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("stickerLayout");
              throw null;
            }
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("alphabetLayout");
            throw null;
          }
        } catch (Exception e2) {
        }
    }
  }
}
