/*
 * Wraps the load_post_activity layout, exposing its app bar, the included post detail section, two
 * floating action buttons and an image view as typed fields. Either inflate overload produces the
 * tree and passes it to bind; the single-argument form uses no parent and never attaches. bind
 * requires seven ids in a fixed order, including a collapsing toolbar and a view with id
 * videolink, and throws NullPointerException naming the first one absent. The included section is
 * bound through PostDetailBinding.bind before the instance is built, and the root must be a
 * CoordinatorLayout or the cast throws ClassCastException.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LoadPostActivityBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The included layout gets its own binding object, so its children are reached through this
   * field rather than directly on this class.
   */
  @NonNull
  public final PostDetailBinding includeLoadPost;

  @NonNull
  public final FloatingActionButton insertComment;

  @NonNull
  public final FloatingActionButton moreComments;

  @NonNull
  public final ImageView videoView;

  private LoadPostActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collToolbarLayoutId,
      @NonNull PostDetailBinding includeLoadPost, @NonNull FloatingActionButton insertComment,
      @NonNull FloatingActionButton moreComments, @NonNull ImageView videoView,
      @NonNull ImageView videolink) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.includeLoadPost = includeLoadPost;
    this.insertComment = insertComment;
    this.moreComments = moreComments;
    this.videoView = videoView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadPostActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadPostActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.load_post_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadPostActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.appBarLayout_load_post_main;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout_load_post_main;
      CollapsingToolbarLayout collToolbarLayoutId = rootView.findViewById(id);
      if (collToolbarLayoutId == null) {
        break missingId;
      }

      id = R.id.include_load_post_activity;
      View includeLoadPost = rootView.findViewById(id);
      if (includeLoadPost == null) {
        break missingId;
      }
      // Runs against the include's root as soon as it is found, so anything this nested bind
      // raises surfaces before the remaining ids here, insertComment through videolink, are
      // checked.
      PostDetailBinding binding_includeLoadPost = PostDetailBinding.bind(includeLoadPost);

      id = R.id.insertComment;
      FloatingActionButton insertComment = rootView.findViewById(id);
      if (insertComment == null) {
        break missingId;
      }

      id = R.id.moreComments;
      FloatingActionButton moreComments = rootView.findViewById(id);
      if (moreComments == null) {
        break missingId;
      }

      id = R.id.videoView;
      ImageView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videolink;
      ImageView videolink = rootView.findViewById(id);
      if (videolink == null) {
        break missingId;
      }

      return new LoadPostActivityBinding((CoordinatorLayout) rootView, appBarLayout,
          collToolbarLayoutId, binding_includeLoadPost, insertComment, moreComments, videoView,
          videolink);
    }
    // getResourceName turns the int id back into its package:type/entry name so the message shows
    // which view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
