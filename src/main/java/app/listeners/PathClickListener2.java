/*
 * Forwards a tapped path string to the owning FrameAdapter4's path listener.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.FrameAdapter4;

public final class PathClickListener2 implements View.OnClickListener {
  public final String path;
  public final FrameAdapter4 owner;

  public PathClickListener2(String path2, FrameAdapter4 frameAdapter4) {
    this.path = path2;
    this.owner = frameAdapter4;
  }

  @Override
  public final void onClick(View v) {
    String str = this.path;
    FrameAdapter4 frameAdapter4 = this.owner;
    // Strings shorter than five characters, empty ones included, are dropped, so a 4-character
    // path does nothing.
    if (str.length() >= 5) {
      frameAdapter4.pathListener.onPathSelected(str);
    }
  }
}
