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
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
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
    var interstitialAd: InterstitialAd? = null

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
                interstitialAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    // Clearing the held ad makes the next call request a fresh one.
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd = null
                    }
                })
                if (interstitialAd != null) {
                    interstitialAd!!.show(this)
                }
            } else {
                InterstitialAd.load(
                    this,
                    resources.getString(R.string.admob_interstitial_id),
                    AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            interstitialAd = null
                        }

                        override fun onAdLoaded(interstitialAd1: InterstitialAd) {
                            interstitialAd = interstitialAd1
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
