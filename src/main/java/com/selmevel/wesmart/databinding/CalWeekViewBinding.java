/*
 * Gives typed access to the views of the cal_week_view layout, whose root is a RelativeLayout
 * holding seven day cells plus header controls. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up all fourteen required children in a fixed order and throws on
 * the first one missing. Otherwise it hands them to the private constructor, which stores each in
 * a final field. getRoot returns the root that bind was given.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;

public final class CalWeekViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final LinearLayout calendarView;

  @NonNull
  public final TextView d01;

  @NonNull
  public final TextView d02;

  @NonNull
  public final TextView d03;

  @NonNull
  public final TextView d04;

  @NonNull
  public final TextView d05;

  @NonNull
  public final TextView d06;

  @NonNull
  public final TextView d07;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final ImageView nextWeek;

  @NonNull
  public final ImageView prevWeek;

  @NonNull
  public final LinearLayout weekDay;

  private CalWeekViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout body,
      @NonNull LinearLayout calendarView, @NonNull TextView d01, @NonNull TextView d02,
      @NonNull TextView d03, @NonNull TextView d04, @NonNull TextView d05, @NonNull TextView d06,
      @NonNull TextView d07, @NonNull TextView monthTv, @NonNull ImageView nextWeek,
      @NonNull ImageView prevWeek, @NonNull LinearLayout weekDay) {
    this.rootView = rootView;
    this.body = body;
    this.calendarView = calendarView;
    this.d01 = d01;
    this.d02 = d02;
    this.d03 = d03;
    this.d04 = d04;
    this.d05 = d05;
    this.d06 = d06;
    this.d07 = d07;
    this.monthTv = monthTv;
    this.nextWeek = nextWeek;
    this.prevWeek = prevWeek;
    this.weekDay = weekDay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalWeekViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalWeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies layout params, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.cal_week_view, parent, false);
    // Attaching requires a non-null parent because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalWeekViewBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the exception below, bypassing the
    // constructor.
    missingId: {
      // id is updated before every lookup, so at a break it holds exactly the view that was not
      // found.
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      LinearLayout calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // Lookups run in declaration order: body, calendar_view, d01 to d07, month_tv, next_week,
      // prev_week, week_day. Only the first absent view is reported. For example, if both d03 and
      // month_tv are missing, the message names d03.
      id = R.id.d01;
      TextView d01 = ViewBindings.findChildViewById(rootView, id);
      if (d01 == null) {
        break missingId;
      }

      id = R.id.d02;
      TextView d02 = ViewBindings.findChildViewById(rootView, id);
      if (d02 == null) {
        break missingId;
      }

      id = R.id.d03;
      TextView d03 = ViewBindings.findChildViewById(rootView, id);
      if (d03 == null) {
        break missingId;
      }

      id = R.id.d04;
      TextView d04 = ViewBindings.findChildViewById(rootView, id);
      if (d04 == null) {
        break missingId;
      }

      id = R.id.d05;
      TextView d05 = ViewBindings.findChildViewById(rootView, id);
      if (d05 == null) {
        break missingId;
      }

      id = R.id.d06;
      TextView d06 = ViewBindings.findChildViewById(rootView, id);
      if (d06 == null) {
        break missingId;
      }

      id = R.id.d07;
      TextView d07 = ViewBindings.findChildViewById(rootView, id);
      if (d07 == null) {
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

      id = R.id.week_day;
      LinearLayout weekDay = ViewBindings.findChildViewById(rootView, id);
      if (weekDay == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CalWeekViewBinding((RelativeLayout) rootView, body, calendarView, d01, d02, d03,
          d04, d05, d06, d07, monthTv, nextWeek, prevWeek, weekDay);
    }
    // Converts the failing numeric id to its resource name so the exception message identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
