/*
 * Gives typed access to the fourteen required child views of the add_homework layout. These
 * include the image views back_icon and send_btn, two text inputs, class and subject pickers, a
 * date, a RecyclerView, a scroll view and a CheckBox with its label. inflate builds the tree from
 * R.layout.add_homework and forwards its root to bind. bind resolves each id under that root, and
 * only when all fourteen are found does it call the private constructor, which fixes every
 * reference for the binding's lifetime.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevel.wesmart.R;

public final class AddHomeworkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextInputEditText descEt;

  @NonNull
  public final RecyclerView filesRv;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView selectClassDd;

  @NonNull
  public final TextView selectSubjectDd;

  /**
   * sendBtn is an ImageView in this layout, while AddFeedBinding types its send_btn as a TextView;
   * the two share the id but not the type.
   */
  @NonNull
  public final ImageView sendBtn;

  @NonNull
  public final TextView submitLabel;

  /**
   * submitableCb is a CheckBox, so its state is read with isChecked rather than from text.
   */
  @NonNull
  public final CheckBox submitableCb;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextInputEditText titleEt;

  /**
   * Private: instances come only from bind, which has confirmed every argument is non-null before
   * it gets here.
   */
  private AddHomeworkBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull ConstraintLayout body, @NonNull TextView date, @NonNull TextInputEditText descEt,
      @NonNull RecyclerView filesRv, @NonNull ConstraintLayout header,
      @NonNull NestedScrollView scrollView, @NonNull TextView selectClassDd,
      @NonNull TextView selectSubjectDd, @NonNull ImageView sendBtn,
      @NonNull TextView submitLabel, @NonNull CheckBox submitableCb, @NonNull TextView title,
      @NonNull TextInputEditText titleEt) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.body = body;
    this.date = date;
    this.descEt = descEt;
    this.filesRv = filesRv;
    this.header = header;
    this.scrollView = scrollView;
    this.selectClassDd = selectClassDd;
    this.selectSubjectDd = selectSubjectDd;
    this.sendBtn = sendBtn;
    this.submitLabel = submitLabel;
    this.submitableCb = submitableCb;
    this.title = title;
    this.titleEt = titleEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R.layout.add_homework is inflated with the parent only for layout params; addView below
    // attaches it when asked.
    View root = inflater.inflate(R.layout.add_homework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException rather than returning null when any of the fourteen ids is absent.
   * It throws ClassCastException if a view found under an id has a different type, because
   * findChildViewById's result is assigned to the declared type.
   */
  @NonNull
  public static AddHomeworkBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Ids are checked in alphabetical order of their names, so back_icon is tried first and
    // title_et last.
    missingId: {
      id = R.id.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.desc_et;
      TextInputEditText descEt = ViewBindings.findChildViewById(rootView, id);
      if (descEt == null) {
        break missingId;
      }

      id = R.id.files_rv;
      RecyclerView filesRv = ViewBindings.findChildViewById(rootView, id);
      if (filesRv == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.select_class_dd;
      TextView selectClassDd = ViewBindings.findChildViewById(rootView, id);
      if (selectClassDd == null) {
        break missingId;
      }

      id = R.id.select_subject_dd;
      TextView selectSubjectDd = ViewBindings.findChildViewById(rootView, id);
      if (selectSubjectDd == null) {
        break missingId;
      }

      id = R.id.send_btn;
      ImageView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.submit_label;
      TextView submitLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitLabel == null) {
        break missingId;
      }

      id = R.id.submitable_cb;
      CheckBox submitableCb = ViewBindings.findChildViewById(rootView, id);
      if (submitableCb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_et;
      TextInputEditText titleEt = ViewBindings.findChildViewById(rootView, id);
      if (titleEt == null) {
        break missingId;
      }

      return new AddHomeworkBinding((RelativeLayout) rootView, backIcon, body, date, descEt,
          filesRv, header, scrollView, selectClassDd, selectSubjectDd, sendBtn, submitLabel,
          submitableCb, title, titleEt);
    }
    // Example: a layout lacking submit_label gets past the first ten lookups, breaks with id set
    // to R.id.submit_label, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
