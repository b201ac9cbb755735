/*
 * Gives typed references to a title bar and thirteen other views in a red-packet layout whose root
 * is a ConstraintLayout. The views include three ShapeEditText inputs with text labels beside
 * them, a selected-member avatar with id and name labels, and a send view. bind finds each view by
 * id in a fixed order, throws on the first one missing, and otherwise stores all of them. Nothing
 * here reads, filters or checks what is typed into the inputs. That is left to whatever code holds
 * the binding.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.chat.R;
import com.fenvanor.ui.titlebar.TitleBar;
import com.fenvanor.ui.view.CircleImageView;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;

public final class ChatFragmentRedPacketLayoutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ImageView diamondIcon;

  @NonNull
  public final TextView diamondText;

  /**
   * numberEdit, remarkEdit and totalDiamondEdit are the only input views. Any limits on the values
   * entered in them must be applied by the code that reads them, because this class sets none.
   */
  @NonNull
  public final ShapeEditText numberEdit;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final ShapeEditText remarkEdit;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final CircleImageView selectAvatar;

  @NonNull
  public final TextView selectIdText;

  @NonNull
  public final ImageView selectMemberIcon;

  @NonNull
  public final TextView selectNameText;

  @NonNull
  public final ShapeTextView sendText;

  @NonNull
  public final ShapeEditText totalDiamondEdit;

  @NonNull
  public final TextView totalDiamondText;

  /**
   * Private, so every instance comes from bind. It assumes bind has already rejected every null
   * and does not check again.
   */
  private ChatFragmentRedPacketLayoutBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TitleBar titleBar, @NonNull ImageView diamondIcon, @NonNull TextView diamondText,
      @NonNull ShapeEditText numberEdit, @NonNull TextView numberText,
      @NonNull ShapeEditText remarkEdit, @NonNull TextView remarkText,
      @NonNull CircleImageView selectAvatar, @NonNull TextView selectIdText,
      @NonNull ImageView selectMemberIcon, @NonNull TextView selectNameText,
      @NonNull ShapeTextView sendText, @NonNull ShapeEditText totalDiamondEdit,
      @NonNull TextView totalDiamondText) {
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.diamondIcon = diamondIcon;
    this.diamondText = diamondText;
    this.numberEdit = numberEdit;
    this.numberText = numberText;
    this.remarkEdit = remarkEdit;
    this.remarkText = remarkText;
    this.selectAvatar = selectAvatar;
    this.selectIdText = selectIdText;
    this.selectMemberIcon = selectMemberIcon;
    this.selectNameText = selectNameText;
    this.sendText = sendText;
    this.totalDiamondEdit = totalDiamondEdit;
    this.totalDiamondText = totalDiamondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that was passed to bind. Nothing is inflated here.
    return rootLayout;
  }

  @NonNull
  public static ChatFragmentRedPacketLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // A failed lookup breaks out of this block, leaving id set to the view that was not found, for
    // the error path below.
    missingId: {
      id = R.id.chat_frag_team_rp_tb;
      // The title bar is checked first. If it is absent, every later lookup is skipped, and the
      // error names chat_frag_team_rp_tb even when other views are missing too.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_diamond_iv;
      ImageView diamondIcon = ViewBindings.findChildViewById(rootView, id);
      if (diamondIcon == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_diamond_tv;
      TextView diamondText = ViewBindings.findChildViewById(rootView, id);
      if (diamondText == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_num_edt;
      // The result is cast to ShapeEditText when it is assigned. A plain EditText under this id
      // would throw a ClassCastException rather than the missing-view error.
      ShapeEditText numberEdit = ViewBindings.findChildViewById(rootView, id);
      if (numberEdit == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_num_tv;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_remark_edt;
      ShapeEditText remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_remark_tv;
      TextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_select_avatar_iv;
      // The same cast rule applies here: only a CircleImageView or a subclass of it is accepted
      // under this id.
      CircleImageView selectAvatar = ViewBindings.findChildViewById(rootView, id);
      if (selectAvatar == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_select_id_tv;
      TextView selectIdText = ViewBindings.findChildViewById(rootView, id);
      if (selectIdText == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_select_member_iv;
      ImageView selectMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectMemberIcon == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_select_name_tv;
      TextView selectNameText = ViewBindings.findChildViewById(rootView, id);
      if (selectNameText == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_send_tv;
      ShapeTextView sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_total_diamond_edt;
      ShapeEditText totalDiamondEdit = ViewBindings.findChildViewById(rootView, id);
      if (totalDiamondEdit == null) {
        break missingId;
      }

      id = R.id.chat_red_packet_total_diamond_tv;
      TextView totalDiamondText = ViewBindings.findChildViewById(rootView, id);
      if (totalDiamondText == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups succeed. A root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      return new ChatFragmentRedPacketLayoutBinding((ConstraintLayout) rootView, titleBar,
          diamondIcon, diamondText, numberEdit, numberText, remarkEdit, remarkText, selectAvatar,
          selectIdText, selectMemberIcon, selectNameText, sendText, totalDiamondEdit,
          totalDiamondText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. It throws
    // Resources.NotFoundException for an id these resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never gets back a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
