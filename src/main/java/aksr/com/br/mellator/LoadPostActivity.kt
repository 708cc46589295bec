/*
 * Fills a post's detail screen from intent extras: text fields, a main image, nine optional
 * image-and-text rows, and a video link behind the video image. Comments come from LoadViewModel.
 * Its comments and moreComments LiveData both append through addComments, and paging also depends
 * on the hasNextCommentToken preference. Writing a comment needs a stored, unexpired access token.
 * Otherwise Google sign-in runs, onActivityResult passes the server auth code to
 * AccessTokenViewModel, and a true tokenLiveData opens InsertComment. The local workingComments
 * broadcast adds or removes single rows without reloading.
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.accesstoken.AccessTokenRepository
import aksr.com.br.mellator.accesstoken.AccessTokenViewModel
import aksr.com.br.mellator.binding.CommentsInflaterBinding
import aksr.com.br.mellator.binding.LoadPostActivityBinding
import aksr.com.br.mellator.binding.ZoomGifBinding
import aksr.com.br.mellator.comments.CommentLoader
import aksr.com.br.mellator.comments.LoadViewModel
import aksr.com.br.mellator.inserting.DeleteComment
import aksr.com.br.mellator.inserting.InsertComment
import aksr.com.br.mellator.patent.PatentDecryptor
import aksr.com.br.mellator.prefs.PreferencesStore

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope

import org.json.JSONArray

/**
 * Shows the post that PostAdapter hands over in its extras, its comments five at a time, and the
 * way into writing, deleting and sharing comments.
 */
class LoadPostActivity: AppCompatActivity() {

    private lateinit var loadPostBinding: LoadPostActivityBinding
    private lateinit var loadViewModel: LoadViewModel
    private lateinit var accessTokenViewModel: AccessTokenViewModel
    private var preferencesStore: PreferencesStore? = null

    /**
     * Both default to empty when the extras are missing. An empty selfLink means no comments load
     * and loadViewModel is never initialized.
     */
    private var postId = ""
    private var selfLink = ""

    /**
     * Counts every comment row added, so each row keeps its own position even after others leave.
     */
    private var commentPosition = 0

    /**
     * Request code that lets onActivityResult recognise the sign-in started by signIn; other codes
     * are ignored.
     */
    private val signInRequest = 9001

    /**
     * insertCommentContent adds the new comment's row; commentPosition removes that row.
     */
    private val workingCommentsReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Read by position: 0 is the author name, 1 the content, 2 the avatar url and 4 the
            // comment id. The author id passed is the stored userId itself, so the new row shows
            // the edit icon whenever userId is non-empty.
            val insertCommentContent = intent.getStringArrayListExtra("insertCommentContent")
            if (insertCommentContent != null) {
                addComment(insertCommentContent[0], insertCommentContent[1], insertCommentContent[2],
                    insertCommentContent[4], preferencesStore!!.getString("userId"))
            } else if (intent.hasExtra("commentPosition")) {
                val container = loadPostBinding.includeLoadPost.commentsContainer
                for (i in 0 until container.childCount) {
                    val row = container.getChildAt(i)
                    // Rows are matched by the text of their positonCom view rather than by child
                    // index, since removals shift indexes. A missing extra compares against "-1",
                    // which no row carries because positions start at 0. Only the first match is
                    // removed.
                    if (row.findViewById<TextView>(R.id.positonCom).text == intent.getIntExtra("commentPosition", -1).toString()) {
                        container.removeView(row)
                        break
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferencesStore = PreferencesStore(this)
        loadPostBinding = LoadPostActivityBinding.inflate(layoutInflater)
        setContentView(loadPostBinding.root)

        val detail = loadPostBinding.includeLoadPost
        postId = intent.getStringExtra("postId") ?: ""
        selfLink = intent.getStringExtra("selfLink") ?: ""

        detail.postTitle.text = intent.getStringExtra("postTitle")
        detail.postSubtitle.text = intent.getStringExtra("postSubtitle")
        detail.postContent.text = intent.getStringExtra("postContent")
        // showImage hides the view when postContentImage is missing or empty.
        showImage(intent.getStringExtra("postContentImage"), detail.postContentImage)
        // The video area always shows postImage; only its click listener depends on hasVideo.
        Glide.with(this).load(intent.getStringExtra("postImage")).into(loadPostBinding.videoView)

        // Each row is [flag, image, text]: flag "0" when the row has an image, "1" when not.
        val rows = arrayListOf(detail.image1 to detail.txt1, detail.image2 to detail.txt2, detail.image3 to detail.txt3,
            detail.image4 to detail.txt4, detail.image5 to detail.txt5, detail.image6 to detail.txt6,
            detail.image7 to detail.txt7, detail.image8 to detail.txt8, detail.image9 to detail.txt9)
        for (i in rows.indices) {
            // A missing extra falls back to flag "1" with empty image and text, which hides the
            // image and clears the text. For example, rlContainer3Array of ["0", url, caption]
            // shows url in image3 and caption in txt3.
            val row = intent.getStringArrayListExtra("rlContainer${i + 1}Array") ?: arrayListOf("1", "", "")
            showImage(if (row[0] == "0") row[1] else null, rows[i].first)
            rows[i].second.text = row[2]
        }

        // hasVideo carries a View visibility constant. Without the extra it reads GONE, and the
        // video image gets no listener.
        if (intent.getIntExtra("hasVideo", View.GONE) == View.VISIBLE) {
            loadPostBinding.videoView.setOnClickListener {
                // Any failure to start the viewer, including no app to open the link or a missing
                // videoLink, ends in the toast instead of a crash.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("videoLink"))))
                } catch (anfe: Exception) {
                    Toast.makeText(this, "instalar navegador", Toast.LENGTH_LONG).show()
                }
            }
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(workingCommentsReceiver, IntentFilter("workingComments"))

        if (selfLink.isNotEmpty()) {
            loadViewModel = ViewModelProvider(this, LoadViewModel.Factory(CommentLoader(this))).get(LoadViewModel::class.java)
            // Both streams append to the same container, so later pages stack under earlier ones
            // in arrival order.
            loadViewModel.comments.observe(this, Observer { comments -> addComments(comments) })
            loadViewModel.moreComments.observe(this, Observer { comments -> addComments(comments) })
            loadViewModel.loadComments(selfLink)
        }

        loadPostBinding.moreComments.setOnClickListener {
            // selfLink is checked first because loadViewModel exists only when selfLink is
            // non-empty; reading it otherwise would throw.
            if (selfLink.isNotEmpty() && preferencesStore!!.getBoolean("hasNextCommentToken")) {
                loadViewModel.loadMoreComments(selfLink)
            } else Toast.makeText(this, "has no more comments", Toast.LENGTH_SHORT).show()
        }

        accessTokenViewModel = ViewModelProvider(this, AccessTokenViewModel.Factory(AccessTokenRepository(this))).get(AccessTokenViewModel::class.java)
        // false shows the same sign-in failed toast as an ApiException from the sign-in result.
        accessTokenViewModel.tokenLiveData.observe(this, Observer { tokenSaved ->
            if (tokenSaved) openInsertComment()
            else Toast.makeText(this, "sign-in failed", Toast.LENGTH_LONG).show()
        })

        loadPostBinding.insertComment.setOnClickListener {
            // expiresIn holds the token's expiry in epoch seconds.
            if (preferencesStore!!.getString("accessToken").isNotEmpty()
                && preferencesStore!!.getInt("expiresIn") > System.currentTimeMillis() / 1000) {
                // For example, expiresIn 5000 against a clock of 4000 seconds opens InsertComment
                // directly. At 5000 or later, sign-in runs instead.
                openInsertComment()
            } else signIn()
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(workingCommentsReceiver)
        super.onDestroy()
    }

    private fun signIn() {
        val config = StringTable.entries
        // requestServerAuthCode needs a client id, which PatentDecryptor produces from four
        // StringTable entries.
        val clientId = PatentDecryptor(this).decrypt(2, arrayListOf(
            config["all2"].toString(), config["all6"].toString(), config["all10"].toString(), config["all14"].toString()))
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope("https://www.googleapis.com/auth/blogger"))
            .requestServerAuthCode(clientId)
            .build()
        // The result returns through onActivityResult tagged with signInRequest.
        startActivityForResult(GoogleSignIn.getClient(this, signInOptions).signInIntent, signInRequest)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == signInRequest) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled. On success,
                // AccessTokenViewModel exchanges the auth code, and its tokenLiveData decides
                // whether InsertComment opens.
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                accessTokenViewModel.generateToken(account.serverAuthCode!!)
            } catch (e: ApiException) {
                Toast.makeText(this, "sign-in failed", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun openInsertComment() {
        // InsertComment gets postId as its only extra.
        startActivity(Intent(this, InsertComment::class.java).putExtra("postId", postId))
    }

    /**
     * An entry that is not a comment (the "" that marks a page without items) adds nothing.
     */
    private fun addComments(comments: JSONArray) {
        for (i in 0 until comments.length()) {
            // A comment object lacking author, image or any key read below throws JSONException
            // out of the observer.
            val comment = comments.optJSONObject(i) ?: continue
            val author = comment.getJSONObject("author")
            addComment(author.getString("displayName"), comment.getString("content"),
                author.getJSONObject("image").getString("url"), comment.getString("id"), author.getString("id"))
        }
    }

    private fun addComment(authorName: String, content: String, avatarUrl: String, commentId: String, authorId: String) {
        val commentBinding = CommentsInflaterBinding.inflate(layoutInflater)
        // Post-increment gives this row the current count and bumps it: the first row gets 0 and
        // the second 1. Removed rows never free their numbers.
        val position = commentPosition++
        Glide.with(this).load("https:$avatarUrl").into(commentBinding.authorImage)
        commentBinding.authorName.text = authorName
        commentBinding.commentContent.text = content
        commentBinding.position.text = position.toString()
        // Only the signed-in user's own comments can be deleted.
        if (authorId.isNotEmpty() && authorId == preferencesStore!!.getString("userId")) {
            commentBinding.editComment.visibility = View.VISIBLE
            commentBinding.editComment.setOnClickListener {
                // The row's position travels as commentPosition, the same key the workingComments
                // receiver matches rows by.
                startActivity(Intent(this, DeleteComment::class.java)
                    .putExtra("content", content).putExtra("postId", postId)
                    .putExtra("commentId", commentId).putExtra("commentPosition", position))
            }
        }
        // Appended, so rows appear in the order comments arrived.
        loadPostBinding.includeLoadPost.commentsContainer.addView(commentBinding.root)
    }

    /**
     * Loads the image into its view, which zooms it when tapped; no url hides the view.
     */
    private fun showImage(url: String?, imageView: ImageView) {
        // A hidden view gets no click listener. Each shown view's listener captures its own url.
        if (url.isNullOrEmpty()) {
            imageView.visibility = View.GONE
            return
        }
        Glide.with(this).load(url).into(imageView)
        imageView.setOnClickListener {
            val zoomBinding = ZoomGifBinding.inflate(layoutInflater)
            Glide.with(this).load(url).into(zoomBinding.gif)
            // Every tap builds a new fullscreen dialog that loads the same url into
            // ZoomGifBinding's gif view.
            val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(zoomBinding.root)
            dialog.show()
        }
    }
}
