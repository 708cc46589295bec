/*
 * Shows a comment passed in the launching intent and lets the user delete it through the Blogger
 * comments feed or share it as plain text. onCreate reads content, postId, commentId and
 * commentPosition from the extras and wires the two buttons. deleteComment sends a DELETE with a
 * bearer token read from PreferencesStore; when it completes, it broadcasts "loadRegister" with
 * stopLoader and, for a deletion, "workingComments" with the position, then finishes. Both
 * broadcast intents are built in onCreate before a click can start a request, because the response
 * listeners use them.
 */
package aksr.com.br.mellator.inserting

import aksr.com.br.mellator.Load
import aksr.com.br.mellator.StringTable
import aksr.com.br.mellator.binding.EditDeleteBinding
import aksr.com.br.mellator.patent.PatentDecryptor
import aksr.com.br.mellator.prefs.PreferencesStore
import aksr.com.br.mellator.settings.CountryStore
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import org.json.JSONObject

@Suppress("DEPRECATION")
class DeleteComment: Activity() {
    private lateinit var binding : EditDeleteBinding
    private lateinit var rootLayout: RelativeLayout
    private var prefs: PreferencesStore? = null
    private var extras: Bundle? = null
    private var postId: String? = null
    private var commentId: String? = null
    private var content: String? = null
    lateinit var loaderIntent : Intent
    lateinit var createChooser: Intent
    lateinit var deleteCommentPositionIntent: Intent
    private var commentPosition: Int? = null

    private val logTag = "logTag-LoadPostActivity"

    private fun deleteComment(postId: String, commentId: String, position: Int)
    {
        val config = StringTable.entries
        val decryptor = PatentDecryptor(this)
        // The blog id comes from PatentDecryptor.decrypt in mode 1 over four StringTable entries;
        // a missing key reaches it as the text "null" through toString.
        val blogId = decryptor.decrypt(1, arrayListOf(
            config["all1"].toString(),
            config["all5"].toString(),
            config["all9"].toString(),
            config["all13"].toString()
        ))
        try
        {
            // The ids fill the path in order: blog B, post P and comment C give
            // feeds/B/P/comments/default/C.
            val deleteUrl = "https://www.blogger.com/feeds/$blogId/$postId/comments/default/$commentId"
            val requestQueue = Volley.newRequestQueue(this)
            val jsonRequest = object: JsonObjectRequest(
                Request.Method.DELETE,
                deleteUrl,
                null,
                Response.Listener<JSONObject> { response ->
                    Log.d(logTag, "Volley Response deleteUrl ${response.length()}")
                    // On a parsed JSON answer the loader is stopped and the position is sent, so
                    // listeners can drop that comment before the activity closes.
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(loaderIntent)
                    deleteCommentPositionIntent.putExtra("commentPosition", position)
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(deleteCommentPositionIntent)
                    finish()
                },
                Response.ErrorListener { error: VolleyError ->
                    Log.d(logTag, "Volley error $error")
                    // The loader is stopped first. A deletion that succeeds answers with an empty
                    // body, which is no JSON object and arrives here as a ParseError; only then is
                    // the comment position sent on "workingComments".
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(loaderIntent)
                    if (error is ParseError) {
                        deleteCommentPositionIntent.putExtra("commentPosition", position)
                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(deleteCommentPositionIntent)
                    }
                    finish()
                })
            {
                // Request headers: bearer token from the stored access token
                override fun getHeaders(): Map<String, String> {
                    // prefs is set in onCreate, so it is present here; a missing token is read as
                    // "", giving just "Bearer ".
                    return hashMapOf("Authorization" to "Bearer ${prefs?.getString("accessToken")}")
                }
            }
            // A 20000 ms timeout, 0 retries and a 1.0 backoff mean the DELETE is sent once and
            // never repeated after a timeout.
            val socketTimeout = 20000
            val policy = DefaultRetryPolicy(
                socketTimeout,
                0,
                1.0f
            )
            jsonRequest.setRetryPolicy(policy)
            requestQueue.add(jsonRequest)
        }
        catch (e: Exception)
        {
            // Failures while building or queueing the request are only logged: no broadcast is
            // sent and the activity stays open.
            Log.d(logTag, "Exception $e")
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CountryStore(this)
        prefs = PreferencesStore(this)
        binding = EditDeleteBinding.inflate(layoutInflater)
        rootLayout = binding.root
        setContentView(rootLayout)
        deleteCommentPositionIntent = Intent("workingComments")
        loaderIntent = Intent("loadRegister")
        loaderIntent.putExtra("stopLoader", true)
        createChooser = Intent(Intent.ACTION_SEND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        createChooser.type = "text/plain"
        extras = intent.extras
        if (extras != null)
        {
            content = extras!!.getString("content")
            postId = extras!!.getString("postId")
            commentId = extras!!.getString("commentId")
            // getInt gives 0 when the key is absent.
            commentPosition = extras!!.getInt("commentPosition")
            binding.edtEditDelete.setText(content)
            binding.btnDelete.setOnClickListener {
                // The request runs asynchronously, so Load is started at once, before the server
                // answers; the !! throws if postId or commentId was missing from the extras.
                deleteComment(postId!!, commentId!!, commentPosition!!)
                val i = Intent(this, Load::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
            }
            binding.imgShare.setOnClickListener {
                // Each "#39;" becomes "&", and the result is stored back into content, so later
                // shares reuse the replaced text.
                while (content!!.contains("#39;"))
                {
                    content = content!!.replace("#39;", "&")
                }
                createChooser.putExtra(Intent.EXTRA_TEXT, content!!)
                startActivity(Intent.createChooser(createChooser, "Sharing comment").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
