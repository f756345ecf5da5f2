/*
 * Advances frameType and shows the long-click hint while it stays below 5. From 1, the runs
 * reaching 2, 3 and 4 show it; the run reaching 5 does not.
 */
package app.listeners;

import com.elrotor.flower.photo.frames.PhotoActivity;

public final class PhotoRetryRunnable implements Runnable {
    public final PhotoActivity activity;
    public PhotoRetryRunnable(PhotoActivity activity) {
				this.activity = activity;
			}
@Override
public final void run() {
			PhotoActivity photoActivity = activity;
			int value = photoActivity.frameType;
			photoActivity.frameType = value + 1;
			if (photoActivity.frameType < 5) {
				photoActivity.showLongClickHint();
			}
		}
	}
