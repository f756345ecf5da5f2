/*
 * Lets the user place stickers and letters over a photo and save the composite as a JPEG. onCreate
 * adds a banner AdView, sizes the toolbar icons, shows the image cached as temp2.jpg and wires two
 * three-column grids to stickerListener. It also attaches click listeners to the buttons and the
 * canvas area. Choosing an item adds it to stickerview and hides both panels. saveImage sets
 * stickerview.isSaving, draws layoutforsaving into a bitmap, writes it under Pictures/FrameStudio
 * and opens PhotoActivity with the saved path. onResume clears isSaving again once the user
 * returns.
 */
package com.elrotor.flower.photo.frames

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listeners.AppConstant
import app.listeners.GreetingStickerAdLayoutListener
import app.listeners.NavigationClickListener
import app.listeners.ScreenClickListener
import app.listeners.ShareClickListener3
import app.listeners.ToggleClickListener
import app.listeners.ErrorReportSender

import com.google.android.gms.ads.AdView
import com.elrotor.stickerview.DeleteIconEvent
import com.elrotor.stickerview.FlipIconEvent
import com.elrotor.stickerview.StickerView
import com.elrotor.stickerview.ZoomIconEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import androidx.appcompat.app.AppCompatActivity

import sticker.BitmapSticker
import sticker.DrawableSticker

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Arrays

class StickerActivity : AppCompatActivity() {



    @JvmField
    var adLoaded = false

    /**
     * Every lateinit view is assigned in onCreate's first try block; reading one that the block
     * never reached throws UninitializedPropertyAccessException.
     */
    lateinit var alphabetBtn: LinearLayout
    lateinit var stickerBtn: LinearLayout
    lateinit var stickerLayout: LinearLayout
    lateinit var alphabetLayout: LinearLayout
    lateinit var saveBtn: LinearLayout

    lateinit var stickericon : ImageView
    lateinit var alphabeticon : ImageView
    lateinit var saveicon : ImageView
    lateinit var photo : ImageView

    lateinit var stickerRecyclerView: RecyclerView
    lateinit var alphabetRecyclerView: RecyclerView

    lateinit var stickerview: StickerView
    lateinit var layoutforsaving: FrameLayout

    lateinit var adView: AdView
    lateinit var adContainerView: FrameLayout



    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        try {
            setContentView(R.layout.activity_sticker)


            adContainerView = findViewById(R.id.ad_view_container)
            adView = AdView(this)
            adContainerView.addView(adView)
            // The AdView is added to the container before the layout listener is registered, so
            // the listener always finds it in place.
            adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(GreetingStickerAdLayoutListener(this, 1))


            alphabetBtn = findViewById(R.id.alphabetBtn)
            stickerBtn = findViewById(R.id.stickerBtn)
            stickerLayout = findViewById(R.id.sticker_Layout)
            stickerLayout.visibility = View.GONE
            alphabetLayout = findViewById(R.id.alphabet_Layout)
            alphabetLayout.visibility = View.GONE
            stickerview = findViewById(R.id.stickerview)
            saveBtn = findViewById(R.id.saveBtn)
            alphabeticon = findViewById(R.id.alphabeticon)
            stickericon = findViewById(R.id.stickericon)
            saveicon = findViewById(R.id.saveicon)
            photo = findViewById(R.id.photo)
            layoutforsaving = findViewById(R.id.layoutforsaving)

            // Integer division makes the icons square at one seventh of reduceWidth, e.g. 1080 / 7
            // = 154 px.
            val iconSize = AppConstant.reduceWidth/7
            alphabeticon.layoutParams.width = iconSize
            alphabeticon.layoutParams.height = iconSize
            stickericon.layoutParams.width = iconSize
            stickericon.layoutParams.height = iconSize
            saveicon.layoutParams.width = iconSize
            saveicon.layoutParams.height = iconSize

            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // and setImageBitmap(null) then leaves the photo empty.
            val tempImage = BitmapFactory.decodeFile(cacheDir.absolutePath+"/temp2.jpg")
            photo.setImageBitmap(tempImage)


            stickerRecyclerView = findViewById(R.id.stickerRecyclerview)
            stickerRecyclerView.layoutManager = GridLayoutManager(this, 3)
        } catch (e: Exception) {
            reportError(e)
            // This returns early so the second block never touches views the first block failed to
            // assign.
            return
        }

        try {

            // stickerListener is a property initializer, so it already exists when onCreate runs.
            // Both grids share it.
            stickerRecyclerView.adapter = StickerGridAdapter(stickerListener)


            alphabetRecyclerView = findViewById(R.id.alphabetRecyclerview)
            alphabetRecyclerView.layoutManager = GridLayoutManager(this, 3)
            alphabetRecyclerView.adapter = StickerAdapter(stickerListener)


            // setupIcons relies on stickerview, so it must run after the first block has assigned
            // it.
            setupIcons()


            // Each listener gets this activity and an integer argument, stated here as written.
            layoutforsaving.setOnClickListener(ToggleClickListener(this, 2))
            alphabetBtn.setOnClickListener(NavigationClickListener(this, 2))
            stickerBtn.setOnClickListener(ScreenClickListener(this, 3))
            saveBtn.setOnClickListener(ShareClickListener3(this, 2))
        }
        catch (e: Exception) {

            reportError(e)
        }
    }

    /**
     * e.message may be null, and toString then yields the text "null". The screen id is always the
     * onCreate label, whichever block failed.
     */
    private fun reportError(e: Exception) {
        val errorMessage = e.message.toString()
        val screenId = "StickerActivity-onCreate()"
        try {
            // async starts the send on GlobalScope's default dispatcher. The second coroutine
            // waits for it on the main thread, and the activity returns at once.
            val job = GlobalScope.async {
                ErrorReportSender(this@StickerActivity, screenId, errorMessage).send()
            }
            GlobalScope.launch(Dispatchers.Main) {
                job.await()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * This also runs right after onCreate. It clears isSaving set by saveImage, so the view
     * returns to its editing state when the user comes back from PhotoActivity.
     */
    override fun onResume() {
        super.onResume()
        stickerview.isSaving = false
        stickerview.invalidate()
        stickerview.isActive = true
        stickerview.postInvalidate()
    }


    /**
     * The same instance serves both adapters, so letters and stickers follow an identical
     * add-and-hide path.
     */
    val stickerListener: StickerSelectListener = object : StickerSelectListener {
        override fun onStickerSelected(drawableId: Int) {

            val instance = this@StickerActivity
            try {
                val view = instance.stickerview
                val drawable = ContextCompat.getDrawable(instance, drawableId)
                val sticker = DrawableSticker(drawable)

                // Add right away once the view is laid out, otherwise after layout
                if (ViewCompat.isLaidOut(view)) {
                    // Before layout the view has no size, so the add is deferred with post until
                    // the view has been laid out.
                    view.addStickerImmediately(sticker, 1)
                } else {
                    view.post { view.addStickerImmediately(sticker, 1) }
                }

                // Both panels are hidden whichever grid the choice came from.
                stickerLayout.visibility = View.GONE
                alphabetLayout.visibility = View.GONE

            }   catch (_: Exception) {

            }
        }
    }


    /**
     * Order matters here: isSaving is set before layoutforsaving.draw, which draws synchronously,
     * so stickerview reads the flag during that capture. The invalidate calls only schedule a
     * later redraw on screen.
     */
    @SuppressLint("Recycle")
    fun saveImage() {
        var realPath = ""
        try {
            stickerview.isSaving = true
            stickerview.invalidate()
            stickerview.isActive = true
            stickerview.postInvalidate()
            val width = layoutforsaving.width
            val height = layoutforsaving.height
            // A zero width or height, as before layout, makes createBitmap throw; the catch below
            // then resets isSaving and returns without saving.
            val backgroundImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val viewCanvas = Canvas(backgroundImage)
            layoutforsaving.draw(viewCanvas)
            val realImgUri: Uri?
            val imgFilePath = System.currentTimeMillis().toString() + ".jpg"
            var fos: OutputStream?
            var imageFile: File

            // On API 29 and later the image goes through a MediaStore insert with RELATIVE_PATH;
            // on older versions it is written as a file in the public Pictures directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                val resolver = contentResolver
                if(resolver != null)     {
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, imgFilePath)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + "FrameStudio")
                    }

                    val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    fos = if(imageUri != null) {
                        resolver.openOutputStream(imageUri)
                    } else {
                        null
                    }
                    realImgUri = imageUri
                    // The file path is read back from the DATA column of the newly inserted row.
                    realPath = getRealPathFromUri(realImgUri as Uri)
                } else {
                    fos = null
                }

            }  else {

                imageFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + "FrameStudio"), imgFilePath)
                imageFile.parentFile?.mkdirs()
                fos = FileOutputStream(imageFile)
                realPath = imageFile.absolutePath

            }

            // use closes the stream even if compress throws; a null stream skips writing.
            fos?.use {
                // JPEG is written at quality 100, so the ARGB bitmap loses its alpha channel.
                backgroundImage.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            stickerview.isSaving = false
            stickerview.invalidate()
            return
        }

        try {

            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$realPath")))

            val intent = Intent(this, PhotoActivity::class.java)
            // The path travels to PhotoActivity under the extra key "path".
            intent.putExtra("path", realPath)
            startActivity(intent)

        } catch (_: Exception) {

        }
    }


   
    /**
     * Builds three control icons with delete, zoom and flip events and passes them to stickerview
     * in that list order. Each one is created with an integer argument (0, 3 and 1), stated here
     * as written.
     */
    fun setupIcons() {
        try {
            val closeIcon = BitmapSticker(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0)
            closeIcon.iconEvent = DeleteIconEvent()

            val zoomIcon = BitmapSticker(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3)
            zoomIcon.iconEvent = ZoomIconEvent()

            val flipIcon = BitmapSticker(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1)
            flipIcon.iconEvent = FlipIconEvent()

            val iconList = Arrays.asList(closeIcon, zoomIcon, flipIcon)

            stickerview.setIcons(iconList)
            stickerview.isSaving = false
            stickerview.invalidate()
            stickerview.isActive = true
            stickerview.postInvalidate()
        } catch (_:Exception) {

        }
    }

    @SuppressLint("Recycle")
    fun getRealPathFromUri(uri: Uri): String {
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = contentResolver.query(uri, proj, null, null, null)
            val columnIndex = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA) as Int
            cursor!!.moveToFirst()
            return cursor.getString(columnIndex)
        } finally {
            cursor?.close()
        }
    }

    /**
     * This is the single callback both grid adapters use to report a chosen drawable resource id.
     */
    interface StickerSelectListener {
        fun onStickerSelected(drawableId: Int)
    }


}
