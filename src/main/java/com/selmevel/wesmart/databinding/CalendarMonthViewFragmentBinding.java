/*
 * Binds the calendar_month_view_fragment layout, whose only required child is the month_view
 * element. That element is itself bound as a CalMonthViewBinding, so this binding nests the month
 * grid's binding and exposes it as monthView. inflate inflates the layout and calls bind, which
 * checks month_view and then binds the views inside it.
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

public final class CalendarMonthViewFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CalMonthViewBinding monthView;

  private CalendarMonthViewFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CalMonthViewBinding monthView) {
    this.rootView = rootView;
    this.monthView = monthView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarMonthViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarMonthViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_month_view_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarMonthViewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // month_view is the only lookup here, so id is assigned only on the failure branch.
      View monthView = ViewBindings.findChildViewById(rootView, R.id.month_view);
      if (monthView == null) {
        id = R.id.month_view;
        break missingId;
      }
      // Calling CalMonthViewBinding.bind on the found view means a child missing inside it, such
      // as week_6, throws from that nested call and names the child, not month_view. The found
      // view must also be a LinearLayout for the cast inside that call.
      CalMonthViewBinding binding_monthView = CalMonthViewBinding.bind(monthView);

      return new CalendarMonthViewFragmentBinding((RelativeLayout) rootView, binding_monthView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
