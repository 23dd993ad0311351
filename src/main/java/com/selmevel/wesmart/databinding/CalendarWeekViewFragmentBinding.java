/*
 * Binds the calendar_week_view_fragment layout, whose only required child carries the month_view
 * id. That child is bound as a CalWeekViewBinding and exposed through the field named monthView.
 * inflate inflates the layout and calls bind, which checks that child and then binds the week
 * views inside it.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;

public final class CalendarWeekViewFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite its name, the field holds a CalWeekViewBinding, built from the child with id
   * month_view.
   */
  @NonNull
  public final CalWeekViewBinding monthView;

  private CalendarWeekViewFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CalWeekViewBinding monthView) {
    this.rootView = rootView;
    this.monthView = monthView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarWeekViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarWeekViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_week_view_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarWeekViewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one lookup is made, so id is set just on the failure branch before breaking.
      View monthView = ViewBindings.findChildViewById(rootView, R.id.month_view);
      if (monthView == null) {
        id = R.id.month_view;
        break missingId;
      }
      // Missing week views such as d05 throw from CalWeekViewBinding.bind with that child's name.
      // The child found here must be a RelativeLayout for the cast in that call.
      CalWeekViewBinding binding_monthView = CalWeekViewBinding.bind(monthView);

      return new CalendarWeekViewFragmentBinding((RelativeLayout) rootView, binding_monthView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
