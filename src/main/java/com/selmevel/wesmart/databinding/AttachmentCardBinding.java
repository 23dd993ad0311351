/*
 * Wraps the attachment_card layout: a RelativeLayout root with a title text, an inner
 * RelativeLayout and an icon image. inflate builds the layout, and bind looks up the three
 * children, returning the binding or throwing with the name of the first one missing.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;

public final class AttachmentCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView attTitle;

  @NonNull
  public final RelativeLayout fileLayout;

  @NonNull
  public final ImageView icFile;

  private AttachmentCardBinding(@NonNull RelativeLayout rootView, @NonNull TextView attTitle,
      @NonNull RelativeLayout fileLayout, @NonNull ImageView icFile) {
    this.rootView = rootView;
    this.attTitle = attTitle;
    this.fileLayout = fileLayout;
    this.icFile = icFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A card inflated this way has no parent, so the caller must add getRoot() to a container to
    // show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is not attached during inflation, so the returned view is the card itself, which
    // bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.attachment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // The order is att_title, file_layout, ic_file; if both the title and the icon are absent,
    // only att_title is reported.
    missingId: {
      id = R.id.att_title;
      TextView attTitle = ViewBindings.findChildViewById(rootView, id);
      if (attTitle == null) {
        break missingId;
      }

      id = R.id.file_layout;
      RelativeLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.ic_file;
      ImageView icFile = ViewBindings.findChildViewById(rootView, id);
      if (icFile == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; the cast requires the card root to be a
      // RelativeLayout.
      return new AttachmentCardBinding((RelativeLayout) rootView, attTitle, fileLayout, icFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
