/*
 * View binding exposing only its ShapeRelativeLayout root through getRoot; no child view fields or
 * bind method appear.
 */
package com.fenvanor.home.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeRelativeLayout;

public final class ActivityMineDetailTopInfoBinding implements ViewBinding {
  @NonNull
  private ShapeRelativeLayout root;

  @Override
  @NonNull
  public ShapeRelativeLayout getRoot() {
    return root;
  }

}
