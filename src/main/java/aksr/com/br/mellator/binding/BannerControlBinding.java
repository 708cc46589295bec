/*
 * Connects a layout whose root is a FlexboxLayout to the one Button it must contain: inflate
 * creates the view tree, and bind looks up the button and throws an exception naming its id if it
 * is absent.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;

public final class BannerControlBinding {
   public final Button positionControl;
   @NonNull
   private final FlexboxLayout rootView;

   @NonNull
   public FlexboxLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static BannerControlBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static BannerControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is passed only so the inflater can derive layout params; attaching is done by
      // hand below, so attachToParent true with a null parent fails at addView.
      View root = inflater.inflate(R.layout.banner_control_infalter, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static BannerControlBinding bind(@NonNull View rootView) {
      Button positionControl = rootView.findViewById(R.id.positionControl);
      if (positionControl == null) {
         String missingId = rootView.getResources().getResourceName(R.id.positionControl);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         return new BannerControlBinding((FlexboxLayout)rootView, positionControl);
      }
   }

   private BannerControlBinding(@NonNull FlexboxLayout rootView, @NonNull Button positionControl) {
      this.rootView = rootView;
      this.positionControl = positionControl;
   }
}
