package com.elrotor.flower.photo.frames

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import app.listeners.ActivityAdLayoutListener
import app.listeners.AppConstant
import app.listeners.DialogDismissListener
import app.listeners.EditorToggleClickListener
import app.listeners.ErrorReportSender
import app.listeners.ExitDialogClickListener
import app.listeners.FrameOrStoreClickListener
import app.listeners.MainMenuClickListener
import app.listeners.OpenSecondActivityListener
import app.listeners.ShareClickListener2
import com.google.android.gms.ads.AdView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The launcher: the menu of the app's parts. Opening it schedules the daily notification and
 * sends the view report.
 */
class MainActivity : AppCompatActivity() {

    @JvmField
    var adLoaded = false
    lateinit var adView: AdView
    lateinit var adContainerView: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_main)

            adContainerView = findViewById(R.id.ad_view_container)
            adView = AdView(this)
            adContainerView.addView(adView)
            adContainerView.viewTreeObserver.addOnGlobalLayoutListener(ActivityAdLayoutListener(this, 1))

            // The other screens size their icons and save areas from this width.
            AppConstant.screenWidth = resources.displayMetrics.widthPixels
            AppConstant.scheduleDailyAlarm(this)
            AppConstant.sendView(this)

            findViewById<Button>(R.id.editorBtn).setOnClickListener(MainMenuClickListener(this, 0))
            findViewById<Button>(R.id.mixerBtn).setOnClickListener(EditorToggleClickListener(this, 0))
            findViewById<Button>(R.id.framesBtn).setOnClickListener(OpenSecondActivityListener(this))
            findViewById<Button>(R.id.greetingsBtn).setOnClickListener {
                startActivity(Intent(this, GreetingCategoryActivity::class.java))
            }
            findViewById<Button>(R.id.albumBtn).setOnClickListener {
                startActivity(Intent(this, AlbumActivity::class.java))
            }
            findViewById<Button>(R.id.shareBtn).setOnClickListener(ShareClickListener2(this, 0))
            findViewById<Button>(R.id.moreBtn).setOnClickListener(FrameOrStoreClickListener(this, 1))
        } catch (e: Exception) {
            val error = e.message.toString()
            try {
                val report = GlobalScope.async {
                    ErrorReportSender(this@MainActivity, "MainActivity-onCreate", error).send()
                }
                GlobalScope.launch(Dispatchers.Main) { report.await() }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Back asks before leaving: yes finishes the app, no only closes the dialog.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val view = layoutInflater.inflate(R.layout.dialog_exit, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()
        view.findViewById<View>(R.id.yesBtn).setOnClickListener(ExitDialogClickListener(dialog, this))
        view.findViewById<View>(R.id.noBtn).setOnClickListener(DialogDismissListener(dialog))
        dialog.show()
    }
}
