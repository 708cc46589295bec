/*
 * Binds the layout inflated from R.layout.load, a RelativeLayout holding two required ImageViews.
 * inflate builds it, and bind casts the root first, then checks toasta and toastb in order,
 * throwing with the resource name of the first one absent.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ToastBinding {
   @NonNull
   public final RelativeLayout toast;
   @NonNull
   public final ImageView toasta;
   @NonNull
   public final ImageView toastb;
   @NonNull
   private final RelativeLayout rootLayout;

   @NonNull
   public RelativeLayout getRoot() {
      return this.rootLayout;
   }

   @NonNull
   public static ToastBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Layout params come from the parent while attachment is explicit below; a null parent with
      // attachToParent true fails at addView.
      View root = inflater.inflate(R.layout.load, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ToastBinding bind(@NonNull View rootView) {
      // The cast comes before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when both images exist.
      RelativeLayout toast = (RelativeLayout)rootView;
      int id = R.id.toasta;
      ImageView toasta = rootView.findViewById(R.id.toasta);
      if (toasta != null) {
         id = R.id.toastb;
         ImageView toastb = rootView.findViewById(R.id.toastb);
         if (toastb != null) {
            // The root is passed twice, so rootLayout and toast are the same object and getRoot
            // returns the toast field.
            return new ToastBinding(toast, toast, toasta, toastb);
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   private ToastBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout toast, @NonNull ImageView toasta, @NonNull ImageView toastb) {
      this.rootLayout = rootView;
      this.toast = toast;
      this.toasta = toasta;
      this.toastb = toastb;
   }
}
