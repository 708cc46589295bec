package aksr.com.br.mellator

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import standin.BloggerStandIn
import java.nio.file.Paths

/** Starts the Blogger stand-in on the sample blog, and waits for work on other threads. */
object StandIn {
    fun start(data: String = "stubs/blogger/blog.json"): BloggerStandIn = BloggerStandIn.start(Paths.get(data))

    /** Draws the screen once, as a frame would, so that scrolls and drawer slides move on. */
    fun drawFrame(activity: Activity) {
        val view = activity.window.decorView
        if (view.width > 0) view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
    }

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }
}
