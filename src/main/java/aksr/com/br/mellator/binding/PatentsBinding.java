/*
 * Wraps the patents layout and exposes its ListView as a typed field. inflate produces the tree
 * and bind checks that list_patents and the patents TextView both exist, in that order, before
 * casting the root to RelativeLayout and building the instance. A missing id ends bind with a
 * NullPointerException carrying that id's resource name, so an instance exists only when both
 * views were found.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PatentsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listPatents;

  private PatentsBinding(@NonNull RelativeLayout rootView, @NonNull ListView listPatents,
      @NonNull TextView patents) {
    this.rootView = rootView;
    this.listPatents = listPatents;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached and without parent-derived layout params; the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.patents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatentsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.list_patents;
      ListView listPatents = rootView.findViewById(id);
      if (listPatents == null) {
        break missingId;
      }

      id = R.id.patents;
      TextView patents = rootView.findViewById(id);
      if (patents == null) {
        break missingId;
      }

      return new PatentsBinding((RelativeLayout) rootView, listPatents, patents);
    }
    // id still holds the id whose lookup returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
