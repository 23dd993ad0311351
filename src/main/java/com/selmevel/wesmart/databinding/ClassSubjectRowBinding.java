package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;

/**
 * View binding for res/layout/class_subject_row.xml.
 */
@SuppressWarnings("ALL")
public final class ClassSubjectRowBinding implements ViewBinding {
  /**
   * The Class name.
   */
  @NonNull
  public final TextView className;

  @NonNull
  private final LinearLayout rootView;

  /**
   * The Subject name.
   */
  @NonNull
  public final TextView subjectName;

  /**
   * Only bind() calls this, after every required child has been found, so no field is ever null.
   */
  private ClassSubjectRowBinding(@NonNull LinearLayout rootView, @NonNull TextView className,
      @NonNull TextView subjectName) {
    this.rootView = rootView;
    this.className = className;
    this.subjectName = subjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate class subject row.
   *
   * @param inflater the inflater
   *
   * @return the class subject row
   */
  @NonNull
  public static ClassSubjectRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate class subject row.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   *
   * @return the class subject row
   */
  @NonNull
  public static ClassSubjectRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params for the root;
    // attaching is then done by hand so the inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.class_subject_row, parent, false);
    // When attachToParent is true, parent must not be null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind class subject row.
   *
   * @param rootView the root view
   *
   * @return the class subject row
   */
  @NonNull
  public static ClassSubjectRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup that comes back null jumps out of this block with id still set to that view, so
    // the first missing view in this order is the one reported.
    missingId: {
      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.subject_name;
      TextView subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a different root type throws
      // ClassCastException here, not the missing-view error.
      return new ClassSubjectRowBinding((LinearLayout) rootView, className, subjectName);
    }
    // getResourceName turns the id into its package:type/name string for the message, and throws
    // NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
