/*
 * Wraps the main_activity layout, exposing the drawer, the included post list section, the
 * navigation view and the toolbar as typed fields. inflate creates the tree, attaching it only
 * when asked, and passes the root to bind. bind requires six ids in order, the app bar and fab
 * among them, and throws NullPointerException naming the first missing one. The included section
 * is bound separately through PostListBinding.bind before the constructor runs, and the root must
 * be a CoordinatorLayout or the cast in bind throws ClassCastException.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

public final class MainActivityBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Holds a nested binding for the included layout; its children are reached through this object,
   * not through fields here.
   */
  @NonNull
  public final PostListBinding includeMain;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final Toolbar toolbar;

  private MainActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarId, @NonNull DrawerLayout drawerLayout,
      @NonNull FloatingActionButton fab, @NonNull PostListBinding includeMain,
      @NonNull NavigationView navigationView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.includeMain = includeMain;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is not attached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is reassigned before each lookup, so when a break jumps out it still holds the id of the
    // view that was not found.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBarId = rootView.findViewById(id);
      if (appBarId == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.include_main_activity;
      View includeMain = rootView.findViewById(id);
      if (includeMain == null) {
        break missingId;
      }
      // This nested bind runs before nav_view and toolbar are checked, so a layout missing toolbar
      // still fails after this step succeeded.
      PostListBinding binding_includeMain = PostListBinding.bind(includeMain);

      id = R.id.nav_view;
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new MainActivityBinding((CoordinatorLayout) rootView, appBarId, drawerLayout, fab,
          binding_includeMain, navigationView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
