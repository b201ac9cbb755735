/*
 * View binding whose only member is the LinearLayout root, which getRoot returns unchanged for
 * this layout.
 */
package com.fenvanor.home.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FilterRecommendLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
