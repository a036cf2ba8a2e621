/*
 * Wraps the activity_set_destination layout, giving typed references to its search view, location
 * buttons, toolbar, text views and wrapper layouts. Both inflate overloads end in bind, which
 * casts the root to LinearLayout, then looks up nine child views by ID in order. Only if all of
 * them exist does it build the binding. The root is stored twice, as rootView for getRoot and as
 * the public field activitySetDestination. A missing child ends binding with a
 * NullPointerException that carries the missing ID's resource name.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivitySetDestinationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, taken from the cast in bind rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout activitySetDestination;

  @NonNull
  public final ImageButton btnSetLocation;

  @NonNull
  public final Button btnToMyLocation;

  /**
   * This is the appcompat SearchView, not the framework one; a view of the framework type under
   * this ID fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final SearchView svPlacesSearch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvNextSign;

  @NonNull
  public final TextView tvNotifyAll;

  @NonNull
  public final LinearLayout wrapperNotifyAll;

  @NonNull
  public final LinearLayout wrapperSearch;

  private ActivitySetDestinationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activitySetDestination, @NonNull ImageButton btnSetLocation,
      @NonNull Button btnToMyLocation, @NonNull SearchView svPlacesSearch, @NonNull Toolbar toolbar,
      @NonNull TextView tvIndicator, @NonNull TextView tvNextSign, @NonNull TextView tvNotifyAll,
      @NonNull LinearLayout wrapperNotifyAll, @NonNull LinearLayout wrapperSearch) {
    this.rootView = rootView;
    this.activitySetDestination = activitySetDestination;
    this.btnSetLocation = btnSetLocation;
    this.btnToMyLocation = btnToMyLocation;
    this.svPlacesSearch = svPlacesSearch;
    this.toolbar = toolbar;
    this.tvIndicator = tvIndicator;
    this.tvNextSign = tvNextSign;
    this.tvNotifyAll = tvNotifyAll;
    this.wrapperNotifyAll = wrapperNotifyAll;
    this.wrapperSearch = wrapperSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflated root as the return value; the parent, when given, only
    // supplies layout params until addView below.
    View root = inflater.inflate(R.layout.activity_set_destination, parent, false);
    // With attachToParent true, a null parent makes this addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetDestinationBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it on the missing view's ID.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even if every child exists.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // For example, a layout without svPlacesSearch stops after the two button lookups, leaving
      // id at R.id.svPlacesSearch and skipping the six later lookups.
      id = R.id.btnSetLocation;
      ImageButton btnSetLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnSetLocation == null) {
        break missingId;
      }

      id = R.id.btnToMyLocation;
      Button btnToMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnToMyLocation == null) {
        break missingId;
      }

      id = R.id.svPlacesSearch;
      SearchView svPlacesSearch = ViewBindings.findChildViewById(rootView, id);
      if (svPlacesSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvIndicator;
      TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tvNextSign;
      TextView tvNextSign = ViewBindings.findChildViewById(rootView, id);
      if (tvNextSign == null) {
        break missingId;
      }

      id = R.id.tvNotifyAll;
      TextView tvNotifyAll = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyAll == null) {
        break missingId;
      }

      id = R.id.wrapperNotifyAll;
      LinearLayout wrapperNotifyAll = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNotifyAll == null) {
        break missingId;
      }

      id = R.id.wrapperSearch;
      LinearLayout wrapperSearch = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSearch == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside linearLayout, so both constructor arguments
      // refer to one view.
      return new ActivitySetDestinationBinding((LinearLayout) rootView, linearLayout, btnSetLocation,
          btnToMyLocation, svPlacesSearch, toolbar, tvIndicator, tvNextSign, tvNotifyAll,
          wrapperNotifyAll, wrapperSearch);
    }
    // Resolves the last attempted ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
