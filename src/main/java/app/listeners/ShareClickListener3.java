/*
 * Runs one of three share or save actions for the host screen, chosen by kind, with host cast to
 * the matching activity. Kind 0 draws the greeting view into a JPEG in the cache and sends an
 * ACTION_SEND chooser with the activity's image URI. Kind 1 sends the photo's file URI straight to
 * one messaging app package, or shows a toast when that package is not installed. Any other kind
 * saves the sticker image and then hides both sticker panels.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.elrotor.flower.photo.frames.GreetingActivity;
import com.elrotor.flower.photo.frames.PhotoActivity;
import com.elrotor.flower.photo.frames.StickerActivity;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;

public final class ShareClickListener3 implements View.OnClickListener {

    public final int kind;
    public final AppCompatActivity host;

    public ShareClickListener3(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                GreetingActivity greetingActivity = (GreetingActivity) host;
                try {
                    View view4 = greetingActivity.greeting;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("greeting");
                        throw null;
                    }
                    // If the view has zero width or height, createBitmap throws, and the silent
                    // catch below ends the click.
                    int width = view4.getWidth();
                    View view2 = greetingActivity.greeting;
                    if (view2 != null) {
                        Bitmap createBitmap = Bitmap.createBitmap(width, view2.getHeight(), Bitmap.Config.ARGB_8888);
                        View view3 = greetingActivity.greeting;
                        if (view3 != null) {
                            // Render the greeting view into a JPEG in the cache and share it
                            view3.draw(new Canvas(createBitmap));
                            File file = new File(greetingActivity.getCacheDir().getAbsolutePath() + "/greeting.jpg");
                            // FileOutputStream truncates an existing file, so each share
                            // overwrites the previous greeting.jpg.
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            // JPEG quality is 75 on the 0 to 100 scale.
                            createBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The stream extra comes from getImageUri, not from the file object
                            // written above.
                            intent.putExtra(Intent.EXTRA_STREAM, greetingActivity.getImageUri());
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_TEXT, "For more... \n https://play.google.com/store/apps/details?id=" + greetingActivity.getPackageName());
                            // Lets the receiving app read the shared content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            greetingActivity.startActivity(intent);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("greeting");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("greeting");
                    throw null;
                } catch (Exception e) {
                    // Any failure in the greeting share is dropped without output.
                    return;
                }
            }

            case 1: {
                PhotoActivity photoActivity = (PhotoActivity) host;
                boolean installed = true;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent. This
                    // is the only thing that clears the installed flag.
                    photoActivity.getPackageManager().getPackageInfo("com.whatsapp", 0);
                } catch (PackageManager.NameNotFoundException unused) {
                    installed = false;
                }
                if (installed) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // setPackage limits the intent to that one app, so no chooser with other
                        // targets is shown.
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_STREAM, photoActivity.getFileUri());
                        intent.setType("image/png");
                        intent.putExtra(Intent.EXTRA_TEXT, "\n This Photo Created by using \nhttps://play.google.com/store/apps/details?id=" + photoActivity.getPackageName() + "\n\n");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        photoActivity.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // With the package missing, no intent is sent. Only the short toast appears.
                    Toast.makeText(photoActivity, "Whatsapp is not installed in your mobile.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            default: {
                StickerActivity stickerActivity = (StickerActivity) host;
                try {
                    // The save runs first. If it throws, both panels keep their current visibility
                    // and the exception is printed.
                    stickerActivity.saveImage();
                    View view5 = stickerActivity.stickerLayout;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("stickerLayout");
                        throw null;
                    } else {
                        // After a save, the sticker panel and the alphabet panel are both set to
                        // GONE.
                        view5.setVisibility(View.GONE);
                        View view6 = stickerActivity.alphabetLayout;
                        if (view6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("alphabetLayout");
                            throw null;
                        } else {
                            view6.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }

    }
}
