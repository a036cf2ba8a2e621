/*
 * Wraps fragment_medication_control, with a ListView and a TextView under a RelativeLayout root.
 * bind resolves the children in order and throws a NullPointerException naming the first absent
 * id. The inflate overloads just build the tree and delegate to bind.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentMedicationControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvMedicationControlReminder;

  @NonNull
  public final TextView tvEmpty;

  private FragmentMedicationControlBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lvMedicationControlReminder, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.lvMedicationControlReminder = lvMedicationControlReminder;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMedicationControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMedicationControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind needs. The
    // optional parent only shapes layout params, and a null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_medication_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMedicationControlBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lvMedicationControlReminder;
      ListView lvMedicationControlReminder = ViewBindings.findChildViewById(rootView, id);
      if (lvMedicationControlReminder == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise the cast throws ClassCastException even
      // though both children were found.
      return new FragmentMedicationControlBinding((RelativeLayout) rootView,
          lvMedicationControlReminder, tvEmpty);
    }
    // getResourceName gives the package:type/name form of whichever id was set last, for example
    // lvMedicationControlReminder when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
