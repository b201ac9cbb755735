/*
 * Binds moments_tab_fm_layout, the older moments tab: the tab strip, the filter button, the like
 * entry with its red dot, the group entry and the pager. bind finds each view by id under the root
 * and throws a NullPointerException naming the first one that is absent.
 */
package com.fenvanor.moments.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvanor.moments.R;
import com.fenvanor.moments.view.MomentsFilterImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class MomentsTabFmLayoutBinding implements ViewBinding {
  private final @NonNull LinearLayout root;

  public final @NonNull ViewPager2 chatMsgContentVp;

  public final @NonNull LinearLayout llGroupBuyUnread;

  public final @NonNull LinearLayout llMomentUnread;

  public final @NonNull MagicIndicator magicIndicator;

  public final @NonNull FrameLayout momentLikeLayout;

  public final @NonNull RelativeLayout rlReceiveMomentLike;

  public final @NonNull MomentsFilterImageView titleHeadLayout;

  private MomentsTabFmLayoutBinding(@NonNull LinearLayout root, @NonNull ViewPager2 chatMsgContentVp,
      @NonNull LinearLayout llGroupBuyUnread, @NonNull LinearLayout llMomentUnread,
      @NonNull MagicIndicator magicIndicator, @NonNull FrameLayout momentLikeLayout,
      @NonNull RelativeLayout rlReceiveMomentLike, @NonNull MomentsFilterImageView titleHeadLayout) {
    this.root = root;
    this.chatMsgContentVp = chatMsgContentVp;
    this.llGroupBuyUnread = llGroupBuyUnread;
    this.llMomentUnread = llMomentUnread;
    this.magicIndicator = magicIndicator;
    this.momentLikeLayout = momentLikeLayout;
    this.rlReceiveMomentLike = rlReceiveMomentLike;
    this.titleHeadLayout = titleHeadLayout;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return root;
  }

  public static @NonNull MomentsTabFmLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chat_msg_content_vp;
      ViewPager2 chatMsgContentVp = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgContentVp == null) {
        break missingId;
      }

      id = R.id.ll_group_buy_unread;
      LinearLayout llGroupBuyUnread = ViewBindings.findChildViewById(rootView, id);
      if (llGroupBuyUnread == null) {
        break missingId;
      }

      id = R.id.ll_moment_unread;
      LinearLayout llMomentUnread = ViewBindings.findChildViewById(rootView, id);
      if (llMomentUnread == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.moment_like_layout;
      FrameLayout momentLikeLayout = ViewBindings.findChildViewById(rootView, id);
      if (momentLikeLayout == null) {
        break missingId;
      }

      id = R.id.rl_receive_moment_like;
      RelativeLayout rlReceiveMomentLike = ViewBindings.findChildViewById(rootView, id);
      if (rlReceiveMomentLike == null) {
        break missingId;
      }

      id = R.id.title_head_layout;
      MomentsFilterImageView titleHeadLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleHeadLayout == null) {
        break missingId;
      }

      return new MomentsTabFmLayoutBinding((LinearLayout) rootView, chatMsgContentVp,
          llGroupBuyUnread, llMomentUnread, magicIndicator, momentLikeLayout, rlReceiveMomentLike,
          titleHeadLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
