/*
 * Binds the layout from R.layout.image_inflater, whose root is the app's Zoom view and which must
 * contain one ImageView with id gif. inflate builds the tree, and bind checks for the image and
 * then casts the root.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;
import aksr.com.br.mellator.Zoom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ZoomGifBinding {
   public final ImageView gif;
   @NonNull
   private final Zoom rootView;

   @NonNull
   public Zoom getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ZoomGifBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ZoomGifBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.image_inflater, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ZoomGifBinding bind(@NonNull View rootView) {
      ImageView gif = rootView.findViewById(R.id.gif);
      if (gif == null) {
         String missingId = rootView.getResources().getResourceName(R.id.gif);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         // A root of any class other than Zoom throws ClassCastException here, after the image was
         // found.
         return new ZoomGifBinding((Zoom)rootView, gif);
      }
   }

   private ZoomGifBinding(@NonNull Zoom rootView, @NonNull ImageView gif) {
      this.rootView = rootView;
      this.gif = gif;
   }
}
