/*
 * Wraps the message_left_card layout in an object whose public final fields point at its ten
 * required child views, so callers reach them without repeated lookups. Callers either use an
 * inflate overload, which builds the view tree and hands its root to bind, or call bind on a view
 * already inflated from this layout. bind resolves every child before the private constructor
 * runs, so an instance exists only when all ten are found and the root is a LinearLayout.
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
import com.selmevel.wesmart.views.SquareImageView;

public final class MessageLeftCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout attachLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final ImageView icFile;

  @NonNull
  public final SquareImageView image;

  @NonNull
  public final TextView imageNameTv;

  @NonNull
  public final TextView imageTimeTv;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final RelativeLayout textLayout;

  @NonNull
  public final TextView timeTv;

  /**
   * Private, so bind is the only way to build an instance, and every field is assigned once here.
   */
  private MessageLeftCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attachLayout, @NonNull TextView date,
      @NonNull LinearLayout dateLayout, @NonNull ImageView icFile, @NonNull SquareImageView image,
      @NonNull TextView imageNameTv, @NonNull TextView imageTimeTv, @NonNull TextView messageTv,
      @NonNull RelativeLayout textLayout, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.attachLayout = attachLayout;
    this.date = date;
    this.dateLayout = dateLayout;
    this.icFile = icFile;
    this.image = image;
    this.imageNameTv = imageNameTv;
    this.imageTimeTv = imageTimeTv;
    this.messageTv = messageTv;
    this.textLayout = textLayout;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLeftCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLeftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params suited
    // to parent without adding it. The add happens below, so the returned view is always the
    // layout's own root and never parent.
    View root = inflater.inflate(R.layout.message_left_card, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLeftCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and the first absent view breaks out of the block. If both date
    // and time_tv are missing, the break happens with id still set to R.id.date, so only date is
    // reported.
    missingId: {
      id = R.id.attach_layout;
      LinearLayout attachLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachLayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.ic_file;
      ImageView icFile = ViewBindings.findChildViewById(rootView, id);
      if (icFile == null) {
        break missingId;
      }

      id = R.id.image;
      SquareImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_name_tv;
      TextView imageNameTv = ViewBindings.findChildViewById(rootView, id);
      if (imageNameTv == null) {
        break missingId;
      }

      id = R.id.image_time_tv;
      TextView imageTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (imageTimeTv == null) {
        break missingId;
      }

      id = R.id.message_tv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.text_layout;
      RelativeLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast still fails with ClassCastException if
      // the root is not a LinearLayout.
      return new MessageLeftCardBinding((LinearLayout) rootView, attachLayout, date, dateLayout,
          icFile, image, imageNameTv, imageTimeTv, messageTv, textLayout, timeTv);
    }
    // Reached only through a break, so id is the first missing view; getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
