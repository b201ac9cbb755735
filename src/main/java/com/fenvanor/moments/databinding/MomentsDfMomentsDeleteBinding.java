/*
 * Binds a layout whose root is a ShapeConstraintLayout and which contains two TextViews and a
 * plain View. The bind method looks up the three children by ID in a fixed order and hands them,
 * with the cast root, to the private constructor. If any lookup returns null, it throws a
 * NullPointerException naming that resource instead. The fields are final and set once, so a
 * binding keeps the views found at bind time.
 */
package com.fenvanor.moments.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.moments.R;
import com.hjq.shape.layout.ShapeConstraintLayout;

@SuppressWarnings("FieldCanBeLocal")
public final class MomentsDfMomentsDeleteBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final TextView cancelDfTv;

  @NonNull
  public final TextView momentsDfTv;

  @NonNull
  public final View momentsDivideV;

  private MomentsDfMomentsDeleteBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull TextView cancelDfTv, @NonNull TextView momentsDfTv, @NonNull View momentsDivideV) {
    this.rootView = rootView;
    this.cancelDfTv = cancelDfTv;
    this.momentsDfTv = momentsDfTv;
    this.momentsDivideV = momentsDivideV;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentsDfMomentsDeleteBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.moments_delete_moments_cancel_df_tv;
      TextView cancelDfTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelDfTv == null) {
        break missingId;
      }

      id = R.id.moments_delete_moments_df_tv;
      TextView momentsDfTv = ViewBindings.findChildViewById(rootView, id);
      if (momentsDfTv == null) {
        break missingId;
      }

      id = R.id.moments_delete_moments_divide_v;
      View momentsDivideV = ViewBindings.findChildViewById(rootView, id);
      if (momentsDivideV == null) {
        break missingId;
      }

      // The cast requires the passed view to be the ShapeConstraintLayout root itself; a child or
      // a different layout type throws ClassCastException.
      return new MomentsDfMomentsDeleteBinding((ShapeConstraintLayout) rootView, cancelDfTv,
          momentsDfTv, momentsDivideV);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null; getResourceName
    // turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
