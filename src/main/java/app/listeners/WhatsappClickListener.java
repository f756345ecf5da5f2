package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.elrotor.flower.photo.frames.GreetingActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Kind 0 sends the greeting shown by a GreetingActivity to WhatsApp, drawn to the same cache file
 * as ShareClickListener3 uses.
 */
public final class WhatsappClickListener implements View.OnClickListener {

    public final AppCompatActivity host;
    public final int kind;

    public WhatsappClickListener(AppCompatActivity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        GreetingActivity greetingActivity = (GreetingActivity) this.host;
        boolean installed = true;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent.
            greetingActivity.getPackageManager().getPackageInfo("com.whatsapp", 0);
        } catch (PackageManager.NameNotFoundException unused) {
            installed = false;
        }
        if (!installed) {
            Toast.makeText(greetingActivity, "Whatsapp is not installed in your mobile.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            View greeting = greetingActivity.greeting;
            // Before layout the width or height is 0, so createBitmap throws and the catch ends
            // the click silently.
            Bitmap createBitmap = Bitmap.createBitmap(greeting.getWidth(), greeting.getHeight(), Bitmap.Config.ARGB_8888);
            greeting.draw(new Canvas(createBitmap));
            File file = new File(greetingActivity.getCacheDir().getAbsolutePath() + "/greeting.jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            createBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_STREAM, greetingActivity.getImageUri());
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, "For more... \n https://play.google.com/store/apps/details?id=" + greetingActivity.getPackageName());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            greetingActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
