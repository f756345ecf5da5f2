/*
 * A click handler shared by two screens, where the action code picks the work. Zero reloads data
 * on a FrameActivity, and any other value opens the developer's store listing from a MainActivity.
 * The target must be the activity type its action casts to, or ClassCastException is thrown.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elrotor.flower.photo.frames.FrameActivity;
import com.elrotor.flower.photo.frames.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class FrameOrStoreClickListener implements View.OnClickListener {
  public final int action;
  public final AppCompatActivity target;

  public FrameOrStoreClickListener(AppCompatActivity target, int action) {
    this.action = action;
    this.target = target;
  }

  @Override
  public final void onClick(View v) {
    if (this.action != 0) {
      MainActivity mainActivity = (MainActivity) this.target;
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
        // Pinning the Play Store package makes startActivity throw ActivityNotFoundException when
        // that app is absent, which routes to the web fallback.
        intent.setPackage("com.android.vending");
        mainActivity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        // No Play Store app: open the web page instead
        mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://samplestudio.example")));
      } catch (Exception e2) {
      }
    } else {
      FrameActivity frameActivity = (FrameActivity) this.target;
      try {
        // Exceptions from loadData are swallowed, so a failed reload gives no feedback here.
        frameActivity.loadData();
      } catch (Exception e3) {
      }
    }
  }
}
