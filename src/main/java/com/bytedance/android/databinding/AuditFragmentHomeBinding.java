/*
 * Binds the audit_fragment_home layout to typed fields. inflate builds the view tree and hands its
 * root to bind. bind looks up fifteen child views by id and stores them, with the root, in final
 * fields. Lookups run in a fixed order and stop at the first id that is not found; that id is
 * turned into a resource name and thrown as a NullPointerException. So any instance that is
 * returned holds a non-null reference for every field.
 */
package com.bytedance.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.android.R;

/**
 * Instances come only from bind, since the constructor is private; inflate reaches it through bind
 * as well.
 */
public final class AuditFragmentHomeBinding implements ViewBinding {
  /**
   * Root of the tree passed to bind, returned by getRoot. bind casts it to NestedScrollView, so a
   * root of any other type fails with a ClassCastException before any field is set.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnEnable;

  @NonNull
  public final TextView btnGoConfig;

  @NonNull
  public final TextView btnGoConfig2;

  @NonNull
  public final LinearLayout configResultLayout;

  @NonNull
  public final LinearLayout defaultConfigLayout;

  @NonNull
  public final ProgressBar pbDayUsed;

  @NonNull
  public final ProgressBar pbMonthUsed;

  @NonNull
  public final TextView tvConfigDay;

  @NonNull
  public final TextView tvConfigDayUsedPercent;

  @NonNull
  public final TextView tvConfigMonth;

  @NonNull
  public final TextView tvConfigMonthUsedPercent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvThisDay;

  @NonNull
  public final TextView tvThisMonth;

  @NonNull
  public final TextView tvUsed;

  /**
   * Only stores the views; every null check has already happened in bind before this runs.
   */
  private AuditFragmentHomeBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnEnable,
      @NonNull TextView btnGoConfig, @NonNull TextView btnGoConfig2,
      @NonNull LinearLayout configResultLayout, @NonNull LinearLayout defaultConfigLayout,
      @NonNull ProgressBar pbDayUsed, @NonNull ProgressBar pbMonthUsed,
      @NonNull TextView tvConfigDay, @NonNull TextView tvConfigDayUsedPercent,
      @NonNull TextView tvConfigMonth, @NonNull TextView tvConfigMonthUsedPercent,
      @NonNull TextView tvDesc, @NonNull TextView tvThisDay, @NonNull TextView tvThisMonth,
      @NonNull TextView tvUsed) {
    this.rootView = rootView;
    this.btnEnable = btnEnable;
    this.btnGoConfig = btnGoConfig;
    this.btnGoConfig2 = btnGoConfig2;
    this.configResultLayout = configResultLayout;
    this.defaultConfigLayout = defaultConfigLayout;
    this.pbDayUsed = pbDayUsed;
    this.pbMonthUsed = pbMonthUsed;
    this.tvConfigDay = tvConfigDay;
    this.tvConfigDayUsedPercent = tvConfigDayUsedPercent;
    this.tvConfigMonth = tvConfigMonth;
    this.tvConfigMonthUsedPercent = tvConfigMonthUsedPercent;
    this.tvDesc = tvDesc;
    this.tvThisDay = tvThisDay;
    this.tvThisMonth = tvThisMonth;
    this.tvUsed = tvUsed;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no container to resolve against
   * and the view stays detached until the caller adds it.
   */
  @NonNull
  public static AuditFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuditFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand because, with attachToRoot true, LayoutInflater.inflate
    // returns the parent instead of the new root, and bind would then search and cast the wrong
    // view. Supplying the parent still lets the root's layout params be built for that container.
    View root = inflater.inflate(R.layout.audit_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView itself and all its descendants, so a matching id anywhere in
   * the tree satisfies a lookup.
   */
  @NonNull
  public static AuditFragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null result breaks out of this block with id still holding the failed lookup; falling
    // through to the return means all fifteen views were found. For example, if tv_config_month is
    // absent, the first nine lookups succeed and id is left at R.id.tv_config_month.
    missingId: {
      id = R.id.btn_enable;
      TextView btnEnable = rootView.findViewById(id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.btn_go_config;
      TextView btnGoConfig = rootView.findViewById(id);
      if (btnGoConfig == null) {
        break missingId;
      }

      id = R.id.btn_go_config_2;
      TextView btnGoConfig2 = rootView.findViewById(id);
      if (btnGoConfig2 == null) {
        break missingId;
      }

      id = R.id.config_result_layout;
      LinearLayout configResultLayout = rootView.findViewById(id);
      if (configResultLayout == null) {
        break missingId;
      }

      id = R.id.default_config_layout;
      LinearLayout defaultConfigLayout = rootView.findViewById(id);
      if (defaultConfigLayout == null) {
        break missingId;
      }

      id = R.id.pb_day_used;
      ProgressBar pbDayUsed = rootView.findViewById(id);
      if (pbDayUsed == null) {
        break missingId;
      }

      id = R.id.pb_month_used;
      ProgressBar pbMonthUsed = rootView.findViewById(id);
      if (pbMonthUsed == null) {
        break missingId;
      }

      id = R.id.tv_config_day;
      TextView tvConfigDay = rootView.findViewById(id);
      if (tvConfigDay == null) {
        break missingId;
      }

      id = R.id.tv_config_day_used_percent;
      TextView tvConfigDayUsedPercent = rootView.findViewById(id);
      if (tvConfigDayUsedPercent == null) {
        break missingId;
      }

      id = R.id.tv_config_month;
      TextView tvConfigMonth = rootView.findViewById(id);
      if (tvConfigMonth == null) {
        break missingId;
      }

      id = R.id.tv_config_month_used_percent;
      TextView tvConfigMonthUsedPercent = rootView.findViewById(id);
      if (tvConfigMonthUsedPercent == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvThisDay;
      TextView tvThisDay = rootView.findViewById(id);
      if (tvThisDay == null) {
        break missingId;
      }

      id = R.id.tvThisMonth;
      TextView tvThisMonth = rootView.findViewById(id);
      if (tvThisMonth == null) {
        break missingId;
      }

      id = R.id.tvUsed;
      TextView tvUsed = rootView.findViewById(id);
      if (tvUsed == null) {
        break missingId;
      }

      return new AuditFragmentHomeBinding((NestedScrollView) rootView, btnEnable, btnGoConfig,
          btnGoConfig2, configResultLayout, defaultConfigLayout, pbDayUsed, pbMonthUsed,
          tvConfigDay, tvConfigDayUsedPercent, tvConfigMonth, tvConfigMonthUsedPercent, tvDesc,
          tvThisDay, tvThisMonth, tvUsed);
    }
    // Converts the numeric id into its package:type/entry name for the message. Only the first
    // missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
