/*
 * Handles one of two clicks chosen by the tag. With 0, the MainActivity host opens a share chooser
 * with a plain-text recommendation. With any other value, the PhotoEditorActivity host hides its
 * background and brightness panels and then calls saveAndOpenSticker. The host is cast before the
 * try, so a mismatched host is not caught; other failures are dropped in the first branch and
 * printed in the second.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.elrotor.flower.photo.frames.MainActivity;
import com.elrotor.flower.photo.frames.PhotoEditorActivity;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

public final class ShareClickListener2 implements View.OnClickListener {
    public final int tag;
    public final AppCompatActivity host;

    public ShareClickListener2(AppCompatActivity host, int tag) {
        this.tag = tag;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (tag) {
            case 0: {
                MainActivity activity = (MainActivity) host;
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    String packageName = activity.getPackageName();
                    // The app's own package name is appended to the store URL, so the shared link
                    // points at the listing for this package.
                    String text = "Hi Friends,\n I recommend you this application to decorate your photos more attractive.\nhttps://play.google.com/store/apps/details?id=" + packageName;
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    shareIntent.setType("text/plain");
                    // createChooser shows the target picker on each share instead of using a saved
                    // default app.
                    activity.startActivity(Intent.createChooser(shareIntent, "Send to..."));
                } catch (Exception e) {
                    // Ignore
                }
                return;
            }
            default: {
                PhotoEditorActivity activity = (PhotoEditorActivity) host;
                try {
                    View bgLayout = activity.bgLayout;
                    if (bgLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgLayout");
                        throw null;
                    }
                    bgLayout.setVisibility(View.GONE);
                    View brightnessLayout = activity.brightnessLayout;
                    if (brightnessLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("brightnessLayout");
                        throw null;
                    }
                    brightnessLayout.setVisibility(View.GONE);
                    // Runs only after both panels were hidden; if either field was never assigned,
                    // the check throws and this call is skipped.
                    activity.saveAndOpenSticker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
