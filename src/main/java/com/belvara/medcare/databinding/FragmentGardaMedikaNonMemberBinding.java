/*
 * Binds the non-member layout, whose root is a ScrollView, to ten typed fields covering three
 * image views, a continue button, a date picker, two text inputs and three labels. The inflate
 * overloads build the tree and pass its root to bind, which checks every ID before the private
 * constructor runs, so any instance has all fields set. The binding only holds views; reading
 * etCardNumber or etDateOfBirth and reacting to btnContinue are left to the code that owns it.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentGardaMedikaNonMemberBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as ImageView here, while the member layout binds the same ID name as a Button; the
   * type in each binding must match the element in its own layout, or the assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final ImageView btnBenefit;

  @NonNull
  public final ImageView btnClaimHistory;

  @NonNull
  public final Button btnContinue;

  /**
   * Bound together with etDateOfBirth but not connected to it here; copying a picked date into the
   * text field is the caller's job.
   */
  @NonNull
  public final DatePicker datePick;

  @NonNull
  public final EditText etCardNumber;

  @NonNull
  public final EditText etDateOfBirth;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView tvBenefit;

  @NonNull
  public final TextView tvClaim;

  @NonNull
  public final TextView tvFaq;

  /**
   * Only bind calls this, after each lookup has returned a non-null view; the ImageView and
   * TextView parameters must stay in the order bind passes them, because a swap would still
   * compile.
   */
  private FragmentGardaMedikaNonMemberBinding(@NonNull ScrollView rootView,
      @NonNull ImageView btnBenefit, @NonNull ImageView btnClaimHistory, @NonNull Button btnContinue,
      @NonNull DatePicker datePick, @NonNull EditText etCardNumber, @NonNull EditText etDateOfBirth,
      @NonNull ImageView imageView7, @NonNull TextView tvBenefit, @NonNull TextView tvClaim,
      @NonNull TextView tvFaq) {
    this.rootView = rootView;
    this.btnBenefit = btnBenefit;
    this.btnClaimHistory = btnClaimHistory;
    this.btnContinue = btnContinue;
    this.datePick = datePick;
    this.etCardNumber = etCardNumber;
    this.etDateOfBirth = etDateOfBirth;
    this.imageView7 = imageView7;
    this.tvBenefit = tvBenefit;
    this.tvClaim = tvClaim;
    this.tvFaq = tvFaq;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGardaMedikaNonMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGardaMedikaNonMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the ScrollView itself and not the parent; parent,
    // when given, only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_garda_medika_non_member, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGardaMedikaNonMemberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup jumps past the return to the throw with id still holding that lookup's ID;
    // for example a layout without etCardNumber passes btnBenefit through datePick, breaks on the
    // fifth check, and the message names etCardNumber.
    missingId: {
      id = R.id.btnBenefit;
      ImageView btnBenefit = ViewBindings.findChildViewById(rootView, id);
      if (btnBenefit == null) {
        break missingId;
      }

      id = R.id.btnClaimHistory;
      ImageView btnClaimHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClaimHistory == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.date_pick;
      DatePicker datePick = ViewBindings.findChildViewById(rootView, id);
      if (datePick == null) {
        break missingId;
      }

      id = R.id.etCardNumber;
      EditText etCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCardNumber == null) {
        break missingId;
      }

      id = R.id.etDateOfBirth;
      EditText etDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (etDateOfBirth == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.tvBenefit;
      TextView tvBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit == null) {
        break missingId;
      }

      id = R.id.tvClaim;
      TextView tvClaim = ViewBindings.findChildViewById(rootView, id);
      if (tvClaim == null) {
        break missingId;
      }

      id = R.id.tvFaq;
      TextView tvFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq == null) {
        break missingId;
      }

      // The ScrollView cast fails with ClassCastException if the tree passed to bind has a
      // different root class, even when all ten IDs were found.
      return new FragmentGardaMedikaNonMemberBinding((ScrollView) rootView, btnBenefit,
          btnClaimHistory, btnContinue, datePick, etCardNumber, etDateOfBirth, imageView7, tvBenefit,
          tvClaim, tvFaq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the first absent ID is appended to a fixed message and thrown as
    // NullPointerException, so no partly filled binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
