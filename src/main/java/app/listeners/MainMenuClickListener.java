package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.MainActivity;
import com.elrotor.flower.photo.frames.PhotoEditorActivity;

import j8.e_2;

/**
 * Tag 0 means the host is MainActivity and opens the photo editor. Any other tag means
 * PhotoEditorActivity.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    public final int tag;
    public final e.d_2 host;

    public MainMenuClickListener(e.d_2 host, int tag) {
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
                // A failure to start the editor is swallowed, leaving the click without effect.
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
                int maxTouchId = PhotoEditorActivity.MAX_TOUCH_ID;
                e_2.e(activity, "this$0");
                try {
                    // The dialog is shown first, then both panels are hidden. An exception at any
                    // step silently skips the rest.
                    activity.showSourceDialog();
                    View bgLayout = activity.bgLayout;
                    if (bgLayout == null) {
                        e_2.g("bgLayout");
                        throw null;
                    }
                    bgLayout.setVisibility(android.view.View.GONE);
                    View brightnessLayout = activity.brightnessLayout;
                    if (brightnessLayout == null) {
                        e_2.g("brightnessLayout");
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
