/*
 * Binds the audit_fragment_tool layout, whose NestedScrollView root holds three TextViews. inflate
 * builds the tree and passes its root to bind. bind finds easy_puzzles, hard_puzzles and
 * ordinary_puzzles in that order and throws a NullPointerException that names the first one
 * missing.
 */
package com.bytedance.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.android.R;

public final class AuditFragmentToolBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView easyPuzzles;

  @NonNull
  public final TextView hardPuzzles;

  @NonNull
  public final TextView ordinaryPuzzles;

  private AuditFragmentToolBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView easyPuzzles, @NonNull TextView hardPuzzles,
      @NonNull TextView ordinaryPuzzles) {
    this.rootView = rootView;
    this.easyPuzzles = easyPuzzles;
    this.hardPuzzles = hardPuzzles;
    this.ordinaryPuzzles = ordinaryPuzzles;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AuditFragmentToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuditFragmentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, then adds the view itself. If the inflater attached it, it
    // would return the parent, and bind would then cast the parent instead of the new root.
    View root = inflater.inflate(R.layout.audit_fragment_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuditFragmentToolBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id always holds the lookup just attempted, so the break leaves the failing id for the
    // message below. If hard_puzzles is missing, for instance, the message names it and
    // ordinary_puzzles is never looked up.
    missingId: {
      id = R.id.easy_puzzles;
      TextView easyPuzzles = rootView.findViewById(id);
      if (easyPuzzles == null) {
        break missingId;
      }

      id = R.id.hard_puzzles;
      TextView hardPuzzles = rootView.findViewById(id);
      if (hardPuzzles == null) {
        break missingId;
      }

      id = R.id.ordinary_puzzles;
      TextView ordinaryPuzzles = rootView.findViewById(id);
      if (ordinaryPuzzles == null) {
        break missingId;
      }

      return new AuditFragmentToolBinding((NestedScrollView) rootView, easyPuzzles, hardPuzzles,
          ordinaryPuzzles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
