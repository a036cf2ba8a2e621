/*
 * Holds typed references to the views of the account-deleted layout. inflate builds the view tree
 * from R.layout.activity_account_deleted without attaching it, adds it to a parent only on
 * request, then hands it to bind, which looks up each required child by ID in a fixed order. The
 * first ID not found makes bind throw a NullPointerException naming that resource; otherwise the
 * private constructor stores every reference in a final field, with the included toolbar wrapped
 * in a nested AppToolbarBinding.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.google.android.material.card.MaterialCardView;

/**
 * 编译时由视图绑定生成的 {@link androidx.viewbinding.ViewBinding} 类。
 */
public final class ActivityAccountDeletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvBackToLogin;

  @NonNull
  public final ImageView ivAccountDeleted;

  /**
   * Wraps the included toolbar layout; the views inside it are reached through this nested binding
   * rather than through fields here.
   */
  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final TextView tvAccountDeletedSubtitle;

  @NonNull
  public final TextView tvAccountDeletedTitle;

  private ActivityAccountDeletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvBackToLogin, @NonNull ImageView ivAccountDeleted,
      @NonNull AppToolbarBinding mainToolbar, @NonNull TextView tvAccountDeletedSubtitle,
      @NonNull TextView tvAccountDeletedTitle) {
    this.rootView = rootView;
    this.cvBackToLogin = cvBackToLogin;
    this.ivAccountDeleted = ivAccountDeleted;
    this.mainToolbar = mainToolbar;
    this.tvAccountDeletedSubtitle = tvAccountDeletedSubtitle;
    this.tvAccountDeletedTitle = tvAccountDeletedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountDeletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountDeletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root get layout params suited to that parent
    // while attaching stays under this method's control; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_account_deleted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountDeletedBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Labelled block: any failed lookup breaks out past the return to the error path, with id
    // still holding the ID that failed; lookups run in field order, so only the first missing view
    // is named.
    missingId: {
      id = R.id.cv_back_to_login;
      MaterialCardView cvBackToLogin = ViewBindings.findChildViewById(rootView, id);
      if (cvBackToLogin == null) {
        break missingId;
      }

      id = R.id.iv_account_deleted;
      ImageView ivAccountDeleted = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountDeleted == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      id = R.id.tv_account_deleted_subtitle;
      TextView tvAccountDeletedSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDeletedSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_account_deleted_title;
      TextView tvAccountDeletedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDeletedTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of another type passed
      // to bind raises ClassCastException, and only after all lookups succeed.
      return new ActivityAccountDeletedBinding((ConstraintLayout) rootView, cvBackToLogin,
          ivAccountDeleted, binding_mainToolbar, tvAccountDeletedSubtitle, tvAccountDeletedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
