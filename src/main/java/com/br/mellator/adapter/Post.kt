/*
 * Carries what one post row shows: its title, subtitle and image, plus up to two comment previews
 * with Int visibility values for their views. It also holds parallel content lists, which
 * PostAdapter reads at the row's own index and passes on to LoadPostActivity.
 */
package com.br.mellator.adapter

/**
 * The visibility fields are assigned directly to View.visibility, so they must hold View.VISIBLE,
 * INVISIBLE or GONE. Each content list needs an entry at the index of the row that holds this
 * Post.
 */
class Post(
    val postTitle: String,
    val postSubTitle: String,
    val postImage : String,
    val quantityComments : String,
    val commentsVisibility : Int,
    val firstCommentVisibility : Int,
    val authorImage : String,
    val authorName : String,
    val commentContent : String,
    val secondCommentVisibility : Int,
    val authorImage1 : String,
    val authorName1 : String,
    val commentContent1 : String,
    // Variables responsible for informations on LoadPostActivity
    val hasVideoArray : ArrayList<Int>,
    var postTitleArray : ArrayList<String>,
    var videoLinkArray : ArrayList<String>,
    var postImagedArray : ArrayList<String>,
    var postSubtitledArray : ArrayList<String>,
    var postContentArray : ArrayList<String>,
    var postContentImageArray : ArrayList<String>,
    // Variable responsible for post content, row by row
    var rlContainer1Array : ArrayList<ArrayList<String>>,
    var rlContainer2Array : ArrayList<ArrayList<String>>,
    var rlContainer3Array : ArrayList<ArrayList<String>>,
    var rlContainer4Array : ArrayList<ArrayList<String>>,
    var rlContainer5Array : ArrayList<ArrayList<String>>,
    var rlContainer6Array : ArrayList<ArrayList<String>>,
    var rlContainer7Array : ArrayList<ArrayList<String>>,
    var rlContainer8Array : ArrayList<ArrayList<String>>,
    var rlContainer9Array : ArrayList<ArrayList<String>>,
    val selfLink : String,
    val postId : String) {

}
