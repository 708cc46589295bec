/*
 * Tests the post detail screen opened through StandIn.openPost: its text and image parts, the
 * video link, paged comments, a pinch-zoomable image dialog, and the sign-in that guards comment
 * writing. Sign-in results are delivered by hand. The token exchange then runs asynchronously, and
 * its outcome shows up as stored preferences, a toast or the next started activity. A stored
 * accessToken whose expiresIn, in epoch seconds, lies in the future skips sign-in altogether.
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.inserting.InsertComment
import aksr.com.br.mellator.prefs.PreferencesStore
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoadPostActivityTest {
    @Before
    fun standIn() {
        StandIn.start()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun detailShowsThePostAndOpensItsVideo() {
        val post = StandIn.openPost(0)
        assertEquals("Novo mapa", text(post, R.id.post_title))
        assertEquals("Um mapa novo chegou", text(post, R.id.post_subtitle))
        assertEquals("Introdução da postagem 1.", text(post, R.id.post_content))
        assertEquals("Parte 1 da postagem 1.", text(post, R.id.txt1))
        assertEquals("Parte 2 da postagem 1.", text(post, R.id.txt2))
        // For this post only the first of the two part images is shown.
        assertEquals(View.VISIBLE, post.findViewById<View>(R.id.img1).visibility)
        assertEquals(View.GONE, post.findViewById<View>(R.id.img2).visibility)

        post.findViewById<View>(R.id.videoView).performClick()
        val video = shadowOf(post).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, video.action)
        assertEquals("https://www.youtube.com/watch?v=stand-in", video.dataString)
    }

    @Test
    fun postWithoutVideoOpensNothing() {
        val post = StandIn.openPost(1)
        post.findViewById<View>(R.id.videoView).performClick()
        assertNull(shadowOf(post).nextStartedActivity)
    }

    @Test
    fun commentsComeFiveAtATime() {
        val post = StandIn.openPost(0)
        val comments = post.findViewById<LinearLayout>(R.id.llContainer_comments)
        StandIn.waitFor { comments.childCount == 5 }
        assertEquals("Bruno", comments.getChildAt(0).findViewById<TextView>(R.id.authorName).text.toString())
        assertEquals("Comentário 5", comments.getChildAt(4).findViewById<TextView>(R.id.comment_content1).text.toString())
        // No userId is stored in this test, so even the second comment, which is u1's in the other
        // tests, hides its edit icon.
        assertEquals(View.GONE, comments.getChildAt(1).findViewById<View>(R.id.ivEditComment).visibility)

        post.findViewById<View>(R.id.moreComments).performClick()
        // The second page brings the remaining two of post 0's seven comments.
        StandIn.waitFor { comments.childCount == 7 }
        post.findViewById<View>(R.id.moreComments).performClick()
        // Once all comments are loaded, a further click shows a toast and adds no rows.
        assertEquals("has no more comments", ShadowToast.getTextOfLatestToast())
        assertEquals(7, comments.childCount)
    }

    @Test
    fun tappingAnImageShowsItZoomable() {
        val post = StandIn.openPost(0)
        post.findViewById<View>(R.id.post_content_image).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val gif = dialog.findViewById<ImageView>(R.id.gif)
        assertTrue(gif.parent is Zoom)
        // The image loads asynchronously, so the pinches wait until the view holds a drawable.
        StandIn.waitFor { gif.drawable != null }

        val zoom = gif.parent as Zoom
        // Spreading the fingers from 100 to 400 apart, four times the distance, must scale the
        // image beyond 1.5.
        pinch(zoom, 100f, 400f)
        assertTrue(gif.scaleX > 1.5f)
        repeat(3) { pinch(zoom, 50f, 600f) }
        // Repeated spreads stop at exactly 5.
        assertEquals(5f, gif.scaleX, 0f)
        repeat(3) { pinch(zoom, 600f, 50f) }
        // Repeated inward pinches stop at exactly 1, never below.
        assertEquals(1f, gif.scaleY, 0f)
    }

    /** Two fingers that move from the given distance apart to the other. */
    private fun pinch(view: View, from: Float, to: Float) {
        // Pointer ids 0 and 1 stay fixed across all events, so the gesture is read as the same two
        // fingers.
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun event(time: Long, action: Int, distance: Float, pointers: Int): MotionEvent {
            // Finger 0 sits at x 300 and finger 1 at 300 plus the distance, on the same row, so
            // the distance is their full span.
            val coords = Array(pointers) { MotionEvent.PointerCoords().apply { x = 300f + it * distance; y = 300f; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(0, time, action, pointers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        view.dispatchTouchEvent(event(0, MotionEvent.ACTION_DOWN, from, 1))
        // The pointer index is shifted into the action so that the second finger is reported as
        // pointer 1 going down.
        view.dispatchTouchEvent(event(10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from, 2))
        // Ten moves close the distance linearly over 200 ms; for 100 to 400, step 5 puts the
        // fingers 250 apart.
        for (step in 1..10) view.dispatchTouchEvent(event(10L + step * 20, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, 2))
        view.dispatchTouchEvent(event(300, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to, 2))
        view.dispatchTouchEvent(event(310, MotionEvent.ACTION_UP, to, 1))
    }

    @Test
    fun insertCommentSignsInAndStoresTheToken() {
        val post = StandIn.openPost(0)
        post.findViewById<View>(R.id.insertComment).performClick()
        val signIn = shadowOf(post).nextStartedActivity
        // The sign-in intent must carry the server client id and the Blogger scope.
        assertEquals("stand-in-client-id", signIn.getStringExtra("serverClientId"))
        assertEquals(arrayListOf("https://www.googleapis.com/auth/blogger"), signIn.getStringArrayListExtra("scopes"))

        shadowOf(post).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("serverAuthCode", "code-ana"))
        val prefs = PreferencesStore(post)
        // The exchange finishes after the click returns, so the test peeks at the started activity
        // rather than taking it, keeping it for the checks below.
        StandIn.waitFor { shadowOf(post).peekNextStartedActivity() != null }
        assertTrue(prefs.getString("accessToken").isNotEmpty())
        // expiresIn is an absolute time in epoch seconds, here more than 3000 seconds ahead of
        // now.
        assertTrue(prefs.getInt("expiresIn") > System.currentTimeMillis() / 1000 + 3000)
        val insert = shadowOf(post).nextStartedActivity
        assertEquals(InsertComment::class.java.name, insert.component!!.className)
        assertEquals("p1", insert.getStringExtra("postId"))
    }

    @Test
    fun aRefusedOrCancelledSignInStoresNothing() {
        val post = StandIn.openPost(0)
        post.findViewById<View>(R.id.insertComment).performClick()
        val signIn = shadowOf(post).nextStartedActivity
        // A code the blog does not accept ends in a toast, and no token is stored.
        shadowOf(post).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("serverAuthCode", "not-a-code"))
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "sign-in failed" }
        assertEquals("", PreferencesStore(post).getString("accessToken"))

        ShadowToast.reset()
        // A cancelled result fails at once, with no wait, and starts nothing.
        shadowOf(post).receiveResult(signIn, Activity.RESULT_CANCELED, null)
        assertEquals("sign-in failed", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(post).nextStartedActivity)
    }

    @Test
    fun aStoredTokenIsUsedUntilItExpires() {
        val post = StandIn.openPost(0)
        val prefs = PreferencesStore(post)
        prefs.putString("accessToken", "stored")
        // A token valid for 60 more seconds is reused, so the click goes straight to
        // InsertComment.
        prefs.putInt("expiresIn", (System.currentTimeMillis() / 1000).toInt() + 60)
        post.findViewById<View>(R.id.insertComment).performClick()
        assertEquals(InsertComment::class.java.name, shadowOf(post).nextStartedActivity.component!!.className)

        // One second in the past counts as expired, so the same click starts Google sign-in
        // instead.
        prefs.putInt("expiresIn", (System.currentTimeMillis() / 1000).toInt() - 1)
        post.findViewById<View>(R.id.insertComment).performClick()
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", shadowOf(post).nextStartedActivity.action)
    }
}
