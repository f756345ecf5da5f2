package com.elrotor.flower.photo.frames

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import app.base.ActivityHost
import app.listeners.DeleteFileClickListener
import app.listeners.ErrorReportSender
import app.listeners.PhotoAdLayoutListener
import app.listeners.PhotoInitRunnable
import app.listeners.PhotoRetryRunnable
import app.listeners.ScreenClickListener
import app.listeners.ShareClickListener
import app.listeners.ShareClickListener3
import app.listeners.WallpaperClickListener
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.File

/**
 * Shows one saved picture, the JPEG at the "path" extra, with share, WhatsApp, wallpaper, delete
 * and home.
 */
class PhotoActivity : ActivityHost() {

    @JvmField
    var adLoaded = false
    lateinit var adView: AdView
    lateinit var adContainerView: FrameLayout
    lateinit var photo: ImageView
    @JvmField
    var interstitialAd: b4.a_2? = null

    /**
     * How many times the hint has shown in the current series.
     */
    @JvmField
    var frameType = DEFAULT_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_photo)

            adContainerView = findViewById(R.id.ad_view_container)
            adView = AdView(this)
            adContainerView.addView(adView)
            adContainerView.viewTreeObserver.addOnGlobalLayoutListener(PhotoAdLayoutListener(this))

            photo = findViewById(R.id.photo)
            photo.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("path")))

            findViewById<View>(R.id.homeBtn).setOnClickListener(ScreenClickListener(this, 1))
            findViewById<View>(R.id.shareBtn).setOnClickListener(ShareClickListener(this, 1))
            findViewById<View>(R.id.whatsappBtn).setOnClickListener(ShareClickListener3(this, 1))
            findViewById<View>(R.id.deleteBtn).setOnClickListener(DeleteFileClickListener(this))
            findViewById<View>(R.id.wallpaperBtn).setOnClickListener(WallpaperClickListener(this))

            // With none held this requests one, which home then shows.
            showInterstitial()
            Handler().postDelayed(PhotoInitRunnable(this), 3500)
        } catch (e: Exception) {
            val error = e.message.toString()
            try {
                val report = GlobalScope.async {
                    ErrorReportSender(this@PhotoActivity, "PhotoActivity-onCreate", error).send()
                }
                GlobalScope.launch(Dispatchers.Main) { report.await() }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * The FileProvider uri of the shown file.
     */
    fun getFileUri(): Uri {
        return FileProvider.getUriForFile(
            this, getString(R.string.file_provider_authorities), File(intent.getStringExtra("path").toString())
        )
    }

    fun showInterstitial() {
        try {
            // When no ad is held, this call only requests one.
            if (interstitialAd != null) {
                interstitialAd!!.c(object : a1.a_2() {
                    // Clearing the held ad makes the next call request a fresh one.
                    override fun c() {
                        interstitialAd = null
                    }
                })
                if (interstitialAd != null) {
                    interstitialAd!!.e(this)
                }
            } else {
                b4.a_2.b(
                    this,
                    resources.getString(R.string.admob_interstitial_id),
                    q3.e_2(q3.e_2.a_2()),
                    object : b4.b_2() {
                        override fun f(loadAdError: q3.j_2) {
                            interstitialAd = null
                        }

                        override fun g(interstitialAd1: Any) {
                            interstitialAd = interstitialAd1 as b4.a_2
                        }
                    })
            }
        } catch (e: Exception) {
            val error = e.message.toString()
            try {
                val report = GlobalScope.async {
                    ErrorReportSender(this@PhotoActivity, "PhotoActivity-showInterstitial", error).send()
                }
                GlobalScope.launch(Dispatchers.Main) { report.await() }
            } catch (_: Exception) {
            }
        }
    }

    fun showLongClickHint() {
        val toast = Toast.makeText(
            this,
            "\"Long click on Say something about this photo and click on paste.\"",
            Toast.LENGTH_LONG
        )
        toast.setGravity(Gravity.CENTER, 100, 100)
        toast.show()
        Handler().postDelayed(PhotoRetryRunnable(this), 3500)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
