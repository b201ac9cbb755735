/*
 * Typed views of the avatar upload page (root LinearLayout): the avatar, the confirm button and
 * the skip text. bind throws naming the first id that is missing.
 */
package com.fenvanor.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.login.R;
import com.hjq.shape.view.ShapeButton;

public final class SigninActivityUploadAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView mIvHeader;

  @NonNull
  public final ShapeButton mSbConfirm;

  @NonNull
  public final TextView mTvSkip;

  private SigninActivityUploadAvatarBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView mIvHeader, @NonNull ShapeButton mSbConfirm, @NonNull TextView mTvSkip) {
    this.rootLayout = rootLayout;
    this.mIvHeader = mIvHeader;
    this.mSbConfirm = mSbConfirm;
    this.mTvSkip = mTvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SigninActivityUploadAvatarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.mIvHeader;
      ImageView mIvHeader = ViewBindings.findChildViewById(rootView, id);
      if (mIvHeader == null) {
        break missingId;
      }

      id = R.id.mSbConfirm;
      ShapeButton mSbConfirm = ViewBindings.findChildViewById(rootView, id);
      if (mSbConfirm == null) {
        break missingId;
      }

      id = R.id.mTvSkip;
      TextView mTvSkip = ViewBindings.findChildViewById(rootView, id);
      if (mTvSkip == null) {
        break missingId;
      }

      return new SigninActivityUploadAvatarBinding((LinearLayout) rootView, mIvHeader, mSbConfirm, mTvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
