/*
 * Drives BloggerRepository against the blog set up by StandIn.start() and checks paging and
 * embedded comments through the JSON it returns. Paging state is kept in PreferencesStore, not in
 * return values. fetchFirstPosts leaves hasNextPageToken and nextPageToken there, and
 * fetchOtherPosts takes the token and clears both once the last page is reached.
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.postViewModel.BloggerRepository
import aksr.com.br.mellator.prefs.PreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BloggerRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun pagesFollowTheStoredTokenUntilTheLastOne() {
        StandIn.start()
        val repository = BloggerRepository(context)
        val prefs = PreferencesStore(context)
        // The count comes back as a string, not a number.
        assertEquals("5", repository.countPosts())

        val first = repository.fetchFirstPosts()
        assertEquals(3, first.length())
        assertTrue(prefs.getBoolean("hasNextPageToken"))

        // With five posts and three on the first page, this second page holds the remaining two.
        val last = repository.fetchOtherPosts(context, prefs.getString("nextPageToken"))
        assertEquals(listOf("p4", "p5"), (0 until last.length()).map { last.getJSONObject(it).getString("id") })
        assertFalse(prefs.getBoolean("hasNextPageToken"))
        assertEquals("", prefs.getString("nextPageToken"))
    }

    @Test
    fun postsWithRepliesCarryTheirFirstTwoComments() {
        StandIn.start()
        val first = BloggerRepository(context).fetchFirstPosts()
        val comments = first.getJSONObject(0).getJSONArray("comment")
        assertEquals(2, comments.length())
        assertEquals("Comentário 1", comments.getJSONObject(0).getString("content"))
        assertEquals("Bruno", comments.getJSONObject(0).getJSONObject("author").getString("displayName"))
        // A post with one reply gets a one-element array, while a post with none has no comment
        // key at all, so readers must check has() first.
        assertEquals(1, first.getJSONObject(1).getJSONArray("comment").length())
        assertFalse(first.getJSONObject(2).has("comment"))
    }
}
