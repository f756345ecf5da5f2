/*
 * Handles a share button, with actionType choosing the behaviour. With 0 it renders the greeting
 * view into a JPEG in the cache directory, copies a store link to the clipboard and sends an image
 * intent to one fixed app package; if that package is not installed it shows a toast instead. Any
 * other value sends the photo's URI and a link through a system chooser. The host is cast to the
 * activity type that each branch needs.
 */
package app.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.view.View
import android.widget.Toast
import app.base.ActivityHost
import com.elrotor.flower.photo.frames.GreetingActivity
import com.elrotor.flower.photo.frames.PhotoActivity
import java.io.File
import java.io.FileOutputStream

/**
 * actionType 0 needs host to be a GreetingActivity, and any other value needs a PhotoActivity.
 * Both casts sit outside the try blocks, so a mismatch throws ClassCastException from onClick.
 */
class ShareClickListener(
    val host: ActivityHost,
    val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                val greetingactivity = host as GreetingActivity
                // status becomes 1 only when getPackageInfo finds the package.
                // NameNotFoundException leaves it at 0, which leads to the toast branch.
                var status = 0
                try {
                    greetingactivity.packageManager.getPackageInfo("com.facebook.katana", 0)
                    status = 1
                } catch (e: PackageManager.NameNotFoundException) {
                    status = 0
                }
                if (status == 1) {
                    try {
                        val timeDelay: Long = 3500
                        // GreetingStartRunnable is posted to run 3500 ms later. It is posted
                        // before the bitmap work, so it stays scheduled even if a later step
                        // throws.
                        val mHandler = Handler()
                        mHandler.postDelayed(
                            GreetingStartRunnable(greetingactivity),
                            timeDelay
                        )
                        // The bitmap takes the greeting view's current size. createBitmap throws
                        // IllegalArgumentException when the width or height is 0, and the catch
                        // below prints it.
                        val bitmap = Bitmap.createBitmap(
                            greetingactivity.greeting.width,
                            greetingactivity.greeting.height,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        greetingactivity.greeting.draw(canvas)
                        // Uses a fixed file name, so each share overwrites the previous image.
                        // FileOutputStream truncates the existing file.
                        val picturePath =
                            greetingactivity.cacheDir.absolutePath + "/greeting.jpg"
                        val imgfile = File(picturePath)
                        if (!imgfile.exists()) {
                            imgfile.createNewFile()
                        }
                        val fout: FileOutputStream
                        fout = FileOutputStream(imgfile)
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            75,
                            fout
                        )
                        fout.flush()
                        fout.close()
                        // The same text goes both to the clipboard and to EXTRA_TEXT.
                        val link =
                            "For more... \n https://play.google.com/store/apps/details?id=" + greetingactivity.packageName + " #sampleshare"
                        val clipboard =
                            greetingactivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("label", link)
                        clipboard.setPrimaryClip(clip)
                        // The attached stream is whatever getImageUri returns.
                        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read that URI.
                        val appIntent = Intent(Intent.ACTION_SEND)
                        appIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            greetingactivity.getImageUri()
                        )
                        appIntent.type = "image/*"
                        // setPackage limits delivery to that single app. If it has no matching
                        // activity, startActivity throws ActivityNotFoundException, which is
                        // caught and printed.
                        appIntent.setPackage("com.facebook.katana")
                        appIntent.putExtra(Intent.EXTRA_TEXT, link)
                        appIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        greetingactivity.startActivity(appIntent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    Toast.makeText(
                        greetingactivity,
                        "Facebook is not installed in your mobile.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                run {
                    val photoActivity = host as PhotoActivity
                    try {
                        // This branch offers a chooser with type image/png. Any exception here is
                        // printed.
                        val share = Intent()
                        share.action = Intent.ACTION_SEND
                        share.putExtra(
                            Intent.EXTRA_STREAM,
                            photoActivity.getFileUri()
                        )
                        // The text carries a store link built from the host's package name. No
                        // package is set, so the chooser can list any app that accepts image/png.
                        share.putExtra(
                            Intent.EXTRA_TEXT,
                            "\n This Photo Created by using \n" + "https://play.google.com/store/apps/details?id=" + photoActivity.packageName + "\n\n"
                        )
                        share.type = "image/png"
                        photoActivity.startActivity(Intent.createChooser(share, "Send to..."))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return
    }
}
