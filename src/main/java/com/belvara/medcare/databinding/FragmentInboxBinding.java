/*
 * Binds the inbox layout, a RelativeLayout root, to a ListView, two refresh containers, a no-data
 * label and two wrapper layouts. Either inflate overload inflates the tree and hands it to bind,
 * which requires all six IDs and throws on the first absent one, so the private constructor only
 * ever receives non-null views. Which wrapper is visible, and what the list shows, is decided
 * outside this class.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.RefreshFrame;

public final class FragmentInboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewInbox;

  /**
   * Two fields of the same RefreshFrame type under different IDs; bind passes them by position, so
   * swapping refreshFrame and refreshFrame2 in the constructor call would compile and silently
   * exchange them.
   */
  @NonNull
  public final RefreshFrame refreshFrame;

  @NonNull
  public final RefreshFrame refreshFrame2;

  @NonNull
  public final TextView tvNoData;

  /**
   * wrapperInboxList and wrapperNoData are both required by bind, so the layout must contain the
   * list wrapper and the empty-state wrapper together even if only one is shown at a time.
   */
  @NonNull
  public final LinearLayout wrapperInboxList;

  @NonNull
  public final LinearLayout wrapperNoData;

  private FragmentInboxBinding(@NonNull RelativeLayout rootView, @NonNull ListView listViewInbox,
      @NonNull RefreshFrame refreshFrame, @NonNull RefreshFrame refreshFrame2,
      @NonNull TextView tvNoData, @NonNull LinearLayout wrapperInboxList,
      @NonNull LinearLayout wrapperNoData) {
    this.rootView = rootView;
    this.listViewInbox = listViewInbox;
    this.refreshFrame = refreshFrame;
    this.refreshFrame2 = refreshFrame2;
    this.tvNoData = tvNoData;
    this.wrapperInboxList = wrapperInboxList;
    this.wrapperNoData = wrapperNoData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the RelativeLayout that bind casts; with
    // attachToParent true and a null parent, the next step throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and the first absent ID ends the block; for example a layout
    // missing only tvNoData finds listViewInbox and both refresh frames, then breaks with id set
    // to R.id.tvNoData.
    missingId: {
      id = R.id.listViewInbox;
      ListView listViewInbox = ViewBindings.findChildViewById(rootView, id);
      if (listViewInbox == null) {
        break missingId;
      }

      id = R.id.refreshFrame;
      RefreshFrame refreshFrame = ViewBindings.findChildViewById(rootView, id);
      if (refreshFrame == null) {
        break missingId;
      }

      id = R.id.refreshFrame2;
      RefreshFrame refreshFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (refreshFrame2 == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.wrapperInboxList;
      LinearLayout wrapperInboxList = ViewBindings.findChildViewById(rootView, id);
      if (wrapperInboxList == null) {
        break missingId;
      }

      id = R.id.wrapperNoData;
      LinearLayout wrapperNoData = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNoData == null) {
        break missingId;
      }

      // The RelativeLayout cast requires the bound tree's root to be that class; otherwise
      // ClassCastException is thrown after all six lookups succeeded.
      return new FragmentInboxBinding((RelativeLayout) rootView, listViewInbox, refreshFrame,
          refreshFrame2, tvNoData, wrapperInboxList, wrapperNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so a caller never holds a binding with an unset view; the
    // message ends with the missing ID's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
