/*
 * Shows a paged list of blog posts and a drawer with a banner carousel that advances on a timer.
 * PostViewModel feeds three observed streams: postCount triggers the first page request, posts
 * fills the list, and otherPosts appends pages requested when the list is scrolled to its bottom.
 * Each post's replies and an embedded JSON block in its content are unpacked into activity fields
 * and a set of shared parallel lists, and a Post is built from them for PostAdapter. A
 * CountDownTimer restarts itself to step the banner RecyclerView and highlight the matching
 * control, and opening or closing the drawer starts or cancels it. The options menu swaps a sound
 * icon depending on whether the drawer is open.
 */
package aksr.com.br.mellator

import android.annotation.SuppressLint
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.core.view.get
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.br.mellator.adapter.BannerAdapter
import com.br.mellator.adapter.NamedLink
import com.br.mellator.adapter.Post
import com.br.mellator.adapter.PostAdapter
import aksr.com.br.mellator.binding.BannerControlBinding
import aksr.com.br.mellator.binding.MainActivityBinding
import aksr.com.br.mellator.postViewModel.BloggerRepository
import aksr.com.br.mellator.postViewModel.PostViewModel
import aksr.com.br.mellator.prefs.PreferencesStore
import aksr.com.br.mellator.settings.CountryStore

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.navigation.NavigationView

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own drawer item listener and banner click listener. The overrides below rely on the
 * lateinit fields that onCreate assigns.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, BannerAdapter.OnBannerClickListener {

    /**
     * BannerAdapter reports the clicked banner's index. The adapter was built from
     * getterSetterBannerAdapter, so position maps straight to that banner's pUrl.
     */
    override fun onItemClick(view: View, position: Int) {
        val bannerUrl: String = getterSetterBannerAdapter[position].pUrl

        // startActivity throws ActivityNotFoundException when no installed app handles a view
        // intent for the URI. Any exception in this block ends in the toast rather than a crash.
        try {

            val uri: Uri = Uri.parse(bannerUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))

        } catch (anfe:Exception) {
            Toast.makeText(this, "instalar navegador", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Holds the text cut from a post's content between the two embedded markers. It is reassigned
     * for each post that has both markers and is then parsed as a JSON array.
     */
    private lateinit var embeddedJson: String

    private lateinit var mainActivityBinding: MainActivityBinding
    private lateinit var coordinatorLayout: CoordinatorLayout

    private var optionsMenu: Menu? = null
    private var selfLink: String? = null

    /**
     * Reply fields for the first and second comment shown under a post. They are activity-wide and
     * overwritten as each post is parsed, so a Post gets whatever values they hold at the moment
     * it is built.
     */
    private var avatarUrl1 = ""
    private var authorName1 = ""
    private var commentText1 = ""
    private var avatarUrl2 = ""
    private var authorName2 = ""
    private var commentText2 = ""

    /**
     * Reply count of the post being parsed, read from its replies object. It picks which reply
     * branch runs and is passed to Post as text.
     */
    private var totalItems = 0
    /**
     * Started when the list reaches its bottom and another page is requested. onCreate builds it
     * with FLAG_ACTIVITY_NEW_TASK and an Int extra under loadTimerLong.
     */
    lateinit var load: Intent

    /**
     * Index of the last visible row when the bottom was reached. After each batch of posts is
     * shown, the list is moved back to it. It stays 0 until the first paging.
     */
    private var scrollPosition = 0

    /**
     * Visibility values passed to each Post for its reply rows. Like the reply texts, they carry
     * over from one post to the next unless a branch sets them.
     */
    private var firstReplyVisibility = View.GONE
    private var secondReplyVisibility = View.GONE
    private var thirdReplyVisibility = View.GONE

    private var mainImageUrl: String? = null
    private var subTitle: String? = null

    /**
     * These lists grow as posts are parsed, and the same field objects are handed to every Post.
     * Each element of a post's embedded array adds one entry. A post without usable markers adds
     * exactly one placeholder entry.
     */
    private lateinit var postImagedArray: ArrayList<String>
    private lateinit var postSubtitledArray: ArrayList<String>
    private lateinit var postContentImageArray: ArrayList<String>
    private lateinit var postContentArray: ArrayList<String>
    private lateinit var postTitleArray: ArrayList<String>

    /**
     * Scratch values for the img0..img9 keys of the embedded element being read. Only image0 goes
     * to a list directly.
     */
    private lateinit var image0 : String
    private lateinit var image1 : String
    private lateinit var image2 : String
    private lateinit var image3 : String
    private lateinit var image4 : String
    private lateinit var image5 : String
    private lateinit var image6 : String
    private lateinit var image7 : String
    private lateinit var image8 : String
    private lateinit var image9 : String

    /**
     * Scratch values for txt0..txt9, paired with image0..image9 by number.
     */
    private lateinit var text0: String
    private lateinit var text1: String
    private lateinit var text2: String
    private lateinit var text3: String
    private lateinit var text4: String
    private lateinit var text5: String
    private lateinit var text6: String
    private lateinit var text7: String
    private lateinit var text8: String
    private lateinit var text9: String

    /**
     * Per element, these hold the link string or an empty string, and View.VISIBLE or View.GONE
     * depending on whether that link is non-empty. Both lists grow together.
     */
    private lateinit var videoLinkArray: ArrayList<String>
    private lateinit var hasVideoArray: ArrayList<Int>

    /**
     * Each entry is a three-item list: a flag, the image and the text for slots 1..9. The flag is
     * "0" when the image string is non-empty and "1" when it is empty. For example, img4 = "" and
     * txt4 = "Note" give ["1", "", "Note"].
     */
    private lateinit var rlContainer1Array: ArrayList<ArrayList<String>>
    private lateinit var rlContainer2Array: ArrayList<ArrayList<String>>
    private lateinit var rlContainer3Array: ArrayList<ArrayList<String>>
    private lateinit var rlContainer4Array: ArrayList<ArrayList<String>>
    private lateinit var rlContainer5Array: ArrayList<ArrayList<String>>
    private lateinit var rlContainer6Array: ArrayList<ArrayList<String>>
    private lateinit var rlContainer7Array: ArrayList<ArrayList<String>>
    private lateinit var rlContainer8Array: ArrayList<ArrayList<String>>
    private lateinit var rlContainer9Array: ArrayList<ArrayList<String>>
    /**
     * Local broadcast with action loadRegister and stopLoader set to true. Each observer sends it
     * after adding its batch of posts to the list.
     */
    private lateinit var intentLoad: Intent
    /**
     * Nullable, but assigned at the start of onCreate. Later code reads it with ?. or !!.
     */
    private var preferenceStore: PreferencesStore? = null

    private var logTag = "logTag-MainActivity"

    private lateinit var navigationView: NavigationView
    private lateinit var mDrawerToggle: ActionBarDrawerToggle

    private lateinit var headerNavigationView: View

    private lateinit var horizontalLayoutManager: LinearLayoutManager
    private lateinit var recyclerNavHeader: RecyclerView

    /**
     * Returned as the per-pixel speed of the banner scroller, which LinearSmoothScroller treats as
     * milliseconds per pixel. At 2.0, a 600 px move takes about 1200 ms regardless of screen
     * density.
     */
    private val scrollSpeedFactor = 2.0f

    /**
     * Next banner index the timer moves to. It starts at 1 because banner 0 is shown first, and
     * the timer wraps it back to 1 when it reaches the banner count.
     */
    private var bannerIndex = 1
    /**
     * Set in onCreate. Because it restarts itself in onFinish, it keeps running until cancelled.
     */
    private var bannerTimer: CountDownTimer? = null
    private lateinit var bannerAdapter: BannerAdapter
    private lateinit var bannerControlInflaterBinding: BannerControlBinding

    private lateinit var linearLayout: FlexboxLayout
    private lateinit var linearLayoutNavHeader: FlexboxLayout
    private lateinit var bloggerViewModel: PostViewModel

    private lateinit var postAdapter: PostAdapter
    /**
     * Backing list of PostAdapter. Both observers append to it and then notify the adapter.
     */
    private lateinit var postGetterSetter: MutableList<Post>
    /**
     * Banner entries in display order. BannerAdapter is built from this list, and onItemClick
     * indexes it by adapter position.
     */
    private lateinit var getterSetterBannerAdapter: MutableList<NamedLink>
    /**
     * Scrolls the banner RecyclerView to position at the fixed speed above and returns the
     * scroller's target, which is position unchanged. The scroll is started through
     * horizontalLayoutManager, so it needs the layout manager set in onCreate.
     */
    fun smoothScrollBannerTo(position: Int): Int {
        val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(this) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return scrollSpeedFactor
            }
        }
        smoothScroller.targetPosition = position
        horizontalLayoutManager.startSmoothScroll(smoothScroller)
        return smoothScroller.targetPosition
    }

    /**
     * With the drawer open, back only closes the drawer. Otherwise the banner timer is cancelled
     * before the activity finishes, since its onFinish would start it again.
     */
    override fun onBackPressed() {
        //Closes drawer if opened
        if (mainActivityBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mainActivityBinding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            bannerTimer?.cancel()
            finish()
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The timer restarts itself in onFinish, so it is cancelled with the activity.
        bannerTimer?.cancel()
        super.onDestroy()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Setup runs in this order: preferences and view binding, the shared lists, the scroll
        // listener, the view model observers and the first count request, then the toolbar,
        // drawer, banner carousel and its timer.
        super.onCreate(savedInstanceState)
        // The CountryStore instance is not kept. It is constructed only for what its constructor
        // does with this context.
        CountryStore(this)

        preferenceStore = PreferencesStore(this)

        mainActivityBinding = MainActivityBinding.inflate(layoutInflater)
        coordinatorLayout = mainActivityBinding.root

        setContentView(coordinatorLayout)

        // The adapter is given this list object. Posts are later appended to the same object, and
        // the adapter is notified rather than rebuilt.
        postGetterSetter = arrayListOf()
        postAdapter = PostAdapter(postGetterSetter)

        // The observers send intentLoad after filling the list. The load intent below is started
        // before a new page is requested.
        intentLoad = Intent("loadRegister");
        intentLoad.putExtra("stopLoader", true);
        load = Intent(this, Load::class.java)

        load.addFlags(FLAG_ACTIVITY_NEW_TASK)
        load.putExtra("loadTimerLong", 10000)

        // Every shared list starts empty here, and the code below only ever appends to them.
        postTitleArray = ArrayList()

        hasVideoArray = ArrayList()
        videoLinkArray = ArrayList()

        postImagedArray = ArrayList()
        postSubtitledArray = ArrayList()

        postContentArray = ArrayList()
        postContentImageArray = ArrayList()

        /*
        Gerar bididimensional array*/
        rlContainer1Array = ArrayList()
        rlContainer2Array = ArrayList()
        rlContainer3Array = ArrayList()
        rlContainer4Array = ArrayList()
        rlContainer5Array = ArrayList()
        rlContainer6Array = ArrayList()
        rlContainer7Array = ArrayList()
        rlContainer8Array = ArrayList()
        rlContainer9Array = ArrayList()

        // Pages in more posts. When scrolling stops with the last row visible, the next page is
        // requested if the stored flag says one exists.
        mainActivityBinding.includeMain.postList.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Subtracts the header and footer counts from the last visible position and
                    // compares the result with count - 1. With 10 rows and no header or footer, a
                    // lastVisiblePosition of 9 gives 9 >= 9, so the bottom is reached; at 8 it is
                    // not.
                    val isIndexAtTheBottom: Boolean = mainActivityBinding.includeMain.postList.lastVisiblePosition - mainActivityBinding.includeMain.postList.headerViewsCount - mainActivityBinding.includeMain.postList.footerViewsCount >= mainActivityBinding.includeMain.postList.count - 1
                    if (isIndexAtTheBottom) {
                        scrollPosition = mainActivityBinding.includeMain.postList.lastVisiblePosition;
                        val hasNextPageToken = preferenceStore?.getBoolean("hasNextPageToken")
                        // preferenceStore is assigned earlier in onCreate, before this listener
                        // exists. The !! throws if getBoolean returns null.
                        if (hasNextPageToken!!) {
                            // load is started before the request. The otherPosts observer later
                            // sends intentLoad once the new posts are in the list.
                            startActivity(load)

                            // Uses the token saved in preferences. The !! throws if no
                            // nextPageToken string is returned.
                            bloggerViewModel.saveOtherPosts(applicationContext, preferenceStore?.getString("nextPageToken")!!)

                        } else {
                            Toast.makeText(applicationContext, "has no more posts", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
            }
        })

        // The factory passes the repository to PostViewModel. ViewModelProvider returns the same
        // instance for this activity across configuration changes.
        val bloggerRepository = BloggerRepository(this)
        val factory = PostViewModel.Factory(bloggerRepository)
        bloggerViewModel = ViewModelProvider(this, factory).get(PostViewModel::class.java)

        // First page. Each element of postsJson becomes one Post. After the loop, the list view,
        // scroll position and stop broadcast are updated, even when the loop adds nothing.
        bloggerViewModel.posts.observe(this, Observer { postsJson ->

            if (postsJson.toString().length > 4) {
                // The loop runs only when the array's text is longer than 4 characters. An empty
                // array "[]" skips straight to the adapter refresh.
                for(i in 0 until postsJson.length()) {

                    val postJson = postsJson.getJSONObject(i)
                    // replies is read as a string and parsed again as its own object. totalItems
                    // is stored there as text, so toInt throws NumberFormatException on a
                    // non-numeric value.
                    val replies = postJson.getString("replies")
                    val readRepliesJsonObject = JSONObject(replies)
                    totalItems = readRepliesJsonObject.getString("totalItems").toInt()

                    // selfLink becomes the reply link when totalItems is positive and an empty
                    // string at zero. Post reads it with !!.
                    if (totalItems > 0) {
                        selfLink = readRepliesJsonObject.getString("selfLink")
                    }

                    // At zero, only firstReplyVisibility is reset. The other visibility fields and
                    // the reply texts keep the values of the last post that set them.
                    if (totalItems == 0) {
                        firstReplyVisibility = View.GONE
                        selfLink = ""
                    }

                    // One reply: only comment[0] is read. The second row is made visible and the
                    // third is hidden.
                    if (totalItems == 1) {
                        val comment = postJson.getJSONArray("comment")
                        val replyArray = comment.getJSONObject(0)
                        val author = replyArray.getJSONObject("author")
                        val avatar = author.getJSONObject("image")

                        firstReplyVisibility = View.VISIBLE
                        secondReplyVisibility = View.VISIBLE
                        thirdReplyVisibility = View.GONE

                        avatarUrl1 = "https:${avatar.getString("url")}"
                        authorName1 = author.getString("displayName")
                        commentText1 = replyArray.getString("content")
                    }

                    // Two or more replies: comment[0] and comment[1] fill the two reply slots, and
                    // all three rows are made visible. Any further comments are not read.
                    if (totalItems >= 2) {
                        val comment = postJson.getJSONArray("comment")

                        val replyArray1 = comment.getJSONObject(0)
                        val author1 = replyArray1.getJSONObject("author")
                        val avatar1 = author1.getJSONObject("image")
                        authorName1 = author1.getString("displayName")
                        commentText1 = replyArray1.getString("content")

                        avatarUrl1 = "https:${avatar1.getString("url")}"
                        authorName1 = author1.getString("displayName")
                        commentText1 = replyArray1.getString("content")

                        val replyArray2 = comment.getJSONObject(1)
                        val author2 = replyArray2.getJSONObject("author")
                        val avatar2 = author2.getJSONObject("image")

                        firstReplyVisibility = View.VISIBLE
                        secondReplyVisibility = View.VISIBLE
                        thirdReplyVisibility = View.VISIBLE

                        avatarUrl2 = "https:${avatar2.getString("url")}"
                        authorName2 = author2.getString("displayName")
                        commentText2 = replyArray2.getString("content")
                    }

                    // The embedded block is found by exact marker strings. A post's content must
                    // contain both markers, spelled exactly, for its data to be read.
                    val result = postJson.getString("content")
                    val divLocator = "<div id='jsan'>"
                    val divLocatorEnd = "</div id='jsen'>"

                    if (result.contains(divLocator) && result.contains(divLocatorEnd)) {
                        // indexOf finds the first occurrence of each marker, so only the text
                        // between the first opening marker and the first closing marker is used.
                        var linkInit = result.indexOf(divLocator)
                        val end = result.indexOf(divLocatorEnd)

                        if (end != -1) {
                            // skip past the opening div tag
                            linkInit = linkInit.plus(divLocator.length)
                            // This is the text between the two markers. A post without the
                            // closing marker takes the placeholder branch below instead.
                            embeddedJson = result.substring(linkInit, end)
                        }
                          // Each element of the array adds one entry to every shared list, so a
                          // post with a two-element array adds two. mainImageUrl and subTitle end
                          // up holding the last element's values, which the Post below uses. With
                          // an empty array, no list grows and both keep their earlier values.
                          var parts: JSONArray = JSONArray(embeddedJson);
                          for (j in 0 until parts.length()) {
                              val firstJsonOb: JSONObject = parts.getJSONObject(j)

                              mainImageUrl = firstJsonOb.getString("mainImage")
                              postImagedArray.add(firstJsonOb.getString("mainImage"))

                              subTitle = firstJsonOb.getString("subTitle")
                              postSubtitledArray.add(firstJsonOb.getString("subTitle"))

                              // An empty link adds an empty entry and View.GONE. This keeps
                              // videoLinkArray and hasVideoArray the same length as the other
                              // lists.
                              if (firstJsonOb.getString("link").isNotEmpty()) {
                                  videoLinkArray.add(firstJsonOb.getString("link"))
                                  hasVideoArray.add(View.VISIBLE)
                              } else {
                                  videoLinkArray.add("")
                                  hasVideoArray.add(View.GONE)
                              }

                              // Only img0 and txt0 go to the content lists. img1..img9 pair with
                              // txt1..txt9 into rlContainer1..9.
                              // Every key must be present, or getString throws.
                              image0 = firstJsonOb.getString("img0")
                              postContentImageArray.add(image0)
                              image1 = firstJsonOb.getString("img1")
                              image2 = firstJsonOb.getString("img2")
                              image3 = firstJsonOb.getString("img3")
                              image4 = firstJsonOb.getString("img4")
                              image5 = firstJsonOb.getString("img5")
                              image6 = firstJsonOb.getString("img6")
                              image7 = firstJsonOb.getString("img7")
                              image8 = firstJsonOb.getString("img8")
                              image9 = firstJsonOb.getString("img9")

                              text0 = firstJsonOb.getString("txt0")
                              postContentArray.add(text0)
                              text1 = firstJsonOb.getString("txt1")
                              text2 = firstJsonOb.getString("txt2")
                              text3 = firstJsonOb.getString("txt3")
                              text4 = firstJsonOb.getString("txt4")
                              text5 = firstJsonOb.getString("txt5")
                              text6 = firstJsonOb.getString("txt6")
                              text7 = firstJsonOb.getString("txt7")
                              text8 = firstJsonOb.getString("txt8")
                              text9 = firstJsonOb.getString("txt9")

                              // Slots 1..9 are built the same way; only the slot number differs.
                              rlContainer1Array.add(
                                      arrayListOf(
                                              if (image1.isNotEmpty()) "0" else "1",
                                              image1, text1
                                      )
                              )
                              rlContainer2Array.add(
                                      arrayListOf(
                                              if (image2.isNotEmpty()) "0" else "1",
                                              image2, text2
                                      )
                              )
                              rlContainer3Array.add(
                                      arrayListOf(
                                              if (image3.isNotEmpty()) "0" else "1",
                                              image3, text3
                                      )
                              )
                              rlContainer4Array.add(
                                      arrayListOf(
                                              if (image4.isNotEmpty()) "0" else "1",
                                              image4, text4
                                      )
                              )
                              rlContainer5Array.add(
                                      arrayListOf(
                                              if (image5.isNotEmpty()) "0" else "1",
                                              image5, text5
                                      )
                              )
                              rlContainer6Array.add(
                                      arrayListOf(
                                              if (image6.isNotEmpty()) "0" else "1",
                                              image6, text6
                                      )
                              )
                              rlContainer7Array.add(
                                      arrayListOf(
                                              if (image7.isNotEmpty()) "0" else "1",
                                              image7, text7
                                      )
                              )
                              rlContainer8Array.add(
                                      arrayListOf(
                                              if (image8.isNotEmpty()) "0" else "1",
                                              image8, text8
                                      )
                              )
                              rlContainer9Array.add(
                                      arrayListOf(
                                              if (image9.isNotEmpty()) "0" else "1",
                                              image9, text9
                                      )
                              )
                          }
                    } else {
                        // No embedded markers, or no closing one: one placeholder entry is added to
                        // every shared list, so each list still grows by exactly one for this post.
                        mainImageUrl =
                                "https://lh3.googleusercontent.com/-8qhtWkTolg4/YECPkV4kw_I/AAAAAAAAOfQ/nXkgXNvLoEYXcEnEeyRlL1pQWoz1juroQCLcBGAsYHQ/notFound.png"
                        // The placeholder image and the subtitle "Error" are also what this post's
                        // Post shows, because mainImageUrl and subTitle are read just below.
                        postImagedArray.add(mainImageUrl!!)
                        subTitle = "Error"
                        postSubtitledArray.add("Error")

                        videoLinkArray.add("")
                        hasVideoArray.add(View.GONE)

                        // Flag "1" with an empty image and text, the same shape an element with an
                        // empty image produces.
                        rlContainer1Array.add( arrayListOf("1", "", "") )
                        rlContainer2Array.add( arrayListOf("1", "", "") )
                        rlContainer3Array.add( arrayListOf("1", "", "") )
                        rlContainer4Array.add( arrayListOf("1", "", "") )
                        rlContainer5Array.add( arrayListOf("1", "", "") )
                        rlContainer6Array.add( arrayListOf("1", "", "") )
                        rlContainer7Array.add( arrayListOf("1", "", "") )
                        rlContainer8Array.add( arrayListOf("1", "", "") )
                        rlContainer9Array.add( arrayListOf("1", "", "") )

                        postContentImageArray.add("")
                        postContentArray.add("")
                    }

                    // Titles grow by one per post, while the lists above grow by one per embedded
                    // element. Their indices line up only while each post contributes a single
                    // entry.
                    postTitleArray.add(postJson.getString("title"))

                    // Post takes the values held for this post plus the shared list fields. The id
                    // comes straight from the post JSON.
                    postGetterSetter.add(
                            Post( postJson.getString("title"), subTitle!!, mainImageUrl!!,
                                    totalItems.toString(), firstReplyVisibility, secondReplyVisibility,
                                    avatarUrl1, authorName1, commentText1,
                                    thirdReplyVisibility, avatarUrl2, authorName2, commentText2,
                                    hasVideoArray, postTitleArray, videoLinkArray, postImagedArray, postSubtitledArray,
                                    postContentArray, postContentImageArray, rlContainer1Array, rlContainer2Array,
                                    rlContainer3Array, rlContainer4Array, rlContainer5Array, rlContainer6Array,
                                    rlContainer7Array, rlContainer8Array, rlContainer9Array, selfLink!!, postJson.getString("id")
                            )
                    )
                }
            }
            // Setting the adapter again and notifying it redraws every row from postGetterSetter.
            mainActivityBinding.includeMain.postList.adapter = postAdapter
            postAdapter.notifyDataSetChanged()

            // Moves the list to scrollPosition. That is 0 on the first page, and the row recorded
            // at the bottom after paging.
            mainActivityBinding.includeMain.postList.setSelection(scrollPosition)
            // Sends intentLoad to local receivers registered for its action, after the list has
            // been refreshed.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentLoad)
        })

        // Shows the total with the label Postagens, then requests the first page. The first page
        // is therefore requested only after a count arrives, and each new count requests it again.
        // countPosts below starts this chain.
        bloggerViewModel.postCount.observe(this, Observer { field ->
            //Total posts
            mainActivityBinding.includeMain.totalItems.text = "$field Postagens"

            bloggerViewModel.saveFirstPosts()
        })

        // Later pages, requested from the scroll listener. Parsing follows the first-page
        // observer, and the new Posts are appended after the existing ones in the same lists.
        bloggerViewModel.otherPosts.observe(this, Observer { postsJson ->

            if (postsJson.toString().length > 4) {
                for(i in 0 until postsJson.length()) {

                    val postJson = postsJson.getJSONObject(i)

                    // Logs each post id as it is read.
                    Log.d(logTag, "id observe ${postJson.getString("id")}")

                    val replies = postJson.getString("replies")
                    val readRepliesJsonObject = JSONObject(replies)
                    totalItems = readRepliesJsonObject.getString("totalItems").toInt()

                    if (totalItems > 0) {
                        selfLink = readRepliesJsonObject.getString("selfLink")
                    }

                    if (totalItems == 0) {
                        firstReplyVisibility = View.GONE
                        selfLink = ""
                    }

                    if (totalItems == 1) {
                        val comment = postJson.getJSONArray("comment")
                        val replyArray = comment.getJSONObject(0)
                        val author = replyArray.getJSONObject("author")
                        val avatar = author.getJSONObject("image")

                        firstReplyVisibility = View.VISIBLE
                        secondReplyVisibility = View.VISIBLE
                        thirdReplyVisibility = View.GONE

                        avatarUrl1 = "https:${avatar.getString("url")}"
                        authorName1 = author.getString("displayName")
                        commentText1 = replyArray.getString("content")
                    }

                    // Fills both reply slots from comment[0] and comment[1], as in the first-page
                    // observer.
                    if (totalItems >= 2) {
                        val comment = postJson.getJSONArray("comment")

                        val replyArray1 = comment.getJSONObject(0)
                        val author1 = replyArray1.getJSONObject("author")
                        val avatar1 = author1.getJSONObject("image")
                        avatarUrl1 = "https:${avatar1.getString("url")}"
                        authorName1 = author1.getString("displayName")
                        commentText1 = replyArray1.getString("content")

                        avatarUrl2 = "https:${avatar1.getString("url")}"
                        authorName1 = author1.getString("displayName")
                        commentText1 = replyArray1.getString("content")

                        val replyArray2 = comment.getJSONObject(1)
                        val author2 = replyArray2.getJSONObject("author")
                        val avatar2 = author2.getJSONObject("image")

                        firstReplyVisibility = View.VISIBLE
                        secondReplyVisibility = View.VISIBLE
                        thirdReplyVisibility = View.VISIBLE

                        avatarUrl2 = "https:${avatar2.getString("url")}"
                        authorName2 = author2.getString("displayName")
                        commentText2 = replyArray2.getString("content")
                    }

                    val result = postJson.getString("content")
                    val divLocator = "<div id='jsan'>"
                    val divLocatorEnd = "</div id='jsen'>"

                    // Same marker extraction and per-element list filling as for the first page.
                    if (result.contains(divLocator) && result.contains(divLocatorEnd)) {
                        var linkInit = result.indexOf(divLocator)
                        val end = result.indexOf(divLocatorEnd)

                        if (end != -1) {
                            // skip past the opening div tag
                            linkInit = linkInit.plus(divLocator.length)
                            embeddedJson = result.substring(linkInit, end)
                        }
                        var parts: JSONArray = JSONArray(embeddedJson);
                        for (j in 0 until parts.length()) {
                            val firstJsonOb: JSONObject = parts.getJSONObject(j)

                            mainImageUrl = firstJsonOb.getString("mainImage")
                            postImagedArray.add(firstJsonOb.getString("mainImage"))

                            subTitle = firstJsonOb.getString("subTitle")
                            postSubtitledArray.add(firstJsonOb.getString("subTitle"))

                            if (firstJsonOb.getString("link").isNotEmpty()) {
                                videoLinkArray.add(firstJsonOb.getString("link"))
                                hasVideoArray.add(View.VISIBLE)
                            } else {
                                videoLinkArray.add("")
                                hasVideoArray.add(View.GONE)
                            }

                            image0 = firstJsonOb.getString("img0")
                            postContentImageArray.add(image0)
                            image1 = firstJsonOb.getString("img1")
                            image2 = firstJsonOb.getString("img2")
                            image3 = firstJsonOb.getString("img3")
                            image4 = firstJsonOb.getString("img4")
                            image5 = firstJsonOb.getString("img5")
                            image6 = firstJsonOb.getString("img6")
                            image7 = firstJsonOb.getString("img7")
                            image8 = firstJsonOb.getString("img8")
                            image9 = firstJsonOb.getString("img9")

                            text0 = firstJsonOb.getString("txt0")
                            postContentArray.add(text0)
                            text1 = firstJsonOb.getString("txt1")
                            text2 = firstJsonOb.getString("txt2")
                            text3 = firstJsonOb.getString("txt3")
                            text4 = firstJsonOb.getString("txt4")
                            text5 = firstJsonOb.getString("txt5")
                            text6 = firstJsonOb.getString("txt6")
                            text7 = firstJsonOb.getString("txt7")
                            text8 = firstJsonOb.getString("txt8")
                            text9 = firstJsonOb.getString("txt9")

                            rlContainer1Array.add(
                                    arrayListOf(
                                            if (image1.isNotEmpty()) "0" else "1",
                                            image1, text1
                                    )
                            )
                            rlContainer2Array.add(
                                    arrayListOf(
                                            if (image2.isNotEmpty()) "0" else "1",
                                            image2, text2
                                    )
                            )
                            rlContainer3Array.add(
                                    arrayListOf(
                                            if (image3.isNotEmpty()) "0" else "1",
                                            image3, text3
                                    )
                            )
                            rlContainer4Array.add(
                                    arrayListOf(
                                            if (image4.isNotEmpty()) "0" else "1",
                                            image4, text4
                                    )
                            )
                            rlContainer5Array.add(
                                    arrayListOf(
                                            if (image5.isNotEmpty()) "0" else "1",
                                            image5, text5
                                    )
                            )
                            rlContainer6Array.add(
                                    arrayListOf(
                                            if (image6.isNotEmpty()) "0" else "1",
                                            image6, text6
                                    )
                            )
                            rlContainer7Array.add(
                                    arrayListOf(
                                            if (image7.isNotEmpty()) "0" else "1",
                                            image7, text7
                                    )
                            )
                            rlContainer8Array.add(
                                    arrayListOf(
                                            if (image8.isNotEmpty()) "0" else "1",
                                            image8, text8
                                    )
                            )
                            rlContainer9Array.add(
                                    arrayListOf(
                                            if (image9.isNotEmpty()) "0" else "1",
                                            image9, text9
                                    )
                            )
                        }
                    } else {
                        mainImageUrl =
                                "https://lh3.googleusercontent.com/-8qhtWkTolg4/YECPkV4kw_I/AAAAAAAAOfQ/nXkgXNvLoEYXcEnEeyRlL1pQWoz1juroQCLcBGAsYHQ/notFound.png"
                        postImagedArray.add(mainImageUrl!!)
                        subTitle = "Error"
                        postSubtitledArray.add("Error")

                        videoLinkArray.add("")
                        hasVideoArray.add(View.GONE)

                        rlContainer1Array.add( arrayListOf("1", "", "") )
                        rlContainer2Array.add( arrayListOf("1", "", "") )
                        rlContainer3Array.add( arrayListOf("1", "", "") )
                        rlContainer4Array.add( arrayListOf("1", "", "") )
                        rlContainer5Array.add( arrayListOf("1", "", "") )
                        rlContainer6Array.add( arrayListOf("1", "", "") )
                        rlContainer7Array.add( arrayListOf("1", "", "") )
                        rlContainer8Array.add( arrayListOf("1", "", "") )
                        rlContainer9Array.add( arrayListOf("1", "", "") )

                        postContentImageArray.add("")
                        postContentArray.add("")
                    }

                    postTitleArray.add(postJson.getString("title"))

                    postGetterSetter.add(
                            Post( postJson.getString("title"), subTitle!!, mainImageUrl!!,
                                    totalItems.toString(), firstReplyVisibility, secondReplyVisibility,
                                    avatarUrl1, authorName1, commentText1,
                                    thirdReplyVisibility, avatarUrl2, authorName2, commentText2,
                                    hasVideoArray, postTitleArray, videoLinkArray, postImagedArray, postSubtitledArray,
                                    postContentArray, postContentImageArray, rlContainer1Array, rlContainer2Array,
                                    rlContainer3Array, rlContainer4Array, rlContainer5Array, rlContainer6Array,
                                    rlContainer7Array, rlContainer8Array, rlContainer9Array, selfLink!!, postJson.getString("id")
                            )
                    )
                }
            }
            mainActivityBinding.includeMain.postList.adapter = postAdapter
            postAdapter.notifyDataSetChanged()

            mainActivityBinding.includeMain.postList.setSelection(scrollPosition)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentLoad)
        })

        // Starts the chain: count first, then the first page through the postCount observer. The
        // observers are already registered when this runs.
        bloggerViewModel.countPosts()

        setSupportActionBar(mainActivityBinding.toolbar)

        //Drawer navigation

        mainActivityBinding.drawerLayout.closeDrawer(GravityCompat.START)

        // The toggle ties the drawer to the toolbar button. Opening the drawer rebuilds the
        // options menu and starts the banner timer; closing it rebuilds the menu and cancels the
        // timer.
        mDrawerToggle = object : ActionBarDrawerToggle(this, mainActivityBinding.drawerLayout, mainActivityBinding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            override fun onDrawerOpened(drawerView: View) {
                // invalidateOptionsMenu makes onCreateOptionsMenu run again, and that is where the
                // sound icon is chosen from the drawer state.
                invalidateOptionsMenu()

                bannerTimer?.start()

            }

            override fun onDrawerClosed(view: View) {
                invalidateOptionsMenu()

                if (bannerTimer != null) {
                    bannerTimer?.cancel()
                }
            }
        }

        mainActivityBinding.drawerLayout.addDrawerListener(mDrawerToggle)
        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        mDrawerToggle.syncState()

        navigationView = findViewById(R.id.nav_view)

        //Header view
        headerNavigationView = navigationView.getHeaderView(0)

        //Nav Header Recycler
        getterSetterBannerAdapter = arrayListOf()

        // Three banners. bannerNames.size sets where the timer wraps around, and the loop below
        // reads each array at every banner index. A banner's url is its own image's url.
        val bannerNames = arrayOf("player.png", "android_gif.gif", "player.png")
        val bannerUrls = arrayOf("https://1.bp.blogspot.com/-I3eUPA3P3lo/YChnklvEyrI/AAAAAAAAOc0/j5CogsMxZ_ENlg5hdbPhk6a-c6O9SXiAgCLcBGAsYHQ/player.png", "https://lh3.googleusercontent.com/-8TE7rw9dhks/X44kAeEh2jI/AAAAAAAAOWk/k5FTYYMllJM1lGGEqJt2aSqgWKPi6_7agCLcBGAsYHQ/android_gif.gif", "https://1.bp.blogspot.com/-I3eUPA3P3lo/YChnklvEyrI/AAAAAAAAOc0/j5CogsMxZ_ENlg5hdbPhk6a-c6O9SXiAgCLcBGAsYHQ/player.png")

        // The banner RecyclerView sits in the drawer header and scrolls horizontally through
        // horizontalLayoutManager, which smoothScrollBannerTo also uses.
        recyclerNavHeader = headerNavigationView.findViewById(R.id.recycler_navHeader)

        horizontalLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
        recyclerNavHeader.layoutManager = horizontalLayoutManager

        // Each pass adds a banner entry and appends a new BannerControl view to llBannerControl,
        // labelled with the banner index. Controls are appended in banner order, so control i and
        // banner i share an index.
        for (i in bannerNames.indices) {
            getterSetterBannerAdapter.add(NamedLink(bannerNames[i], bannerUrls[i], bannerUrls[i]))


            // Looked up again on each pass. The field ends up pointing at llBannerControl, which
            // the timer reads by child index.
            linearLayoutNavHeader = headerNavigationView.findViewById(R.id.llBannerControl)
            bannerControlInflaterBinding = BannerControlBinding.inflate(LayoutInflater.from(this))
            linearLayout = bannerControlInflaterBinding.root
            linearLayoutNavHeader.addView(linearLayout)

            bannerControlInflaterBinding.positionControl.setText(i.toString())

            // Child 0 gets the selected look, to match the first banner shown. This runs on every
            // pass with the same result.
            linearLayoutNavHeader[0].setBackgroundResource(R.drawable.border_controller_selected)

            // Each click listener captures its own i. A click marks control i as pressed, restarts
            // the timer and scrolls to banner i.
            bannerControlInflaterBinding.positionControl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    linearLayoutNavHeader[i].setBackgroundResource(R.drawable.border_controller_pressed)
                    bannerTimer?.start()
                    recyclerNavHeader.smoothScrollToPosition(i)
                }
            })
        }

        // The adapter gets the full banner list after the loop, and this activity receives its
        // clicks through onItemClick.
        bannerAdapter = BannerAdapter(getterSetterBannerAdapter)
        bannerAdapter.setOnBannerClickListener(this)
        recyclerNavHeader.adapter?.notifyDataSetChanged()
        recyclerNavHeader.adapter = bannerAdapter

        //Banner Timer
        bannerTimer = object : CountDownTimer(2000, 1000) {

            override fun onFinish() {
                // Wrap case: returns to banner 0. Only the last control is cleared, since it is
                // the one the previous step selected.
                if (bannerIndex == bannerNames.size) {
                    bannerIndex = 1;
                    recyclerNavHeader.smoothScrollToPosition(0)
                    linearLayoutNavHeader[0].setBackgroundResource(R.drawable.border_controller_selected)
                    linearLayoutNavHeader[bannerNames.size - 1].setBackgroundResource(R.drawable.border_controller)
                    bannerTimer?.start()
                } else {
                    // Clears every control, then selects the one whose index smoothScrollBannerTo
                    // returns, which is bannerIndex itself.
                    for (i in bannerNames.indices) { linearLayoutNavHeader[i].setBackgroundResource(R.drawable.border_controller) }
                    smoothScrollBannerTo(bannerIndex)
                    // start is called from inside onFinish to keep the cycle going. The cancel
                    // calls in onDrawerClosed, onBackPressed and onDestroy end it.
                    bannerTimer?.start()
                    linearLayoutNavHeader[smoothScrollBannerTo(bannerIndex)].setBackgroundResource(R.drawable.border_controller_selected)

                    bannerIndex++;
                }
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()

        //Nav Bar
        mainActivityBinding.navigationView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(it: MenuItem): Boolean {
                mainActivityBinding.navigationView.menu.findItem(1).isChecked = true
                return true
            }
        })

        // Drawer item clicks go to this activity's onNavigationItemSelected.
        mainActivityBinding.navigationView.setNavigationItemSelectedListener(this)

    }

    /**
     * Runs on first display, after each invalidateOptionsMenu, and when onOptionsItemSelected
     * calls it directly. optionsMenu keeps the menu for those direct calls.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.options_menu, menu)

        optionsMenu = menu

        // An open drawer shows soundon; a closed drawer shows soundoff.
        if(mainActivityBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) optionsMenu?.findItem(R.id.sound)?.setIcon(R.drawable.soundon)
        else optionsMenu?.findItem(R.id.sound)?.setIcon(R.drawable.soundoff)

        return true
    }

    /**
     * Each entry opens its screen only when preferences report imagesSaved as true; otherwise a
     * toast is shown. The drawer is closed whatever was tapped, and returning true shows the item
     * as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.

        val id = item.itemId

        if (id == R.id.patents_list_view) {
            // The !! relies on the assignment at the start of onCreate.
            if (preferenceStore!!.getBoolean("imagesSaved")) {
                val patentListIntent = Intent(this, PatentList::class.java);
                patentListIntent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                startActivity(patentListIntent)
            } else Toast.makeText(this, "images are not already", Toast.LENGTH_LONG).show();
        }

        if (id == R.id.inventory_choice) {
            if (preferenceStore!!.getBoolean("imagesSaved")) {
                val inventoryIntent = Intent(this, Inventory::class.java);
                inventoryIntent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                startActivity(inventoryIntent)
            } else Toast.makeText(this, "images are not already", Toast.LENGTH_LONG).show()
        }

        mainActivityBinding.drawerLayout.closeDrawer(GravityCompat.START)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.sound -> {

                if (mainActivityBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    // inflate appends items, so the menu is cleared first to avoid duplicate
                    // entries. The icon is set after the rebuild, which picks it from the drawer.
                    optionsMenu?.clear()
                    onCreateOptionsMenu(optionsMenu)
                    // The result is soundoff with the drawer open and soundon with it closed, the
                    // reverse of what the rebuild just set.
                    optionsMenu?.findItem(R.id.sound)?.setIcon(R.drawable.soundoff)

                } else {
                    optionsMenu?.clear()
                    onCreateOptionsMenu(optionsMenu)
                    optionsMenu?.findItem(R.id.sound)?.setIcon(R.drawable.soundon)

                }

                // Returning true marks the click as handled here rather than in the superclass.
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
