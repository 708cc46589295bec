/*
 * Binds a list screen whose RelativeLayout root must contain a ListView, a totals TextView and an
 * underMaintenance TextView. bind checks them in that order and throws with the first missing id,
 * keeping only the list and the totals view as fields.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class PostListBinding {
   public final ListView postList;
   public final TextView totalItems;

   @NonNull
   public static PostListBinding bind(@NonNull View rootView) {
      int id = R.id.post_list;
      ListView postList = rootView.findViewById(R.id.post_list);
      if (postList != null) {
         id = R.id.totalItems;
         TextView totalItems = rootView.findViewById(R.id.totalItems);
         if (totalItems != null) {
            // underMaintenance is required for bind to succeed but is not passed to the
            // constructor; a layout without it fails with its id.
            id = R.id.underMaintenance;
            TextView underMaintenance = rootView.findViewById(R.id.underMaintenance);
            if (underMaintenance != null) {
               return new PostListBinding((RelativeLayout)rootView, postList, totalItems);
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   private PostListBinding(@NonNull RelativeLayout rootView, @NonNull ListView postList, @NonNull TextView totalItems) {
      this.postList = postList;
      this.totalItems = totalItems;
   }
}
