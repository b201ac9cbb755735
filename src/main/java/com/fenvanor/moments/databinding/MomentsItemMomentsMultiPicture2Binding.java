/*
 * Implements ViewBinding for a LinearLayout root exposed through getRoot, with no child view
 * fields and no bind factory.
 */
package com.fenvanor.moments.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("FieldCanBeLocal")
public final class MomentsItemMomentsMultiPicture2Binding implements ViewBinding {
  private @NonNull LinearLayout root;

  @Override
  public @NonNull LinearLayout getRoot() {
    return root;
  }

}
