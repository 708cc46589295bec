/*
 * Lets the signed-in user post a comment on one blog post and hands the created comment back to
 * the rest of the app. onCreate reads the post id from the launching intent. If no user id is
 * stored yet, loadUserInfo first fetches it through the Blogger users/self endpoint and only then
 * shows the post button. A click starts a background thread running submitComment, which sends an
 * Atom entry and parses the XML reply for the comment id, author name and author image. It then
 * broadcasts these locally under the action "workingComments" and closes the activity.
 */
package aksr.com.br.mellator.inserting

import aksr.com.br.mellator.StringTable
import aksr.com.br.mellator.binding.PostCommentBinding
import aksr.com.br.mellator.patent.PatentDecryptor
import aksr.com.br.mellator.prefs.PreferencesStore
import aksr.com.br.mellator.settings.CountryStore
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.system.exitProcess
import org.json.JSONObject
import org.w3c.dom.Document
import org.xml.sax.InputSource

class InsertComment: Activity() {

    private var logTag = "logTag-LoadPostActivity"
    /**
     * Holds the stored "accessToken" used by both requests and the "userId" that decides whether
     * loadUserInfo must run first.
     */
    private var sessionStore: PreferencesStore? = null
    private var extras: Bundle? = null
    /**
     * Taken from the "postId" extra. It becomes part of the comments feed URL and the fourth item
     * of the broadcast list.
     */
    private var postId: String? = null
    private lateinit var postCommentBinding: PostCommentBinding
    private lateinit var relativeLayout: RelativeLayout
    /**
     * Assigned only inside submitComment. The finally block checks it is initialized before
     * disconnecting.
     */
    private lateinit var connection: HttpURLConnection
    /**
     * Built once in onCreate with the action "workingComments" and filled with the new comment's
     * fields just before it is broadcast.
     */
    private lateinit var insertCommentPositionIntent: Intent
    /**
     * Holds the text as finally sent, after the '&' replacement, so the broadcast carries the same
     * text that was posted.
     */
    private var commentText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CountryStore(this)
        sessionStore = PreferencesStore(this)
        postCommentBinding = PostCommentBinding.inflate(layoutInflater)
        relativeLayout = postCommentBinding.root
        setContentView(relativeLayout)
        // Created here, before any click, so submitComment only has to add the extra list.
        insertCommentPositionIntent = Intent("workingComments")
        extras = intent.getExtras()
        // With no extras at all, neither branch runs and no click listener is set.
        if(extras != null){
            postId  = extras!!.getString("postId")
            // An empty stored user id means the account was never fetched, so the button is wired
            // only after loadUserInfo succeeds.
            if(sessionStore?.getString("userId")!!.length == 0){
                loadUserInfo()
            }else{
                postCommentBinding.btnPostComment.visibility = View.VISIBLE
                postCommentBinding.btnPostComment.setOnClickListener{
                    val commentText = postCommentBinding.edtPostComment.text
                    if (commentText.length > 0) {
                        // The POST and its answer are waited for off the main thread.
                        Thread { submitComment() }.start()
                    }
                }
            }
        }
    }

    /**
     * Bound to the main looper so the background thread and the Volley callback can touch views
     * through it.
     */
    private val handler = android.os.Handler(Looper.getMainLooper())
    private fun loadUserInfo(){
        // The access token is passed as a query parameter, so this GET needs no extra headers.
        val url = "https://www.googleapis.com/blogger/v3/users/self?access_token=${sessionStore?.getString("accessToken")}"
                try {
                    val queue = Volley.newRequestQueue(this)
                    var jsonDataRequest = object:  JsonObjectRequest(
                        Request.Method.GET, url, null,
                        Response.Listener { response: JSONObject ->
                            Log.d(logTag, "Volley Response getUserInfo ${response}")
                            // Storing the id makes the next onCreate take the direct branch and
                            // skip this request.
                            sessionStore?.putString("userId", response.getString("id"))
                                 // The button is shown and wired only here, after the id is saved,
                                 // so a comment cannot be sent before the account check passes.
                                 handler.post{
                                postCommentBinding.btnPostComment.visibility = View.VISIBLE
                                postCommentBinding.btnPostComment.setOnClickListener{
                                    val commentText = postCommentBinding.edtPostComment.text
                                    if(commentText.length > 0){
                                        Thread { submitComment() }.start()
                                    }
                                }
                            }
                             }, Response.ErrorListener { error ->
                        Log.d(logTag, "Volley getUserInfo error ${error}")
                        // Any request failure is treated as "no account": the user is told to
                        // create one and sent to the onboarding page.
                        Toast.makeText(
                            this@InsertComment,
                            "crie uma sua conta",
                            Toast.LENGTH_LONG
                        ).show()
                                try {
                                    val builder = Uri.parse("https://draft.blogger.com/u/3/onboarding")
                                    var intent = Intent(Intent.ACTION_VIEW, builder)
                                    this.startActivity(intent)
                                }catch (e: Exception){
                                    Toast.makeText(
                                        this@InsertComment,
                                        "instalar navegador",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                                // The app closes once the user has been sent to create an account
                                exitProcess(0)
                    }) {
                             }
                    // Sets a 20000 ms timeout, 0 retries and a backoff multiplier of 1.0, so a
                    // slow or failed lookup goes straight to the error listener.
                    jsonDataRequest.setRetryPolicy(
                        DefaultRetryPolicy(
                            20000, 0,
                            1.0f
                        )
                    )
                         queue.add(jsonDataRequest)


                }catch (error: Exception){
                    Log.d(logTag, "Exception getUserInfo ${error}")
                }

    }

    /**
     * Back only closes this screen, so nothing is broadcast unless a comment was actually created.
     */
    override fun onBackPressed() {
        finish()
    }
    private fun submitComment(){
        val config = StringTable.entries
       // The blog id comes from PatentDecryptor applied to four StringTable entries. It is used as
       // given in the feed URL.
       val blogId = PatentDecryptor(this).decrypt(1,arrayListOf(config["all1"].toString(),config["all5"].toString(),config["all9"].toString(),config["all13"].toString()))
                      try {
                          // Lifts StrictMode checks for the calling thread, which is the worker
                          // thread started by the click listeners.
                          StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

                          val url = URL("https://www.blogger.com/feeds/${blogId}/${postId}/comments/default")
                          // Wraps the connection for Firebase Performance monitoring. The cast
                          // assumes the https URL yields an HttpURLConnection.
                          connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                          connection.setRequestProperty(
                              "Authorization", "Bearer  ${sessionStore?.getString("accessToken")}")
                          connection.setRequestProperty("Content-Type", "application/atom+xml")
                          connection.setRequestMethod("POST")
                          // Needed before outputStream is requested, otherwise writing the request
                          // body fails.
                          connection.doOutput = true
                          commentText = postCommentBinding.edtPostComment.text.toString()
                          // Replace every '&' before the text goes into the Atom entry
                          if (commentText.contains("&")){
                              while (commentText.contains("&")){
                                  commentText = commentText.replace("&", "#39;")
                              }
                              Log.d(logTag, "new insertComment ${commentText}")
                          }else{
                              commentText = postCommentBinding.edtPostComment.text.toString()
                          }
                          // Escaping angle brackets keeps the text inside the content element. For
                          // example, "a<b" is sent as "a&lt;b".
                          val entryData = ("<entry xmlns='http://www.w3.org/2005/Atom'>\n" +
                                  "<content type=\"html\">${commentText.replace("<", "&lt;").replace(">", "&gt;")}</content>\n" +
                                  "</entry>")
                          val os = connection.outputStream
                          val osw = OutputStreamWriter(os)
                          osw.write(entryData)
                          osw.flush()
                          // Getting the input stream waits for the server's answer. An error
                          // status makes HttpURLConnection throw here, which skips to the catch.
                          val inputStream = connection.inputStream
                          val inputStreamReader = InputStreamReader(inputStream)
                          val bufferedReader  = BufferedReader(inputStreamReader)
                          val buffer = StringBuffer()
                          var resultLine = bufferedReader.readLine()
                          while (resultLine != null){
                              buffer.append(resultLine)
                              resultLine = bufferedReader.readLine()
                          }
                          bufferedReader.close()
                          val factory = DocumentBuilderFactory.newInstance()
                          val builder = factory.newDocumentBuilder()
                          val inputSource = InputSource()
                          // The first 119 characters of the response are skipped before parsing
                          val string = buffer.substring(119,buffer.lastIndex + 1)
                          inputSource.setCharacterStream(StringReader(string))
                          val document: Document = builder.parse(inputSource)
                          // The first link element's href is expected to end in the new comment's
                          // id.
                          val replies = document.getElementsByTagName("link").item(0)
                          val uri = replies.attributes.getNamedItem("href")
                          val linkSource = uri.nodeValue
                          val replyIndex = linkSource.indexOf("default/",0,false)
                          // The id is whatever follows "default/". For example,
                          // ".../comments/default/123" gives "123".
                          val commentId = linkSource.substring(replyIndex + 8)
                          // The first name element and the first gd:image element in the reply are
                          // taken as the comment's author.
                          val authorNodeName = document.getElementsByTagName("name").item(0)
                          val authorName = authorNodeName.textContent
                          val authorNodeUri = document.getElementsByTagName("gd:image").item(0)
                          val resourceUri = authorNodeUri.attributes.getNamedItem("src")
                          val authorUriSource = resourceUri.nodeValue
                          // Receivers read this list by position: author name, text, author image
                          // URL, post id, comment id.
                          insertCommentPositionIntent.putStringArrayListExtra("insertCommentContent" , arrayListOf(authorName, commentText, authorUriSource, postId, commentId))
                          // Only receivers registered with LocalBroadcastManager for
                          // "workingComments" in this app get the new comment.
                          LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(insertCommentPositionIntent)
                          finish()
                       Log.d(logTag, "insertComment Response ${buffer}")
                       }catch (e: Exception) {
                          // Failures are reported by writing the exception text into tvPostComment
                          // on the main thread, and the screen stays open.
                          handler.post{
                              postCommentBinding.tvPostComment.setText(e.toString())

                          }
                Log.d(logTag, "Exception ${e}")
            } finally {
                // If the failure happened before the connection was assigned, the lateinit field
                // is unset and disconnect is skipped.
                if (::connection.isInitialized) connection.disconnect()
            }
    }

}
