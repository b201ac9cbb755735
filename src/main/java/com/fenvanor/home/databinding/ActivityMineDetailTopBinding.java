/*
 * View binding whose getRoot returns the layout's AppBarLayout root field; it exposes no child
 * views.
 */
package com.fenvanor.home.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMineDetailTopBinding implements ViewBinding {
  @NonNull
  private AppBarLayout root;

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

}
