/*
 * Sets the picture at the intent's path extra as the device wallpaper and shows a confirmation
 * toast. Decoding and setting both run inside the try, so any failure is only printed and no toast
 * appears.
 */
package app.listeners;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.elrotor.flower.photo.frames.PhotoActivity;

import java.io.IOException;

public final class WallpaperClickListener implements View.OnClickListener {
    public final PhotoActivity activity;
   public WallpaperClickListener(PhotoActivity activity) {
				this.activity = activity;
			}
@Override
public final void onClick(View v) {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
			try {
				String pathName = activity.getIntent().getStringExtra("path");
				// decodeFile with no options reads the whole image at full size into memory.
				Bitmap wallpaperBitmap = BitmapFactory.decodeFile(pathName);
				wallpaperManager.setBitmap(wallpaperBitmap);
				Toast.makeText(activity, "Set image as wallpaper.", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
