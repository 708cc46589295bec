/*
 * Wraps the patents_list layout, giving typed access to one image and five text views. Only the
 * three-argument inflate exists, so callers always pick a parent, which may be null, and an attach
 * flag. bind looks up seven ids in order, including premium, and throws NullPointerException
 * naming the first missing one. Otherwise it casts the root to RelativeLayout and constructs the
 * instance, so every public field is non-null once an instance exists.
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

public final class PatentsListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView experience;

  @NonNull
  public final TextView experienceNeeded;

  @NonNull
  public final TextView numberLevel;

  @NonNull
  public final ImageView patentImage;

  @NonNull
  public final TextView patentName;

  @NonNull
  public final TextView premiumValue;

  private PatentsListBinding(@NonNull RelativeLayout rootView, @NonNull TextView experience,
      @NonNull TextView experienceNeeded, @NonNull TextView numberLevel,
      @NonNull ImageView patentImage, @NonNull TextView patentName, @NonNull TextView premium,
      @NonNull TextView premiumValue) {
    this.rootView = rootView;
    this.experience = experience;
    this.experienceNeeded = experienceNeeded;
    this.numberLevel = numberLevel;
    this.patentImage = patentImage;
    this.patentName = patentName;
    this.premiumValue = premiumValue;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatentsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attachment is left false here; addView then
    // attaches the root by hand, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.patents_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatentsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in a fixed order, so for a layout lacking both experience and patent_img the
    // error names experience, the first one checked.
    missingId: {
      id = R.id.experience;
      TextView experience = rootView.findViewById(id);
      if (experience == null) {
        break missingId;
      }

      id = R.id.experienceNeeded;
      TextView experienceNeeded = rootView.findViewById(id);
      if (experienceNeeded == null) {
        break missingId;
      }

      id = R.id.numberLevel;
      TextView numberLevel = rootView.findViewById(id);
      if (numberLevel == null) {
        break missingId;
      }

      id = R.id.patent_img;
      ImageView patentImage = rootView.findViewById(id);
      if (patentImage == null) {
        break missingId;
      }

      id = R.id.patent_name;
      TextView patentName = rootView.findViewById(id);
      if (patentName == null) {
        break missingId;
      }

      id = R.id.premium;
      TextView premium = rootView.findViewById(id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.premium_value;
      TextView premiumValue = rootView.findViewById(id);
      if (premiumValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, so bind on a view
      // from another layout fails either here or at a lookup.
      return new PatentsListBinding((RelativeLayout) rootView, experience, experienceNeeded,
          numberLevel, patentImage, patentName, premium, premiumValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
