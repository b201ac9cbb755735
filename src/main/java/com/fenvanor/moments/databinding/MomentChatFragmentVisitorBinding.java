/*
 * Implements ViewBinding with a ConstraintLayout root returned by getRoot, with no child view
 * fields and no bind factory.
 */
package com.fenvanor.moments.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("FieldCanBeLocal")
public final class MomentChatFragmentVisitorBinding implements ViewBinding {
  private @NonNull ConstraintLayout root;

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }
}
