/*
 * Gives typed access to the chat_alluser_card layout: a RelativeLayout root holding header and
 * body containers, a chat detail container, five TextViews and a CircleImageView profile picture.
 * Both inflate overloads inflate the layout and delegate to bind. bind checks that all nine
 * children exist, in a fixed order, and stores them in final fields through the private
 * constructor. Otherwise it throws naming the first child that is missing.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ChatAlluserCardBinding implements ViewBinding {
  /**
   * Outermost RelativeLayout; it is private and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final LinearLayout chatDetail;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView newChat;

  /**
   * CircleImageView comes from the de.hdodenhof circleimageview library, and the layout must
   * declare profile_pic with that type for the typed lookup to match.
   */
  @NonNull
  public final CircleImageView profilePic;

  private ChatAlluserCardBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout body,
      @NonNull LinearLayout chatDetail, @NonNull TextView className, @NonNull TextView date,
      @NonNull LinearLayout header, @NonNull TextView message, @NonNull TextView name,
      @NonNull TextView newChat, @NonNull CircleImageView profilePic) {
    this.rootView = rootView;
    this.body = body;
    this.chatDetail = chatDetail;
    this.className = className;
    this.date = date;
    this.header = header;
    this.message = message;
    this.name = name;
    this.newChat = newChat;
    this.profilePic = profilePic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAlluserCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned card root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAlluserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind always receives the card's own root. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.chat_alluser_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAlluserCardBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup stores its id and breaks to the exception below, skipping the constructor.
    missingId: {
      // The order is body, chat_detail, class_name, date, header, message, name, new_chat,
      // profile_pic. With date and name both missing, the message names date, since it is checked
      // first.
      LinearLayout body = ViewBindings.findChildViewById(rootView, R.id.body);
      if (body == null) {
        id = R.id.body;
        break missingId;
      }

      LinearLayout chatDetail = ViewBindings.findChildViewById(rootView, R.id.chat_detail);
      if (chatDetail == null) {
        id = R.id.chat_detail;
        break missingId;
      }

      TextView className = ViewBindings.findChildViewById(rootView, R.id.class_name);
      if (className == null) {
        id = R.id.class_name;
        break missingId;
      }

      TextView date = ViewBindings.findChildViewById(rootView, R.id.date);
      if (date == null) {
        id = R.id.date;
        break missingId;
      }

      LinearLayout header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        id = R.id.header;
        break missingId;
      }

      TextView message = ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        id = R.id.message;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      TextView newChat = ViewBindings.findChildViewById(rootView, R.id.new_chat);
      if (newChat == null) {
        id = R.id.new_chat;
        break missingId;
      }

      CircleImageView profilePic = ViewBindings.findChildViewById(rootView, R.id.profile_pic);
      if (profilePic == null) {
        id = R.id.profile_pic;
        break missingId;
      }

      // The layout root must be a RelativeLayout for this cast to succeed; otherwise a
      // ClassCastException is thrown.
      return new ChatAlluserCardBinding((RelativeLayout) rootView, body, chatDetail, className,
          date, header, message, name, newChat, profilePic);
    }
    // getResourceName turns the failing numeric id into its resource name, so the message names a
    // view such as new_chat instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
