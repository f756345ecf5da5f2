package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.PhotoMixerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hides the background and brightness panels, then saves the collage. The save runs only after
 * both panels exist and are set to GONE. Any exception is printed.
 */
public final class HideLayoutsClickListener implements View.OnClickListener {

    public final PhotoMixerActivity activity;

    public HideLayoutsClickListener(PhotoMixerActivity photoMixerActivity) {
        this.activity = photoMixerActivity;
    }

    @Override
    public final void onClick(View view) {
        PhotoMixerActivity activity = this.activity;
        try {
            View view2 = activity.bgLayout;
            if (view2 != null) {
                view2.setVisibility(View.GONE);
                View view3 = activity.brightnessLayout;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                    activity.saveCollage();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("bgLayout");
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
