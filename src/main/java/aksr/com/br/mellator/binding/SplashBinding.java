/*
 * Wraps the splash layout's root and looks up no child views, so bind is only a cast. The
 * one-argument inflate delegates to the three-argument one, which inflates without attaching and
 * then calls bind.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Typed reference to the splash layout, whose root is a ConstraintLayout.
 */
public final class SplashBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
      // No parent and no attachment, so the root gets no layout params from a parent.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.splash, parent, false);
      if (attachToParent) {
         // parent must be non-null here or addView throws.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SplashBinding bind(@NonNull View rootView) {
      // A root of another type throws ClassCastException. There is no missing-view check because
      // no ids are read.
      return new SplashBinding((ConstraintLayout)rootView);
   }

   private SplashBinding(@NonNull ConstraintLayout rootView) {
      this.rootView = rootView;
   }
}
