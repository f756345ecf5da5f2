/*
 * Shows the JPEG files saved in the Pictures/FrameStudio folder as a three-column grid and opens a
 * tapped photo in PhotoActivity. loadPhotosFromStorage rebuilds the shared
 * AppConstant.processedNames list before AlbumAdapter is created, and a PhotoPickListener carries
 * the tapped path back to this activity. When PhotoActivity finishes with RESULT_OK and a "path"
 * extra, that path is dropped from the list and the grid is refreshed. Errors during setup are
 * sent through ErrorReportSender from a background coroutine instead of ending the activity.
 */
package com.elrotor.flower.photo.frames

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.AdBannerLayoutListener
import app.listeners.AppConstant
import app.listeners.ErrorReportSender
import app.listeners.ReverseStringComparator
import com.google.android.gms.ads.AdView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Collections

class AlbumActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_PHOTO_ACTIVITY = 1
    }

    @JvmField
    var activityPaused = false
    lateinit var adView: AdView
    lateinit var adContainerView: FrameLayout
    private lateinit var albumAdapter: AlbumAdapter
    private lateinit var albumRecyclerView: RecyclerView

    /**
     * Passed to AlbumAdapter. Any error while starting PhotoActivity is ignored, so the tap then
     * does nothing.
     */
    private val photoClickListener = object : AlbumActivity.PhotoPickListener {
        override fun onPhotoSelected(path: String) {
            try {
                val intent = Intent(this@AlbumActivity, PhotoActivity::class.java)
                intent.putExtra("path", path)
                // The request code lets onActivityResult tell this result apart from others.
                @Suppress("DEPRECATION")
                startActivityForResult(intent, REQUEST_PHOTO_ACTIVITY)
            } catch (_: Exception) {
            }
        }
    }

    interface PhotoPickListener {
        fun onPhotoSelected(path: String)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or one for another request, leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PHOTO_ACTIVITY) {
            // data!! throws if PhotoActivity returns RESULT_OK without an Intent. A path that is
            // not in the list removes nothing.
            AppConstant.processedNames.remove(data!!.getStringExtra("path"))
            albumAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            setContentView(R.layout.activity_album)

            //AD ========
            adContainerView = findViewById(R.id.ad_view_container)
            adView = AdView(this)
            adContainerView.addView(adView)
            // The listener runs on each global layout of the container, by which point the
            // container's size is known.
            adContainerView.viewTreeObserver.addOnGlobalLayoutListener(
                AdBannerLayoutListener(this, 0)
            )

            // Load photos from storage
            loadPhotosFromStorage()

            // Initialize RecyclerView
            albumAdapter = AlbumAdapter(this, photoClickListener)
            albumRecyclerView = findViewById(R.id.albumRecyclerView)
            albumRecyclerView.layoutManager = GridLayoutManager(this, 3)
            albumRecyclerView.adapter = albumAdapter

        } catch (e: Exception) {
            val error = e.message.toString()
            try {
                val report = GlobalScope.async {
                    ErrorReportSender(this@AlbumActivity, "AlbumActivity-oncreate", error).send()
                }
                GlobalScope.launch(Dispatchers.Main) { report.await() }
            } catch (_: Exception) {
            }
        }
    }

    private fun loadPhotosFromStorage() {

        // A fresh list is made on every call, so photos from an earlier visit are not listed
        // twice, and a missing folder leaves the list empty.
        AppConstant.processedNames = ArrayList()
        try {
            // This is a subfolder of the shared Pictures directory. If it does not exist it is
            // created, and it stays empty for this run.
            val dir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + "FrameStudio")
            if (dir.exists()) {
                val files = dir.listFiles()
                if (files != null) {
                    if (files.isNotEmpty()) {
                        for (f in files) {
                            // Only paths ending in the exact lowercase ".jpg" are kept. For
                            // example, "a.JPG" and "b.jpeg" are skipped.
                            if (f.absolutePath.endsWith(".jpg")) AppConstant.processedNames.add(f.absolutePath)
                        }
                    }
                }
            } else {
                dir.mkdirs()
            }
            // Full paths are compared, but they all share the same folder prefix, so only the file
            // names decide the order.
            Collections.sort(AppConstant.processedNames, ReverseStringComparator())
        } catch (e: Exception) {
            val error = e.message.toString()
            try {
                val report = GlobalScope.async {
                    ErrorReportSender(this@AlbumActivity, "AlbumActivity-loadPhotosFromStorage", error).send()
                }
                GlobalScope.launch(Dispatchers.Main) { report.await() }
            } catch (_: Exception) {
            }
        }
    }

}
