/*
 * Fetches an image over an HTTP connection and decodes the response stream into a bitmap. Any
 * exception instead yields a transparent drawable decoded from resources.
 */
package com.elrotor.flower.photo.frames

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

suspend fun Context.DownloadFrameTask(url: String): Bitmap? {
    return try {
        val urlConnection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        urlConnection.doInput = true
        urlConnection.connect()
        try {
            // decodeStream returns null for data it cannot decode, without throwing, so the caller
            // can still get null.
            urlConnection.inputStream.use { BitmapFactory.decodeStream(it) }
        } finally {
            urlConnection.disconnect()
        }
    } catch (e: java.lang.Exception) {
        BitmapFactory.decodeResource(
            resources,
            R.drawable.transparent_300x450
        )
    }
}
