/*
 * Gives typed references to six views in a session-home layout whose root is a ConstraintLayout: a
 * ViewPager2, a title, a top FrameLayout, two icons and an unread ShapeView flag. Every id checked
 * here is also checked by ChatFragmentSessionHome2Binding, in the same order and with the same
 * types. bind throws an error naming the first of these ids that is missing.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvanor.chat.R;
import com.hjq.shape.view.ShapeView;

public final class ChatFragmentSessionHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ViewPager2 messagePager;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final ImageView welcomeIcon;

  @NonNull
  public final ImageView topBarRightIcon;

  @NonNull
  public final ShapeView unreadFlag;

  /**
   * Private, so instances come only from bind. It stores the views without checking them again.
   */
  private ChatFragmentSessionHomeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ViewPager2 messagePager, @NonNull TextView titleText,
      @NonNull FrameLayout topContainer, @NonNull ImageView welcomeIcon,
      @NonNull ImageView topBarRightIcon, @NonNull ShapeView unreadFlag) {
    this.rootLayout = rootLayout;
    this.messagePager = messagePager;
    this.titleText = titleText;
    this.topContainer = topContainer;
    this.welcomeIcon = welcomeIcon;
    this.topBarRightIcon = topBarRightIcon;
    this.unreadFlag = unreadFlag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChatFragmentSessionHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.chat_frag_msg_vp;
      // The pager is checked first. If both it and chat_rc_unread_msg_flag are absent, the error
      // names chat_frag_msg_vp. A view of another class under this id throws a ClassCastException
      // instead.
      ViewPager2 messagePager = ViewBindings.findChildViewById(rootView, id);
      if (messagePager == null) {
        break missingId;
      }

      id = R.id.chat_msg_title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.chat_msg_top_fl;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.chat_msg_top_welcome_iv;
      ImageView welcomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (welcomeIcon == null) {
        break missingId;
      }

      id = R.id.chat_rc_top_bar_right_iv;
      ImageView topBarRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (topBarRightIcon == null) {
        break missingId;
      }

      id = R.id.chat_rc_unread_msg_flag;
      ShapeView unreadFlag = ViewBindings.findChildViewById(rootView, id);
      if (unreadFlag == null) {
        break missingId;
      }

      // The root is cast after every lookup succeeds. A root that is not a ConstraintLayout fails
      // here.
      return new ChatFragmentSessionHomeBinding((ConstraintLayout) rootView, messagePager,
          titleText, topContainer, welcomeIcon, topBarRightIcon, unreadFlag);
    }
    // getResourceName builds the full resource name for the message. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
