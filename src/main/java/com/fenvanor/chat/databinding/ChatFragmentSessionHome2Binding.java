/*
 * Gives typed references to fourteen views of a session-home layout whose root is a
 * ConstraintLayout. These are a banner, an app bar, a ViewPager2 with a MagicIndicator, a title
 * and a top container, several icons, two ShapeView flags and an unread-count text. It checks
 * every id that ChatFragmentSessionHomeBinding checks, in the same relative order, plus eight
 * more. bind throws an error naming the first id it cannot find. Linking the pager to the
 * indicator, or the banner to data, is left to the caller, since nothing here connects them.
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
import com.fenvanor.ui.view.HBanner;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ChatFragmentSessionHome2Binding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final HBanner banner;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * messagePager and magicIndicator are only stored. No adapter, page callback or link between
   * them is set here.
   */
  @NonNull
  public final ViewPager2 messagePager;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final ImageView welcomeIcon;

  @NonNull
  public final ImageView topBarRightIcon;

  /**
   * unreadFlag, visitorFlag and likeMeUnreadCount are plain references. Their visibility and text
   * keep whatever the layout sets until the caller changes them.
   */
  @NonNull
  public final ShapeView unreadFlag;

  @NonNull
  public final ImageView chatGroupEnterIcon;

  @NonNull
  public final ImageView visitorEnterIcon;

  @NonNull
  public final ImageView likeMeIcon;

  @NonNull
  public final ShapeTextView likeMeUnreadCount;

  @NonNull
  public final ShapeView visitorFlag;

  /**
   * Private, so bind is the only source of instances. It relies on bind having rejected every null
   * and checks nothing itself.
   */
  private ChatFragmentSessionHome2Binding(@NonNull ConstraintLayout rootLayout,
      @NonNull HBanner banner, @NonNull AppBarLayout appBar, @NonNull ViewPager2 messagePager,
      @NonNull MagicIndicator magicIndicator, @NonNull TextView titleText,
      @NonNull FrameLayout topContainer, @NonNull ImageView welcomeIcon,
      @NonNull ImageView topBarRightIcon, @NonNull ShapeView unreadFlag,
      @NonNull ImageView chatGroupEnterIcon, @NonNull ImageView visitorEnterIcon,
      @NonNull ImageView likeMeIcon, @NonNull ShapeTextView likeMeUnreadCount,
      @NonNull ShapeView visitorFlag) {
    this.rootLayout = rootLayout;
    this.banner = banner;
    this.appBar = appBar;
    this.messagePager = messagePager;
    this.magicIndicator = magicIndicator;
    this.titleText = titleText;
    this.topContainer = topContainer;
    this.welcomeIcon = welcomeIcon;
    this.topBarRightIcon = topBarRightIcon;
    this.unreadFlag = unreadFlag;
    this.chatGroupEnterIcon = chatGroupEnterIcon;
    this.visitorEnterIcon = visitorEnterIcon;
    this.likeMeIcon = likeMeIcon;
    this.likeMeUnreadCount = likeMeUnreadCount;
    this.visitorFlag = visitorFlag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that was passed to bind. No new view is created here.
    return rootLayout;
  }

  @NonNull
  public static ChatFragmentSessionHome2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // Any null lookup breaks out of this block with id still holding the failing view's id, which
    // the error below reports.
    missingId: {
      id = R.id.banner;
      // The banner is checked first. If both banner and mViewVisitorFlag are absent, the error
      // names banner, because the lookups stop at the first failure.
      HBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.chat_frag_msg_abl;
      // The result is cast to AppBarLayout when it is assigned. Another view class under this id
      // would throw a ClassCastException instead of the missing-view error.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.chat_frag_msg_vp;
      ViewPager2 messagePager = ViewBindings.findChildViewById(rootView, id);
      if (messagePager == null) {
        break missingId;
      }

      id = R.id.chat_msg_magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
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

      id = R.id.mIvChatGroupEnter;
      ImageView chatGroupEnterIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatGroupEnterIcon == null) {
        break missingId;
      }

      id = R.id.mIvChatVisitorEnter;
      ImageView visitorEnterIcon = ViewBindings.findChildViewById(rootView, id);
      if (visitorEnterIcon == null) {
        break missingId;
      }

      id = R.id.mIvLikeMe;
      ImageView likeMeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeMeIcon == null) {
        break missingId;
      }

      id = R.id.mTvLikeMeUnreadCount;
      ShapeTextView likeMeUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (likeMeUnreadCount == null) {
        break missingId;
      }

      id = R.id.mViewVisitorFlag;
      ShapeView visitorFlag = ViewBindings.findChildViewById(rootView, id);
      if (visitorFlag == null) {
        break missingId;
      }

      // The root is cast only once all fourteen lookups have passed. A root of the wrong class
      // therefore fails here, after its children were found.
      return new ChatFragmentSessionHome2Binding((ConstraintLayout) rootView, banner, appBar,
          messagePager, magicIndicator, titleText, topContainer, welcomeIcon, topBarRightIcon,
          unreadFlag, chatGroupEnterIcon, visitorEnterIcon, likeMeIcon, likeMeUnreadCount,
          visitorFlag);
    }
    // getResourceName turns the numeric id into its full resource name. It throws
    // Resources.NotFoundException for an id these resources do not hold.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever sees a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
