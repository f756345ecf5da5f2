/*
 * Handles one of two clicks chosen by the tag. With 0, the MainActivity host starts
 * PhotoEditorActivity. With any other value, the PhotoEditorActivity host shows its source dialog
 * and hides both its background and brightness panels. Exceptions inside each branch are caught
 * and dropped, but the cast to the host type happens before the try, so a cast failure is not
 * caught.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.MainActivity;
import com.elrotor.flower.photo.frames.PhotoEditorActivity;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int tag;
    public final AppCompatActivity host;

    public MainMenuClickListener(AppCompatActivity host, int tag) {
        this.tag = tag;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (tag) {
            case 0: {
                MainActivity activity = (MainActivity) host;
                try {
                    android.content.Intent intent = new android.content.Intent(activity, PhotoEditorActivity.class);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // Ignore
                }
                return;
            }
            default: {
                PhotoEditorActivity activity = (PhotoEditorActivity) host;
                try {
                    // The dialog is shown first, so if either panel field was never assigned the
                    // dialog still appears and only the hiding is skipped.
                    activity.showSourceDialog();
                    View bgLayout = activity.bgLayout;
                    if (bgLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgLayout");
                        throw null;
                    }
                    bgLayout.setVisibility(android.view.View.GONE);
                    View brightnessLayout = activity.brightnessLayout;
                    if (brightnessLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
                        throw null;
                    }
                    brightnessLayout.setVisibility(android.view.View.GONE);
                } catch (Exception e) {
                    // Ignore
                }
                return;
            }
        }
    }
}
