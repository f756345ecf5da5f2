package com.elrotor.flower.photo.frames

import android.graphics.Matrix

/**
 * Moves and zooms the photo of Crop2Activity; each move goes to the listener's onMatrixChanged.
 */
class TouchHandler(
    val activity: Crop2Activity,
    val listener: Crop2Activity.CropListener
) : DragZoomTouchListener() {

    override fun currentMatrix(): Matrix = matrix

    override fun startMatrix(): Matrix = savedMatrix

    override fun onMoved(matrix: Matrix) {
        listener.onMatrixChanged(matrix)
    }

    companion object {
        var matrix = Matrix()
        var savedMatrix = Matrix()
    }
}
