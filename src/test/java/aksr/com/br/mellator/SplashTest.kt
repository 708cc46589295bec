/*
 * Robolectric tests that drive Splash and Load on the paused main looper, moving virtual time with
 * idleFor so timed closes are checked to the millisecond, and polling in real time only for the
 * saved-images flag.
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.prefs.PreferencesStore
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    /**
     * Runs before each test so both begin from the sample blog; start reloads the data file, which
     * drops tokens and comments that an earlier test made.
     */
    @Before
    fun standIn() {
        StandIn.start()
    }

    @Test
    fun splashShowsLoaderThenOpensMainActivityAndClosesLoader() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Splash must have started Load during setup; nextStartedActivity consumes that intent, so
        // the reads further down see only what started afterwards.
        val loadIntent = app.nextStartedActivity
        assertEquals(Load::class.java.name, loadIntent.component!!.className)
        val load = Robolectric.buildActivity(Load::class.java, loadIntent).setup().get()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertTrue(load.isFinishing)
        // Started last to first: the loader that waits for MainActivity's posts, then MainActivity.
        assertEquals(Load::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // The file count is read only once the imagesSaved flag is true, with up to 15 seconds of
        // polling.
        StandIn.waitFor { PreferencesStore(splash).getBoolean("imagesSaved") }
        assertEquals(90, splash.getExternalFilesDir("/blogger/patents")!!.listFiles()!!.size)
    }

    @Test
    fun loaderGivenATimerClosesWhenItRunsOut() {
        val timed = Robolectric.buildActivity(Load::class.java, Intent().putExtra("loadTimerLong", 10000)).setup().get()
        val untimed = Robolectric.buildActivity(Load::class.java).setup().get()
        // Advancing 9900 ms and then 100 ms more pins the close to the 10000 passed in: still open
        // at 9.9 s, finishing at 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900))
        assertFalse(timed.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(timed.isFinishing)
        assertFalse(untimed.isFinishing)

        LocalBroadcastManager.getInstance(untimed).sendBroadcast(Intent("loadRegister").putExtra("stopLoader", false))
        assertFalse(untimed.isFinishing)
    }
}
