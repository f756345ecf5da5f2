package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.MainActivity;
import com.elrotor.flower.photo.frames.PhotoEditorActivity;
import com.elrotor.flower.photo.frames.PhotoMixerActivity;

import j8.e_2;

/**
 * Tag 0 means the host is MainActivity and opens the mixer. Any other tag means
 * PhotoEditorActivity and toggles the background panel.
 */
public final class EditorToggleClickListener implements View.OnClickListener {
    public final int tag;
    public final e.d_2 host;

    public EditorToggleClickListener(e.d_2 host, int tag) {
        this.tag = tag;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (tag) {
            case 0: {
                MainActivity activity = (MainActivity) host;
                int tag = MainActivity.DEFAULT_INDEX;
                e_2.e(activity, "this$0");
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
                int maxTouchId = PhotoEditorActivity.MAX_TOUCH_ID;
                e_2.e(activity, "this$0");
                // Exceptions are swallowed, so a failure midway can leave the background toggled
                // and the brightness panel unchanged.
                try {
                    View bgLayout = activity.bgLayout;
                    if (bgLayout == null) {
                        e_2.g("bgLayout");
                        throw null;
                    }
                    // Only VISIBLE counts as shown. INVISIBLE and GONE both switch to VISIBLE.
                    boolean isVisible = bgLayout.getVisibility() == View.VISIBLE;
                    if (isVisible) {
                        View bgLayout2 = activity.bgLayout;
                        if (bgLayout2 == null) {
                            e_2.g("bgLayout");
                            throw null;
                        }
                        bgLayout2.setVisibility(View.GONE);
                    } else {
                        View bgLayout3 = activity.bgLayout;
                        if (bgLayout3 == null) {
                            e_2.g("bgLayout");
                            throw null;
                        }
                        bgLayout3.setVisibility(View.VISIBLE);
                    }
                    // The brightness panel is hidden whichever way the toggle went, so this click
                    // never leaves both panels open.
                    View brightnessLayout = activity.brightnessLayout;
                    if (brightnessLayout == null) {
                        e_2.g("brightnessLayout");
                        throw null;
                    }
                    brightnessLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Ignore
                }
                return;
            }
        }
    }
}
