/*
 * Fetches comments from a paged JSON endpoint whose base URL the caller passes, adding an API key
 * that is decrypted once at construction and asking for up to five results per request.
 * fetchComments gets the first page and fetchNextComments the page after the one last fetched.
 * Both store the response's page token and a has-more flag in PreferencesStore, which is what
 * links the two calls, so fetchComments must run first. Each returns the entries of the response's
 * items array, an array holding one empty string when items is absent, or an empty array after an
 * I/O error.
 */
package aksr.com.br.mellator.comments

import aksr.com.br.mellator.StringTable
import aksr.com.br.mellator.patent.PatentDecryptor
import aksr.com.br.mellator.prefs.PreferencesStore
import android.content.Context
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class CommentLoader(private val context: Context) {
    private var preferences: PreferencesStore? = null

    private val logTag = "logTag-LoadRepository"

    /**
     * Shared by both fetch methods and disconnected in each finally block; every call overwrites
     * it, so one instance should not run two fetches at the same time.
     */
    private var connection: HttpURLConnection? = null
    // Never assigned; each fetch reads through its own local reader
    private var reader: BufferedReader? = null

    private val config = StringTable.entries
    /**
     * Decrypted once per CommentLoader from these four StringTable entries in this order, with
     * PatentDecryptor joining the four decrypted pieces; a decryption failure throws from the
     * constructor.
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

    fun fetchComments(urlComment: String): JSONArray {
        preferences = PreferencesStore( context )

        val array = JSONArray()
        try {
            val url = "$urlComment?key=$apiKey&maxResults=5"
            val url2 = URL(url)
            connection = FirebasePerfUrlConnection.instrument(url2.openConnection()) as HttpURLConnection
            connection!!.readTimeout = 5000
            connection!!.connect()
            val inputStream = connection!!.inputStream
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            val buffer = StringBuffer()
            // readLine strips line terminators, so lines are joined without them; valid JSON has
            // raw newlines only as whitespace between tokens, so parsing is unaffected.
            while (bufferedReader.readLine().also { line = it } != null) {
                buffer.append(line)
            }
            bufferedReader.close()
            val readContent = buffer.toString()
            // A body that is not a JSON object throws JSONException or ClassCastException, neither
            // of which is caught here, so it reaches the caller.
            val rootJson = JSONTokener(readContent).nextValue() as JSONObject
            // fetchNextComments reads the flag and token written here next. On the last page the
            // token becomes an empty string and the flag becomes false, and fetchNextComments does
            // not check the flag itself.
            if (rootJson.has("nextPageToken")) {
                val nextPageToken = rootJson.getString("nextPageToken")
                preferences?.putBoolean( "hasNextCommentToken", true )
                preferences?.putString( "nextCommentToken", nextPageToken )
            } else {
                preferences?.putBoolean( "hasNextCommentToken", false )
                preferences?.putString( "nextCommentToken", "" )
            }
            if (rootJson.has("items")) {
                // getString on an array value returns its JSON text, which is parsed back into a
                // JSONArray; for example, three items give a result of length 3.
                val items = JSONArray(rootJson.getString("items"))
                for (i in 0 until items.length()) {
                    val comment = items.getJSONObject(i)
                    array.put(comment)
                }
            } else {
                // A missing items key yields an array of length 1 rather than 0, so callers have
                // to check the entry's type and not only the length.
                array.put("")
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
            try {
                reader?.close()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }

        return array
    }

    fun fetchNextComments(urlComment: String): JSONArray {
        preferences = PreferencesStore( context )

        val array = JSONArray()
        try {
            // Sends the token saved by the previous fetch; after the last page that token is the
            // stored empty string.
            val url = "$urlComment?key=$apiKey&pageToken=${preferences?.getString( "nextCommentToken" )}&maxResults=5"
            val url2 = URL(url)
            connection = FirebasePerfUrlConnection.instrument(url2.openConnection()) as HttpURLConnection
            connection!!.readTimeout = 5000
            connection!!.connect()
            val inputStream = connection!!.inputStream
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            val buffer = StringBuffer()
            while (bufferedReader.readLine().also { line = it } != null) {
                buffer.append(line)
            }
            bufferedReader.close()
            val readContent = buffer.toString()
            val rootJson = JSONTokener(readContent).nextValue() as JSONObject
            if (rootJson.has("nextPageToken")) {
                val nextPageToken = rootJson.getString( "nextPageToken" )
                Log.d( logTag, "nextPageToken :" + nextPageToken )
                preferences?.putBoolean( "hasNextCommentToken", true )
                preferences?.putString( "nextCommentToken", nextPageToken )
            } else {
                preferences?.putBoolean( "hasNextCommentToken", false )
                preferences?.putString( "nextCommentToken", "" )
            }
            if (rootJson.has("items")) {
                val items = JSONArray(rootJson.getString("items"))
                for (i in 0 until items.length()) {
                    val comment = items.getJSONObject(i)
                    array.put(comment)
                }
            } else {
                array.put("")
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
            try {
                reader?.close()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }

        return array
    }
}
