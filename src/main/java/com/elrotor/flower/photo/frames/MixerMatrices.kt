package com.elrotor.flower.photo.frames

import android.graphics.Matrix

/**
 * The matrices of the mixer's photo: the current one and the one its gesture started from.
 */
object MixerMatrices {
    @JvmField
    var matrix = Matrix()

    @JvmField
    var inverseMatrix = Matrix()
}

/**
 * Moves and zooms the mixer's photo on MixerMatrices.
 */
class MixerTouchListener(val activity: PhotoMixerActivity) : DragZoomTouchListener() {

    override fun currentMatrix(): Matrix = MixerMatrices.matrix

    override fun startMatrix(): Matrix = MixerMatrices.inverseMatrix

    override fun onMoved(matrix: Matrix) {
        activity.photo.imageMatrix = matrix
    }
}
