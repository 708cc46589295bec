/*
 * Wraps the soldiers layout and exposes its ListView as soldersClassesList. bind requires both
 * listSoldersClasses and the soldersClasses TextView, in that order, and throws
 * NullPointerException naming the first one missing. It then casts the root to RelativeLayout and
 * builds the instance. inflate can be called with or without a parent and always passes the result
 * through bind.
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

public final class SoldiersBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView soldersClassesList;

  private SoldiersBinding(@NonNull RelativeLayout rootView, @NonNull ListView listSoldersClasses,
      @NonNull TextView soldersClasses) {
    this.rootView = rootView;
    // The field name differs from the id: soldersClassesList holds the view found under
    // R.id.listSoldersClasses.
    this.soldersClassesList = listSoldersClasses;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoldiersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is detached and has no parent-derived layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoldiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.soldiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoldiersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.listSoldersClasses;
      ListView listSoldersClasses = rootView.findViewById(id);
      if (listSoldersClasses == null) {
        break missingId;
      }

      id = R.id.soldersClasses;
      TextView soldersClasses = rootView.findViewById(id);
      if (soldersClasses == null) {
        break missingId;
      }

      return new SoldiersBinding((RelativeLayout) rootView, listSoldersClasses, soldersClasses);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
