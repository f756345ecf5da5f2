package com.elrotor.flower.photo.frames

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot

/**
 * Drag with one finger and pinch-zoom with two, on a pair of matrices kept by the subclass: the
 * current one and the one saved when the gesture began. Every move is reported with the current
 * matrix.
 */
abstract class DragZoomTouchListener : View.OnTouchListener {
    private var mode = NONE
    private val start = PointF()
    private val mid = PointF()
    private var oldDistance = 1f

    abstract fun currentMatrix(): Matrix

    abstract fun startMatrix(): Matrix

    abstract fun onMoved(matrix: Matrix)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val matrix = currentMatrix()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startMatrix().set(matrix)
                start.set(event.x, event.y)
                mode = DRAG
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                oldDistance = spacing(event)
                // Fingers closer than 10 px give no reliable scale.
                if (oldDistance > 10f) {
                    startMatrix().set(matrix)
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2)
                    mode = ZOOM
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> mode = NONE
            MotionEvent.ACTION_MOVE -> {
                if (mode == DRAG) {
                    matrix.set(startMatrix())
                    matrix.postTranslate(event.x - start.x, event.y - start.y)
                    onMoved(matrix)
                } else if (mode == ZOOM && event.pointerCount > 1) {
                    val distance = spacing(event)
                    if (distance > 10f) {
                        val scale = distance / oldDistance
                        matrix.set(startMatrix())
                        matrix.postScale(scale, scale, mid.x, mid.y)
                        onMoved(matrix)
                    }
                }
            }
        }
        return true
    }

    private fun spacing(event: MotionEvent): Float =
        if (event.pointerCount < 2) 0f else hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))

    companion object {
        private const val NONE = 0
        private const val DRAG = 1
        private const val ZOOM = 2
    }
}
