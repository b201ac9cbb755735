/*
 * Gives typed, non-null references to fourteen child views of a quick-match layout whose root must
 * be a ConstraintLayout. The caller inflates the layout and passes its root to bind. bind looks up
 * every child by id in a fixed order and either builds the binding or throws an error naming the
 * first id it did not find. The private constructor only stores what bind found, and getRoot
 * returns that same root. The binding holds a reference to each of these views for as long as the
 * binding itself is kept.
 */
package com.fenvanor.chat.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.chat.R;
import com.fenvanor.ui.view.CircleImageView;
import com.hjq.shape.view.ShapeTextView;
import com.opensource.svgaplayer.SVGAImageView;

public final class ChatFragmentQuickMatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout livePreviewBeautyContainer;

  @NonNull
  public final ImageView livePreviewBeautyIcon;

  @NonNull
  public final ImageView livePreviewCameraIcon;

  /**
   * A TextureView rather than a plain View. If the layout puts a different class under this id,
   * bind fails with a ClassCastException and never reaches the missing-view error.
   */
  @NonNull
  public final TextureView livePreviewTexture;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView noCameraIcon;

  @NonNull
  public final ImageView phoneBookIcon;

  @NonNull
  public final SVGAImageView svgImage;

  @NonNull
  public final ShapeTextView cancelText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ShapeTextView freeCountText;

  @NonNull
  public final ShapeTextView goMatchText;

  @NonNull
  public final TextView personText;

  /**
   * Private, so bind is the only way to get an instance. It does no checks of its own and relies
   * on bind having rejected every null lookup first.
   */
  private ChatFragmentQuickMatchBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout livePreviewBeautyContainer, @NonNull ImageView livePreviewBeautyIcon,
      @NonNull ImageView livePreviewCameraIcon, @NonNull TextureView livePreviewTexture,
      @NonNull CircleImageView avatarView, @NonNull ImageView backgroundImage,
      @NonNull ImageView noCameraIcon, @NonNull ImageView phoneBookIcon,
      @NonNull SVGAImageView svgImage, @NonNull ShapeTextView cancelText,
      @NonNull TextView countText, @NonNull ShapeTextView freeCountText,
      @NonNull ShapeTextView goMatchText, @NonNull TextView personText) {
    this.rootLayout = rootLayout;
    this.livePreviewBeautyContainer = livePreviewBeautyContainer;
    this.livePreviewBeautyIcon = livePreviewBeautyIcon;
    this.livePreviewCameraIcon = livePreviewCameraIcon;
    this.livePreviewTexture = livePreviewTexture;
    this.avatarView = avatarView;
    this.backgroundImage = backgroundImage;
    this.noCameraIcon = noCameraIcon;
    this.phoneBookIcon = phoneBookIcon;
    this.svgImage = svgImage;
    this.cancelText = cancelText;
    this.countText = countText;
    this.freeCountText = freeCountText;
    this.goMatchText = goMatchText;
    this.personText = personText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact root view passed to bind. Nothing is inflated or rebuilt here.
    return rootLayout;
  }

  @NonNull
  public static ChatFragmentQuickMatchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // The labeled block lets any failed lookup skip past the return to the shared error path
    // below. Only a run in which every check passes reaches the constructor.
    missingId: {
      id = R.id.live_preview_beauty_container_fl;
      // findChildViewById searches the descendants of rootView, so the view may sit at any depth.
      // The result is cast to the declared field type when it is assigned.
      FrameLayout livePreviewBeautyContainer = ViewBindings.findChildViewById(rootView, id);
      if (livePreviewBeautyContainer == null) {
        break missingId;
      }

      id = R.id.live_preview_beauty_iv;
      ImageView livePreviewBeautyIcon = ViewBindings.findChildViewById(rootView, id);
      if (livePreviewBeautyIcon == null) {
        break missingId;
      }

      id = R.id.live_preview_camera_iv;
      ImageView livePreviewCameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (livePreviewCameraIcon == null) {
        break missingId;
      }

      id = R.id.live_preview_texture;
      TextureView livePreviewTexture = ViewBindings.findChildViewById(rootView, id);
      if (livePreviewTexture == null) {
        break missingId;
      }

      id = R.id.mIvAvatar;
      // Order affects only what gets reported. If mIvAvatar and mTvCount are both absent, the
      // error names mIvAvatar, because it is checked first and bind stops there.
      CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.mIvBg;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.mIvNoCameraIcon;
      ImageView noCameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (noCameraIcon == null) {
        break missingId;
      }

      id = R.id.mIvPhoneBook;
      ImageView phoneBookIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneBookIcon == null) {
        break missingId;
      }

      id = R.id.mSvgIv;
      SVGAImageView svgImage = ViewBindings.findChildViewById(rootView, id);
      if (svgImage == null) {
        break missingId;
      }

      id = R.id.mTvCancel;
      ShapeTextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.mTvCount;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.mTvFreeCount;
      ShapeTextView freeCountText = ViewBindings.findChildViewById(rootView, id);
      if (freeCountText == null) {
        break missingId;
      }

      id = R.id.mTvGoMatch;
      ShapeTextView goMatchText = ViewBindings.findChildViewById(rootView, id);
      if (goMatchText == null) {
        break missingId;
      }

      id = R.id.mTvPerson;
      TextView personText = ViewBindings.findChildViewById(rootView, id);
      if (personText == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups succeed. A root that is not a
      // ConstraintLayout still has its children checked first, and then fails with a
      // ClassCastException.
      return new ChatFragmentQuickMatchBinding((ConstraintLayout) rootView,
          livePreviewBeautyContainer, livePreviewBeautyIcon, livePreviewCameraIcon,
          livePreviewTexture, avatarView, backgroundImage, noCameraIcon, phoneBookIcon, svgImage,
          cancelText, countText, freeCountText, goMatchText, personText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
