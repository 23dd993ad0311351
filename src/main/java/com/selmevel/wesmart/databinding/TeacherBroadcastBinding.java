/*
 * Holds typed references to the views of the teacher_broadcast layout so callers skip repeated
 * lookups. Either inflate overload builds the hierarchy from the layout resource, may attach it to
 * a parent, and then passes its root to bind. bind finds each required child by id and returns a
 * binding, or throws naming the first id it could not find.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;

/**
 * Instances come only from bind through the private constructor, so each field below is non-null
 * once a binding exists.
 */
public final class TeacherBroadcastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final ImageView addNew;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final RecyclerView broadcastRv;

  @NonNull
  public final TextView edit;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView schoolFeed;

  @NonNull
  public final TextView teacherFeed;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ConstraintLayout toogleLayout;

  /**
   * Stores the references without checking them, because bind has already confirmed that every
   * view was found.
   */
  private TeacherBroadcastBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addLayout,
      @NonNull ImageView addNew, @NonNull ImageView backIcon, @NonNull LinearLayout body,
      @NonNull RecyclerView broadcastRv, @NonNull TextView edit, @NonNull FrameLayout frameContainer,
      @NonNull ConstraintLayout header, @NonNull TextView schoolFeed, @NonNull TextView teacherFeed,
      @NonNull TextView title, @NonNull LinearLayout titleLayout,
      @NonNull ConstraintLayout toogleLayout) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.addNew = addNew;
    this.backIcon = backIcon;
    this.body = body;
    this.broadcastRv = broadcastRv;
    this.edit = edit;
    this.frameContainer = frameContainer;
    this.header = header;
    this.schoolFeed = schoolFeed;
    this.teacherFeed = teacherFeed;
    this.title = title;
    this.titleLayout = titleLayout;
    this.toogleLayout = toogleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container, and the
    // view is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added separately afterwards. This way root is the
    // layout's own top view, whereas attaching during inflation would return the parent instead.
    // Passing parent here still lets the root's layout parameters be generated for it.
    View root = inflater.inflate(R.layout.teacher_broadcast, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherBroadcastBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any lookup that fails jumps past the end of this block to the throw. Only a run in which all
    // thirteen views are found reaches the return inside it.
    missingId: {
      id = R.id.add_layout;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when no view has the id.
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.add_new;
      ImageView addNew = ViewBindings.findChildViewById(rootView, id);
      if (addNew == null) {
        break missingId;
      }

      id = R.id.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.broadcast_rv;
      RecyclerView broadcastRv = ViewBindings.findChildViewById(rootView, id);
      if (broadcastRv == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.school_feed;
      TextView schoolFeed = ViewBindings.findChildViewById(rootView, id);
      if (schoolFeed == null) {
        break missingId;
      }

      id = R.id.teacher_feed;
      TextView teacherFeed = ViewBindings.findChildViewById(rootView, id);
      if (teacherFeed == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.toogle_layout;
      ConstraintLayout toogleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toogleLayout == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds. A root of another type then fails with
      // ClassCastException, not the missing-view error.
      return new TeacherBroadcastBinding((RelativeLayout) rootView, addLayout, addNew, backIcon,
          body, broadcastRv, edit, frameContainer, header, schoolFeed, teacherFeed, title,
          titleLayout, toogleLayout);
    }
    // id still holds the lookup that failed. For example, if the back icon is absent, the message
    // carries the full resource name of R.id.back_icon, in package:type/entry form, not a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
