/*
 * Maps the audit_fragment_assistant layout, rooted in a NestedScrollView, to nine typed view
 * references: two RadioButtons, a RadioGroup, a RecyclerView, a LinearLayout and several
 * TextViews. inflate only creates the tree and hands its root to bind. bind is the single place
 * that checks every ID, so each path yields either a complete binding or a NullPointerException
 * naming the absent view.
 */
package com.bytedance.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.android.R;

public final class AuditFragmentAssistantBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RadioButton currentMonthRbt;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reqPermissionBtn;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView tipTextTv;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton todayRbt;

  @NonNull
  public final TextView tvDate;

  private AuditFragmentAssistantBinding(@NonNull NestedScrollView rootView,
      @NonNull RadioButton currentMonthRbt, @NonNull RadioGroup radioGroup,
      @NonNull RecyclerView recyclerView, @NonNull TextView reqPermissionBtn,
      @NonNull LinearLayout tipLayout, @NonNull TextView tipTextTv, @NonNull TextView title,
      @NonNull RadioButton todayRbt, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.currentMonthRbt = currentMonthRbt;
    this.radioGroup = radioGroup;
    this.recyclerView = recyclerView;
    this.reqPermissionBtn = reqPermissionBtn;
    this.tipLayout = tipLayout;
    this.tipTextTv = tipTextTv;
    this.title = title;
    this.todayRbt = todayRbt;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AuditFragmentAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached tree; the root gets no layout parameters from a container
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuditFragmentAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater: inflating with attach true would return the
    // parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.audit_fragment_assistant, parent, false);
    // A true flag with a null parent throws NullPointerException at addView despite the nullable
    // annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuditFragmentAssistantBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine lookups run from currentMonthRbt to tvDate, each setting id first. A layout that
    // had radioGroup but lacked recyclerView would exit here with id equal to R.id.recyclerView.
    missingId: {
      id = R.id.currentMonthRbt;
      RadioButton currentMonthRbt = rootView.findViewById(id);
      if (currentMonthRbt == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reqPermissionBtn;
      TextView reqPermissionBtn = rootView.findViewById(id);
      if (reqPermissionBtn == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      LinearLayout tipLayout = rootView.findViewById(id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tipTextTv;
      TextView tipTextTv = rootView.findViewById(id);
      if (tipTextTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.todayRbt;
      RadioButton todayRbt = rootView.findViewById(id);
      if (todayRbt == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast fails with ClassCastException
      // if the layout's top element is not a NestedScrollView.
      return new AuditFragmentAssistantBinding((NestedScrollView) rootView, currentMonthRbt,
          radioGroup, recyclerView, reqPermissionBtn, tipLayout, tipTextTv, title, todayRbt, tvDate);
    }
    // The message carries the full resource name of id, in package:type/entry form, so the missing
    // view can be identified without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
