package com.elrotor.flower.photo.frames

import android.graphics.Matrix

/**
 * Moves and zooms the editor's photo; each move goes to the callback's applyMatrix.
 */
class TouchListener(
    val activity: PhotoEditorActivity,
    val callback: PhotoEditorActivity.PhotoEditorCallback
) : DragZoomTouchListener() {

    override fun currentMatrix(): Matrix = matrix

    override fun startMatrix(): Matrix = savedMatrix

    override fun onMoved(matrix: Matrix) {
        callback.applyMatrix(matrix)
    }

    companion object {
        var matrix = Matrix()
        var savedMatrix = Matrix()
    }
}
