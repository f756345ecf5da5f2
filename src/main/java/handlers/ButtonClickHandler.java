package handlers;

import android.view.View;

import com.elrotor.flower.photo.frames.PhotoEditorActivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Code 2 toggles the brightness panel of a PhotoEditorActivity and hides its background panel.
 */
public final class ButtonClickHandler implements View.OnClickListener {
    public final int code;
    public final AppCompatActivity activity;

    public ButtonClickHandler(int code, AppCompatActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.code) {
            case 2: {
                PhotoEditorActivity activity = (PhotoEditorActivity) this.activity;
                try {
                    View layout = activity.brightnessLayout;
                    // Only VISIBLE counts as shown; INVISIBLE and GONE both switch to VISIBLE.
                    if (layout.getVisibility() == View.VISIBLE) {
                        layout.setVisibility(View.GONE);
                    } else {
                        layout.setVisibility(View.VISIBLE);
                    }
                    activity.bgLayout.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
