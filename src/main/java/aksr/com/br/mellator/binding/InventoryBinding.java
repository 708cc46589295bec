/*
 * Binds the inventory layout: a RelativeLayout root with five required TextViews, four of which
 * (attachments, equipment, soldierClasses, weapons) are exposed as fields. inflate produces the
 * tree, and bind checks the children in a fixed order and throws with the resource name of the
 * first absent id.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class InventoryBinding {
   @NonNull
   public final TextView attachments;
   @NonNull
   public final TextView equipment;
   @NonNull
   public final TextView soldierClasses;
   @NonNull
   public final TextView weapons;
   @NonNull
   private final RelativeLayout rootLayout;

   @NonNull
   public RelativeLayout getRoot() {
      return this.rootLayout;
   }

   @NonNull
   public static InventoryBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static InventoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.inventory, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static InventoryBinding bind(@NonNull View rootView) {
      // Each step records its id before the lookup; if, say, attachments and equipment exist but
      // inventory does not, the nested checks exit with id set to R.id.inventory, and that name
      // appears in the message.
      int id = R.id.attachments;
      TextView attachments = rootView.findViewById(R.id.attachments);
      if (attachments != null) {
         id = R.id.equipment;
         TextView equipment = rootView.findViewById(R.id.equipment);
         if (equipment != null) {
            id = R.id.inventory;
            // findViewById takes TextView from the assignment, so a view with this id but an
            // unrelated class throws ClassCastException instead of reaching the null check.
            TextView inventory = rootView.findViewById(R.id.inventory);
            if (inventory != null) {
               id = R.id.soldier_classes;
               TextView soldierClasses = rootView.findViewById(R.id.soldier_classes);
               if (soldierClasses != null) {
                  id = R.id.weapons;
                  TextView weapons = rootView.findViewById(R.id.weapons);
                  if (weapons != null) {
                     return new InventoryBinding((RelativeLayout)rootView, attachments, equipment, inventory, soldierClasses, weapons);
                  }
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * The inventory view is required by bind but only passed through; the rootView parameter
    * becomes rootLayout, so getRoot returns the layout that was bound.
    */
   private InventoryBinding(@NonNull RelativeLayout rootView, @NonNull TextView attachments, @NonNull TextView equipment, @NonNull TextView inventory, @NonNull TextView soldierClasses, @NonNull TextView weapons) {
      this.rootLayout = rootView;
      this.attachments = attachments;
      this.equipment = equipment;
      this.soldierClasses = soldierClasses;
      this.weapons = weapons;
   }
}
