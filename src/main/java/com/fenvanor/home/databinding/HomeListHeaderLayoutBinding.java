/*
 * View binding whose root is itself a TextView, returned by getRoot; there are no child views.
 */
package com.fenvanor.home.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeListHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private TextView root;

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

}
