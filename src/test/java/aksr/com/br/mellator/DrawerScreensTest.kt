/*
 * Checks the drawer's secondary screens: the patent and soldier lists fed by images that
 * ImagesRepository downloads, the PreferencesStore flags that gate them, and back-press behaviour.
 * List contents are read in two ways. Adapter rows give the visible text, while image paths, which
 * are not shown as text, come from the activity's private list field read by reflection.
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.images.ImagesRepository
import aksr.com.br.mellator.inserting.DeleteComment
import aksr.com.br.mellator.inserting.InsertComment
import aksr.com.br.mellator.prefs.PreferencesStore
import aksr.com.br.mellator.soldiers.SoldierInfo
import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.br.mellator.adapter.Patent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class DrawerScreensTest {
    @Before
    fun standIn() {
        StandIn.start()
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Reads a private field by its name, so renaming patentGetterSetter or soldierGetterSetter in
     * the activity breaks these tests at run time, not at compile time.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> rows(activity: Activity, field: String): List<T> =
        activity.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(activity) as List<T>

    @Test
    fun patentListShowsEachPatentWithItsOwnImage() {
        // This first PatentList only serves as the context for the download; the list checked
        // below comes from a second one built afterwards.
        val patents = Robolectric.buildActivity(PatentList::class.java).setup().get()
        ImagesRepository(patents).downloadPatentImages()
        val list = Robolectric.buildActivity(PatentList::class.java).setup().get().findViewById<ListView>(R.id.list_patents)
        StandIn.waitFor { list.count == 90 }
        // Position 41 is the 42nd patent: level 42, 41000 experience and a premium of 420.
        val row = list.adapter.getView(41, null, list)
        assertEquals("42", text(row, R.id.numberLevel))
        assertEquals("Patente 42", text(row, R.id.patent_name))
        assertEquals("41000", text(row, R.id.experienceNeeded))
        assertEquals("420", text(row, R.id.premium_value))
        // The rows are held by the list's own activity, and their images must run from 1.jpg to
        // 90.jpg in list order.
        val images = rows<Patent>(list.context as Activity, "patentGetterSetter").map { it.img.substringAfterLast("/") }
        assertEquals((1..90).map { "$it.jpg" }, images)
    }

    @Test
    fun imagesThatFailToDownloadAreNotSaved() {
        val context = RuntimeEnvironment.getApplication()
        // With the proxy on a closed port, no image host can be reached.
        System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().hostAddress)
        // ServerSocket(0) takes a free port and use closes it again, leaving a port that nothing
        // listens on.
        System.setProperty("https.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        val saved = try {
            ImagesRepository(context).downloadClassImages()
        } finally {
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
        assertFalse(saved)
        assertFalse(PreferencesStore(context).getBoolean("classeSaved"))
        // Once the host can be reached, the same call succeeds and writes all five class images.
        assertTrue(ImagesRepository(context).downloadClassImages())
        assertEquals(5, context.getExternalFilesDir("/blogger/classes")!!.listFiles()!!.size)
    }

    @Test
    fun soldierClassesOpenOnceTheirImagesAreSaved() {
        val inventory = Robolectric.buildActivity(Inventory::class.java).setup().get()
        inventory.findViewById<View>(R.id.soldier_classes).performClick()
        // Before the image flags are set, the click shows a toast and starts nothing.
        assertEquals("images are not already", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(inventory).nextStartedActivity)

        val prefs = PreferencesStore(inventory)
        // classeSaved and soldierSaved must both be true before soldier_classes opens its list.
        StandIn.waitFor { prefs.getBoolean("classeSaved") && prefs.getBoolean("soldierSaved") }
        inventory.findViewById<View>(R.id.soldier_classes).performClick()
        val soldiers = Robolectric.buildActivity(SoldiersList::class.java, shadowOf(inventory).nextStartedActivity).setup().get()
        val list = soldiers.findViewById<ListView>(R.id.listSoldersClasses)
        StandIn.waitFor { list.count == 5 }
        val medic = list.adapter.getView(1, null, list)
        assertEquals("Medic", text(medic, R.id.soldier_name))
        assertEquals("80", text(medic, R.id.armorPointsInfo))
        assertEquals("Suporte", text(medic, R.id.tacticalNotesInfo))
        val infos = rows<SoldierInfo>(soldiers, "soldierGetterSetter")
        // Each row pairs classes/N.jpg with soldiers/N.jpg for the same N.
        assertEquals((1..5).map { "classes/$it.jpg" }, infos.map { it.getClassImg().substringAfter("blogger/") })
        assertEquals((1..5).map { "soldiers/$it.jpg" }, infos.map { it.getSoldierImg().substringAfter("blogger/") })
    }

    @Test
    fun otherScreensFinishOnBack() {
        // Each screen is built without extras, so back must finish it even when nothing has
        // loaded; the class name labels any failing assertion.
        for (screen in listOf(PatentList::class.java, Inventory::class.java, SoldiersList::class.java,
                LoadPostActivity::class.java, InsertComment::class.java, DeleteComment::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            activity.onBackPressed()
            assertTrue(screen.simpleName, activity.isFinishing)
        }
    }
}
