/*
 * Holds a RelativeLayout root for a view binding and returns it from getRoot; no child views are
 * bound.
 */
package com.fenvanor.home.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailDynamicItemLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

}
