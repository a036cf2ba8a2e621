/*
 * Wraps the spinner dialog layout so callers reach its list, search box, toolbar and no-data text
 * through typed fields instead of repeated lookups. Either inflate overload builds the view tree
 * and passes it to bind. bind resolves every child in a fixed order and only then calls the
 * private constructor, so a returned object never holds a null field.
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivitySpinnerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listSpinner;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNoData;

  private ActivitySpinnerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listSpinner, @NonNull SearchView searchView, @NonNull Toolbar toolbar,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.listSpinner = listSpinner;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpinnerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpinnerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand afterwards lets a given parent supply layout
    // parameters during inflation, while attaching stays under the caller's flag. A true flag with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_spinner_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpinnerDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so when a lookup returns null and breaks out, id
    // names that view. If searchView is absent, the message reads "Missing required view with ID:
    // " followed by a name of the form package:id/searchView.
    missingId: {
      id = R.id.listSpinner;
      ListView listSpinner = ViewBindings.findChildViewById(rootView, id);
      if (listSpinner == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new ActivitySpinnerDialogBinding((LinearLayout) rootView, listSpinner, searchView,
          toolbar, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
