/*
 * Bottom pop that shows a PK invitation with accept and refuse buttons and an optional countdown on
 * the refuse button. The constructor binds the buttons first. It then fills in the opponent's
 * avatar, title, nickname and hot value, and starts the countdown when countdownSeconds is
 * positive. Accept reaches onAccepted only when the permission callback reports every permission
 * granted, and refuse goes straight to onRejected(false). When the countdown ends, it calls
 * dismiss() and records a timeout. Every onDismiss cancels the countdown and reports onClosed to
 * the listener set with setInviteListener.
 */
package com.fenvanor.live.dialog.pk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import analytics.AnalyticsTracker;
import analytics.EventNames;

import com.fenvanor.common.bean.LiveUserinfoBean;
import com.fenvanor.live.R;
import com.fenvanor.live.config.PkStartConfig;
import com.fenvanor.live.databinding.LivePopwindowPkInviteBinding;
import com.fenvanor.live.dialog.base.LiveBaseBottomPop;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.dialog.MyCommonDialog;

import image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.filelog.LogUtils;

import n8.j_2;
import n8.q0_2;

import io.reactivex.disposables.Disposable;

import user.MatchRoleProvider;

import util.AppSettingsUtils;

public class PkInviteBottomPop extends LiveBaseBottomPop {

    private Context context3;
    private String roomId3;
    private LivePopwindowPkInviteBinding binding;
    private InviteResultListener listener;
    /**
     * Handle kept so that cancelCountdown can stop the running countdown; null means no countdown
     * is running.
     */
    private Disposable countdownDisposable = null;

    private LiveUserinfoBean opponent;
    private int countdownSeconds;



    public PkInviteBottomPop(Context context, LiveUserinfoBean opponent, String roomId, int countdownSeconds) {
        super(context, roomId);
        this.context3 = context;
        this.roomId3 = roomId;
        this.opponent = opponent;
        this.countdownSeconds = countdownSeconds;
        setBackgroundColor(0);
        setOutSideTouchable(true);//焦点
        setOutSideDismiss(false);//点外消失
        // Must come before bindOpponent, whose countdown callback writes to the binding.
        bindClickListeners();
        bindOpponent();
        showPopupWindow();
    }

    private void startCountdown(int seconds) {
        // Clearing the previous handle first keeps at most one countdown running.
        cancelCountdown();
        countdownDisposable = io.reactivex.Flowable
                .intervalRange(1, seconds, 0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Shows seconds minus the emitted value: with countdownSeconds 10, seconds
                        // is 11, so value 1 shows "(10s)" and value 10 shows "(1s)".
                        binding.tvRefuse.setText(context3.getString(R.string.live_pk_refuse) + "(" + (seconds - aLong) + "s)");
                        LogUtils.logDebug("startCountdown======>" + aLong);

                    }
                })
                .doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error clears the handle without calling dismiss() and without tracking
                        // a timeout.
                        cancelCountdown();
                        throwable.printStackTrace();
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        // Timeout analytics are tracked even when no listener is set, unlike the
                        // accept and refuse paths.
                        dismiss();
                        Map<String, String> param = new HashMap<>();
                        param.put("matchResult", "超时");
                        // Gender 1 is reported as male; every other value, including 0, is
                        // reported as female.
                        param.put("gender", MatchRoleProvider.getGender() == 1 ? "男" : "女");
                        AnalyticsTracker.trackEventWithParams(EventNames.PK_MATCH_RESULT_EVENT, param);
                    }
                })
                .subscribe();
    }

    private void cancelCountdown() {
        if (countdownDisposable != null) {
            LogUtils.logDebug("cancelAnswerCountdown======>");
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    public void setInviteListener(InviteResultListener inviteListener) {
        this.listener = inviteListener;
    }

    /**
     * Implemented by the caller: onAccepted comes after a full permission grant, onRejected from
     * the refuse button, and onClosed from every onDismiss.
     */
    public interface InviteResultListener {

        void onAccepted();

        void onRejected(boolean shouldDismissPop);

        void onClosed();

    }

    private void onInviteAccepted() {
        // dismiss() runs first; the analytics event and the callback follow only when a listener is
        // set.
        dismiss();
        if (listener != null) {
            Map<String, String> param = new HashMap<>();
            param.put("matchResult", "成功");
            param.put("gender", MatchRoleProvider.getGender() == 1 ? "男" : "女");
            AnalyticsTracker.trackEventWithParams(EventNames.PK_MATCH_RESULT_EVENT, param);
            listener.onAccepted();
        }
    }

    private void onInviteRejected(boolean shouldDismissPop) {
        dismiss();
        if (listener != null) {
            Map<String, String> param = new HashMap<>();
            param.put("matchResult", "失败_拒绝");
            param.put("gender", MatchRoleProvider.getGender() == 1 ? "男" : "女");
            AnalyticsTracker.trackEventWithParams(EventNames.PK_MATCH_RESULT_EVENT, param);
            // The only caller in this class passes false.
            listener.onRejected(shouldDismissPop);
        }
    }

    //绑定邀请对象
    private void bindOpponent() {
        if (opponent != null) {
            ImageLoader.loadImage(context3, opponent.avatar, binding.ivAvatar, R.drawable.error);
            // opponent.type picks the title; a value that matches none of RANDOM, FRIEND or AGAIN
            // falls back to the recommend title.
            if (opponent.type == PkStartConfig.RANDOM.getType()) {
                binding.tvTitle.setText(context3.getString(R.string.live_random_match));
            } else if (opponent.type == PkStartConfig.FRIEND.getType()) {
                binding.tvTitle.setText(context3.getString(R.string.live_pk_friend_title_des));
            } else if (opponent.type == PkStartConfig.AGAIN.getType()) {
                binding.tvTitle.setText(context3.getString(R.string.live_pk_retry));
            } else {
                binding.tvTitle.setText(context3.getString(R.string.live_recommend_pk));
            }

            binding.tvNickname.setText(opponent.nickname);
            // Appending "" turns the value into a String, because TextView.setText with an int
            // would look it up as a string resource id.
            binding.tvHot.setText(opponent.hot + "");
        }

        if (countdownSeconds > 0) {
            // One second is added, so the first value shown equals countdownSeconds, as the
            // display example shows.
            int limit = countdownSeconds + 1;
            startCountdown(limit);
        }

    }

    @Override
    public void onDismiss() {
        // Cancelling here keeps the countdown callbacks from touching the views after dismissal;
        // onClosed is sent whatever led to the dismissal.
        cancelCountdown();
        if (listener != null) {
            listener.onClosed();
        }
        super.onDismiss();
    }


    private void bindClickListeners() {
        binding = LivePopwindowPkInviteBinding.bind(findViewById(R.id.cl_root_view_even_wheat));
        //接受邀请
        binding.tvAccept.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                requestCallPermission();
            }
        });
        //谢绝邀请
        binding.tvRefuse.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                onInviteRejected(false);
            }
        });
    }

    private void requestCallPermission() {
        q0_2.l(context3)
                .h(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .j(new j_2() {
                    @Override
                    public void b(@NonNull List<String> granted, boolean all) {
                        // A partial grant neither accepts nor rejects.
                        if (all) {
                            onInviteAccepted();
                        }

                    }

                    @Override
                    public void a(@NonNull List<String> denied, boolean doNotAskAgain) {
                        // The settings dialog appears only when doNotAskAgain is true and the
                        // context is an Activity, which the cast to Activity below relies on;
                        // other denials show nothing.
                        if (!denied.isEmpty() && context3 instanceof Activity) {
                            if (doNotAskAgain) {
                                String moneyStr = context3.getString(com.fenvanor.chat.R.string.chat_call_permission_denied);

                                new MyCommonDialog(context3)
                                        .builder()
                                        .setIcon(com.fenvanor.chat.R.drawable.ui_icon_com_tip)
                                        .setOnlyPositive(true)
                                        .setCancelable(true)
                                        .setMessage(moneyStr)
                                        .setPositiveButton(context3.getString(com.fenvanor.chat.R.string.chat_to_settings), new SafeClickListener() {
                                            @Override
                                            protected void onClickEvent(View v) {
                                                AppSettingsUtils.openAppSettings((Activity) context3);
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
        return createPopupById(R.layout.live_popwindow_pk_invite);
    }


}
