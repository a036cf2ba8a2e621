/*
 * Holds typed references to the views of the fragment_benefit_onplan layout so callers can reach
 * them without repeated id lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind finds each required child by id in a fixed order and fails with a
 * NullPointerException naming the first one absent; otherwise it passes all of them to the private
 * constructor. Each field is final and set once, and getRoot returns the same LinearLayout that
 * bind received.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentBenefitOnplanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvBenefitOP;

  @NonNull
  public final TextView tvNextClaimGlassesFrame;

  @NonNull
  public final TextView tvNextClaimGlassesLens;

  @NonNull
  public final TextView tvTitleGlassesFrame;

  @NonNull
  public final TextView tvTitleGlassesLens;

  @NonNull
  public final TextView tvTitleNextAvailableClaim;

  @NonNull
  public final View viewSeparator;

  @NonNull
  public final LinearLayout wrapperNextGlassesClaim;

  /**
   * Private, so bind is the only way to get an instance, and each field refers to a view that was
   * found in the tree.
   */
  private FragmentBenefitOnplanBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvBenefitOP, @NonNull TextView tvNextClaimGlassesFrame,
      @NonNull TextView tvNextClaimGlassesLens, @NonNull TextView tvTitleGlassesFrame,
      @NonNull TextView tvTitleGlassesLens, @NonNull TextView tvTitleNextAvailableClaim,
      @NonNull View viewSeparator, @NonNull LinearLayout wrapperNextGlassesClaim) {
    this.rootView = rootView;
    this.lvBenefitOP = lvBenefitOP;
    this.tvNextClaimGlassesFrame = tvNextClaimGlassesFrame;
    this.tvNextClaimGlassesLens = tvNextClaimGlassesLens;
    this.tvTitleGlassesFrame = tvTitleGlassesFrame;
    this.tvTitleGlassesLens = tvTitleGlassesLens;
    this.tvTitleNextAvailableClaim = tvTitleNextAvailableClaim;
    this.viewSeparator = viewSeparator;
    this.wrapperNextGlassesClaim = wrapperNextGlassesClaim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBenefitOnplanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBenefitOnplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When a parent is given it still supplies layout
    // params, and the addView below attaches only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_benefit_onplan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBenefitOnplanBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, when a lookup fails and the block is left, id still
    // holds the id that was not found. For example, if only tv_title_glasses_Lens is absent, the
    // first four lookups succeed and id ends as R.id.tv_title_glasses_Lens.
    int id;
    missingId: {
      id = R.id.lvBenefitOP;
      ListView lvBenefitOP = ViewBindings.findChildViewById(rootView, id);
      if (lvBenefitOP == null) {
        break missingId;
      }

      id = R.id.tv_next_claim_glasses_frame;
      TextView tvNextClaimGlassesFrame = ViewBindings.findChildViewById(rootView, id);
      if (tvNextClaimGlassesFrame == null) {
        break missingId;
      }

      id = R.id.tv_next_claim_glasses_lens;
      TextView tvNextClaimGlassesLens = ViewBindings.findChildViewById(rootView, id);
      if (tvNextClaimGlassesLens == null) {
        break missingId;
      }

      id = R.id.tv_title_glasses_Frame;
      TextView tvTitleGlassesFrame = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGlassesFrame == null) {
        break missingId;
      }

      id = R.id.tv_title_glasses_Lens;
      TextView tvTitleGlassesLens = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGlassesLens == null) {
        break missingId;
      }

      id = R.id.tv_title_next_available_claim;
      TextView tvTitleNextAvailableClaim = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNextAvailableClaim == null) {
        break missingId;
      }

      id = R.id.view_separator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = R.id.wrapper_next_glasses_claim;
      LinearLayout wrapperNextGlassesClaim = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNextGlassesClaim == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new FragmentBenefitOnplanBinding((LinearLayout) rootView, lvBenefitOP,
          tvNextClaimGlassesFrame, tvNextClaimGlassesLens, tvTitleGlassesFrame, tvTitleGlassesLens,
          tvTitleNextAvailableClaim, viewSeparator, wrapperNextGlassesClaim);
    }
    // Turns the numeric id into its resource name so the exception message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
