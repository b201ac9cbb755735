/*
 * Typed views of the first-login profile page (root LinearLayout): title bar, avatar and its pick
 * icon, the birthday row with its text and input, the two gender choices and the confirm image.
 * bind throws naming the first id that is missing.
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
import com.fenvanor.ui.titlebar.TitleBar;

/**
 * Holds the profile page's nine required views plus its root; bind is the only way to build one,
 * and every public field is final and non-null once built.
 */
public final class SigninActivitySignInInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ImageView signinInfoAvatarIv;

  @NonNull
  public final ImageView signinInfoAvatarSelectIv;

  /**
   * The birthday row as a whole, apart from birthdayText and textInput, which are bound as their
   * own fields.
   */
  @NonNull
  public final LinearLayout signinInfoBirthLl;

  @NonNull
  public final TextView birthdayText;

  /**
   * Bound as a plain TextView, so callers get only TextView methods from this field.
   */
  @NonNull
  public final TextView textInput;

  /**
   * The two gender choices are separate TextViews; nothing in the binding links or groups them.
   */
  @NonNull
  public final TextView signinInfoFemaleTv;

  @NonNull
  public final TextView signinInfoMaleTv;

  @NonNull
  public final ImageView signinInfoSureIv;

  /**
   * Private, taking the root and the nine views in lookup order; only bind calls it.
   */
  private SigninActivitySignInInfoBinding(@NonNull LinearLayout rootLayout, @NonNull TitleBar titleBar, @NonNull ImageView signinInfoAvatarIv, @NonNull ImageView signinInfoAvatarSelectIv, @NonNull LinearLayout signinInfoBirthLl, @NonNull TextView birthdayText, @NonNull TextView textInput, @NonNull TextView signinInfoFemaleTv, @NonNull TextView signinInfoMaleTv, @NonNull ImageView signinInfoSureIv) {
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.signinInfoAvatarIv = signinInfoAvatarIv;
    this.signinInfoAvatarSelectIv = signinInfoAvatarSelectIv;
    this.signinInfoBirthLl = signinInfoBirthLl;
    this.birthdayText = birthdayText;
    this.textInput = textInput;
    this.signinInfoFemaleTv = signinInfoFemaleTv;
    this.signinInfoMaleTv = signinInfoMaleTv;
    this.signinInfoSureIv = signinInfoSureIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Runs nine lookups in a fixed order, from title bar to confirm image; if two views are missing,
   * only the earlier one in that order is named in the error.
   */
  @NonNull
  public static SigninActivitySignInInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.signin_info_title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.signin_info_avatar_iv;
      ImageView signinInfoAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (signinInfoAvatarIv == null) {
        break missingId;
      }

      id = R.id.signin_info_avatar_select_iv;
      ImageView signinInfoAvatarSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (signinInfoAvatarSelectIv == null) {
        break missingId;
      }

      id = R.id.signin_info_birth_ll;
      LinearLayout signinInfoBirthLl = ViewBindings.findChildViewById(rootView, id);
      if (signinInfoBirthLl == null) {
        break missingId;
      }

      id = R.id.signin_info_birthday_tv;
      TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayText == null) {
        break missingId;
      }

      id = R.id.signin_info_text_input;
      TextView textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.signin_info_female_tv;
      TextView signinInfoFemaleTv = ViewBindings.findChildViewById(rootView, id);
      if (signinInfoFemaleTv == null) {
        break missingId;
      }

      // For example, with both signin_info_male_tv and signin_info_sure_iv absent, the block
      // breaks here and id still holds signin_info_male_tv when the error is built.
      id = R.id.signin_info_male_tv;
      TextView signinInfoMaleTv = ViewBindings.findChildViewById(rootView, id);
      if (signinInfoMaleTv == null) {
        break missingId;
      }

      id = R.id.signin_info_sure_iv;
      ImageView signinInfoSureIv = ViewBindings.findChildViewById(rootView, id);
      if (signinInfoSureIv == null) {
        break missingId;
      }

      // Reached only after all nine lookups return views; the root is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new SigninActivitySignInInfoBinding((LinearLayout) rootView, titleBar, signinInfoAvatarIv, signinInfoAvatarSelectIv, signinInfoBirthLl, birthdayText, textInput, signinInfoFemaleTv, signinInfoMaleTv, signinInfoSureIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException's message is "Missing required view with ID: " followed by that
    // full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
