/*
 * Wraps one inflated comment row: a RelativeLayout holding an author image and name, the comment
 * text, an edit icon, a position label and an inner container. inflate builds the row from its
 * layout and hands it to bind, which checks each required child in a fixed order and stores them
 * all as final fields. If any child is missing, bind throws with the resource name of the first
 * missing id, so a constructed instance has every view set.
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

public final class CommentsInflaterBinding {
   @NonNull
   public final ImageView authorImage;
   @NonNull
   public final TextView authorName;
   @NonNull
   public final TextView commentContent;
   @NonNull
   public final RelativeLayout commentContainer;
   @NonNull
   public final ImageView editComment;
   @NonNull
   private final RelativeLayout rootLayout;
   @NonNull
   public final TextView position;

   @NonNull
   public RelativeLayout getRoot() {
      return this.rootLayout;
   }

   @NonNull
   public static CommentsInflaterBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static CommentsInflaterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing the parent while keeping attachToParent false lets the inflater build layout
      // params from it without adding the row; the explicit addView then attaches it, and needs a
      // non-null parent.
      View root = inflater.inflate(R.layout.comments_inflater, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static CommentsInflaterBinding bind(@NonNull View rootView) {
      // id always holds the id being checked, so when a lookup returns null the code falls through
      // to the throw with that id; for example, with authorImage present and authorName absent,
      // the message ends in the resource name of R.id.authorName.
      int id = R.id.authorImage;
      ImageView authorImage = rootView.findViewById(R.id.authorImage);
      if (authorImage != null) {
         id = R.id.authorName;
         TextView authorName = rootView.findViewById(R.id.authorName);
         if (authorName != null) {
            id = R.id.comment_content1;
            TextView commentContent = rootView.findViewById(R.id.comment_content1);
            if (commentContent != null) {
               id = R.id.ivEditComment;
               ImageView editComment = rootView.findViewById(R.id.ivEditComment);
               if (editComment != null) {
                  id = R.id.positonCom;
                  TextView position = rootView.findViewById(R.id.positonCom);
                  if (position != null) {
                     id = R.id.rlContainerCommentsInflater;
                     RelativeLayout commentContainer = rootView.findViewById(R.id.rlContainerCommentsInflater);
                     if (commentContainer != null) {
                        // The root is cast twice to the same RelativeLayout; that object becomes
                        // rootLayout, which getRoot returns. A root of another class throws
                        // ClassCastException here.
                        RelativeLayout root = (RelativeLayout)rootView;
                        return new CommentsInflaterBinding((RelativeLayout)rootView, authorImage, authorName, commentContent, editComment, position, commentContainer, root);
                     }
                  }
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   private CommentsInflaterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView authorImage, @NonNull TextView authorName, @NonNull TextView commentContent, @NonNull ImageView editComment, @NonNull TextView position, @NonNull RelativeLayout commentContainer, @NonNull RelativeLayout rootLayout) {
      this.rootLayout = rootLayout;
      this.authorImage = authorImage;
      this.authorName = authorName;
      this.commentContent = commentContent;
      this.editComment = editComment;
      this.position = position;
      this.commentContainer = commentContainer;
   }
}
