/*
 * Binds a list of Post objects to an AdapterView and opens LoadPostActivity when a row is tapped.
 * getView fills a new row with the Post's texts and comment visibilities, and Glide loads the post
 * and author images from their string sources. The click listener built in getView copies the
 * post's content fields into Intent extras. lastPosition, shared across getView calls, picks the
 * entry animation: rows reached by moving down rise from the bottom, and rows reached by moving up
 * drop from the top.
 */
package com.br.mellator.adapter

import aksr.com.br.mellator.LoadPostActivity
import aksr.com.br.mellator.R
import aksr.com.br.mellator.binding.PostListItemBinding
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import com.bumptech.glide.Glide

class PostAdapter(private val listStorage: List<Post>) : BaseAdapter() {
    private lateinit var postBinding : PostListItemBinding
    private val items = ArrayList<Post>()
    /**
     * Begins at -1, so position 0 rises from the bottom on first layout. For example, after row 4
     * is drawn, drawing row 2 uses down_from_top.
     */
    private var lastPosition = -1
    private lateinit var layout : RelativeLayout
    init {
        items.addAll(listStorage)
    }
    override fun getCount(): Int {
        return listStorage.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The view argument is not read, and a new binding is inflated on every call, so each row gets
     * its own click listener that captures this position.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        postBinding = PostListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        layout = postBinding.root
        postBinding.root.setOnClickListener {
            val i = Intent(parent.context, LoadPostActivity::class.java)
            // Starting an activity from a context that is not an Activity needs this flag, and
            // parent.context is used here.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Each content list is indexed by the row's own position. The Post at position n must
            // therefore hold at least n+1 entries in every list, or the tap throws
            // IndexOutOfBoundsException.
            i.putExtra("hasVideo", listStorage[position].hasVideoArray[position])
            i.putExtra("postTitle", listStorage[position].postTitleArray[position])
            i.putExtra("videoLink", listStorage[position].videoLinkArray[position])
            i.putExtra("postImage", listStorage[position].postImagedArray[position])
            i.putExtra("postSubtitle", listStorage[position].postSubtitledArray[position])
            i.putExtra("postContent", listStorage[position].postContentArray[position])
            i.putExtra("postContentImage", listStorage[position].postContentImageArray[position])
            // Each rlContainer entry is itself a string list, and putStringArrayListExtra sends it
            // as a whole.
            i.putStringArrayListExtra("rlContainer1Array", listStorage[position].rlContainer1Array[position])
            i.putStringArrayListExtra("rlContainer2Array", listStorage[position].rlContainer2Array[position])
            i.putStringArrayListExtra("rlContainer3Array", listStorage[position].rlContainer3Array[position])
            i.putStringArrayListExtra("rlContainer4Array", listStorage[position].rlContainer4Array[position])
            i.putStringArrayListExtra("rlContainer5Array", listStorage[position].rlContainer5Array[position])
            i.putStringArrayListExtra("rlContainer6Array", listStorage[position].rlContainer6Array[position])
            i.putStringArrayListExtra("rlContainer7Array", listStorage[position].rlContainer7Array[position])
            i.putStringArrayListExtra("rlContainer8Array", listStorage[position].rlContainer8Array[position])
            i.putStringArrayListExtra("rlContainer9Array", listStorage[position].rlContainer9Array[position])
            i.putExtra("selfLink", listStorage[position].selfLink)
            i.putExtra("postId", listStorage[position].postId)
            parent.context.startActivity(i)
        }

        postBinding.postTitle.text = listStorage[position].postTitle
        postBinding.postSubtitle.text = listStorage[position].postSubTitle
        // Glide loads the image asynchronously and puts it into postIcon once it is ready.
        Glide.with(parent.context).load(listStorage[position].postImage).into(postBinding.postIcon)
        postBinding.qtdComments.text = listStorage[position].quantityComments
        // These Int fields go straight into View.visibility and show or hide the comments block
        // and each of the two comment previews.
        postBinding.commentsContainer.visibility = listStorage[position].commentsVisibility
        postBinding.firstComment.visibility = listStorage[position].firstCommentVisibility
        Glide.with(parent.context).load(listStorage[position].authorImage).into(postBinding.authorImage)
        postBinding.authorName.text = listStorage[position].authorName
        postBinding.commentText.text = listStorage[position].commentContent
        postBinding.secondComment.visibility = listStorage[position].secondCommentVisibility
        Glide.with(parent.context).load(listStorage[position].authorImage1).into(postBinding.authorImage1)
        postBinding.authorName1.text = listStorage[position].authorName1
        postBinding.commentText1.text = listStorage[position].commentContent1

        val animation = AnimationUtils.loadAnimation(parent.context, if (position > lastPosition) R.anim.up_from_bottom else R.anim.down_from_top)
        layout.startAnimation(animation)
        lastPosition = position
        return postBinding.root
    }
}
