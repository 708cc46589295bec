/*
 * Binds the edit/delete layout, a RelativeLayout with a delete button, a text view, a share image
 * and one more TextView. inflate creates the tree and bind verifies each child in order, throwing
 * with the first missing id's resource name; besides the root, only btnDelete, edtEditDelete and
 * imgShare are kept as fields.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EditDeleteBinding {
   @NonNull
   public final Button btnDelete;
   @NonNull
   public final TextView edtEditDelete;
   @NonNull
   public final ImageView imgShare;
   @NonNull
   private final RelativeLayout rootLayout;

   @NonNull
   public RelativeLayout getRoot() {
      return this.rootLayout;
   }

   @NonNull
   public static EditDeleteBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static EditDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Layout params come from the parent while attachment is explicit below; a null parent with
      // attachToParent true fails at addView.
      View root = inflater.inflate(R.layout.edit_delete, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static EditDeleteBinding bind(@NonNull View rootView) {
      int id = R.id.btnDelete;
      Button btnDelete = rootView.findViewById(R.id.btnDelete);
      if (btnDelete != null) {
         id = R.id.edtEditDelete;
         TextView edtEditDelete = rootView.findViewById(R.id.edtEditDelete);
         if (edtEditDelete != null) {
            id = R.id.imgShare;
            ImageView imgShare = rootView.findViewById(R.id.imgShare);
            if (imgShare != null) {
               // tvEditDelete must be present for bind to succeed, though the constructor does not
               // store it; a layout without it makes every bind fail with its id.
               id = R.id.tvEditDelete;
               TextView tvEditDelete = rootView.findViewById(R.id.tvEditDelete);
               if (tvEditDelete != null) {
                  // Any root that is not a RelativeLayout throws ClassCastException at this cast
                  // rather than the missing-view exception.
                  RelativeLayout root = (RelativeLayout)rootView;
                  return new EditDeleteBinding((RelativeLayout)rootView, btnDelete, edtEditDelete, imgShare, tvEditDelete, root);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   private EditDeleteBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDelete, @NonNull TextView edtEditDelete, @NonNull ImageView imgShare, @NonNull TextView tvEditDelete, @NonNull RelativeLayout rootLayout) {
      this.rootLayout = rootLayout;
      this.btnDelete = btnDelete;
      this.edtEditDelete = edtEditDelete;
      this.imgShare = imgShare;
   }
}
