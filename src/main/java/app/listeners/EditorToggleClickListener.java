/*
 * Handles one of two clicks chosen by the tag. With 0, the MainActivity host starts
 * PhotoMixerActivity. With any other value, the PhotoEditorActivity host toggles its background
 * panel and hides its brightness panel. Exceptions inside each branch are caught and dropped, so a
 * failed step ends the click with no message.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.MainActivity;
import com.elrotor.flower.photo.frames.PhotoEditorActivity;
import com.elrotor.flower.photo.frames.PhotoMixerActivity;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

public final class EditorToggleClickListener implements View.OnClickListener {
    /**
     * 0 expects a MainActivity host and anything else a PhotoEditorActivity; the cast sits outside
     * the try, so a mismatch throws ClassCastException that is not swallowed.
     */
    public final int tag;
    public final AppCompatActivity host;

    public EditorToggleClickListener(AppCompatActivity host, int tag) {
        this.tag = tag;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (tag) {
            case 0: {
                MainActivity activity = (MainActivity) host;
                try {
                    android.content.Intent intent = new android.content.Intent(activity, PhotoMixerActivity.class);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // Ignore
                }
                return;
            }
            default: {
                PhotoEditorActivity activity = (PhotoEditorActivity) host;
                try {
                    // If bgLayout was never assigned, the check throws, the catch below drops it,
                    // and neither panel changes.
                    View bgLayout = activity.bgLayout;
                    if (bgLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgLayout");
                        throw null;
                    }
                    boolean isVisible = bgLayout.getVisibility() == View.VISIBLE;
                    // VISIBLE becomes GONE, and any other state, including INVISIBLE, becomes
                    // VISIBLE.
                    if (isVisible) {
                        View bgLayout2 = activity.bgLayout;
                        if (bgLayout2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bgLayout");
                            throw null;
                        }
                        bgLayout2.setVisibility(View.GONE);
                    } else {
                        View bgLayout3 = activity.bgLayout;
                        if (bgLayout3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bgLayout");
                            throw null;
                        }
                        bgLayout3.setVisibility(View.VISIBLE);
                    }
                    View brightnessLayout = activity.brightnessLayout;
                    if (brightnessLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
                        throw null;
                    }
                    // The brightness panel is hidden on every toggle, so after this click it is
                    // never shown.
                    brightnessLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Ignore
                }
                return;
            }
        }
    }
}
