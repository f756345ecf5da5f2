/*
 * Handles a tap on one FrameAdapter3 item by calling the adapter's listener with the frame id at
 * the stored position.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.FrameAdapter3;

public final class FrameItemClickListener2 implements View.OnClickListener {
  public final int index;
  public final FrameAdapter3 frameSet;

  public FrameItemClickListener2(int pos, FrameAdapter3 parent) {
    this.index = pos;
    this.frameSet = parent;
  }

  @Override
  public final void onClick(View v) {
    FrameAdapter3 frameAdapter3 = this.frameSet;
    // The last item opens the selector instead of applying a frame
    if (this.index < frameAdapter3.frameIds.length - 1) {
      // With five ids, positions 0 to 3 set a frame, and position 4 or higher opens the selector.
      frameAdapter3.listener.setFrameBackground(frameAdapter3.frameIds[this.index]);
    } else {
      frameAdapter3.listener.openFrameSelector();
    }
  }
}
