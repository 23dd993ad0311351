/*
 * Holds typed references to the views of the add_event layout so callers can reach them without
 * their own id lookups. Callers get an instance from inflate, which builds the layout and passes
 * its root to bind, or they call bind directly on a view that is already inflated. bind looks up
 * eight child ids under the root and builds the binding only when all of them are present. Every
 * field is final and set once in the private constructor, so an instance keeps pointing at the one
 * view tree it was built from.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevel.wesmart.R;

public final class AddEventBinding implements ViewBinding {
  /**
   * The layout root. bind casts the inflated view to RelativeLayout, so the layout's top element
   * must be one or the cast throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final TextInputEditText detailsEt;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView selectCategoryDd;

  @NonNull
  public final TextView selectClassDd;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextInputEditText titleEt;

  private AddEventBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout body,
      @NonNull TextInputEditText detailsEt, @NonNull TextView endDate,
      @NonNull NestedScrollView scrollView, @NonNull TextView selectCategoryDd,
      @NonNull TextView selectClassDd, @NonNull TextView startDate,
      @NonNull TextInputEditText titleEt) {
    this.rootView = rootView;
    this.body = body;
    this.detailsEt = detailsEt;
    this.endDate = endDate;
    this.scrollView = scrollView;
    this.selectCategoryDd = selectCategoryDd;
    this.selectClassDd = selectClassDd;
    this.startDate = startDate;
    this.titleEt = titleEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container; use the
    // three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while still
    // returning the inflated root itself, not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.add_event, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddEventBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.details_et;
      TextInputEditText detailsEt = ViewBindings.findChildViewById(rootView, id);
      if (detailsEt == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.select_category_dd;
      TextView selectCategoryDd = ViewBindings.findChildViewById(rootView, id);
      if (selectCategoryDd == null) {
        break missingId;
      }

      id = R.id.select_class_dd;
      TextView selectClassDd = ViewBindings.findChildViewById(rootView, id);
      if (selectClassDd == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.title_et;
      TextInputEditText titleEt = ViewBindings.findChildViewById(rootView, id);
      if (titleEt == null) {
        break missingId;
      }

      return new AddEventBinding((RelativeLayout) rootView, body, detailsEt, endDate, scrollView,
          selectCategoryDd, selectClassDd, startDate, titleEt);
    }
    // Reached only after a break, since success returns inside the block. For example, if end_date
    // is absent, id still holds R.id.end_date and the message ends with that name in
    // package:id/end_date form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
