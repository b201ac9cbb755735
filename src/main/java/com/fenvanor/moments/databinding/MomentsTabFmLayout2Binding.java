/*
 * Binds a layout with a ConstraintLayout root that holds eleven required child views: nested
 * layouts, frames, images, a title TextView, a MagicIndicator, a ViewPager2, a ShapeView and a
 * MomentsFilterImageView. The static bind method finds each child by ID beneath the passed root
 * and stops at the first one that is absent, throwing a NullPointerException with its resource
 * name. Otherwise it casts the root and passes all eleven views to the private constructor. The
 * fields are final, so callers read the same view objects for the binding's lifetime, and getRoot
 * returns the root that was passed to bind.
 */
package com.fenvanor.moments.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvanor.moments.R;
import com.fenvanor.moments.view.MomentsFilterImageView;
import com.hjq.shape.view.ShapeView;

import net.lucode.hackware.magicindicator.MagicIndicator;

@SuppressWarnings("FieldCanBeLocal")
public final class MomentsTabFmLayout2Binding implements ViewBinding {
  /**
   * Holds the same object as the view given to bind, stored after the cast; it is not one of the
   * looked-up children.
   */
  private final @NonNull ConstraintLayout root;

  public final @NonNull ConstraintLayout chatGroupMsgTopFl;

  public final @NonNull MagicIndicator chatMsgMagicIndicator;

  public final @NonNull TextView chatMsgTitleTv;

  public final @NonNull ViewPager2 chatTeamGroupVp;

  public final @NonNull ConstraintLayout mClMyTitle;

  public final @NonNull MomentsFilterImageView momentsFilterIv;

  public final @NonNull ImageView momentsGroupIv;

  public final @NonNull ShapeView momentsMessageDotsView;

  public final @NonNull FrameLayout momentsMessageFl;

  public final @NonNull ImageView momentsMessageIv;

  public final @NonNull FrameLayout momentsTopFl;

  private MomentsTabFmLayout2Binding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout chatGroupMsgTopFl, @NonNull MagicIndicator chatMsgMagicIndicator,
      @NonNull TextView chatMsgTitleTv, @NonNull ViewPager2 chatTeamGroupVp,
      @NonNull ConstraintLayout mClMyTitle, @NonNull MomentsFilterImageView momentsFilterIv,
      @NonNull ImageView momentsGroupIv, @NonNull ShapeView momentsMessageDotsView,
      @NonNull FrameLayout momentsMessageFl, @NonNull ImageView momentsMessageIv,
      @NonNull FrameLayout momentsTopFl) {
    this.root = root;
    this.chatGroupMsgTopFl = chatGroupMsgTopFl;
    this.chatMsgMagicIndicator = chatMsgMagicIndicator;
    this.chatMsgTitleTv = chatMsgTitleTv;
    this.chatTeamGroupVp = chatTeamGroupVp;
    this.mClMyTitle = mClMyTitle;
    this.momentsFilterIv = momentsFilterIv;
    this.momentsGroupIv = momentsGroupIv;
    this.momentsMessageDotsView = momentsMessageDotsView;
    this.momentsMessageFl = momentsMessageFl;
    this.momentsMessageIv = momentsMessageIv;
    this.momentsTopFl = momentsTopFl;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Requires rootView to contain all eleven IDs. The lookups run in field declaration order, and
   * each one overwrites id before its search, so a break leaves id pointing at the failing lookup.
   * For example, if the first four views exist and mClMyTitle is missing, the block exits at its
   * check, the remaining six lookups never run, and the exception names mClMyTitle.
   */
  public static @NonNull MomentsTabFmLayout2Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its ID.
    int id;
    // In this labeled block, break skips the return and falls through to the error path below,
    // which is the only code reached when a lookup fails.
    missingId: {
      id = R.id.chat_group_msg_top_fl;
      ConstraintLayout chatGroupMsgTopFl = ViewBindings.findChildViewById(rootView, id);
      if (chatGroupMsgTopFl == null) {
        break missingId;
      }

      id = R.id.chat_msg_magic_indicator;
      MagicIndicator chatMsgMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgMagicIndicator == null) {
        break missingId;
      }

      id = R.id.chat_msg_title_tv;
      TextView chatMsgTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgTitleTv == null) {
        break missingId;
      }

      id = R.id.chat_team_group_vp;
      ViewPager2 chatTeamGroupVp = ViewBindings.findChildViewById(rootView, id);
      if (chatTeamGroupVp == null) {
        break missingId;
      }

      id = R.id.mClMyTitle;
      ConstraintLayout mClMyTitle = ViewBindings.findChildViewById(rootView, id);
      if (mClMyTitle == null) {
        break missingId;
      }

      id = R.id.moments_filter_iv;
      MomentsFilterImageView momentsFilterIv = ViewBindings.findChildViewById(rootView, id);
      if (momentsFilterIv == null) {
        break missingId;
      }

      id = R.id.moments_group_iv;
      ImageView momentsGroupIv = ViewBindings.findChildViewById(rootView, id);
      if (momentsGroupIv == null) {
        break missingId;
      }

      id = R.id.moments_message_dots_view;
      ShapeView momentsMessageDotsView = ViewBindings.findChildViewById(rootView, id);
      if (momentsMessageDotsView == null) {
        break missingId;
      }

      id = R.id.moments_message_fl;
      FrameLayout momentsMessageFl = ViewBindings.findChildViewById(rootView, id);
      if (momentsMessageFl == null) {
        break missingId;
      }

      id = R.id.moments_message_iv;
      ImageView momentsMessageIv = ViewBindings.findChildViewById(rootView, id);
      if (momentsMessageIv == null) {
        break missingId;
      }

      id = R.id.moments_top_fl;
      FrameLayout momentsTopFl = ViewBindings.findChildViewById(rootView, id);
      if (momentsTopFl == null) {
        break missingId;
      }

      // The cast succeeds only if rootView itself is a ConstraintLayout; otherwise a
      // ClassCastException is thrown after all lookups have passed.
      return new MomentsTabFmLayout2Binding((ConstraintLayout) rootView, chatGroupMsgTopFl,
          chatMsgMagicIndicator, chatMsgTitleTv, chatTeamGroupVp, mClMyTitle, momentsFilterIv,
          momentsGroupIv, momentsMessageDotsView, momentsMessageFl, momentsMessageIv, momentsTopFl);
    }
    // Converts the numeric ID into its package:type/entry name, so the message identifies the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
