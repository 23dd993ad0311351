/*
 * Gives typed access to the card_subject_dash layout: a RelativeLayout root containing a CardView,
 * an image inside an imageParent container, and three TextViews for class name, count and subject.
 * Both inflate overloads inflate the layout and delegate to bind. bind looks up the six required
 * children in a fixed order and passes them to the private constructor. A missing child instead
 * ends in a NullPointerException naming it.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;

public final class CardSubjectDashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout imageParent;

  @NonNull
  public final TextView subject;

  private CardSubjectDashBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull TextView className, @NonNull TextView count, @NonNull ImageView image,
      @NonNull LinearLayout imageParent, @NonNull TextView subject) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.className = className;
    this.count = count;
    this.image = image;
    this.imageParent = imageParent;
    this.subject = subject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSubjectDashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSubjectDashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater, so bind receives the inflated
    // root and not the parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.card_subject_dash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSubjectDashBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks to the exception after the block. The order is
    // cardView, class_name, count, image, image_parent, subject, so with both count and subject
    // missing, count is reported.
    missingId: {
      CardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
      if (cardView == null) {
        id = R.id.cardView;
        break missingId;
      }

      TextView className = ViewBindings.findChildViewById(rootView, R.id.class_name);
      if (className == null) {
        id = R.id.class_name;
        break missingId;
      }

      TextView count = ViewBindings.findChildViewById(rootView, R.id.count);
      if (count == null) {
        id = R.id.count;
        break missingId;
      }

      // R.id.image is also used by the card_add_attachment layout. The lookup searches only under
      // rootView, so the shared id does not reach views of another card.
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }

      LinearLayout imageParent = ViewBindings.findChildViewById(rootView, R.id.image_parent);
      if (imageParent == null) {
        id = R.id.image_parent;
        break missingId;
      }

      TextView subject = ViewBindings.findChildViewById(rootView, R.id.subject);
      if (subject == null) {
        id = R.id.subject;
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new CardSubjectDashBinding((RelativeLayout) rootView, cardView, className, count,
          image, imageParent, subject);
    }
    // The failing numeric id becomes its resource name so the message can be read without
    // resolving ids by hand.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
