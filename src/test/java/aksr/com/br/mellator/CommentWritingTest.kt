package aksr.com.br.mellator

import aksr.com.br.mellator.accesstoken.AccessTokenRepository
import aksr.com.br.mellator.inserting.DeleteComment
import aksr.com.br.mellator.inserting.InsertComment
import aksr.com.br.mellator.prefs.PreferencesStore
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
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
import standin.BloggerStandIn

@RunWith(RobolectricTestRunner::class)
class CommentWritingTest {
    private lateinit var standIn: BloggerStandIn
    private lateinit var prefs: PreferencesStore

    @Before
    fun signedIn() {
        standIn = StandIn.start()
        // If the exchange fails, the comment calls below cannot succeed, so the result is asserted
        // rather than assumed.
        assertTrue(AccessTokenRepository(RuntimeEnvironment.getApplication()).exchangeAuthCode("code-ana"))
        prefs = PreferencesStore(RuntimeEnvironment.getApplication())
    }

    /**
     * Returns the comment_content1 text of each child row, in display order.
     */
    private fun texts(comments: LinearLayout) =
        (0 until comments.childCount).map { comments.getChildAt(it).findViewById<TextView>(R.id.comment_content1).text.toString() }

    @Test
    fun postedCommentReachesTheBlogAndThePost() {
        val post = StandIn.openPost(1)
        val comments = post.findViewById<LinearLayout>(R.id.llContainer_comments)
        StandIn.waitFor { comments.childCount == 1 }

        val insert = Robolectric.buildActivity(InsertComment::class.java, Intent().putExtra("postId", "p2")).setup().get()
        val button = insert.findViewById<View>(R.id.btnPostComment)
        // The button stays hidden until the user is known; once it is shown, userId is expected in
        // preferences as u1.
        StandIn.waitFor { button.visibility == View.VISIBLE }
        assertEquals("u1", prefs.getString("userId"))

        // A click while the text box is still empty adds nothing to the blog.
        button.performClick()
        assertEquals(1, standIn.comments("p2").length())

        insert.findViewById<EditText>(R.id.edtPostComment).setText("a & <b>")
        button.performClick()
        // The click returns before the blog answers.
        assertFalse(insert.isFinishing)
        StandIn.waitFor { insert.isFinishing }
        assertEquals(2, standIn.comments("p2").length())
        // The ampersand is stored as #39;, while the angle brackets pass through unchanged.
        assertEquals("a #39; <b>", standIn.comments("p2").getJSONObject(1).getString("content"))
        assertEquals("u1", standIn.comments("p2").getJSONObject(1).getString("author"))
        StandIn.waitFor { comments.childCount == 2 }
        assertEquals(listOf("Comentário 1", "a #39; <b>"), texts(comments))
        // The new comment belongs to the signed-in user, so its edit icon is shown.
        assertEquals("Ana", comments.getChildAt(1).findViewById<TextView>(R.id.authorName).text.toString())
        assertEquals(View.VISIBLE, comments.getChildAt(1).findViewById<View>(R.id.ivEditComment).visibility)
    }

    @Test
    fun aStoredUserIdShowsThePostButtonAtOnce() {
        // With userId already stored, the button is visible right after setup, with no wait.
        prefs.putString("userId", "u1")
        val insert = Robolectric.buildActivity(InsertComment::class.java, Intent().putExtra("postId", "p2")).setup().get()
        assertEquals(View.VISIBLE, insert.findViewById<View>(R.id.btnPostComment).visibility)
    }

    /**
     * Opens post p1 as user u1 and returns that post along with a DeleteComment screen built from
     * the intent the edit icon starts. The second comment, p1-c2, belongs to u1, which is why its
     * edit icon can be clicked.
     */
    private fun openOwnComment(): Pair<LoadPostActivity, DeleteComment> {
        prefs.putString("userId", "u1")
        val post = StandIn.openPost(0)
        val comments = post.findViewById<LinearLayout>(R.id.llContainer_comments)
        StandIn.waitFor { comments.childCount == 5 }
        comments.getChildAt(1).findViewById<View>(R.id.ivEditComment).performClick()
        val edit = shadowOf(post).nextStartedActivity
        assertEquals("p1-c2", edit.getStringExtra("commentId"))
        return post to Robolectric.buildActivity(DeleteComment::class.java, edit).setup().get()
    }

    @Test
    fun deletedCommentLeavesTheBlogAndThePost() {
        val (post, delete) = openOwnComment()
        val comments = post.findViewById<LinearLayout>(R.id.llContainer_comments)
        delete.findViewById<View>(R.id.btnDelete).performClick()
        // The Load screen starts at once on the click, before the post's list shrinks.
        assertEquals(Load::class.java.name, shadowOf(delete).nextStartedActivity.component!!.className)
        StandIn.waitFor { comments.childCount == 4 }
        assertEquals(listOf("Comentário 1", "Comentário 3", "Comentário 4", "Comentário 5"), texts(comments))
        // Post p1 starts with seven comments on the blog, so one removal leaves six.
        assertEquals(6, standIn.comments("p1").length())
        assertTrue(delete.isFinishing)
    }

    @Test
    fun refusedDeleteKeepsTheComment() {
        val (post, delete) = openOwnComment()
        val comments = post.findViewById<LinearLayout>(R.id.llContainer_comments)
        // With an expired token the blog refuses the delete, but the screen still finishes.
        prefs.putString("accessToken", "expired")
        delete.findViewById<View>(R.id.btnDelete).performClick()
        StandIn.waitFor { delete.isFinishing }
        // Running the main looper's pending work gives the post a chance to refresh before the
        // test checks that nothing changed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, comments.childCount)
        assertEquals(7, standIn.comments("p1").length())
    }

    @Test
    fun shareSendsTheCommentWithItsAmpersands() {
        // Built straight from an intent, without opening a post, because sharing needs only the
        // content.
        val delete = Robolectric.buildActivity(DeleteComment::class.java,
            Intent().putExtra("content", "a #39; b #39; c").putExtra("postId", "p1").putExtra("commentId", "c1")).setup().get()
        delete.findViewById<View>(R.id.imgShare).performClick()
        val chooser = shadowOf(delete).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Each #39; in the content is turned back into an ampersand in the shared text.
        assertEquals("a & b & c", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
