package aksr.com.br.mellator

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import standin.BloggerStandIn
import java.nio.file.Paths

/** Starts the Blogger stand-in on the sample blog, and waits for work on other threads. */
object StandIn {
    fun start(data: String = "stubs/blogger/blog.json"): BloggerStandIn = BloggerStandIn.start(Paths.get(data))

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
