/*
 * View binding whose root is an ExoPlayer PlayerView, returned by getRoot; no child views are
 * bound.
 */
package com.fenvanor.home.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public final class HomeVipExoPlayerViewBinding implements ViewBinding {
  @NonNull
  private PlayerView root;

  @Override
  @NonNull
  public PlayerView getRoot() {
    return root;
  }

}
