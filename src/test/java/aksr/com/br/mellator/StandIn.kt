package aksr.com.br.mellator

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf
import standin.BloggerStandIn
import java.nio.file.Paths
import java.time.Duration

/** Starts the Blogger stand-in on the sample blog, and waits for work on other threads. */
object StandIn {
    fun start(data: String = "stubs/blogger/blog.json"): BloggerStandIn = BloggerStandIn.start(Paths.get(data))

    /** Draws the screen once, as a frame would, so that scrolls and drawer slides move on. */
    fun drawFrame(activity: Activity) {
        val view = activity.window.decorView
        if (view.width > 0) view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
    }

    /** Lets the given time pass on the main looper, drawing a frame every 50 ms. */
    fun frames(activity: Activity, millis: Long) {
        for (i in 0 until millis / 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            drawFrame(activity)
        }
    }

    /** The resource a drawable was loaded from, by name. */
    fun drawableName(view: View, drawable: Drawable?): String =
        view.resources.getResourceEntryName(shadowOf(drawable).createdFromResId)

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
