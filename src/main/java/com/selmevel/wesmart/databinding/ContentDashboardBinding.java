/*
 * Binds the views of the content_dashboard layout to typed final fields, so callers reach them
 * without their own id lookups. Both inflate methods load the layout and hand its root to bind.
 * bind finds each required child by id in a fixed order, stops at the first one that is absent,
 * and throws with that id's resource name. When all thirty-eight children are found, bind passes
 * them with the root to the private constructor, and getRoot then returns the RelativeLayout root.
 * Objects are built only through bind, so every field is non-null once an instance exists.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevel.wesmart.R;
import com.selmevel.wesmart.views.SquareImageView;

/**
 * View binding for res/layout/content_dashboard.xml.
 */
@SuppressWarnings("ALL")
public final class ContentDashboardBinding implements ViewBinding {
  /**
   * The All feed label.
   */
  @NonNull
  public final TextView allFeedLabel;

  /**
   * The Apply leave btn.
   */
  @NonNull
  public final LinearLayout applyLeaveBtn;

  /**
   * The Assignment header.
   */
  @NonNull
  public final TextView assignmentHeader;

  /**
   * The Assignment rv.
   */
  @NonNull
  public final RecyclerView assignmentRv;

  /**
   * The Body.
   */
  @NonNull
  public final LinearLayout body;

  /**
   * The Bottom app bar.
   */
  @NonNull
  public final BottomAppBar bottomAppBar;

  /**
   * The Broadcast image.
   */
  @NonNull
  public final ImageView broadcastImage;

  /**
   * The Broadcast image layout.
   */
  @NonNull
  public final RelativeLayout broadcastImageLayout;

  /**
   * The Broadcast message.
   */
  @NonNull
  public final TextView broadcastMessage;

  /**
   * The Broadcast title.
   */
  @NonNull
  public final TextView broadcastTitle;

  /**
   * The Bus track btn.
   */
  @NonNull
  public final LinearLayout busTrackBtn;

  /**
   * The Chat count.
   */
  @NonNull
  public final TextView chatCount;

  /**
   * The Chat iv.
   */
  @NonNull
  public final ImageView chatIv;

  /**
   * The Ebook btn.
   */
  @NonNull
  public final LinearLayout ebookBtn;

  /**
   * The Events btn.
   */
  @NonNull
  public final LinearLayout eventsBtn;

  /**
   * The Fab.
   */
  @NonNull
  public final FloatingActionButton fab;

  /**
   * The Feed card.
   */
  @NonNull
  public final LinearLayout feedCard;

  /**
   * The Footer.
   */
  @NonNull
  public final CoordinatorLayout footer;

  /**
   * The Frame container 1.
   */
  @NonNull
  public final FrameLayout frameContainer1;

  /**
   * The Frame container 2.
   */
  @NonNull
  public final FrameLayout frameContainer2;

  /**
   * The Header.
   */
  @NonNull
  public final ConstraintLayout header;

  /**
   * The Image view.
   */
  @NonNull
  public final SquareImageView imageView;

  /**
   * The Image view 13.
   */
  @NonNull
  public final SquareImageView imageView13;

  /**
   * The Image view 5.
   */
  @NonNull
  public final SquareImageView imageView5;

  /**
   * The Image view 9.
   */
  @NonNull
  public final SquareImageView imageView9;

  /**
   * The Linear layout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * The Menu iv.
   */
  @NonNull
  public final ImageView menuIv;

  /**
   * The Name tv.
   */
  @NonNull
  public final TextView nameTv;

  /**
   * The Nav menu.
   */
  @NonNull
  public final BottomNavigationView navMenu;

  /**
   * The Student options.
   */
  @NonNull
  public final LinearLayout studentOptions;

  /**
   * The Subject header.
   */
  @NonNull
  public final TextView subjectHeader;

  /**
   * The Subject rv.
   */
  @NonNull
  public final RecyclerView subjectRv;

  /**
   * The Text view 11.
   */
  @NonNull
  public final TextView textView11;

  /**
   * The Text view 15.
   */
  @NonNull
  public final TextView textView15;

  /**
   * The Text view 3.
   */
  @NonNull
  public final TextView textView3;

  /**
   * The Text view 7.
   */
  @NonNull
  public final TextView textView7;

  /**
   * The View all.
   */
  @NonNull
  public final TextView viewAll;

  /**
   * The Welcome back.
   */
  @NonNull
  public final TextView welcomeBack;

  /**
   * Kept private and exposed through getRoot. It is the same object bind received, cast to
   * RelativeLayout, and every public field was found by looking under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Arguments are taken by position, and many share a type, such as the thirteen TextView
   * parameters. Swapping two of them in the call from bind still compiles but wires a field to the
   * wrong view, so keep this parameter list, the assignments below and that call in the same
   * order.
   */
  private ContentDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView allFeedLabel, @NonNull LinearLayout applyLeaveBtn,
      @NonNull TextView assignmentHeader, @NonNull RecyclerView assignmentRv,
      @NonNull LinearLayout body, @NonNull BottomAppBar bottomAppBar,
      @NonNull ImageView broadcastImage, @NonNull RelativeLayout broadcastImageLayout,
      @NonNull TextView broadcastMessage, @NonNull TextView broadcastTitle,
      @NonNull LinearLayout busTrackBtn, @NonNull TextView chatCount, @NonNull ImageView chatIv,
      @NonNull LinearLayout ebookBtn, @NonNull LinearLayout eventsBtn,
      @NonNull FloatingActionButton fab, @NonNull LinearLayout feedCard,
      @NonNull CoordinatorLayout footer, @NonNull FrameLayout frameContainer1,
      @NonNull FrameLayout frameContainer2, @NonNull ConstraintLayout header,
      @NonNull SquareImageView imageView, @NonNull SquareImageView imageView13,
      @NonNull SquareImageView imageView5, @NonNull SquareImageView imageView9,
      @NonNull LinearLayout linearLayout, @NonNull ImageView menuIv, @NonNull TextView nameTv,
      @NonNull BottomNavigationView navMenu, @NonNull LinearLayout studentOptions,
      @NonNull TextView subjectHeader, @NonNull RecyclerView subjectRv,
      @NonNull TextView textView11, @NonNull TextView textView15, @NonNull TextView textView3,
      @NonNull TextView textView7, @NonNull TextView viewAll, @NonNull TextView welcomeBack) {
    // There is no copying or null check here. The non-null guarantee comes from bind, which
    // rejects any missing view before it calls this constructor.
    this.rootView = rootView;
    this.allFeedLabel = allFeedLabel;
    this.applyLeaveBtn = applyLeaveBtn;
    this.assignmentHeader = assignmentHeader;
    this.assignmentRv = assignmentRv;
    this.body = body;
    this.bottomAppBar = bottomAppBar;
    this.broadcastImage = broadcastImage;
    this.broadcastImageLayout = broadcastImageLayout;
    this.broadcastMessage = broadcastMessage;
    this.broadcastTitle = broadcastTitle;
    this.busTrackBtn = busTrackBtn;
    this.chatCount = chatCount;
    this.chatIv = chatIv;
    this.ebookBtn = ebookBtn;
    this.eventsBtn = eventsBtn;
    this.fab = fab;
    this.feedCard = feedCard;
    this.footer = footer;
    this.frameContainer1 = frameContainer1;
    this.frameContainer2 = frameContainer2;
    this.header = header;
    this.imageView = imageView;
    this.imageView13 = imageView13;
    this.imageView5 = imageView5;
    this.imageView9 = imageView9;
    this.linearLayout = linearLayout;
    this.menuIv = menuIv;
    this.nameTv = nameTv;
    this.navMenu = navMenu;
    this.studentOptions = studentOptions;
    this.subjectHeader = subjectHeader;
    this.subjectRv = subjectRv;
    this.textView11 = textView11;
    this.textView15 = textView15;
    this.textView3 = textView3;
    this.textView7 = textView7;
    this.viewAll = viewAll;
    this.welcomeBack = welcomeBack;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use that layout's
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate content dashboard binding.
   *
   * @param inflater the inflater
   *
   * @return the content dashboard binding
   */
  @NonNull
  public static ContentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from. The returned
    // root is detached and carries no parent-derived params until the caller adds it to a view
    // tree.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate content dashboard binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   *
   * @return the content dashboard binding
   */
  @NonNull
  public static ContentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. A non-null
    // parent still lets the inflater create layout params of that parent's type for the root. The
    // attach is done by hand below, so bind always receives the layout root rather than the parent
    // that inflate returns when attaching.
    View root = inflater.inflate(R.layout.content_dashboard, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly. The
    // one-argument overload always passes false together with a null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a required view is missing, the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Bind content dashboard binding.
   *
   * @param rootView the root view
   *
   * @return the content dashboard binding
   */
  @NonNull
  public static ContentDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A labeled block replaces a chain of nested ifs. Each null result breaks out past the return
    // and leaves id set to the view that failed. Only a run in which every lookup succeeds reaches
    // the return at the block's end.
    missingId: {
      // Lookups run in the string order of the field names, so imageView13 is checked before
      // imageView5 and textView11 before textView3. The first miss ends the search. For example,
      // if both fab and footer were absent, the message would name only fab, and footer would be
      // reported only once fab is present.
      id = R.id.all_feed_label;
      // findChildViewById is generic over its return type, so TextView here is an unchecked target
      // type. A view with this id but of an unrelated class would fail with a ClassCastException
      // at this assignment rather than return null.
      TextView allFeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (allFeedLabel == null) {
        break missingId;
      }

      id = R.id.apply_leave_btn;
      LinearLayout applyLeaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyLeaveBtn == null) {
        break missingId;
      }

      id = R.id.assignment_header;
      TextView assignmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (assignmentHeader == null) {
        break missingId;
      }

      id = R.id.assignment_rv;
      RecyclerView assignmentRv = ViewBindings.findChildViewById(rootView, id);
      if (assignmentRv == null) {
        break missingId;
      }

      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bottomAppBar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.broadcast_image;
      ImageView broadcastImage = ViewBindings.findChildViewById(rootView, id);
      if (broadcastImage == null) {
        break missingId;
      }

      id = R.id.broadcast_image_layout;
      RelativeLayout broadcastImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (broadcastImageLayout == null) {
        break missingId;
      }

      id = R.id.broadcast_message;
      TextView broadcastMessage = ViewBindings.findChildViewById(rootView, id);
      if (broadcastMessage == null) {
        break missingId;
      }

      id = R.id.broadcast_title;
      TextView broadcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (broadcastTitle == null) {
        break missingId;
      }

      id = R.id.bus_track_btn;
      LinearLayout busTrackBtn = ViewBindings.findChildViewById(rootView, id);
      if (busTrackBtn == null) {
        break missingId;
      }

      id = R.id.chat_count;
      TextView chatCount = ViewBindings.findChildViewById(rootView, id);
      if (chatCount == null) {
        break missingId;
      }

      id = R.id.chat_iv;
      ImageView chatIv = ViewBindings.findChildViewById(rootView, id);
      if (chatIv == null) {
        break missingId;
      }

      id = R.id.ebook_btn;
      LinearLayout ebookBtn = ViewBindings.findChildViewById(rootView, id);
      if (ebookBtn == null) {
        break missingId;
      }

      id = R.id.events_btn;
      LinearLayout eventsBtn = ViewBindings.findChildViewById(rootView, id);
      if (eventsBtn == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.feed_card;
      LinearLayout feedCard = ViewBindings.findChildViewById(rootView, id);
      if (feedCard == null) {
        break missingId;
      }

      id = R.id.footer;
      CoordinatorLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.frameContainer1;
      FrameLayout frameContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer1 == null) {
        break missingId;
      }

      id = R.id.frameContainer2;
      FrameLayout frameContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer2 == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // SquareImageView comes from the app's own views package. The lookup matches by id only, so
      // the declared type must agree with the class used in the layout for the assignment to
      // succeed.
      id = R.id.imageView;
      SquareImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView13;
      SquareImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      SquareImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      SquareImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.menu_iv;
      ImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.nav_menu;
      BottomNavigationView navMenu = ViewBindings.findChildViewById(rootView, id);
      if (navMenu == null) {
        break missingId;
      }

      id = R.id.student_options;
      LinearLayout studentOptions = ViewBindings.findChildViewById(rootView, id);
      if (studentOptions == null) {
        break missingId;
      }

      id = R.id.subject_header;
      TextView subjectHeader = ViewBindings.findChildViewById(rootView, id);
      if (subjectHeader == null) {
        break missingId;
      }

      id = R.id.subject_rv;
      RecyclerView subjectRv = ViewBindings.findChildViewById(rootView, id);
      if (subjectRv == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.view_all;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      id = R.id.welcome_back;
      TextView welcomeBack = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBack == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast to RelativeLayout here,
      // after all the lookups. A root of another type that still contains every child therefore
      // fails with a ClassCastException instead of the missing-view message.
      return new ContentDashboardBinding((RelativeLayout) rootView, allFeedLabel, applyLeaveBtn,
          assignmentHeader, assignmentRv, body, bottomAppBar, broadcastImage,
          broadcastImageLayout, broadcastMessage, broadcastTitle, busTrackBtn, chatCount, chatIv,
          ebookBtn, eventsBtn, fab, feedCard, footer, frameContainer1, frameContainer2, header,
          imageView, imageView13, imageView5, imageView9, linearLayout, menuIv, nameTv, navMenu,
          studentOptions, subjectHeader, subjectRv, textView11, textView15, textView3, textView7,
          viewAll, welcomeBack);
    }
    // Turns the numeric id into its full resource name, in the package:type/entry form that
    // Resources.getResourceName returns, so the message names the layout id rather than an
    // integer. For example, a missing chat_iv gives a name ending in id/chat_iv.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null. Callers either get a complete binding or this NullPointerException,
    // which marks a required view that the layout did not contain.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
