/*
 * Binds the nav_header_dashboard layout, whose ConstraintLayout root holds thirty-three required
 * descendants: LinearLayouts, ImageViews, TextViews, a nested ConstraintLayout and a
 * CircleImageView. inflate builds the tree and passes the root to bind, which looks the children
 * up in a fixed order and stops with a NullPointerException at the first one missing. The
 * thirty-fourth public field, drawerParent, is the root itself rather than a child, so getRoot and
 * drawerParent return the same object. A returned instance always has every field non-null.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmevel.wesmart.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavHeaderDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout changePassword;

  @NonNull
  public final TextView classNavTv;

  /**
   * Not found by id: it is the root view cast to ConstraintLayout, so anything done through it
   * applies to the whole header.
   */
  @NonNull
  public final ConstraintLayout drawerParent;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final LinearLayout logout;

  @NonNull
  public final ImageView logoutIv;

  @NonNull
  public final TextView logoutTv;

  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final LinearLayout myProfile;

  @NonNull
  public final TextView nameNavTv;

  @NonNull
  public final ImageView passwordIv;

  @NonNull
  public final TextView passwordTv;

  @NonNull
  public final TextView powerby;

  @NonNull
  public final LinearLayout privacy;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final ImageView profileIv;

  @NonNull
  public final CircleImageView profilePic;

  @NonNull
  public final TextView profileTv;

  @NonNull
  public final LinearLayout refund;

  @NonNull
  public final ImageView refundIv;

  @NonNull
  public final TextView refundTv;

  @NonNull
  public final TextView schoolNavTv;

  @NonNull
  public final LinearLayout shareApp;

  @NonNull
  public final ImageView shareAppIv;

  @NonNull
  public final TextView shareAppTv;

  @NonNull
  public final LinearLayout tNC;

  @NonNull
  public final ImageView tNCIv;

  @NonNull
  public final TextView tNCTv;

  @NonNull
  public final LinearLayout webApp;

  @NonNull
  public final ImageView webIv;

  @NonNull
  public final TextView webTv;

  @NonNull
  public final ImageView youtube;

  /**
   * Private, and the thirty-five arguments arrive in the order bind passes them, root first. That
   * order must be kept when fields are added or removed, since many share a type and a swap would
   * still compile.
   */
  private NavHeaderDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout changePassword, @NonNull TextView classNavTv,
      @NonNull ConstraintLayout drawerParent, @NonNull ImageView facebook,
      @NonNull ImageView instagram, @NonNull LinearLayout logout, @NonNull ImageView logoutIv,
      @NonNull TextView logoutTv, @NonNull ConstraintLayout menuLayout,
      @NonNull LinearLayout myProfile, @NonNull TextView nameNavTv, @NonNull ImageView passwordIv,
      @NonNull TextView passwordTv, @NonNull TextView powerby, @NonNull LinearLayout privacy,
      @NonNull ImageView privacyIv, @NonNull TextView privacyTv, @NonNull ImageView profileIv,
      @NonNull CircleImageView profilePic, @NonNull TextView profileTv,
      @NonNull LinearLayout refund, @NonNull ImageView refundIv, @NonNull TextView refundTv,
      @NonNull TextView schoolNavTv, @NonNull LinearLayout shareApp,
      @NonNull ImageView shareAppIv, @NonNull TextView shareAppTv, @NonNull LinearLayout tNC,
      @NonNull ImageView tNCIv, @NonNull TextView tNCTv, @NonNull LinearLayout webApp,
      @NonNull ImageView webIv, @NonNull TextView webTv, @NonNull ImageView youtube) {
    // Plain stores; no view is touched or configured while constructing.
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.classNavTv = classNavTv;
    this.drawerParent = drawerParent;
    this.facebook = facebook;
    this.instagram = instagram;
    this.logout = logout;
    this.logoutIv = logoutIv;
    this.logoutTv = logoutTv;
    this.menuLayout = menuLayout;
    this.myProfile = myProfile;
    this.nameNavTv = nameNavTv;
    this.passwordIv = passwordIv;
    this.passwordTv = passwordTv;
    this.powerby = powerby;
    this.privacy = privacy;
    this.privacyIv = privacyIv;
    this.privacyTv = privacyTv;
    this.profileIv = profileIv;
    this.profilePic = profilePic;
    this.profileTv = profileTv;
    this.refund = refund;
    this.refundIv = refundIv;
    this.refundTv = refundTv;
    this.schoolNavTv = schoolNavTv;
    this.shareApp = shareApp;
    this.shareAppIv = shareAppIv;
    this.shareAppTv = shareAppTv;
    this.tNC = tNC;
    this.tNCIv = tNCIv;
    this.tNCTv = tNCTv;
    this.webApp = webApp;
    this.webIv = webIv;
    this.webTv = webTv;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type, so callers need no cast to reach ConstraintLayout
    // methods.
    return rootView;
  }

  @NonNull
  public static NavHeaderDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller is responsible for adding getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params. Attaching is done
    // next, so the method returns the header root in both cases.
    View root = inflater.inflate(R.layout.nav_header_dashboard, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup leaves the block at once, so later views are not searched and the error
    // names only the first absent one in this order. With privacy and youtube both missing,
    // privacy is reported.
    missingId: {
      id = R.id.change_password;
      LinearLayout changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.class_nav_tv;
      TextView classNavTv = ViewBindings.findChildViewById(rootView, id);
      if (classNavTv == null) {
        break missingId;
      }

      // drawerParent takes the root itself, with no lookup and no change to id. If the root is not
      // a ConstraintLayout, the cast throws ClassCastException here, before the remaining lookups,
      // rather than the missing-view exception.
      ConstraintLayout drawerParent = (ConstraintLayout) rootView;

      id = R.id.facebook;
      // findChildViewById searches every level below rootView and returns the first match in child
      // order. These ids can therefore sit at any depth, and a duplicated id binds its first
      // occurrence.
      ImageView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayout logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.logout_iv;
      ImageView logoutIv = ViewBindings.findChildViewById(rootView, id);
      if (logoutIv == null) {
        break missingId;
      }

      id = R.id.logout_tv;
      TextView logoutTv = ViewBindings.findChildViewById(rootView, id);
      if (logoutTv == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      // menuLayout must be a ConstraintLayout below the root; a different view class with this id
      // fails the implicit cast in this assignment instead of returning null.
      ConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.my_profile;
      LinearLayout myProfile = ViewBindings.findChildViewById(rootView, id);
      if (myProfile == null) {
        break missingId;
      }

      id = R.id.name_nav_tv;
      TextView nameNavTv = ViewBindings.findChildViewById(rootView, id);
      if (nameNavTv == null) {
        break missingId;
      }

      id = R.id.password_iv;
      ImageView passwordIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordIv == null) {
        break missingId;
      }

      id = R.id.password_tv;
      TextView passwordTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordTv == null) {
        break missingId;
      }

      id = R.id.powerby;
      TextView powerby = ViewBindings.findChildViewById(rootView, id);
      if (powerby == null) {
        break missingId;
      }

      id = R.id.privacy;
      LinearLayout privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      TextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.profile_iv;
      ImageView profileIv = ViewBindings.findChildViewById(rootView, id);
      if (profileIv == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      // The profile_pic view has to be a CircleImageView, not just any ImageView, for this typed
      // assignment to succeed.
      CircleImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.profile_tv;
      TextView profileTv = ViewBindings.findChildViewById(rootView, id);
      if (profileTv == null) {
        break missingId;
      }

      id = R.id.refund;
      LinearLayout refund = ViewBindings.findChildViewById(rootView, id);
      if (refund == null) {
        break missingId;
      }

      id = R.id.refund_iv;
      ImageView refundIv = ViewBindings.findChildViewById(rootView, id);
      if (refundIv == null) {
        break missingId;
      }

      id = R.id.refund_tv;
      TextView refundTv = ViewBindings.findChildViewById(rootView, id);
      if (refundTv == null) {
        break missingId;
      }

      id = R.id.school_nav_tv;
      TextView schoolNavTv = ViewBindings.findChildViewById(rootView, id);
      if (schoolNavTv == null) {
        break missingId;
      }

      id = R.id.share_app;
      LinearLayout shareApp = ViewBindings.findChildViewById(rootView, id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.share_app_iv;
      ImageView shareAppIv = ViewBindings.findChildViewById(rootView, id);
      if (shareAppIv == null) {
        break missingId;
      }

      id = R.id.share_app_tv;
      TextView shareAppTv = ViewBindings.findChildViewById(rootView, id);
      if (shareAppTv == null) {
        break missingId;
      }

      id = R.id.t_n_c;
      LinearLayout tNC = ViewBindings.findChildViewById(rootView, id);
      if (tNC == null) {
        break missingId;
      }

      id = R.id.t_n_c_iv;
      ImageView tNCIv = ViewBindings.findChildViewById(rootView, id);
      if (tNCIv == null) {
        break missingId;
      }

      id = R.id.t_n_c_tv;
      TextView tNCTv = ViewBindings.findChildViewById(rootView, id);
      if (tNCTv == null) {
        break missingId;
      }

      id = R.id.web_app;
      LinearLayout webApp = ViewBindings.findChildViewById(rootView, id);
      if (webApp == null) {
        break missingId;
      }

      id = R.id.web_iv;
      ImageView webIv = ViewBindings.findChildViewById(rootView, id);
      if (webIv == null) {
        break missingId;
      }

      id = R.id.web_tv;
      TextView webTv = ViewBindings.findChildViewById(rootView, id);
      if (webTv == null) {
        break missingId;
      }

      id = R.id.youtube;
      // youtube is the last lookup; once it succeeds, every one of the thirty-three ids has
      // resolved to a non-null view of its declared type.
      ImageView youtube = ViewBindings.findChildViewById(rootView, id);
      if (youtube == null) {
        break missingId;
      }

      // Both rootView and drawerParent are passed, so the root reaches the constructor twice under
      // two roles.
      return new NavHeaderDashboardBinding((ConstraintLayout) rootView, changePassword, classNavTv,
          drawerParent, facebook, instagram, logout, logoutIv, logoutTv, menuLayout, myProfile,
          nameNavTv, passwordIv, passwordTv, powerby, privacy, privacyIv, privacyTv, profileIv,
          profilePic, profileTv, refund, refundIv, refundTv, schoolNavTv, shareApp, shareAppIv,
          shareAppTv, tNC, tNCIv, tNCTv, webApp, webIv, webTv, youtube);
    }
    // Only a break reaches here, so id holds the failed lookup and never the drawerParent step,
    // which sets no id; getResourceName gives the readable name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
