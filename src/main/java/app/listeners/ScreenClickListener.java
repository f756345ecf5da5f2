/*
 * Shares one click handler among four screens. kind picks the branch, and host is cast to the
 * activity type that branch expects. The cast sits outside each try, so a mismatched pair throws
 * ClassCastException. Kind 0 advances and animates a greeting. Kind 1 shows an interstitial or
 * returns to MainActivity. Kind 2 hides two panels and saves. Any other kind toggles the sticker
 * panel.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elrotor.flower.photo.frames.GreetingActivity;
import com.elrotor.flower.photo.frames.MainActivity;
import com.elrotor.flower.photo.frames.PhotoActivity;
import com.elrotor.flower.photo.frames.PhotoFrameActivity;
import com.elrotor.flower.photo.frames.R;
import com.elrotor.flower.photo.frames.StickerActivity;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;

public final class ScreenClickListener implements View.OnClickListener {

    public final int kind;
    public final AppCompatActivity host;

    public ScreenClickListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Any value other than 0, 1 or 2 falls into the default branch.
        switch (kind) {
            case 0: {
                GreetingActivity greetingActivity = (GreetingActivity) host;
                // Move to the next greeting, reshuffling once the end of the list is reached
                if (greetingActivity.currentIndex < AppConstant.pendingNames.size() - 1) {
                    greetingActivity.currentIndex++;
                } else {
                    greetingActivity.currentIndex = 0;
                    Collections.shuffle(AppConstant.pendingNames);
                }
                // The new greeting is shown before the animation starts, so the from_center
                // animation plays on the updated content.
                greetingActivity.showGreeting();
                Animation loadAnimation = AnimationUtils.loadAnimation(greetingActivity, R.anim.from_center);
                View view2 = greetingActivity.greeting;
                if (view2 != null) {
                    view2.startAnimation(loadAnimation);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("greeting");
                    throw null;
                }
            }

            case 1: {
                PhotoActivity photoActivity = (PhotoActivity) host;
                try {
                    // When an interstitial ad is loaded, showInterstitial takes over and this
                    // branch starts no activity itself. The intent below is used only when no ad
                    // is present.
                    if (photoActivity.interstitialAd != null) {
                        photoActivity.showInterstitial();
                        return;
                    }
                    Intent intent2 = new Intent(photoActivity.getApplicationContext(), MainActivity.class);
                    // If MainActivity is already in the task, the
                    // activities above it are finished rather than a second copy being stacked.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    photoActivity.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            case 2: {
                PhotoFrameActivity photoFrameActivity = (PhotoFrameActivity) host;
                try {
                    View view3 = photoFrameActivity.frameLayout;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
                        throw null;
                    }
                    // Both panels are set to GONE before saveAndOpenSticker runs. Any
                    // exception raised earlier in this block skips the save, and the catch prints
                    // it.
                    view3.setVisibility(View.GONE);
                    View view4 = photoFrameActivity.brightnessLayout;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
                        throw null;
                    }
                    view4.setVisibility(View.GONE);
                    photoFrameActivity.saveAndOpenSticker();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }

            default: {
                // This is the default branch, taken for every kind above 2 and for any negative
                // kind.
                StickerActivity stickerActivity = (StickerActivity) host;
                try {
                    View view5 = stickerActivity.stickerLayout;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("stickerLayout");
                        throw null;
                    }
                    // Toggle the sticker panel
                    if (view5.getVisibility() == View.VISIBLE) {
                        if (stickerActivity.stickerLayout != null) {
                            stickerActivity.stickerLayout.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("stickerLayout");
                            throw null;
                        }
                    } else if (stickerActivity.stickerLayout != null) {
                        stickerActivity.stickerLayout.setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("stickerLayout");
                        throw null;
                    }
                    // The alphabet panel is hidden whichever way the sticker panel was toggled, so
                    // after a click the alphabet panel is always GONE.
                    View view6 = stickerActivity.alphabetLayout;
                    if (view6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("alphabetLayout");
                        throw null;
                    }
                    view6.setVisibility(View.GONE);
                    return;
                } catch (Exception e3) {
                    // Exceptions in this branch are dropped without printing, unlike the other
                    // branches.
                    return;
                }
            }
        }
    }
}
