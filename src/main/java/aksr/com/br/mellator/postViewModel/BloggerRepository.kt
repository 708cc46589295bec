/*
 * Reads the Blogger v3 REST API over HttpURLConnections instrumented by Firebase Performance. Each
 * instance gets the API key and blog id from PatentDecryptor once, at construction, and builds
 * blogUrl from them. fetchFirstPosts and fetchOtherPosts share fetchPosts. It saves the page token
 * state, then walks the items and makes one extra request per post with replies. Every call blocks
 * on the network, so Android requires callers to run off the main thread.
 */
package aksr.com.br.mellator.postViewModel

import aksr.com.br.mellator.StringTable
import aksr.com.br.mellator.patent.PatentDecryptor
import aksr.com.br.mellator.prefs.PreferencesStore
import android.content.Context
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads the blog's post count and its posts page by page. The paging state is saved in
 * PreferencesStore under hasNextPageToken and nextPageToken, which MainActivity's scroll listener
 * reads.
 */
class BloggerRepository(private val context: Context) {

    private val config = StringTable.entries
    /**
     * Runs during construction, so building a repository already performs both decryptions before
     * any request.
     */
    private val apiKey = PatentDecryptor( this.context ).decrypt(
        0,
        arrayListOf(
            config["all0"].toString(),
            config["all4"].toString(),
            config["all8"].toString(),
            config["all12"].toString()
        )
    )
    private val blogId = PatentDecryptor( this.context ).decrypt(
        1,
        arrayListOf(
            config["all1"].toString(),
            config["all5"].toString(),
            config["all9"].toString(),
            config["all13"].toString()
        )
    )
    private val blogUrl = "https://www.googleapis.com/blogger/v3/blogs/$blogId"

    /**
     * The blog's posts.totalItems, or "0" when the blog can't be read.
     */
    fun countPosts(): String {
        return try {
            // Only IOException falls back to "0". A response missing posts or totalItems throws
            // JSONException to the caller.
            readJson("$blogUrl?key=$apiKey").getJSONObject("posts").getString("totalItems")
        } catch (e: IOException) {
            e.printStackTrace()
            "0"
        }
    }

    fun fetchFirstPosts(): JSONArray {
        return fetchPosts(PreferencesStore( context ), "$blogUrl/posts?key=$apiKey")
    }

    fun fetchOtherPosts(context: Context, nextPageToken: String): JSONArray {
        // Uses the context passed in, not the constructor's, for its PreferencesStore.
        return fetchPosts(PreferencesStore( context ), "$blogUrl/posts?key=$apiKey&pageToken=$nextPageToken")
    }

    /**
     * Returns the page's items, each post with replies carrying its first two comments in a
     * "comment" array. A failed request gives an empty array and leaves the paging state as it was.
     */
    private fun fetchPosts(preferences: PreferencesStore, url: String): JSONArray {
        val array = JSONArray()
        try {
            val rootJson = readJson(url)
            // The token state is saved before the items are walked. If a later comment request
            // throws IOException, it stays saved and the posts added so far are returned. For
            // example, a failure on the third post's comments returns the first two posts.
            if (rootJson.has("nextPageToken")) {
                preferences.putBoolean( "hasNextPageToken", true )
                preferences.putString( "nextPageToken", rootJson.getString("nextPageToken") )
            } else {
                preferences.putBoolean( "hasNextPageToken", false )
                // false with an empty token marks the last page.
                preferences.putString( "nextPageToken", "" )
            }
            val items = rootJson.optJSONArray("items") ?: JSONArray()
            for (i in 0 until items.length()) {
                val post = items.getJSONObject(i)
                val replies = post.getJSONObject("replies")
                // totalItems arrives as a string and is parsed. Zero skips the extra request, so
                // that post has no comment key.
                if (replies.getString("totalItems").toInt() > 0) {
                    // maxResults=2 limits the extra request to two comments per post.
                    val comments = readJson("${replies.getString("selfLink")}?key=$apiKey&maxResults=2")
                    post.put("comment", comments.optJSONArray("items") ?: JSONArray())
                }
                array.put(post)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return array
    }

    private fun readJson(url: String): JSONObject {
        val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
        try {
            // A read that stalls longer than 5000 ms raises SocketTimeoutException, an IOException
            // that the callers above catch. No connect timeout is set here.
            connection.readTimeout = 5000
            val bufferedReader = BufferedReader(InputStreamReader(connection.inputStream))
            val readContent = bufferedReader.readText()
            bufferedReader.close()
            // The body must be a JSON object; any other top-level value fails the cast with
            // ClassCastException.
            return JSONTokener(readContent).nextValue() as JSONObject
        } finally {
            // Disconnects on every path, including a failed read.
            connection.disconnect()
        }
    }
}
