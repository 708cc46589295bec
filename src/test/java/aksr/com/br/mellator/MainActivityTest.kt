package aksr.com.br.mellator

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.navigation.NavigationView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Kept so that a test can drive the activity through its lifecycle, as
     * bannersStopWithTheActivity does.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var list: ListView

    @Before
    fun openFeed() {
        StandIn.start()
        openFeedAgain()
    }

    /**
     * Replaces controller, activity and list; call it after StandIn.start whenever the blog data
     * has been changed.
     */
    private fun openFeedAgain() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        list = activity.findViewById(R.id.post_list)
        // Three rows means the first page has loaded.
        StandIn.waitFor { list.count == 3 }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun feedShowsPostCountAndFirstPage() {
        assertEquals("5 Postagens", activity.findViewById<TextView>(R.id.totalItems).text.toString())
        val first = list.adapter.getView(0, null, list)
        assertEquals("Novo mapa", text(first, R.id.post_title))
        assertEquals("Um mapa novo chegou", text(first, R.id.post_subtitle))
        // The count is the post's total of seven comments, though the row shows only the first
        // two.
        assertEquals("7", text(first, R.id.qtdComments))
        assertEquals("Bruno", text(first, R.id.authorName))
        assertEquals("Comentário 1", text(first, R.id.comment_content))
        assertEquals("Ana", text(first, R.id.authorName1))
        assertEquals("Comentário 2", text(first, R.id.comment_content1))

        val oneComment = list.adapter.getView(1, null, list)
        assertEquals(View.VISIBLE, oneComment.findViewById<View>(R.id.firstComment).visibility)
        assertEquals(View.GONE, oneComment.findViewById<View>(R.id.secondComment).visibility)

        val withoutMarkers = list.adapter.getView(2, null, list)
        // This post has no markers in its content, so its row shows Error as the subtitle and
        // hides the comments container.
        assertEquals("Error", text(withoutMarkers, R.id.post_subtitle))
        assertEquals(View.GONE, withoutMarkers.findViewById<View>(R.id.commentsContainer).visibility)
    }

    @Test
    fun postsWithoutTheClosingMarkerShowAsErrorsOnEachPage() {
        // Removes the closing marker from posts 0 and 3, one on each page, before the feed is
        // reopened.
        StandIn.start { blog ->
            for (row in listOf(0, 3)) {
                val post = blog.getJSONArray("posts").getJSONObject(row)
                post.put("content", post.getString("content").replace("</div id='jsen'>", ""))
            }
        }
        openFeedAgain()
        assertEquals("Error", text(list.adapter.getView(0, null, list), R.id.post_subtitle))
        // The untouched post between them still shows its own subtitle.
        assertEquals("Notas da atualização", text(list.adapter.getView(1, null, list), R.id.post_subtitle))
        scrollToBottom()
        StandIn.waitFor { list.count == 5 }
        assertEquals("Error", text(list.adapter.getView(3, null, list), R.id.post_subtitle))
    }

    /**
     * Selects the last row, runs frames so the list lays out there, and then passes the scroll
     * listener an idle state by hand; paging is expected to react to that state.
     */
    private fun scrollToBottom() {
        list.setSelection(list.count - 1)
        StandIn.frames(activity, 100)
        shadowOf(list).onScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
    }

    @Test
    fun bottomLoadsNextPageThenSaysThereAreNoMore() {
        scrollToBottom()
        // Loading the next page starts the Load screen before the new rows arrive.
        assertEquals(Load::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        StandIn.waitFor { list.count == 5 }
        assertEquals("Torneio", text(list.adapter.getView(3, null, list), R.id.post_title))

        scrollToBottom()
        // With no next-page token left, reaching the bottom again only shows a toast.
        assertEquals("has no more posts", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    private fun header(): View = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)

    /**
     * Returns the i-th control in the banner control row of the header.
     */
    private fun control(i: Int): View = header().findViewById<FlexboxLayout>(R.id.llBannerControl).getChildAt(i)

    @Test
    fun bannersRotateAndControlsFollow() {
        val banners = header().findViewById<RecyclerView>(R.id.recycler_navHeader)
        assertEquals(3, banners.adapter!!.itemCount)
        assertEquals(3, header().findViewById<FlexboxLayout>(R.id.llBannerControl).childCount)
        // Backgrounds are compared by resource name, so the selected, pressed and plain controller
        // drawables must keep these names.
        assertEquals("border_controller_selected", StandIn.drawableName(control(0), control(0).background))

        // 2100 ms moves the banner timer on by exactly one banner, from control 0 to control 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals("border_controller", StandIn.drawableName(control(0), control(0).background))
        assertEquals("border_controller_selected", StandIn.drawableName(control(1), control(1).background))
        val layoutManager = banners.layoutManager as LinearLayoutManager
        // Frames let the smooth scroll settle, so that position 1 is fully on screen.
        StandIn.frames(activity, 300)
        assertEquals(1, layoutManager.findFirstCompletelyVisibleItemPosition())

        // Tapping a control marks it as pressed and scrolls straight to its banner.
        control(2).findViewById<Button>(R.id.positionControl).performClick()
        assertEquals("border_controller_pressed", StandIn.drawableName(control(2), control(2).background))
        StandIn.frames(activity, 300)
        assertEquals(2, layoutManager.findFirstCompletelyVisibleItemPosition())
    }

    @Test
    fun bannerClickOpensItsUrlOrSaysToInstallABrowser() {
        val banners = header().findViewById<RecyclerView>(R.id.recycler_navHeader)
        // Frames lay out the banners so that child 0 exists to be clicked.
        StandIn.frames(activity, 100)
        banners.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://1.bp.blogspot.com/-I3eUPA3P3lo/YChnklvEyrI/AAAAAAAAOc0/j5CogsMxZ_ENlg5hdbPhk6a-c6O9SXiAgCLcBGAsYHQ/player.png"), opened.data)

        // With checkActivities(true), startActivity fails when no activity can handle the intent,
        // so the click must fall back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        banners.getChildAt(0).performClick()
        assertEquals("instalar navegador", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bannersStopWithTheActivity() {
        controller.pause().stop().destroy()
        // Given the one-banner step within 2100 ms seen above, 4100 ms covers at least one
        // rotation, so unchanged controls show that the timer stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100))
        assertEquals("border_controller_selected", StandIn.drawableName(control(0), control(0).background))
        assertEquals("border_controller", StandIn.drawableName(control(1), control(1).background))
    }

    private fun soundIcon(): String {
        val item = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.sound)
        return StandIn.drawableName(list, item.icon)
    }

    @Test
    fun soundIconFollowsTheDrawerAndATapTurnsItOver() {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertEquals("soundoff", soundIcon())
        // Opening the drawer switches the icon from soundoff to soundon once the looper runs.
        drawer.openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("soundon", soundIcon())

        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        activity.onOptionsItemSelected(menu.findItem(R.id.sound))
        // The tap swaps the icon in place; the menu still holds a single item.
        assertEquals(1, menu.size())
        assertEquals("soundoff", soundIcon())
    }

    @Test
    fun backClosesTheDrawerThenFinishes() {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        // Frames let the closing animation end before the drawer state is read.
        StandIn.frames(activity, 1000)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // The first back press only closes the drawer; the second finishes the activity.
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun drawerScreensWaitForTheirImages() {
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        menu.performIdentifierAction(R.id.patents_list_view, 0)
        // Until imagesSaved is set, choosing the patents list only shows a toast.
        assertEquals("images are not already", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        aksr.com.br.mellator.prefs.PreferencesStore(activity).putBoolean("imagesSaved", true)
        menu.performIdentifierAction(R.id.patents_list_view, 0)
        assertEquals(PatentList::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        menu.performIdentifierAction(R.id.inventory_choice, 0)
        assertEquals(Inventory::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
