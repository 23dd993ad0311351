package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;

/**
 * View binding for res/layout/dashboard_assignment_card.xml.
 */
@SuppressWarnings("ALL")
public final class DashboardAssignmentCardBinding implements ViewBinding {
  /**
   * The Class label.
   */
  @NonNull
  public final TextView classLabel;

  /**
   * The Class name.
   */
  @NonNull
  public final TextView className;

  /**
   * The End date.
   */
  @NonNull
  public final TextView endDate;

  /**
   * The Parent view.
   */
  @NonNull
  public final ConstraintLayout parentView;

  /**
   * The Start date.
   */
  @NonNull
  public final TextView startDate;

  /**
   * The Subject.
   */
  @NonNull
  public final TextView subject;

  /**
   * The Subject label.
   */
  @NonNull
  public final TextView subjectLabel;

  /**
   * The Title.
   */
  @NonNull
  public final TextView title;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only bind() calls this; parentView and rootView are always the same object because bind()
   * passes the root for both.
   */
  private DashboardAssignmentCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView classLabel, @NonNull TextView className, @NonNull TextView endDate,
      @NonNull ConstraintLayout parentView, @NonNull TextView startDate,
      @NonNull TextView subject, @NonNull TextView subjectLabel, @NonNull TextView title) {
    this.rootView = rootView;
    this.classLabel = classLabel;
    this.className = className;
    this.endDate = endDate;
    this.parentView = parentView;
    this.startDate = startDate;
    this.subject = subject;
    this.subjectLabel = subjectLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate dashboard assignment card binding.
   *
   * @param inflater the inflater
   *
   * @return the dashboard assignment card binding
   */
  @NonNull
  public static DashboardAssignmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate dashboard assignment card binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   *
   * @return the dashboard assignment card binding
   */
  @NonNull
  public static DashboardAssignmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so parent sets only layout params and bind() gets the
    // card root directly, which it also needs for parentView.
    View root = inflater.inflate(R.layout.dashboard_assignment_card, parent, false);
    // parent must not be null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind dashboard assignment card binding.
   *
   * @param rootView the root view
   *
   * @return the dashboard assignment card binding
   */
  @NonNull
  public static DashboardAssignmentCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still naming that view, so only the first missing view in
    // this order is reported.
    missingId: {
      id = R.id.class_label;
      TextView classLabel = ViewBindings.findChildViewById(rootView, id);
      if (classLabel == null) {
        break missingId;
      }

      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      // The root layout itself serves as parent_view.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      // The parentView step above has no lookup and cannot fail, so id still holds end_date until
      // this line reassigns it.
      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subject_label;
      TextView subjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (subjectLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both this cast and the parentView cast above require the root to be a ConstraintLayout;
      // any other root throws ClassCastException during binding.
      return new DashboardAssignmentCardBinding((ConstraintLayout) rootView, classLabel, className,
          endDate, parentView, startDate, subject, subjectLabel, title);
    }
    // The resource name of the id from the failed lookup becomes the message text, naming the
    // missing view in the card layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
