/*
 * Bottom pop that shows the room owner's avatar with accept and cancel buttons and reports the
 * outcome through OtherBreakListener. The constructor binds the buttons, then loads the avatar from
 * LiveManager's room data. Cancel calls dismiss() and onCancel. Accept runs the permission
 * callbacks: only a full grant calls dismiss() and onDenied, while a permanent denial with an
 * Activity context offers a dialog that opens the app settings.
 */
package com.fenvanor.live.dialog.pk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvanor.common.bean.LiveRoomUser;
import com.fenvanor.live.R;
import com.fenvanor.live.business.LiveManager;
import com.fenvanor.live.databinding.LivePopwindowOtherEndBinding;
import com.fenvanor.live.dialog.base.LiveBaseBottomPop;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.dialog.MyCommonDialog;

import image.ImageLoader;

import java.util.List;

import n8.j_2;
import n8.q0_2;

import util.AppSettingsUtils;

public class PkOtherBreakBottomPop extends LiveBaseBottomPop {

    /**
     * Copies of the constructor arguments used by the avatar lookup and the permission callbacks.
     */
    private Context context4;
    private String roomId4;
    private LivePopwindowOtherEndBinding binding;
    private OtherBreakListener listener;


    public PkOtherBreakBottomPop(Context context, String roomId) {
        super(context, roomId);
        this.context4 = context;
        this.roomId4 = roomId;
        setBackgroundColor(0);
        bindClickListeners();
        // Runs after bindClickListeners, which sets the binding used for the avatar view.
        bindOwnerAvatar();
        showPopupWindow();
    }

    public void setListener(OtherBreakListener listener) {
        this.listener = listener;
    }

    /**
     * onCancel comes from the cancel button and onDenied only from a full permission grant in
     * requestCallPermission; a refused permission calls neither.
     */
    public interface OtherBreakListener {
        void onDenied();

        void onCancel();

    }

    private void notifyCancel() {
        // dismiss() runs before the listener, and the callback is skipped when no listener has been
        // set.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void notifyPermissionDenied() {
        dismiss();
        if (listener != null) {
            listener.onDenied();
        }
    }

    private void bindOwnerAvatar() {
        // If the room data or its owner is missing, the avatar view keeps what the layout sets.
        if (LiveManager.obtain().getRoomData(roomId4) != null) {
            LiveRoomUser ownerUser = LiveManager.obtain().getRoomData(roomId4).getOwnerUser();
            if (ownerUser != null) {
                ImageLoader.loadImage(context4, ownerUser.avatar, binding.ivAvatar, R.drawable.error);
            }

        }

    }

    private void bindClickListeners() {
        binding = LivePopwindowOtherEndBinding.bind(findViewById(R.id.cl_root_view_even_wheat));
        //接受邀请
        binding.tvAccept.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                requestCallPermission();

            }
        });
        //谢绝邀请
        binding.tvCancel.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                notifyCancel();
            }
        });
    }

    private void requestCallPermission() {
        q0_2.l(context4)
                .h(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .j(new j_2() {
                    @Override
                    public void b(@NonNull List<String> granted, boolean all) {
                        if (all) {
                            // A full grant goes to notifyPermissionDenied, so listeners receive
                            // onDenied here; a partial grant calls nothing.
                            notifyPermissionDenied();
                        }
                    }

                    @Override
                    public void a(@NonNull List<String> denied, boolean doNotAskAgain) {
                        // The settings dialog needs a non-empty denied list, doNotAskAgain and an
                        // Activity context, which the cast below relies on; otherwise nothing is
                        // shown and the listener is not called.
                        if (!denied.isEmpty() && context4 instanceof Activity) {
                            if (doNotAskAgain) {
                                String moneyStr = context4.getString(com.fenvanor.chat.R.string.chat_call_permission_denied);

                                new MyCommonDialog(context4)
                                        .builder()
                                        .setIcon(com.fenvanor.chat.R.drawable.ui_icon_com_tip)
                                        .setOnlyPositive(true)
                                        .setCancelable(true)
                                        .setMessage(moneyStr)
                                        .setPositiveButton(context4.getString(com.fenvanor.chat.R.string.chat_to_settings), new SafeClickListener() {
                                            @Override
                                            protected void onClickEvent(View v) {
                                                AppSettingsUtils.openAppSettings((Activity) context4);
                                            }
                                        })
                                        .show();

                            }
                        }
                    }
                });
    }


    @Override
    protected View createContentView() {
        return createPopupById(R.layout.live_popwindow_other_end);
    }

    @Override
    public void onDismiss() {
        // Only delegates; the base class removes the room-ended listener.
        super.onDismiss();
    }

}
