/*
 * Gives typed access to the views of the cal_month_view layout so callers do not look up ids by
 * hand. Both inflate overloads inflate the layout and pass its root to bind. bind finds each
 * required child under that root and stops at the first one that is absent. If all are present, it
 * passes them to the private constructor. Every field is final and set once, so an instance always
 * refers to the single view tree it was built from.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;

public final class CalMonthViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final ImageView nextWeek;

  @NonNull
  public final ImageView prevWeek;

  @NonNull
  public final LinearLayout week1;

  @NonNull
  public final LinearLayout week2;

  @NonNull
  public final LinearLayout week3;

  @NonNull
  public final LinearLayout week4;

  @NonNull
  public final LinearLayout week5;

  @NonNull
  public final LinearLayout week6;

  @NonNull
  public final LinearLayout weekDay;

  private CalMonthViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout body,
      @NonNull TextView monthTv, @NonNull ImageView nextWeek, @NonNull ImageView prevWeek,
      @NonNull LinearLayout week1, @NonNull LinearLayout week2, @NonNull LinearLayout week3,
      @NonNull LinearLayout week4, @NonNull LinearLayout week5, @NonNull LinearLayout week6,
      @NonNull LinearLayout weekDay) {
    this.rootView = rootView;
    this.body = body;
    this.monthTv = monthTv;
    this.nextWeek = nextWeek;
    this.prevWeek = prevWeek;
    this.week1 = week1;
    this.week2 = week2;
    this.week3 = week3;
    this.week4 = week4;
    this.week5 = week5;
    this.week6 = week6;
    this.weekDay = weekDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalMonthViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalMonthViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent is still used for
    // the root's layout params. Attaching by hand below lets bind receive the layout's own root;
    // an attaching inflate would return the parent instead.
    View root = inflater.inflate(R.layout.cal_month_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalMonthViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any lookup that finds nothing breaks out here. That skips the constructor
    // call and falls through to the exception with id holding the failing id.
    missingId: {
      // id is assigned before each lookup, so it already names the view being checked when a break
      // happens. For example, if month_tv is absent, id equals R.id.month_tv at the break.
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.month_tv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.next_week;
      ImageView nextWeek = ViewBindings.findChildViewById(rootView, id);
      if (nextWeek == null) {
        break missingId;
      }

      id = R.id.prev_week;
      ImageView prevWeek = ViewBindings.findChildViewById(rootView, id);
      if (prevWeek == null) {
        break missingId;
      }

      id = R.id.week_1;
      LinearLayout week1 = ViewBindings.findChildViewById(rootView, id);
      if (week1 == null) {
        break missingId;
      }

      id = R.id.week_2;
      LinearLayout week2 = ViewBindings.findChildViewById(rootView, id);
      if (week2 == null) {
        break missingId;
      }

      id = R.id.week_3;
      LinearLayout week3 = ViewBindings.findChildViewById(rootView, id);
      if (week3 == null) {
        break missingId;
      }

      id = R.id.week_4;
      LinearLayout week4 = ViewBindings.findChildViewById(rootView, id);
      if (week4 == null) {
        break missingId;
      }

      id = R.id.week_5;
      LinearLayout week5 = ViewBindings.findChildViewById(rootView, id);
      if (week5 == null) {
        break missingId;
      }

      id = R.id.week_6;
      LinearLayout week6 = ViewBindings.findChildViewById(rootView, id);
      if (week6 == null) {
        break missingId;
      }

      id = R.id.week_day;
      LinearLayout weekDay = ViewBindings.findChildViewById(rootView, id);
      if (weekDay == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type raises
      // ClassCastException here.
      return new CalMonthViewBinding((LinearLayout) rootView, body, monthTv, nextWeek, prevWeek,
          week1, week2, week3, week4, week5, week6, weekDay);
    }
    // getResourceName turns the numeric id into its full resource name, so the message ends with
    // text such as "id/next_week" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
