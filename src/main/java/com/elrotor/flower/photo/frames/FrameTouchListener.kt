package com.elrotor.flower.photo.frames

import android.graphics.Matrix

/**
 * Moves and zooms the photo inside the frame of PhotoFrameActivity.
 */
class FrameTouchListener(val activity: PhotoFrameActivity) : DragZoomTouchListener() {

    override fun currentMatrix(): Matrix = matrix

    override fun startMatrix(): Matrix = savedMatrix

    override fun onMoved(matrix: Matrix) {
        activity.photo.imageMatrix = matrix
    }

    companion object {
        var matrix = Matrix()
        var savedMatrix = Matrix()

        /** Fresh matrices, for a new photo. */
        @JvmStatic
        fun reset() {
            matrix = Matrix()
            savedMatrix = Matrix()
        }
    }
}
