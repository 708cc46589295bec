/*
 * Looks up each view of the post_list layout once and keeps it in a final field, so callers skip
 * repeated lookups. inflate inflates without attaching, adds the root to parent itself when asked,
 * then calls bind. bind finds every required id under the root and either builds the binding or
 * throws naming the first missing id. The constructor is private, so inflate and bind are the only
 * ways to get an instance.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Typed references to views of the post_list layout. Names without a suffix belong to the first
 * comment slot and names ending in 1 to the second. Each slot has its own image, name and text
 * view.
 */
public final class PostListItemBinding {
  /**
   * The root passed to bind, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView authorImage;

  @NonNull
  public final ImageView authorImage1;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final TextView authorName1;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView commentText1;

  @NonNull
  public final RelativeLayout commentsContainer;

  @NonNull
  public final RelativeLayout firstComment;

  @NonNull
  public final ImageView postIcon;

  @NonNull
  public final TextView postSubtitle;

  @NonNull
  public final TextView postTitle;

  @NonNull
  public final TextView qtdComments;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout secondComment;

  private PostListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView authorImage,
      @NonNull ImageView authorImage1, @NonNull TextView authorName, @NonNull TextView authorName1,
      @NonNull TextView commentText, @NonNull TextView commentText1,
      @NonNull RelativeLayout commentsContainer, @NonNull RelativeLayout firstComment,
      @NonNull ImageView postIcon, @NonNull TextView postSubtitle, @NonNull TextView postTitle,
      @NonNull TextView qtdComments, @NonNull RelativeLayout root,
      @NonNull RelativeLayout secondComment) {
    this.rootView = rootView;
    this.authorImage = authorImage;
    this.authorImage1 = authorImage1;
    this.authorName = authorName;
    this.authorName1 = authorName1;
    this.commentText = commentText;
    this.commentText1 = commentText1;
    this.commentsContainer = commentsContainer;
    this.firstComment = firstComment;
    this.postIcon = postIcon;
    this.postSubtitle = postSubtitle;
    this.postTitle = postTitle;
    this.qtdComments = qtdComments;
    // root holds the same object as rootView, so root and getRoot() always return the same view.
    this.root = root;
    this.secondComment = secondComment;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.post_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the layout's own root because inflate ran with attach false. Inflating with true
    // would have returned parent instead; parent only lends layout params.
    return bind(root);
  }

  @NonNull
  public static PostListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // break missingId skips the return and lands on the throw below, with id still holding the
    // view just looked up.
    missingId: {
      id = R.id.authorImage;
      // findViewById searches rootView and all its descendants. The result's type comes from the
      // variable, so a view with this id but another type fails with ClassCastException, not the
      // missing-view error.
      ImageView authorImage = rootView.findViewById(id);
      if (authorImage == null) {
        break missingId;
      }

      id = R.id.authorImage1;
      ImageView authorImage1 = rootView.findViewById(id);
      if (authorImage1 == null) {
        break missingId;
      }

      id = R.id.authorName;
      TextView authorName = rootView.findViewById(id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.authorName1;
      TextView authorName1 = rootView.findViewById(id);
      if (authorName1 == null) {
        break missingId;
      }

      // commentText reads comment_content and commentText1 reads comment_content1. The field names
      // do not follow the ids.
      id = R.id.comment_content;
      TextView commentText = rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.comment_content1;
      TextView commentText1 = rootView.findViewById(id);
      if (commentText1 == null) {
        break missingId;
      }

      id = R.id.commentsContainer;
      RelativeLayout commentsContainer = rootView.findViewById(id);
      if (commentsContainer == null) {
        break missingId;
      }

      id = R.id.firstComment;
      RelativeLayout firstComment = rootView.findViewById(id);
      if (firstComment == null) {
        break missingId;
      }

      id = R.id.post_icon;
      ImageView postIcon = rootView.findViewById(id);
      if (postIcon == null) {
        break missingId;
      }

      id = R.id.post_subtitle;
      TextView postSubtitle = rootView.findViewById(id);
      if (postSubtitle == null) {
        break missingId;
      }

      id = R.id.post_title;
      TextView postTitle = rootView.findViewById(id);
      if (postTitle == null) {
        break missingId;
      }

      id = R.id.qtdComments;
      TextView qtdComments = rootView.findViewById(id);
      if (qtdComments == null) {
        break missingId;
      }

      // The root is cast before secondComment is looked up. A root that is not a RelativeLayout
      // throws ClassCastException here, even if secondComment is also missing, so the missing-view
      // message is never produced in that case.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.secondComment;
      RelativeLayout secondComment = rootView.findViewById(id);
      if (secondComment == null) {
        break missingId;
      }

      // relativeLayout is the cast root, passed again as the root field.
      return new PostListItemBinding((RelativeLayout) rootView, authorImage, authorImage1, authorName,
          authorName1, commentText, commentText1, commentsContainer, firstComment, postIcon,
          postSubtitle, postTitle, qtdComments, relativeLayout, secondComment);
    }
    // getResourceName gives the full package:type/entry form, for example a name ending in
    // :id/qtdComments when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of building a binding, so no field of a built binding is ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
