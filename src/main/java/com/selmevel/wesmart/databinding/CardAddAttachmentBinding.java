/*
 * Gives typed access to the card_add_attachment layout: a RelativeLayout root holding a file-name
 * TextView and two SquareImageView children, image and removeBtn. inflate inflates the layout and
 * passes the root to bind. bind requires all three children and builds the binding from them, or
 * throws naming the first missing one.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;
import com.selmevel.wesmart.views.SquareImageView;

public final class CardAddAttachmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final SquareImageView image;

  @NonNull
  public final SquareImageView removeBtn;

  private CardAddAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fileName, @NonNull SquareImageView image,
      @NonNull SquareImageView removeBtn) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.image = image;
    this.removeBtn = removeBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardAddAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardAddAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind always gets the layout's own root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.card_add_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardAddAttachmentBinding bind(@NonNull View rootView) {
    // id is assigned only on a failure branch. Java's definite-assignment rule accepts reading it
    // after the block because every break is preceded by an assignment, and the block otherwise
    // returns.
    int id;
    missingId: {
      // Checks run in the order file_name, image, remove_btn, and only the first absent view is
      // reported.
      TextView fileName = ViewBindings.findChildViewById(rootView, R.id.file_name);
      if (fileName == null) {
        id = R.id.file_name;
        break missingId;
      }

      SquareImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }

      SquareImageView removeBtn = ViewBindings.findChildViewById(rootView, R.id.remove_btn);
      if (removeBtn == null) {
        id = R.id.remove_btn;
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CardAddAttachmentBinding((RelativeLayout) rootView, fileName, image, removeBtn);
    }
    // Turns the failing id into its resource name for the message, for example ending with
    // "id/remove_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
