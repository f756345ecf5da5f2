package com.elrotor.flower.photo.frames

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.listeners.AppConstant
import app.listeners.CategoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import java.nio.charset.StandardCharsets

/*
 * The lists the frame, background and greeting category screens load from the server, in the
 * style of GreetingActivity's loadData, fetchGreetings and parseGreetings.
 */

/**
 * Shows the loading dialog and reads off the main thread, when the device has a network; then, on
 * the main thread, closes the dialog and shows what was read, unless the screen is destroyed by
 * then. Without a network, or with nothing read, what is shown stays.
 */
fun <T> loadInBackground(activity: AppCompatActivity, dialog: AlertDialog, read: () -> T?, show: (T) -> Unit) {
    dialog.show()
    val result = GlobalScope.async {
        if (AppConstant.isNetworkAvailable(activity)) read() else null
    }
    activity.lifecycleScope.launch(Dispatchers.Main) {
        val value = result.await()
        dialog.dismiss()
        if (value != null) show(value)
    }
}

/** The answer's body, or "" when the request fails. Blocking: call off the main thread. */
fun fetchText(url: String): String {
    return try {
        String(URL(url).readBytes(), StandardCharsets.UTF_8)
    } catch (e: IOException) {
        ""
    }
}

/** The "imgurl" of every entry of the named array, or null when the answer holds no such array. */
fun parseImageUrls(json: String, arrayName: String): List<String>? {
    return try {
        val array = JSONObject(json).getJSONArray(arrayName)
        (0 until array.length()).map { array.getJSONObject(it).getString("imgurl") }
    } catch (e: JSONException) {
        null
    }
}

/** The entries of a "Categories" array, or null when the answer holds none. */
fun parseCategories(json: String): List<CategoryItem>? {
    return try {
        val array = JSONObject(json).getJSONArray("Categories")
        (0 until array.length()).map {
            val item = array.getJSONObject(it)
            CategoryItem(item.getString("name"), item.getString("thumburl"), item.getString("category"), item.getInt("count"))
        }
    } catch (e: JSONException) {
        null
    }
}
