/*
 * Wraps fragment_medication, exposing its ListView and a TextView under a RelativeLayout root.
 * Inflation goes through bind, which resolves both children by id and throws a
 * NullPointerException naming the first one missing, so no instance exists with a null field.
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

public final class FragmentMedicationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvMedicationReminder;

  @NonNull
  public final TextView tvEmpty;

  private FragmentMedicationBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lvMedicationReminder, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.lvMedicationReminder = lvMedicationReminder;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMedicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMedicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The root is attached afterwards by hand so that
    // bind gets the layout root, and attachToParent true with no parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_medication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMedicationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lvMedicationReminder;
      ListView lvMedicationReminder = ViewBindings.findChildViewById(rootView, id);
      if (lvMedicationReminder == null) {
        break missingId;
      }

      // Reached only after lvMedicationReminder was found, so a break here leaves id at
      // R.id.tvEmpty and the message names that view.
      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new FragmentMedicationBinding((RelativeLayout) rootView, lvMedicationReminder, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
