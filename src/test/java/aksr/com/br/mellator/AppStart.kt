/*
 * Drives the app under Robolectric. It keeps a stack of ActivityControllers, plays each step
 * against the topmost activity, then prints that screen. settle advances the main looper in slices
 * while real time passes. It calls open, which turns each started intent into a new controller or
 * prints it as leaving the app, and then destroys every screen that finished. show prints the
 * screen stack, the newest toast, any showing dialog and the visible view tree.
 */
package aksr.com.br.mellator

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The app's start: launches Splash against the Blogger stand-in (-Dblog=data file, default the
 * sample), follows every screen the app opens and prints what each shows. -Dsteps takes the user's
 * actions, comma-separated: wait:MS, tap:ID, row:N (post list row), bottom (scroll the list to its
 * end), edit:N (comment N's edit icon), drawer, nav:ID, menu:ID, type:ID=TEXT, signin:AUTHCODE (the
 * sign-in host's answer), banner (the banner shown in the drawer header), back. Once back has
 * finished the last screen, the app is closed and no further step is played.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dsteps=...
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * Open screens in start order; the last one is on top and receives the steps.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()
    /**
     * The last Google sign-in intent open saw, kept so a signin step can answer it.
     */
    private var signInIntent: Intent? = null
    /**
     * Toast count at the previous print, so only toasts shown since then are reported.
     */
    private var toasts = 0

    @Test
    fun start() {
        StandIn.start(System.getProperty("blog") ?: "stubs/blogger/blog.json")
        screens.add(Robolectric.buildActivity(Splash::class.java).setup())
        show("start")
        // Without -Dsteps the run only waits three seconds. Blank entries, such as one after a
        // trailing comma, are dropped.
        for (step in (System.getProperty("steps") ?: "wait:3000").split(",").filter { it.isNotBlank() }) {
            act(step.trim())
            // Stops before show, because top() on an empty list would throw
            // NoSuchElementException.
            if (screens.isEmpty()) { println("== after ${step.trim()}: the app is closed"); break }
            show(step.trim())
        }
    }

    private fun top(): Activity = screens.last().get()

    /**
     * Ids are resolved by name at run time. A view the current screen lacks fails the step with an
     * AssertionError naming it.
     */
    private fun view(name: String): View =
        top().findViewById<View>(top().resources.getIdentifier(name, "id", top().packageName)) ?: throw AssertionError("no view $name here")

    private fun act(step: String) {
        // For a step without a colon, substringAfter returns the whole step, which those steps
        // ignore.
        val argument = step.substringAfter(":")
        // row clicks the view the adapter builds for row N. That fires only a listener set on that
        // row view, not the list's item click listener.
        when (step.substringBefore(":")) {
            "wait" -> settle(argument.toLong())
            "tap" -> view(argument).performClick()
            "row" -> (view("post_list") as ListView).let { it.adapter.getView(argument.toInt(), null, it).performClick() }
            "bottom" -> (view("post_list") as ListView).let {
                // After selecting the last row and waiting 100 ms, the registered scroll listener
                // is called directly with SCROLL_STATE_IDLE.
                it.setSelection(it.count - 1)
                settle(100)
                shadowOf(it).onScrollListener.onScrollStateChanged(it, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            }
            "edit" -> (view("llContainer_comments") as ViewGroup).getChildAt(argument.toInt()).findViewById<View>(R.id.ivEditComment).performClick()
            "drawer" -> (view("drawer_layout") as DrawerLayout).openDrawer(Gravity.START)
            "nav" -> (view("nav_view") as NavigationView).menu.performIdentifierAction(
                top().resources.getIdentifier(argument, "id", top().packageName), 0)
            "menu" -> shadowOf(top()).clickMenuItem(top().resources.getIdentifier(argument, "id", top().packageName))
            "type" -> (view(argument.substringBefore("=")) as EditText).setText(argument.substringAfter("="))
            "signin" -> shadowOf(top()).receiveResult(signInIntent, Activity.RESULT_OK, Intent().putExtra("serverAuthCode", argument))
            "banner" -> ((view("recycler_navHeader") as RecyclerView).layoutManager as LinearLayoutManager).let {
                // Clicks the first visible banner; !! fails the step when the header list has no
                // laid-out item.
                it.findViewByPosition(it.findFirstVisibleItemPosition())!!.performClick()
            }
            "back" -> top().onBackPressed()
        }
        // Every step is followed by half a second of settling before its screen is printed.
        settle(500)
    }

    /** Lets the app's threads and timers run, opening what the app starts and dropping what it finishes. */
    private fun settle(millis: Long) {
        // At least one pass runs even for wait:0, because the loop tests the time only at its end.
        val end = System.currentTimeMillis() + millis
        do {
            // Each pass advances looper time 50 ms and costs at least 20 ms of real time. So
            // wait:3000 gives at most 150 passes, up to 7.5 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            StandIn.drawFrame(top())
            open()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        // Finishing screens are taken through pause, stop and destroy, then dropped. This is how
        // back removes a screen.
        screens.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy() }
        screens.removeAll { it.get().isDestroyed }
    }

    private fun open() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedActivity returns and consumes intents most recent first, until null.
        // Reversing restores start order, so the last one started ends on top.
        for (intent in generateSequence { app.nextStartedActivity }.toList().reversed()) {
            val component = intent.component?.className
            // Only components in the app's package become screens. Browser links, choosers and
            // sign-in have other or no components and are printed instead.
            if (component != null && component.startsWith("aksr.com.br.mellator")) {
                @Suppress("UNCHECKED_CAST")
                screens.add(Robolectric.buildActivity(Class.forName(component) as Class<Activity>, intent).setup())
            } else {
                if (intent.action == "com.google.android.gms.auth.GOOGLE_SIGN_IN") signInIntent = intent
                // For a chooser, the shared text of the wrapped intent is printed.
                val chooserText = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)
                println("   opens outside the app: $intent" + (intent.dataString?.let { " url=$it" } ?: "") +
                    (chooserText?.let { " text=\"$it\"" } ?: ""))
            }
        }
    }

    private fun show(step: String) {
        println("== after $step: ${top().javaClass.simpleName} (open: ${screens.joinToString { it.get().javaClass.simpleName }})")
        // Only the newest toast's text is printed, even if several appeared since the last print.
        val shown = ShadowToast.shownToastCount()
        if (shown > toasts) println("   toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = shown
        // A dialog still showing is printed before the screen beneath it.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { print(it.window!!.decorView, "   dialog ") }
        print(top().window.decorView, "   ")
    }

    private fun print(view: View, indent: String) {
        // Hidden views and their whole subtrees are skipped; INVISIBLE counts as hidden.
        if (view.visibility != View.VISIBLE) return
        // Branch order matters. ActionMenuItemView and EditText come before TextView because both
        // are TextViews. ListView comes before ViewGroup, so its rows come from the adapter rather
        // than from attached children.
        when (view) {
            is ListView -> for (i in 0 until view.count) { println("$indent[row $i]"); print(view.adapter.getView(i, null, view), "$indent  ") }
            is ActionMenuItemView -> println("$indent[menu ${view.itemData.title}: icon " +
                "${view.resources.getResourceEntryName(shadowOf(view.itemData.icon).createdFromResId)}]")
            is EditText -> println("$indent<${view.text}>")
            is TextView -> if (view.text.isNotEmpty()) println("$indent${view.text}")
            is ImageView -> if (view.drawable != null) println("$indent[image]")
            is ViewGroup -> for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
        }
    }

}
