/*
 * Binds the fragment_home_my_audit layout, whose NestedScrollView root holds five TextViews and
 * one LinearLayout, to final fields. inflate creates the tree and passes its root to bind. bind
 * resolves each child by id in a fixed order. A missing view ends bind with a NullPointerException
 * carrying that id's resource name, so callers never receive a partly filled binding.
 */
package com.bytedance.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.android.R;

public final class FragmentHomeMyAuditBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView aboutUsLayout;

  @NonNull
  public final TextView goICP;

  @NonNull
  public final TextView helpAndFeedbackLayout;

  @NonNull
  public final TextView privacyPolicyLayout;

  @NonNull
  public final LinearLayout profileItemOne;

  @NonNull
  public final TextView userServiceAgreementLayout;

  /**
   * Receives views already checked by bind; nothing here validates or copies them.
   */
  private FragmentHomeMyAuditBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView aboutUsLayout, @NonNull TextView goICP,
      @NonNull TextView helpAndFeedbackLayout, @NonNull TextView privacyPolicyLayout,
      @NonNull LinearLayout profileItemOne, @NonNull TextView userServiceAgreementLayout) {
    this.rootView = rootView;
    this.aboutUsLayout = aboutUsLayout;
    this.goICP = goICP;
    this.helpAndFeedbackLayout = helpAndFeedbackLayout;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.profileItemOne = profileItemOne;
    this.userServiceAgreementLayout = userServiceAgreementLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMyAuditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMyAuditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; when attachToParent is true the new root is added with
    // addView, which keeps the return value of inflate the inflated root that bind expects.
    View root = inflater.inflate(R.layout.fragment_home_my_audit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMyAuditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null. For example, with profile_item_one absent, the four lookups
    // before it succeed, user_service_agreement_layout is never searched, and id stays at
    // R.id.profile_item_one for the message.
    missingId: {
      id = R.id.about_us_layout;
      TextView aboutUsLayout = rootView.findViewById(id);
      if (aboutUsLayout == null) {
        break missingId;
      }

      id = R.id.goICP;
      TextView goICP = rootView.findViewById(id);
      if (goICP == null) {
        break missingId;
      }

      id = R.id.help_and_feedback_layout;
      TextView helpAndFeedbackLayout = rootView.findViewById(id);
      if (helpAndFeedbackLayout == null) {
        break missingId;
      }

      id = R.id.privacy_policy_layout;
      TextView privacyPolicyLayout = rootView.findViewById(id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }

      id = R.id.profile_item_one;
      LinearLayout profileItemOne = rootView.findViewById(id);
      if (profileItemOne == null) {
        break missingId;
      }

      id = R.id.user_service_agreement_layout;
      TextView userServiceAgreementLayout = rootView.findViewById(id);
      if (userServiceAgreementLayout == null) {
        break missingId;
      }

      // Reached only after all six lookups found their views. The cast ties this binding to a
      // layout whose root is a NestedScrollView.
      return new FragmentHomeMyAuditBinding((NestedScrollView) rootView, aboutUsLayout, goICP,
          helpAndFeedbackLayout, privacyPolicyLayout, profileItemOne, userServiceAgreementLayout);
    }
    // Builds the message from the resource name of the id that broke out of the block above. At
    // most one missing view is named per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
