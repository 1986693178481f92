/*
 * Wraps the audit_app_traffic_items layout: a LinearLayout root with an ImageView, a CardView, two
 * TextViews and a ProgressBar. inflate creates the tree and calls bind. bind resolves all five
 * children by ID and returns a binding only when each is present; otherwise it throws with the
 * missing ID's name.
 */
package com.bytedance.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.android.R;

public final class AuditAppTrafficItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final CardView appIconParent;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appTraffic;

  @NonNull
  public final ProgressBar appTrafficProgressBar;

  private AuditAppTrafficItemsBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIcon,
      @NonNull CardView appIconParent, @NonNull TextView appName, @NonNull TextView appTraffic,
      @NonNull ProgressBar appTrafficProgressBar) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appIconParent = appIconParent;
    this.appName = appName;
    this.appTraffic = appTraffic;
    this.appTrafficProgressBar = appTrafficProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuditAppTrafficItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuditAppTrafficItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build layout parameters suited
    // to that container without adding the view; the explicit addView then attaches it exactly
    // once.
    View root = inflater.inflate(R.layout.audit_app_traffic_items, parent, false);
    // When this is true, parent must be non-null even though the parameter is marked nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuditAppTrafficItemsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so breaking out reports exactly the view
    // that failed; app_icon is checked first and app_traffic_progressBar last.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_icon_parent;
      CardView appIconParent = rootView.findViewById(id);
      if (appIconParent == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_traffic;
      TextView appTraffic = rootView.findViewById(id);
      if (appTraffic == null) {
        break missingId;
      }

      id = R.id.app_traffic_progressBar;
      ProgressBar appTrafficProgressBar = rootView.findViewById(id);
      if (appTrafficProgressBar == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout root is some
      // other type; only after that are all six references stored.
      return new AuditAppTrafficItemsBinding((LinearLayout) rootView, appIcon, appIconParent,
          appName, appTraffic, appTrafficProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
