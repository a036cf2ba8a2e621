/*
 * Binds the add-friend layout, whose root is a LinearLayout, to twenty-one public final fields: a
 * cancel image, a search field, two ListViews, a plain Toolbar, text labels and LinearLayout
 * wrappers. inflate produces the tree from R.layout.activity_add_friend and calls bind, which
 * looks up each child ID beneath the root in alphabetical field order. bind either builds the
 * binding through the private constructor or throws NullPointerException naming the first missing
 * ID. Unlike the included toolbars bound elsewhere, this toolbar is held directly as an androidx
 * Toolbar with no nested binding.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * 编译时由视图绑定生成的 {@link androidx.viewbinding.ViewBinding} 类。
 */
public final class ActivityAddFriendBinding implements ViewBinding {
  /**
   * Same object as the inflated root; getRoot returns it with its LinearLayout type so callers
   * need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final EditText etSearch;

  /**
   * lvFriendRequest and lvSearch are distinct ListView instances; nothing here sets an adapter on
   * either, so the owning screen must set one before items appear.
   */
  @NonNull
  public final ListView lvFriendRequest;

  @NonNull
  public final ListView lvSearch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvContactDesc;

  @NonNull
  public final TextView tvFacebook;

  @NonNull
  public final TextView tvFacebookDesc;

  @NonNull
  public final TextView tvFriendRequest;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvNoFriendRequest;

  @NonNull
  public final TextView tvQRCode;

  @NonNull
  public final TextView tvQRCodeDesc;

  @NonNull
  public final TextView tvTwitter;

  @NonNull
  public final TextView tvTwitterDesc;

  /**
   * The wrapper layouts are bound as LinearLayout; children such as tvContact are looked up from
   * the root, not through a wrapper, so they resolve wherever they sit in the tree.
   */
  @NonNull
  public final LinearLayout wrapperAddFriend;

  @NonNull
  public final LinearLayout wrapperContacts;

  @NonNull
  public final LinearLayout wrapperFacebook;

  @NonNull
  public final LinearLayout wrapperQRCode;

  @NonNull
  public final LinearLayout wrapperTwitter;

  /**
   * Private, so instances come only from bind, which ensures every argument was found; the
   * parameter order mirrors the field order and must match the call at the end of bind.
   */
  private ActivityAddFriendBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCancel,
      @NonNull EditText etSearch, @NonNull ListView lvFriendRequest, @NonNull ListView lvSearch,
      @NonNull Toolbar toolbar, @NonNull TextView tvContact, @NonNull TextView tvContactDesc,
      @NonNull TextView tvFacebook, @NonNull TextView tvFacebookDesc,
      @NonNull TextView tvFriendRequest, @NonNull TextView tvNoData,
      @NonNull TextView tvNoFriendRequest, @NonNull TextView tvQRCode,
      @NonNull TextView tvQRCodeDesc, @NonNull TextView tvTwitter,
      @NonNull TextView tvTwitterDesc, @NonNull LinearLayout wrapperAddFriend,
      @NonNull LinearLayout wrapperContacts, @NonNull LinearLayout wrapperFacebook,
      @NonNull LinearLayout wrapperQRCode, @NonNull LinearLayout wrapperTwitter) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.etSearch = etSearch;
    this.lvFriendRequest = lvFriendRequest;
    this.lvSearch = lvSearch;
    this.toolbar = toolbar;
    this.tvContact = tvContact;
    this.tvContactDesc = tvContactDesc;
    this.tvFacebook = tvFacebook;
    this.tvFacebookDesc = tvFacebookDesc;
    this.tvFriendRequest = tvFriendRequest;
    this.tvNoData = tvNoData;
    this.tvNoFriendRequest = tvNoFriendRequest;
    this.tvQRCode = tvQRCode;
    this.tvQRCodeDesc = tvQRCodeDesc;
    this.tvTwitter = tvTwitter;
    this.tvTwitterDesc = tvTwitterDesc;
    this.wrapperAddFriend = wrapperAddFriend;
    this.wrapperContacts = wrapperContacts;
    this.wrapperFacebook = wrapperFacebook;
    this.wrapperQRCode = wrapperQRCode;
    this.wrapperTwitter = wrapperTwitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the root then has no parent-supplied layout
    // params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in this call so the attach decision stays with the flag below; parent
    // is still passed so the root's layout params come from it.
    View root = inflater.inflate(R.layout.activity_add_friend, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFriendBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor and leaving id at the
    // failing ID for the message below; with twenty-one lookups in order, a layout missing both
    // tvQRCode and tvTwitter reports only tvQRCode, the earlier one.
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.lvFriendRequest;
      ListView lvFriendRequest = ViewBindings.findChildViewById(rootView, id);
      if (lvFriendRequest == null) {
        break missingId;
      }

      id = R.id.lvSearch;
      ListView lvSearch = ViewBindings.findChildViewById(rootView, id);
      if (lvSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found directly as an androidx Toolbar; a view with this ID but of another type fails with
      // ClassCastException at this assignment, not with the missing-view error.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvContactDesc;
      TextView tvContactDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvContactDesc == null) {
        break missingId;
      }

      id = R.id.tvFacebook;
      TextView tvFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebook == null) {
        break missingId;
      }

      id = R.id.tvFacebookDesc;
      TextView tvFacebookDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookDesc == null) {
        break missingId;
      }

      id = R.id.tvFriendRequest;
      TextView tvFriendRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendRequest == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvNoFriendRequest;
      TextView tvNoFriendRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFriendRequest == null) {
        break missingId;
      }

      id = R.id.tvQRCode;
      TextView tvQRCode = ViewBindings.findChildViewById(rootView, id);
      if (tvQRCode == null) {
        break missingId;
      }

      id = R.id.tvQRCodeDesc;
      TextView tvQRCodeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvQRCodeDesc == null) {
        break missingId;
      }

      id = R.id.tvTwitter;
      TextView tvTwitter = ViewBindings.findChildViewById(rootView, id);
      if (tvTwitter == null) {
        break missingId;
      }

      id = R.id.tvTwitterDesc;
      TextView tvTwitterDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTwitterDesc == null) {
        break missingId;
      }

      id = R.id.wrapperAddFriend;
      LinearLayout wrapperAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAddFriend == null) {
        break missingId;
      }

      id = R.id.wrapperContacts;
      LinearLayout wrapperContacts = ViewBindings.findChildViewById(rootView, id);
      if (wrapperContacts == null) {
        break missingId;
      }

      id = R.id.wrapperFacebook;
      LinearLayout wrapperFacebook = ViewBindings.findChildViewById(rootView, id);
      if (wrapperFacebook == null) {
        break missingId;
      }

      id = R.id.wrapperQRCode;
      LinearLayout wrapperQRCode = ViewBindings.findChildViewById(rootView, id);
      if (wrapperQRCode == null) {
        break missingId;
      }

      id = R.id.wrapperTwitter;
      LinearLayout wrapperTwitter = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTwitter == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match rootView's declared type; a different root type
      // throws ClassCastException only after every child is found.
      return new ActivityAddFriendBinding((LinearLayout) rootView, btnCancel, etSearch,
          lvFriendRequest, lvSearch, toolbar, tvContact, tvContactDesc, tvFacebook, tvFacebookDesc,
          tvFriendRequest, tvNoData, tvNoFriendRequest, tvQRCode, tvQRCodeDesc, tvTwitter,
          tvTwitterDesc, wrapperAddFriend, wrapperContacts, wrapperFacebook, wrapperQRCode,
          wrapperTwitter);
    }
    // getResourceName turns the numeric ID into a package:type/entry string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
