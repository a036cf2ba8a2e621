/*
 * Binds the activity_chatbot_on_boarding layout to typed fields under a RelativeLayout root. The
 * fields are a button, an image, two text views and a LinearLayout wrapper. inflate builds the
 * tree and passes its root to bind, which looks up all five children in declaration order. bind
 * returns the holder only if every one is found; otherwise it throws an exception naming the first
 * missing ID. Fields are final and assigned once, so a holder always refers to a single inflated
 * tree.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityChatbotOnBoardingBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; bind casts the passed root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChatbotMulai;

  @NonNull
  public final ImageView ivGreetingGarxia;

  @NonNull
  public final TextView tvHaiGarxia;

  @NonNull
  public final TextView tvHaiGarxiaDesc;

  /**
   * Found through the wrapper_desc ID, which is spelled differently from the field name.
   */
  @NonNull
  public final LinearLayout wrapperDesc;

  private ActivityChatbotOnBoardingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChatbotMulai, @NonNull ImageView ivGreetingGarxia,
      @NonNull TextView tvHaiGarxia, @NonNull TextView tvHaiGarxiaDesc,
      @NonNull LinearLayout wrapperDesc) {
    this.rootView = rootView;
    this.btnChatbotMulai = btnChatbotMulai;
    this.ivGreetingGarxia = ivGreetingGarxia;
    this.tvHaiGarxia = tvHaiGarxia;
    this.tvHaiGarxiaDesc = tvHaiGarxiaDesc;
    this.wrapperDesc = wrapperDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatbotOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatbotOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the explicit addView below does so when attachToParent is true,
    // leaving bind the layout root.
    View root = inflater.inflate(R.layout.activity_chatbot_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatbotOnBoardingBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id set to the ID just searched, so the
    // remaining lookups are skipped.
    missingId: {
      // Checked first, so if btnChatbotMulai and wrapper_desc are both missing, the error names
      // btnChatbotMulai.
      id = R.id.btnChatbotMulai;
      Button btnChatbotMulai = ViewBindings.findChildViewById(rootView, id);
      if (btnChatbotMulai == null) {
        break missingId;
      }

      id = R.id.ivGreetingGarxia;
      ImageView ivGreetingGarxia = ViewBindings.findChildViewById(rootView, id);
      if (ivGreetingGarxia == null) {
        break missingId;
      }

      id = R.id.tvHaiGarxia;
      TextView tvHaiGarxia = ViewBindings.findChildViewById(rootView, id);
      if (tvHaiGarxia == null) {
        break missingId;
      }

      id = R.id.tvHaiGarxiaDesc;
      TextView tvHaiGarxiaDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHaiGarxiaDesc == null) {
        break missingId;
      }

      id = R.id.wrapper_desc;
      LinearLayout wrapperDesc = ViewBindings.findChildViewById(rootView, id);
      if (wrapperDesc == null) {
        break missingId;
      }

      // Reached only when all five children exist; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivityChatbotOnBoardingBinding((RelativeLayout) rootView, btnChatbotMulai,
          ivGreetingGarxia, tvHaiGarxia, tvHaiGarxiaDesc, wrapperDesc);
    }
    // getResourceName turns the failing numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
