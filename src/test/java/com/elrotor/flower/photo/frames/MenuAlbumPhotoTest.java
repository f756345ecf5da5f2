/*
 * Robolectric tests cover the main menu, the album grid of saved pictures and the single-photo
 * viewer. The menu test clicks each button and reads the class of the started activity through
 * opened. The album and viewer tests first write small green JPEGs with savedPicture into the
 * public Pictures/FrameStudio folder that the album lists. Results pass between screens by hand,
 * since the viewer's result intent is fed back to the album with receiveResult. Timed hints and
 * held interstitial ads are driven by idling the main looper.
 */
package com.elrotor.flower.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu, the album and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class MenuAlbumPhotoTest {

    /**
     * Clicks the button and loads the class named by the next started intent, so tests can compare
     * Class objects. A click that starts nothing fails here with a NullPointerException.
     */
    private static Class<?> opened(Activity activity, int buttonId) throws ClassNotFoundException {
        activity.findViewById(buttonId).performClick();
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuButtonsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting the menu sets the static screen width that other screens read.
        assertTrue(AppConstant.screenWidth > 0);
        assertNotNull(main.adView.lastRequest);
        assertEquals(PhotoEditorActivity.class, opened(main, R.id.editorBtn));
        assertEquals(PhotoMixerActivity.class, opened(main, R.id.mixerBtn));
        assertEquals(SecondActivity.class, opened(main, R.id.framesBtn));
        assertEquals(GreetingCategoryActivity.class, opened(main, R.id.greetingsBtn));
        assertEquals(AlbumActivity.class, opened(main, R.id.albumBtn));

        // Share goes through a chooser, so the send intent is the chooser's EXTRA_INTENT, and its
        // text ends with the store link for this package.
        main.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));

        main.findViewById(R.id.moreBtn).performClick();
        // On the first click, More aims at the store app's package.
        assertEquals("com.android.vending", shadowOf(main).getNextStartedActivity().getPackage());
        // with no store app the web page opens instead, in the browser
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://samplestudio.example")), browser);
        // checkActivities makes a start fail when nothing resolves the intent, so the store intent
        // now fails and only the web intent that the registered browser resolves gets through.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.moreBtn).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertNull(web.getPackage());
        assertEquals("https://samplestudio.example", web.getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back shows a yes/no dialog, where no closes it and keeps the menu open and yes finishes
        // the menu.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.noBtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yesBtn).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * Writes a 30 by 40 green JPEG under the given name, whatever its extension, into the folder
     * the album reads. The folder is created first if it is missing.
     */
    private static File savedPicture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FrameStudio");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void albumListsNewestFirstAndForgetsADeletedPhoto() throws Exception {
        // 2000.jpg is expected first and 1000.jpg second, and notes.txt is left out, so the grid
        // holds two items.
        File older = savedPicture("1000.jpg");
        File newer = savedPicture("2000.jpg");
        savedPicture("notes.txt");
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class).setup();
        AlbumActivity album = controller.get();
        // Idling lets the album's listing finish before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = album.findViewById(R.id.albumRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(newer.getAbsolutePath(), AppConstant.processedNames.get(0));
        assertEquals(older.getAbsolutePath(), AppConstant.processedNames.get(1));

        // Tapping an item opens the viewer for a result, with that file's absolute path in the
        // "path" extra.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(PhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), open.getStringExtra("path"));

        // Delete removes the file and finishes with RESULT_OK, and handing that result back makes
        // the album drop the entry and shift the older photo to index 0.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, open).setup().get();
        photo.findViewById(R.id.deleteBtn).performClick();
        assertFalse(newer.exists());
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        shadowOf(album).receiveResult(open, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(older.getAbsolutePath(), AppConstant.processedNames.get(0));
    }

    @Test
    public void photoViewerSharesSetsWallpaperAndGoesHome() throws Exception {
        File picture = savedPicture("3000.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("path", picture.getAbsolutePath());
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        assertNotNull(photo.photo.getDrawable());

        // Share goes through a chooser, with a content URI from the app's file provider as the
        // stream.
        photo.findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(photo.getString(R.string.file_provider_authorities), stream.getAuthority());

        // Once the package is installed, the same button sends the same stream URI to it.
        photo.findViewById(R.id.whatsappBtn).performClick();
        assertEquals("Whatsapp is not installed in your mobile.", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(photo.getPackageManager()).installPackage(whatsapp);
        photo.findViewById(R.id.whatsappBtn).performClick();
        Intent sent = shadowOf(photo).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(stream, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // The bitmap is set as the system wallpaper and confirmed with a toast.
        photo.findViewById(R.id.wallpaperBtn).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(photo)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Set image as wallpaper.", ShadowToast.getTextOfLatestToast());

        // the interstitial loaded at start shows first; the next home goes back to the menu
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(photo.interstitialAd);
        // The ad that is shown gets cleared from the field and no screen starts on this click.
        // Only the next click builds the menu intent, with FLAG_ACTIVITY_CLEAR_TOP set.
        photo.findViewById(R.id.homeBtn).performClick();
        assertNull(photo.interstitialAd);
        assertNull(shadowOf(photo).getNextStartedActivity());
        photo.findViewById(R.id.homeBtn).performClick();
        Intent home = shadowOf(photo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void longClickHintShowsFourTimes() {
        // The viewer is built without a path extra, since only its timed hints are under test.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // The count is taken after setup, so only toasts fired by the timed hints are counted.
        int before = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(4, ShadowToast.shownToastCount() - before);
        assertEquals(5, photo.frameType);
    }
}
