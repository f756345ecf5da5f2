package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elrotor.flower.photo.frames.PhotoActivity;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileTreeWalk;
import kotlin.io.FilesKt;

public final class DeleteFileClickListener implements View.OnClickListener {
    public final PhotoActivity activity;
 public DeleteFileClickListener(PhotoActivity activity) {
				this.activity = activity;
			}
@Override
public final void onClick(View v) {
			// If the "path" extra is absent, new File throws NullPointerException.
			File pathFile = new File(activity.getIntent().getStringExtra("path"));
			boolean deleted = true;
			if (pathFile.exists()) {
				// Delete the file together with everything below it
				FileTreeWalk walk = FilesKt.walkBottomUp(pathFile);
				Iterator<File> files = walk.iterator();
				while (files.hasNext()) {
					File file = files.next();
					// A file that no longer exists counts as deleted, and one failed delete does
					// not stop the loop.
					deleted = (file.delete() || !file.exists()) && deleted;
				}
			}
			// The result echoes the path back, even when nothing existed to delete; it is OK only
			// when nothing is left.
			Intent data = activity.getIntent();
			data.putExtra("path", activity.getIntent().getStringExtra("path"));
			activity.setResult(deleted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
			activity.finish();
		}
	}
