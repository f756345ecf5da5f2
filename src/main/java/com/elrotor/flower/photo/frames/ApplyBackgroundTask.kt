/*
 * Awaits a deferred bitmap, dismisses the editor's loading dialog, and replaces the bg view's
 * background only when the bitmap is non-null.
 */
package com.elrotor.flower.photo.frames

import android.graphics.Bitmap

import kotlinx.coroutines.Deferred

suspend fun PhotoEditorActivity.ApplyBackgroundTask(result: Deferred<Bitmap?>) {
    val bitmap = result.await()
    downLoadingDialog.dismiss()
    if (bitmap != null) {
        this.bg.background = android.graphics.drawable.BitmapDrawable(this.resources, bitmap)
    }
}
