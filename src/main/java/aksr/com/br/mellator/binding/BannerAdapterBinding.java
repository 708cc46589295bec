/*
 * Wraps the recycler_banner_adapter layout so callers get its icon and text views as typed fields
 * instead of looking them up by id. inflate builds the view tree and hands it to bind. bind finds
 * each required child, casts the root to RelativeLayout and calls the private constructor. bind
 * can also be called on a view inflated elsewhere, and no other path creates an instance, so every
 * field is set once and never reassigned.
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

public final class BannerAdapterBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView counterTypeIcon;

  @NonNull
  public final TextView counterText;

  private BannerAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView counterTypeIcon, @NonNull TextView counterText) {
    this.rootView = rootView;
    this.counterTypeIcon = counterTypeIcon;
    this.counterText = counterText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it while false defers
    // attaching; when attachToParent is true, parent must not be null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.recycler_banner_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerAdapterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_counter_type;
      ImageView counterTypeIcon = rootView.findViewById(id);
      if (counterTypeIcon == null) {
        break missingId;
      }

      id = R.id.tv_counter;
      TextView counterText = rootView.findViewById(id);
      if (counterText == null) {
        break missingId;
      }

      return new BannerAdapterBinding((RelativeLayout) rootView, counterTypeIcon, counterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
