/*
 * Binds the attachment_image_card layout to ten required child views. These are four
 * SquareImageView slots, the LinearLayouts image_layout12 and image_layout34, the RelativeLayouts
 * layout_image_view3 and layout_image_view4, a blur_view container and a count text. inflate
 * creates the view tree and passes it to bind, which checks the ten ids in turn and builds the
 * binding only if every one is found. The views are exposed as final fields, so a binding always
 * refers to the tree it was built from.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;
import com.selmevel.wesmart.views.SquareImageView;

/**
 * Binding for R.layout.attachment_image_card, whose root is a LinearLayout.
 */
public final class AttachmentImageCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout blurView;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final LinearLayout imageLayout12;

  @NonNull
  public final LinearLayout imageLayout34;

  /**
   * The four image fields share the SquareImageView type, so findChildViewById must find that type
   * under each of the four ids.
   */
  @NonNull
  public final SquareImageView imageView1;

  @NonNull
  public final SquareImageView imageView2;

  @NonNull
  public final SquareImageView imageView3;

  @NonNull
  public final SquareImageView imageView4;

  @NonNull
  public final RelativeLayout layoutImageView3;

  @NonNull
  public final RelativeLayout layoutImageView4;

  private AttachmentImageCardBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout blurView, @NonNull TextView countTv,
      @NonNull LinearLayout imageLayout12, @NonNull LinearLayout imageLayout34,
      @NonNull SquareImageView imageView1, @NonNull SquareImageView imageView2,
      @NonNull SquareImageView imageView3, @NonNull SquareImageView imageView4,
      @NonNull RelativeLayout layoutImageView3, @NonNull RelativeLayout layoutImageView4) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.countTv = countTv;
    this.imageLayout12 = imageLayout12;
    this.imageLayout34 = imageLayout34;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.layoutImageView3 = layoutImageView3;
    this.layoutImageView4 = layoutImageView4;
  }

  /**
   * getRoot narrows the return type to LinearLayout, so callers get the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentImageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentImageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attaching, when requested, happens through
    // addView, so the root view itself is what reaches bind.
    View root = inflater.inflate(R.layout.attachment_image_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides missing ids, bind fails with ClassCastException if the given view is not a
   * LinearLayout or if any found view is not of its field's type.
   */
  @NonNull
  public static AttachmentImageCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Example: in a tree lacking image_view3 and layout_image_view4, the first six lookups succeed
    // and the seventh breaks with id = R.id.image_view3, so layout_image_view4 is never checked.
    missingId: {
      id = R.id.blur_view;
      RelativeLayout blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.count_tv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.image_layout12;
      LinearLayout imageLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout12 == null) {
        break missingId;
      }

      id = R.id.image_layout34;
      LinearLayout imageLayout34 = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout34 == null) {
        break missingId;
      }

      id = R.id.image_view1;
      SquareImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view2;
      SquareImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.image_view3;
      SquareImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.image_view4;
      SquareImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.layout_image_view3;
      RelativeLayout layoutImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageView3 == null) {
        break missingId;
      }

      id = R.id.layout_image_view4;
      RelativeLayout layoutImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageView4 == null) {
        break missingId;
      }

      // The ten children plus the cast root fill the eleven constructor arguments in field order.
      return new AttachmentImageCardBinding((LinearLayout) rootView, blurView, countTv,
          imageLayout12, imageLayout34, imageView1, imageView2, imageView3, imageView4,
          layoutImageView3, layoutImageView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
