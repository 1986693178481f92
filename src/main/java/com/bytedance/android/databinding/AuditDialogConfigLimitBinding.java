/*
 * Binds the audit_dialog_config_limit layout to typed fields: a LinearLayout root with two
 * TextViews and two EditText fields. bind finds the four children in a fixed order and throws
 * NullPointerException with the resource name of the first one absent. A constructed instance
 * therefore never holds null references.
 */
package com.bytedance.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bytedance.android.R;

public final class AuditDialogConfigLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final EditText edtDayLimit;

  @NonNull
  public final EditText edtMonthLimit;

  private AuditDialogConfigLimitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull EditText edtDayLimit, @NonNull EditText edtMonthLimit) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.edtDayLimit = edtDayLimit;
    this.edtMonthLimit = edtMonthLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuditDialogConfigLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree with no parent, so the root's layout attributes are not turned
    // into layout parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuditDialogConfigLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters here. Attaching is left to the check
    // below, because inflating with attach true would return the parent, and bind must receive the
    // inflated root.
    View root = inflater.inflate(R.layout.audit_dialog_config_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuditDialogConfigLimitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run cancel_button, confirm_button, edt_day_limit, edt_month_limit. If both edit
    // fields were missing, the error names edt_day_limit, because the first break wins.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.edt_day_limit;
      EditText edtDayLimit = rootView.findViewById(id);
      if (edtDayLimit == null) {
        break missingId;
      }

      id = R.id.edt_month_limit;
      EditText edtMonthLimit = rootView.findViewById(id);
      if (edtMonthLimit == null) {
        break missingId;
      }

      return new AuditDialogConfigLimitBinding((LinearLayout) rootView, cancelButton, confirmButton,
          edtDayLimit, edtMonthLimit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
