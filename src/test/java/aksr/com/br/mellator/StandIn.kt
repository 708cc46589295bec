/*
 * Shared test helpers that start or reload the single BloggerStandIn kept for the test JVM, step
 * the paused main looper while drawing frames, poll for results that arrive from other threads,
 * and open a post the way a user would, through MainActivity's list.
 */
package aksr.com.br.mellator

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.widget.ListView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject
import standin.BloggerStandIn
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/** Starts the Blogger stand-in on the sample blog, and waits for work on other threads. */
object StandIn {
    /**
     * The default path is relative, so it resolves against the working directory and needs stubs/
     * under it.
     */
    fun start(data: String = "stubs/blogger/blog.json"): BloggerStandIn = BloggerStandIn.start(Paths.get(data))

    /** Starts it on the sample blog as changed by the given code, through a temporary data file. */
    fun start(change: (JSONObject) -> Unit): BloggerStandIn {
        val blog = JSONObject(File("stubs/blogger/blog.json").readText()).also(change)
        // deleteOnExit removes the temporary file when the JVM exits, not when the test ends.
        return start(File.createTempFile("blog", ".json").apply { deleteOnExit(); writeText(blog.toString()) }.path)
    }

    /** Draws the screen once, as a frame would, so that scrolls and drawer slides move on. */
    fun drawFrame(activity: Activity) {
        val view = activity.window.decorView
        if (view.width > 0) view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
    }

    /** Lets the given time pass on the main looper, drawing a frame every 50 ms. */
    fun frames(activity: Activity, millis: Long) {
        // Integer division: 120 ms gives two 50 ms steps and drops the last 20, and anything under
        // 50 does nothing.
        for (i in 0 until millis / 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            drawFrame(activity)
        }
    }

    /** The resource a drawable was loaded from, by name. */
    fun drawableName(view: View, drawable: Drawable?): String =
        view.resources.getResourceEntryName(shadowOf(drawable).createdFromResId)

    /** Opens the feed from MainActivity and taps the post of the given row. */
    fun openPost(row: Int): LoadPostActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<ListView>(R.id.post_list)
        waitFor { list.count == 3 }
        list.adapter.getView(row, null, list).performClick()
        // Drains started intents until one for LoadPostActivity; if there is none, the sequence
        // ends at null and first throws NoSuchElementException.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == LoadPostActivity::class.java.name }
        return Robolectric.buildActivity(LoadPostActivity::class.java, intent).setup().get()
    }

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            // The looper is idled before every check so that tasks posted from other threads run
            // first; the 15 second limit is wall-clock time, not looper time.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }
}
