/*
 * Typed views of the own-tags page (root LinearLayout): its title bar, the confirm button and the
 * skip text. bind throws naming the first id that is missing.
 */
package com.fenvanor.login.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.login.R;
import com.fenvanor.ui.titlebar.TitleBar;
import com.hjq.shape.view.ShapeButton;

public final class SigninActivityOwnLableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ShapeButton confirmButton;

  @NonNull
  public final TextView skipButton;

  private SigninActivityOwnLableBinding(@NonNull LinearLayout rootLayout, @NonNull TitleBar titleBar, @NonNull ShapeButton confirmButton, @NonNull TextView skipButton) {
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.confirmButton = confirmButton;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SigninActivityOwnLableBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.signin_pref_title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.signin_pref_confirm_btn;
      ShapeButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.signin_pref_skip_tv;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      return new SigninActivityOwnLableBinding((LinearLayout) rootView, titleBar, confirmButton, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
