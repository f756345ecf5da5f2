package com.elrotor.flower.photo.frames

import app.listeners.CategoryItem
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import java.nio.charset.StandardCharsets

/*
 * The lists the frame, background and greeting category screens load from the server, in the
 * style of GreetingActivity's fetchGreetings and parseGreetings. Blocking: call off the main
 * thread.
 */

/** The answer's body, or "" when the request fails. */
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
