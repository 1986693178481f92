/*
 * Exposes the eight named views of the audit_activity_puzzles layout, whose root is a
 * NestedScrollView, as final public fields. Both inflate overloads build the tree and then call
 * bind. A binding exists only when every listed view was found, and there is no partial result.
 */
package com.bytedance.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.android.R;

public final class AuditActivityPuzzlesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final LinearLayout bgParent;

  @NonNull
  public final LinearLayout completedLayout;

  @NonNull
  public final LinearLayout puzzleDataLayout;

  @NonNull
  public final TextView tvIdiom;

  @NonNull
  public final TextView tvOptionA;

  @NonNull
  public final TextView tvOptionB;

  @NonNull
  public final TextView tvTitle;

  private AuditActivityPuzzlesBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView backImg, @NonNull LinearLayout bgParent,
      @NonNull LinearLayout completedLayout, @NonNull LinearLayout puzzleDataLayout,
      @NonNull TextView tvIdiom, @NonNull TextView tvOptionA, @NonNull TextView tvOptionB,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.bgParent = bgParent;
    this.completedLayout = completedLayout;
    this.puzzleDataLayout = puzzleDataLayout;
    this.tvIdiom = tvIdiom;
    this.tvOptionA = tvOptionA;
    this.tvOptionB = tvOptionB;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AuditActivityPuzzlesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating a detached tree; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuditActivityPuzzlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater does not attach. With attachToParent true,
    // attachment happens once via addView, and a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.audit_activity_puzzles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuditActivityPuzzlesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break skips the return and reaches the error path with id still set to the view that was
    // not found. For example, a layout lacking tv_option_b throws after the first six lookups
    // succeed.
    missingId: {
      id = R.id.back_img;
      ImageView backImg = rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.bg_parent;
      LinearLayout bgParent = rootView.findViewById(id);
      if (bgParent == null) {
        break missingId;
      }

      id = R.id.completed_layout;
      LinearLayout completedLayout = rootView.findViewById(id);
      if (completedLayout == null) {
        break missingId;
      }

      id = R.id.puzzle_data_layout;
      LinearLayout puzzleDataLayout = rootView.findViewById(id);
      if (puzzleDataLayout == null) {
        break missingId;
      }

      id = R.id.tv_idiom;
      TextView tvIdiom = rootView.findViewById(id);
      if (tvIdiom == null) {
        break missingId;
      }

      id = R.id.tv_option_a;
      TextView tvOptionA = rootView.findViewById(id);
      if (tvOptionA == null) {
        break missingId;
      }

      id = R.id.tv_option_b;
      TextView tvOptionB = rootView.findViewById(id);
      if (tvOptionB == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the root element is a NestedScrollView; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new AuditActivityPuzzlesBinding((NestedScrollView) rootView, backImg, bgParent,
          completedLayout, puzzleDataLayout, tvIdiom, tvOptionA, tvOptionB, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; this
    // lookup itself throws if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
