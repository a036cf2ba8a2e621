/*
 * Binds the four EditTexts of the PIN layout, under a LinearLayout root, to the fields etPin1
 * through etPin4. inflate creates the tree from R.layout.content_pin_textfield. bind then looks up
 * the four ids in order and returns a binding only when all four are present.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * Holds only the view references; joining the four fields' text or moving focus between them is
 * not done here.
 */
public final class ContentPinTextfieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPin1;

  @NonNull
  public final EditText etPin2;

  @NonNull
  public final EditText etPin3;

  @NonNull
  public final EditText etPin4;

  private ContentPinTextfieldBinding(@NonNull LinearLayout rootView, @NonNull EditText etPin1,
      @NonNull EditText etPin2, @NonNull EditText etPin3, @NonNull EditText etPin4) {
    this.rootView = rootView;
    this.etPin1 = etPin1;
    this.etPin2 = etPin2;
    this.etPin3 = etPin3;
    this.etPin4 = etPin4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPinTextfieldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPinTextfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the inflated root. With true,
    // LayoutInflater would return parent instead, and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.content_pin_textfield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPinTextfieldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.etPin1;
      EditText etPin1 = ViewBindings.findChildViewById(rootView, id);
      if (etPin1 == null) {
        break missingId;
      }

      id = R.id.etPin2;
      EditText etPin2 = ViewBindings.findChildViewById(rootView, id);
      if (etPin2 == null) {
        break missingId;
      }

      id = R.id.etPin3;
      EditText etPin3 = ViewBindings.findChildViewById(rootView, id);
      if (etPin3 == null) {
        break missingId;
      }

      id = R.id.etPin4;
      EditText etPin4 = ViewBindings.findChildViewById(rootView, id);
      if (etPin4 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ContentPinTextfieldBinding((LinearLayout) rootView, etPin1, etPin2, etPin3, etPin4);
    }
    // Example message: "Missing required view with ID: com.belvara.medcare:id/etPin3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
