/*
 * Holds typed references to the six views of the app_ops_dialog_custom layout. inflate builds the
 * view tree and passes its root to bind, or callers use bind on an existing tree. bind looks up
 * each required child by ID and throws if any is absent, so every field of a constructed instance
 * is non-null.
 */
package com.bytedance.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.android.R;

public final class AppOpsDialogCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout dataPlanMonthSelLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView text;

  private AppOpsDialogCustomBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirmButton, @NonNull LinearLayout dataPlanMonthSelLayout,
      @NonNull TextView description, @NonNull ConstraintLayout rootLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirmButton = confirmButton;
    this.dataPlanMonthSelLayout = dataPlanMonthSelLayout;
    this.description = description;
    this.rootLayout = rootLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppOpsDialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout attributes on the layout's root element are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppOpsDialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when attaching is requested. The parent still
    // supplies layout parameters, and the add is done by hand below. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.app_ops_dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppOpsDialogCustomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view, with cancel checked first and text last.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.data_plan_month_sel_layout;
      LinearLayout dataPlanMonthSelLayout = rootView.findViewById(id);
      if (dataPlanMonthSelLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      // rootLayout is the root view itself, not a child lookup, so it and getRoot() return the
      // same object; a root of another type fails this cast with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new AppOpsDialogCustomBinding((ConstraintLayout) rootView, cancel, confirmButton,
          dataPlanMonthSelLayout, description, rootLayout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
