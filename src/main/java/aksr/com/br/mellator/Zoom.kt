/*
 * The ScaleGestureDetector multiplies a running scale by each gesture step and writes the result
 * to every child's scaleX and scaleY, so all children scale together.
 */
package aksr.com.br.mellator

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/**
 * Holds the zoomed image and scales its child with a pinch gesture, between 1x and 5x.
 */
class Zoom(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object: ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // For example, 1.5 times a step of 4 would be 6 and is held at 5. Pinching in never
            // goes below 1.
            scale = (scale * detector.scaleFactor).coerceIn(1f, 5f)
            for (i in 0 until childCount) {
                getChildAt(i).scaleX = scale
                getChildAt(i).scaleY = scale
            }
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Returning true, including on ACTION_DOWN, keeps the rest of each gesture coming to this
        // view, which the detector needs to see a pinch.
        return true
    }
}
