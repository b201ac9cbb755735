/*
 * Binds a layout with a ConstraintLayout root by looking up five required child views by ID and
 * keeping them as public final fields. The static bind method is the only way to build an
 * instance. It resolves each child in turn, then either passes all five to the private constructor
 * or throws, naming the first ID it could not find. Callers reach the views through the fields and
 * the layout itself through getRoot.
 */
package com.fenvanor.moments.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvanor.common.view.ImgSvgaFramelayout;
import com.fenvanor.moments.R;
import com.hjq.shape.view.ShapeView;

import net.lucode.hackware.magicindicator.MagicIndicator;

@SuppressWarnings("FieldCanBeLocal")
public final class MomentFagmentVisitorTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatLikeMeBackIv;

  @NonNull
  public final MagicIndicator chatMsgMagicIndicator;

  @NonNull
  public final ViewPager2 chatTeamGroupVp;

  @NonNull
  public final ImgSvgaFramelayout mFlImgSvga;

  @NonNull
  public final ShapeView mViewMomentRed;

  private MomentFagmentVisitorTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chatLikeMeBackIv, @NonNull MagicIndicator chatMsgMagicIndicator,
      @NonNull ViewPager2 chatTeamGroupVp, @NonNull ImgSvgaFramelayout mFlImgSvga,
      @NonNull ShapeView mViewMomentRed) {
    this.rootView = rootView;
    this.chatLikeMeBackIv = chatLikeMeBackIv;
    this.chatMsgMagicIndicator = chatMsgMagicIndicator;
    this.chatTeamGroupVp = chatTeamGroupVp;
    this.mFlImgSvga = mFlImgSvga;
    this.mViewMomentRed = mViewMomentRed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, so when several views are missing only the first is named. For
   * example, if chat_like_me_back_iv exists but chat_msg_magic_indicator does not, id still holds
   * the indicator's ID at the break, and the message ends with that resource name.
   */
  @NonNull
  public static MomentFagmentVisitorTabBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.chat_like_me_back_iv;
      TextView chatLikeMeBackIv = ViewBindings.findChildViewById(rootView, id);
      if (chatLikeMeBackIv == null) {
        break missingId;
      }

      id = R.id.chat_msg_magic_indicator;
      MagicIndicator chatMsgMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgMagicIndicator == null) {
        break missingId;
      }

      id = R.id.chat_team_group_vp;
      ViewPager2 chatTeamGroupVp = ViewBindings.findChildViewById(rootView, id);
      if (chatTeamGroupVp == null) {
        break missingId;
      }

      id = R.id.mFlImgSvga;
      ImgSvgaFramelayout mFlImgSvga = ViewBindings.findChildViewById(rootView, id);
      if (mFlImgSvga == null) {
        break missingId;
      }

      id = R.id.mViewMomentRed;
      ShapeView mViewMomentRed = ViewBindings.findChildViewById(rootView, id);
      if (mViewMomentRed == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout; any other root type fails with
      // ClassCastException even when every child was found.
      return new MomentFagmentVisitorTabBinding((ConstraintLayout) rootView, chatLikeMeBackIv,
          chatMsgMagicIndicator, chatTeamGroupVp, mFlImgSvga, mViewMomentRed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
