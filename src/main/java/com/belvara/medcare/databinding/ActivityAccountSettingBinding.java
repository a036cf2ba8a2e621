/*
 * Binds the account-setting layout, a RecyclerView menu and an included toolbar, to final fields.
 * inflate creates the tree from R.layout.activity_account_setting, adds it to parent only on
 * request, and defers to bind, which finds each child by ID, wraps the toolbar in its own
 * AppToolbarBinding and throws NullPointerException with the resource name of the first child it
 * cannot find.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * 编译时由视图绑定生成的 {@link androidx.viewbinding.ViewBinding} 类。
 */
public final class ActivityAccountSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView lvAccountMenu;

  @NonNull
  public final AppToolbarBinding mainToolbar;

  private ActivityAccountSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView lvAccountMenu, @NonNull AppToolbarBinding mainToolbar) {
    this.rootView = rootView;
    this.lvAccountMenu = lvAccountMenu;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no parent-derived layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.lv_account_menu;
      RecyclerView lvAccountMenu = ViewBindings.findChildViewById(rootView, id);
      if (lvAccountMenu == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      // The included toolbar is bound only after its view is found, so a missing toolbar is
      // reported under main_toolbar rather than from inside the nested bind.
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      return new ActivityAccountSettingBinding((ConstraintLayout) rootView, lvAccountMenu,
          binding_mainToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
