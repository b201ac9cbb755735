/*
 * Binds the topic page layout (moments_act_topic_detail): a CoordinatorLayout root holding the
 * collapsing header (app bar, background and icon images, topic name and moment count), the title
 * bar with its back button, and the container of the topic's moments list. bind looks the children
 * up by ID in field order and throws a NullPointerException naming the first one missing.
 */
package com.fenvanor.moments.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.moments.R;
import com.google.android.material.appbar.AppBarLayout;

@SuppressWarnings("FieldCanBeLocal")
public final class MomentsActTopicDetailBinding implements ViewBinding {
  private final @NonNull CoordinatorLayout root;

  public final @NonNull AppBarLayout appBarLayout;

  public final @NonNull ImageView backIv;

  public final @NonNull FrameLayout momentsListFl;

  public final @NonNull FrameLayout titleBarLayout;

  public final @NonNull ImageView topicBgIv;

  public final @NonNull ImageView topicIconIv;

  public final @NonNull TextView topicMomentsNumTv;

  public final @NonNull TextView topicNameTv;

  private MomentsActTopicDetailBinding(@NonNull CoordinatorLayout root,
      @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView backIv,
      @NonNull FrameLayout momentsListFl,
      @NonNull FrameLayout titleBarLayout,
      @NonNull ImageView topicBgIv,
      @NonNull ImageView topicIconIv,
      @NonNull TextView topicMomentsNumTv,
      @NonNull TextView topicNameTv) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.backIv = backIv;
    this.momentsListFl = momentsListFl;
    this.titleBarLayout = titleBarLayout;
    this.topicBgIv = topicBgIv;
    this.topicIconIv = topicIconIv;
    this.topicMomentsNumTv = topicMomentsNumTv;
    this.topicNameTv = topicNameTv;
  }

  @Override
  public @NonNull CoordinatorLayout getRoot() {
    return root;
  }

  public static @NonNull MomentsActTopicDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.moments_list_fl;
      FrameLayout momentsListFl = ViewBindings.findChildViewById(rootView, id);
      if (momentsListFl == null) {
        break missingId;
      }

      id = R.id.title_bar_layout;
      FrameLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.topic_bg_iv;
      ImageView topicBgIv = ViewBindings.findChildViewById(rootView, id);
      if (topicBgIv == null) {
        break missingId;
      }

      id = R.id.topic_icon_iv;
      ImageView topicIconIv = ViewBindings.findChildViewById(rootView, id);
      if (topicIconIv == null) {
        break missingId;
      }

      id = R.id.topic_moments_num_tv;
      TextView topicMomentsNumTv = ViewBindings.findChildViewById(rootView, id);
      if (topicMomentsNumTv == null) {
        break missingId;
      }

      id = R.id.topic_name_tv;
      TextView topicNameTv = ViewBindings.findChildViewById(rootView, id);
      if (topicNameTv == null) {
        break missingId;
      }

      return new MomentsActTopicDetailBinding((CoordinatorLayout) rootView, appBarLayout, backIv, momentsListFl, titleBarLayout, topicBgIv, topicIconIv, topicMomentsNumTv, topicNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
