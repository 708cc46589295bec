package aksr.com.br.mellator

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Before
    fun standIn() {
        StandIn.start()
    }

    @Test
    fun splashShowsLoaderThenOpensMainActivityAndClosesLoader() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val loadIntent = app.nextStartedActivity
        assertEquals(Load::class.java.name, loadIntent.component!!.className)
        val load = Robolectric.buildActivity(Load::class.java, loadIntent).setup().get()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertTrue(load.isFinishing)
        // Started last to first: the loader that waits for MainActivity's posts, then MainActivity.
        assertEquals(Load::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
