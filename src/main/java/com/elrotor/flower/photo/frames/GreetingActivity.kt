/*
 * Shows a swipeable gallery of greeting images for one category, fetched from a server. onCreate
 * reads the title, category and count from the intent, sizes and wires the buttons, attaches swipe
 * handling to the page, then calls loadData. loadData fetches JSON off the main thread and parses
 * its imgurl entries into the shared AppConstant.pendingNames list. Back on the main thread it
 * shuffles that list and shows the current entry. Swipes move currentIndex through the list,
 * wrapping and reshuffling at either end, and every showGreeting at an index divisible by 10 goes
 * through showInterstitial, which shows a cached ad or requests one.
 */
package com.elrotor.flower.photo.frames

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import app.base.ActivityHost

import app.listeners.AppConstant
import app.listeners.GreetingStickerAdLayoutListener
import app.listeners.SwipeTouchListener
import app.listeners.ToggleClickListener
import app.listeners.NavigationClickListener
import app.listeners.ScreenClickListener
import app.listeners.ShareClickListener
import app.listeners.ShareClickListener3
import app.listeners.WhatsappClickListener
import app.listeners.ErrorReportSender

import app.tasks.DelayedTask

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdError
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
import java.io.IOException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.Random

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GreetingActivity : ActivityHost() {
    lateinit var greeting: ImageView
    lateinit var refreshBtn: ImageView
    lateinit var page: RelativeLayout
    @JvmField
    var currentIndex = initialValue
    lateinit var downLoadingDialog: AlertDialog
    /**
     * showGreeting draws one of these at random each time, so the same background can repeat.
     */
    val backgroundIds = arrayOf(
        R.drawable.quotes_bg1, R.drawable.quotes_bg2, R.drawable.quotes_bg3
    )
    /**
     * Holds an interstitial only between onAdLoaded and its dismissal. It is null before the first
     * load, after a failed load and after the ad is closed.
     */
    var interstitialAd: InterstitialAd? = null

    lateinit var previousBtn: ImageView
    lateinit var nextBtn: ImageView
    lateinit var shareBtn: ImageView
    lateinit var whatsappBtn: ImageView
    lateinit var fbBtn: ImageView
    lateinit var adView: AdView
    lateinit var adContainerView: FrameLayout
    @JvmField
    var adReady = false
    @JvmField
    var count = 25
    var category = "Nature"

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_greeting)

            // Initializing the AdView instance
            adContainerView = findViewById<FrameLayout>(R.id.ad_view_container)
            adView = AdView(this)
            adContainerView.addView(adView)
            // A global layout listener runs after the container has been laid out, so its size is
            // known by the time the listener is called.
            adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                GreetingStickerAdLayoutListener(
                    this, 0
                )
            )

            val titleName = findViewById<TextView>(R.id.titleName)
            titleName.text = intent.extras?.getString("name", "Greetings")
            category = intent.extras?.getString(
                "category", "Nature"
            ).toString()
            // getInt returns 25 when the key is missing. The !! throws only when there are no
            // extras at all, which jumps to the catch below and skips the rest of setup.
            count = intent.extras?.getInt(
                "count", 25
            )!!
            greeting = findViewById<ImageView>(R.id.greeting)
            refreshBtn = findViewById<ImageView>(R.id.refreshBtn)
            page = findViewById<RelativeLayout>(R.id.page)

            previousBtn = findViewById<ImageView>(R.id.prevbtn)
            nextBtn = findViewById<ImageView>(R.id.nextbtn)
            shareBtn = findViewById<ImageView>(R.id.sharebtn)
            whatsappBtn = findViewById<ImageView>(R.id.whatsappbtn)
            fbBtn = findViewById<ImageView>(R.id.fbBtn)

            // Sizes follow integer division of the screen width. For example, a width of 1080
            // gives 98 px for refresh and 135 px for the other five buttons.
            val wh = AppConstant.screenWidth / 11
            refreshBtn.layoutParams.width = wh
            refreshBtn.layoutParams.height = wh
            val nextPreviousButton = AppConstant.screenWidth / 8
            previousBtn.layoutParams.width = nextPreviousButton
            previousBtn.layoutParams.height = nextPreviousButton
            nextBtn.layoutParams.width = nextPreviousButton
            nextBtn.layoutParams.height = nextPreviousButton
            shareBtn.layoutParams.width = nextPreviousButton
            shareBtn.layoutParams.height = nextPreviousButton
            whatsappBtn.layoutParams.width = nextPreviousButton
            whatsappBtn.layoutParams.height = nextPreviousButton
            fbBtn.layoutParams.width = nextPreviousButton
            fbBtn.layoutParams.height = nextPreviousButton

            refreshBtn.setOnClickListener(ToggleClickListener(this, 0))
            previousBtn.setOnClickListener(NavigationClickListener(this, 0))
            nextBtn.setOnClickListener(ScreenClickListener(this, 0))
            shareBtn.setOnClickListener(ShareClickListener3(this, 0))
            whatsappBtn.setOnClickListener(WhatsappClickListener(this, 0))
            fbBtn.setOnClickListener(ShareClickListener(this, 0))

            page.setOnTouchListener(object : SwipeTouchListener(this) {
                public override fun onSwipeLeft() {
                    // Wraps to the start past the last entry and reshuffles. With 5 entries, a
                    // left swipe at index 4 goes to 0 of a new order, so a full pass never repeats
                    // one order.
                    if (currentIndex < AppConstant.pendingNames.size - 1) {
                        currentIndex++
                    } else {
                        currentIndex = 0
                        Collections.shuffle(AppConstant.pendingNames)
                    }
                    showGreeting()
                    val animation: Animation = AnimationUtils.loadAnimation(
                        this@GreetingActivity, R.anim.right_to_left
                    )
                    page.startAnimation(animation)
                }

                // At index 0 this wraps to the last entry of a freshly shuffled list. With an
                // empty list the index becomes -1, and showGreeting's catch absorbs the failed
                // lookup.
                public override fun onSwipeRight() {
                    if (currentIndex > 0) {
                        currentIndex--
                    } else {
                        currentIndex = AppConstant.pendingNames.size - 1
                        Collections.shuffle(AppConstant.pendingNames)
                    }
                    showGreeting()
                    val animation: Animation = AnimationUtils.loadAnimation(
                        this@GreetingActivity, R.anim.left_to_right
                    )
                    page.startAnimation(animation)
                }
            })

            val dialogBuilder = AlertDialog.Builder(this)
            val inflater: LayoutInflater = this.layoutInflater
            dialogBuilder.setView(inflater.inflate(R.layout.loadingdialoglayout, null))
            // The dialog must exist before loadData, which shows it at once and dismisses it when
            // the fetch ends.
            downLoadingDialog = dialogBuilder.create()
            loadData()
        } catch (ex: Exception) {
            // Reporting runs on GlobalScope, so it is not tied to this screen's lifecycle and is
            // not cancelled when the screen closes.
            val msg = ex.message.toString()
            try {
                val result = GlobalScope.async {
                    ErrorReportSender(this@GreetingActivity, "GreetingActivity-OnCreate", msg).send()
                }
                GlobalScope.launch(Dispatchers.Main) { result.await() }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns a FileProvider content URI for greeting.jpg in the cache directory, using the
     * authority from resources, or null when that file does not exist.
     */
    fun getImageUri(): Uri? {
        val newFile = File(cacheDir.absolutePath + "/greeting.jpg")
        var contentUri: Uri? = null
        if (newFile.exists()) {
            contentUri = FileProvider.getUriForFile(
                this, getString(R.string.file_provider_authorities), newFile
            )
        }
        return contentUri
    }

    fun loadData() {
        try {
            downLoadingDialog.show()
            // GlobalScope.async without a dispatcher runs on Dispatchers.Default, keeping the
            // blocking network read off the main thread. The result is false only when the network
            // check throws. An offline device or a failed fetch still yields true, with the list
            // left as it was.
            val result = GlobalScope.async {
                var flag = true
                try {
                    flag = AppConstant.isNetworkAvailable(this@GreetingActivity)
                } catch (e: Exception) {
                    return@async false
                }
                if (flag) {
                    try {
                        val jsonstring = fetchGreetings()
                        if (!TextUtils.isEmpty(jsonstring)) {
                            parseGreetings(jsonstring)
                        }
                    } catch (e: Exception) {
                    }
                }

                true

            }
            // Cancelled when the screen is destroyed, so a closed screen is left alone.
            lifecycleScope.launch(Dispatchers.Main) {
                val r = result.await()
                downLoadingDialog.dismiss()
                // At least two entries are needed. With one or none the dialog closes and nothing
                // is shown.
                if (r && AppConstant.pendingNames != null && AppConstant.pendingNames.size > 1) {
                    Collections.shuffle(AppConstant.pendingNames)
                    showGreeting()
                }

            }
        } catch (e: Exception) {
        }
    }

    fun showGreeting() {
        try {
            val randominx = Random().nextInt(backgroundIds.size)
            page.setBackgroundResource(backgroundIds[randominx])
            Glide.with(applicationContext).load(AppConstant.pendingNames[currentIndex])
                .into(greeting)
            // Indices 0, 10, 20 and so on trigger the ad path. The first display at index 0 with
            // no cached ad only requests one, which can then be shown at index 10.
            val y: Int = currentIndex % 10
            if (y == 0) {
                showInterstitial()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun parseGreetings(json: String) {
        try {
            val obj: JSONObject = JSONObject(json)
            val array: JSONArray? = obj.getJSONArray("Greetings")
            if (array != null) {
                // The old list is replaced only once the whole "Greetings" array is read. A
                // missing array or a malformed entry throws before this point and keeps the
                // previous list.
                val names = ArrayList<String>()
                val length: Int = array.length()
                for (i in 0 until length) {
                    // Each entry must be an object with a string "imgurl". Otherwise getJSONObject
                    // or getString throws JSONException, which is caught below.
                    val jsonObject: JSONObject = array.getJSONObject(i)
                    names
                        .add(jsonObject.getString("imgurl"))
                }
                // pendingNames lives in AppConstant, so the new list is also what any other code
                // reading it sees.
                AppConstant.pendingNames = names
            }
        } catch (e: JSONException) {
        }
    }


    fun showInterstitial() {
        try {
            // When no ad is cached, this call only requests one. The result is stored by
            // onAdLoaded and used on a later trigger.
            if (interstitialAd != null) {
                // The callback is attached before show so that dismissal clears the field. The
                // next trigger then loads a fresh ad instead of reusing one already shown.
                interstitialAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    public override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    }

                    public override fun onAdShowedFullScreenContent() {
                    }

                    public override fun onAdDismissedFullScreenContent() {
                        interstitialAd = null
                    }
                })
                if (interstitialAd != null) {
                    interstitialAd!!.show(this@GreetingActivity)
                }
            } else {
                val adRequest: AdRequest = AdRequest.Builder().build()
                // Loading is asynchronous. Nothing is shown from this branch, and only the
                // callbacks below update interstitialAd.
                InterstitialAd.load(
                    this,
                    getResources().getString(R.string.admob_interstitial_id),
                    adRequest,
                    object : InterstitialAdLoadCallback() {
                        public override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            interstitialAd = null
                        }

                        public override fun onAdLoaded(interstitialAd1: InterstitialAd) {
                            interstitialAd = interstitialAd1
                        }
                    })
            }
        } catch (e: java.lang.Exception) {
            // localizedMessage can be null, and toString then sends the text "null".
            val x: String = e.localizedMessage.toString()
            try {
                val result = GlobalScope.async {
                    ErrorReportSender(
                        this@GreetingActivity,
                        "GreetingActivity-showInterstitial",
                        x
                    ).send()
                }
                GlobalScope.launch(Dispatchers.Main) { result.await() }

            } catch (e: Exception) {
            }

        }
    }


    /**
     * Blocks on the network read, so it is only called from loadData's background coroutine. For
     * category "Good Morning" and count 25, the query ends in cat=Good+Morning&count=25. An
     * IOException yields an empty string, which loadData skips. Other exceptions reach loadData's
     * catch.
     */
    fun fetchGreetings(): String {
        var res = ""
        try {
            // The category is encoded so that spaces or '&' cannot break the query
            val bytes = URL(
                "https://greetings.example/AppsData/Greeting/greetings.php?cat="
                        + URLEncoder.encode(category, "UTF-8") + "&count=" + count
            ).readBytes()
            // The body is decoded as UTF-8 whatever charset the server declares.
            res = String(bytes, StandardCharsets.UTF_8)
        } catch (re: IOException) {
            res = ""
        }
        return res
    }


    /**
     * Shows a centered toast shifted by 100 px on each axis, then posts DelayedTask with 1 and
     * this activity. The no-argument Handler binds to the calling thread's looper, so this must
     * run on a thread that has one, such as the main thread.
     */
    fun showPasteHint() {
        val toast: Toast = Toast.makeText(
            this,
            "\"Long click on Say something about this photo and click on paste.\"",
            Toast.LENGTH_LONG
        )
        toast.setGravity(Gravity.CENTER, 100, 100)
        toast.show()

        // Run the follow-up action after 3.5 seconds
        val handler = Handler()
        handler.postDelayed(DelayedTask(1, this), 3500)
    }

    companion object {
        /**
         * Starting value of currentIndex, so the first display uses the first entry of the
         * shuffled list.
         */
        const val initialValue: Int = 0
    }


}
