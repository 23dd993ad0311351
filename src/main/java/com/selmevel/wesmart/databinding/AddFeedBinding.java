/*
 * Binds the views of the add_feed layout: a root RelativeLayout plus seven required children,
 * among them two text inputs, a RecyclerView and a scroll view. inflate creates the view tree and
 * hands its root to bind. bind resolves each id in a fixed order and either builds the immutable
 * binding or throws, naming the first id not found. Callers then reach the views through the
 * public final fields and getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevel.wesmart.R;

public final class AddFeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final TextInputEditText feedEt;

  /**
   * No adapter or layout manager is set here; the binding only hands over the view reference.
   */
  @NonNull
  public final RecyclerView filesRv;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView selectClassDd;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final TextInputEditText titleEt;

  private AddFeedBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout body,
      @NonNull TextInputEditText feedEt, @NonNull RecyclerView filesRv,
      @NonNull NestedScrollView scrollView, @NonNull TextView selectClassDd,
      @NonNull TextView sendBtn, @NonNull TextInputEditText titleEt) {
    this.rootView = rootView;
    this.body = body;
    this.feedEt = feedEt;
    this.filesRv = filesRv;
    this.scrollView = scrollView;
    this.selectClassDd = selectClassDd;
    this.sendBtn = sendBtn;
    this.titleEt = titleEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the add_feed root. Attaching
    // happens separately below, so bind always receives that root.
    View root = inflater.inflate(R.layout.add_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddFeedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Lookups run in the order listed, so a layout missing several ids reports only the first. For
    // example, missing both files_rv and send_btn reports files_rv.
    missingId: {
      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.feed_et;
      TextInputEditText feedEt = ViewBindings.findChildViewById(rootView, id);
      if (feedEt == null) {
        break missingId;
      }

      id = R.id.files_rv;
      RecyclerView filesRv = ViewBindings.findChildViewById(rootView, id);
      if (filesRv == null) {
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

      id = R.id.send_btn;
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.title_et;
      TextInputEditText titleEt = ViewBindings.findChildViewById(rootView, id);
      if (titleEt == null) {
        break missingId;
      }

      // The cast assumes the add_feed root is a RelativeLayout; calling bind on another view type
      // fails here with ClassCastException after all the lookups succeed.
      return new AddFeedBinding((RelativeLayout) rootView, body, feedEt, filesRv, scrollView,
          selectClassDd, sendBtn, titleEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
