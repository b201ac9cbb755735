/*
 * Ready-made alerts over the top screen, built on MyCommonDialog: a message with confirm and
 * cancel, a tip (with spans, or with a single button), the live-stream refusals (no permission,
 * blocked, avatar to verify or set), the gold-exchange confirmation, and the speed-match
 * invitation. status is 1 while the speed-match invitation is up, so no other is asked for then.
 * A dialog's confirm runs the caller's listener and closes it.
 */
package dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.common.bean.SpeedInfoPopBean;
import com.fenvanor.common.bean.UserGoldBean;
import com.fenvanor.config.R;
import com.fenvanor.ui.dialog.MyCommonDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import stack.ActivityStack;

public class DialogHelper {

    /** 1 while the speed-match invitation is showing, else 0. */
    public static volatile int status = 0;

    private DialogHelper() {
    }

    @Nullable
    private static MyCommonDialog create() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) return null;
        return new MyCommonDialog(activity).builder().hideTitle();
    }

    private static String text(int resId) {
        return ActivityStack.getInstance().getTopActivity().getString(resId);
    }

    /** A message with cancel and confirm; confirm runs onConfirm. */
    public static void showMessageDialog(String message, View.OnClickListener onConfirm) {
        MyCommonDialog dialog = create();
        if (dialog == null) return;
        dialog.setMessage(message)
                .setNegativeButton(text(R.string.base_cancel), null)
                .setPositiveButton(text(R.string.base_sure), onConfirm)
                .show();
    }

    /** A tip whose text may carry spans, with cancel and confirm; confirm runs onConfirm. */
    public static void showTipDialog(CharSequence tip, View.OnClickListener onConfirm) {
        MyCommonDialog dialog = create();
        if (dialog == null) return;
        dialog.setMessage(tip)
                .setNegativeButton(text(R.string.base_cancel), null)
                .setPositiveButton(text(R.string.base_sure), onConfirm)
                .show();
    }

    /** A tip; with singleButton only the confirm button is shown. */
    public static void showTip(String tip, boolean singleButton, View.OnClickListener onConfirm) {
        MyCommonDialog dialog = create();
        if (dialog == null) return;
        dialog.setMessage(tip)
                .setNegativeButton(text(R.string.base_cancel), null)
                .setPositiveButton(text(R.string.base_sure), onConfirm)
                .setOnlyPositive(singleButton)
                .show();
    }

    /** The user may not go live; confirm (contact us) runs onContact. */
    public static void showNoAuthDialog(String message, View.OnClickListener onContact) {
        MyCommonDialog dialog = create();
        if (dialog == null) return;
        dialog.setMessage(message)
                .setNegativeButton(text(R.string.base_cancel), null)
                .setPositiveButton(text(R.string.dialog_contact_service), onContact)
                .show();
    }

    /** Live streaming is blocked, with the server's reason when it gave one; one button. */
    public static void showBlockedDialog(String reason, View.OnClickListener onConfirm) {
        MyCommonDialog dialog = create();
        if (dialog == null) return;
        dialog.setTitle(text(R.string.dialog_live_blocked))
                .setMessage(TextUtils.isEmpty(reason) ? "" : reason)
                .setPositiveButton(text(R.string.base_sure), onConfirm)
                .setOnlyPositive(true)
                .show();
    }

    /**
     * What the avatar needs before going live, by the server's status: to verify or to set it
     * (confirm runs onAction), or to wait while it is reviewed (one button, nothing to do).
     */
    public static void showActionDialog(String from, View.OnClickListener onAction) {
        MyCommonDialog dialog = create();
        if (dialog == null) return;
        int message;
        int action = 0;
        switch (from) {
            case "live_need_avatar_auth":
                message = R.string.dialog_live_need_avatar_auth;
                action = R.string.dialog_go_verify;
                break;
            case "live_need_avatar_authing":
                message = R.string.dialog_live_need_avatar_authing;
                break;
            case "liveNeedSetAvatar":
                message = R.string.dialog_live_need_set_avatar;
                action = R.string.dialog_go_set_avatar;
                break;
            default:
                message = R.string.dialog_live_need_set_avatar_ing;
                break;
        }
        dialog.setMessage(text(message));
        if (action != 0) {
            dialog.setNegativeButton(text(R.string.base_cancel), null)
                    .setPositiveButton(text(action), onAction);
        } else {
            dialog.setPositiveButton(text(R.string.base_sure), null).setOnlyPositive(true);
        }
        dialog.show();
    }

    /** Asks to confirm exchanging diamonds for the picked gold option; confirm runs onConfirm. */
    public static void showExchangeConfirmDialog(UserGoldBean.ExchangesBean exchange, View.OnClickListener onConfirm) {
        MyCommonDialog dialog = create();
        if (dialog == null) return;
        dialog.setMessage(ActivityStack.getInstance().getTopActivity().getString(R.string.dialog_exchange_confirm, exchange.label))
                .setNegativeButton(text(R.string.base_cancel), null)
                .setPositiveButton(text(R.string.mine_Exchange), onConfirm)
                .show();
    }

    /** The speed-match invitation for a match of duration minutes; start opens quick matching. */
    public static void showSpeedDialog(int duration) {
        if (status == 1) return;
        MyCommonDialog dialog = create();
        if (dialog == null) return;
        status = 1;
        dialog.setTitle(text(R.string.speed_match_title))
                .setMessage(ActivityStack.getInstance().getTopActivity().getString(R.string.speed_match_message, duration))
                .setNegativeButton(text(R.string.speed_match_later), null)
                .setPositiveButton(text(R.string.speed_match_start), v ->
                        ARouter.getInstance().build("/home/QuickMatchAtActivity").navigation())
                .setOnDismissListener(d -> status = 0)
                .show();
    }

    /** A system notice pushed through IM ({"popUp", "duration"}): shows the invitation it asks for. */
    public static void handleSystemNotice(String msg) {
        SpeedInfoPopBean info;
        try {
            info = new Gson().fromJson(msg, SpeedInfoPopBean.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (info != null && info.popUp) {
            showSpeedDialog(info.duration);
        }
    }
}
