/*
 * Resets the photo screen's frameType counter to 1 and shows its long-click hint.
 */
package app.listeners;

import com.elrotor.flower.photo.frames.PhotoActivity;

public final class PhotoInitRunnable implements Runnable {
    public final PhotoActivity activity;
    public PhotoInitRunnable(PhotoActivity activity) {
				this.activity = activity;
			}
@Override
public final void run() {
			activity.frameType = 1;
			activity.showLongClickHint();
		}
	}
