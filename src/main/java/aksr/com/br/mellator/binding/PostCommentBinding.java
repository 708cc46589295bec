/*
 * Wraps the post_comment layout, exposing a button, an edit text and a text view as typed fields.
 * inflate creates the tree, attaching it only when asked, and passes the root to bind. bind
 * resolves btnPostComment, edtPostComment and tvPostComment in that order and throws
 * NullPointerException naming the first id absent. When all three are found, the root is cast to
 * RelativeLayout and the instance is built.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PostCommentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPostComment;

  @NonNull
  public final EditText edtPostComment;

  @NonNull
  public final TextView tvPostComment;

  /**
   * Parameter names differ from the fields: postButton becomes btnPostComment, commentEditText
   * becomes edtPostComment and commentText becomes tvPostComment.
   */
  private PostCommentBinding(@NonNull RelativeLayout rootView, @NonNull Button postButton,
      @NonNull EditText commentEditText, @NonNull TextView commentText,
      @NonNull RelativeLayout postCommentRootLayoutId) {
    this.rootView = rootView;
    this.btnPostComment = postButton;
    this.edtPostComment = commentEditText;
    this.tvPostComment = commentText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView; with false
    // the caller attaches the root.
    View root = inflater.inflate(R.layout.post_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostCommentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btnPostComment;
      Button postButton = rootView.findViewById(id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.edtPostComment;
      EditText commentEditText = rootView.findViewById(id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.tvPostComment;
      TextView commentText = rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }

      // The root is cast here and again in the constructor call; both casts fail with
      // ClassCastException in the same way if the root is not a RelativeLayout.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;
      return new PostCommentBinding((RelativeLayout) rootView, postButton, commentEditText,
          commentText, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
