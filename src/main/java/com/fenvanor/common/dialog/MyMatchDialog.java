/*
 * Lifecycle-bound holder for a match dialog that closes itself when an IM message of type 601
 * carries its channelName. setListening registers or unregisters this object as an AppRouter
 * message listener only when the flag actually changes, so repeated calls cannot register it
 * twice. When the observed lifecycle is destroyed, stopDialogInfo cancels the countdown, clears
 * the image animation, dismisses the dialog and unregisters.
 */
package com.fenvanor.common.dialog;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.bean.NimMessage;

import app.route.AppRouter;

import im.ImMessageListener;

public class MyMatchDialog implements LifecycleObserver, ImMessageListener {
    private Dialog dialog;
    private ImageView imageView;
    private CountDownTimer countDownTimer;
    private String channelName;
    private boolean isListening;

    private void setListening(boolean listening) {
        if (isListening != listening) {
            isListening = listening;
            // Passing the new flag lets the same call register (true) or unregister (false).
            AppRouter.getNimService().observeMessage(this, isListening);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void stopDialogInfo() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (imageView != null)
            imageView.clearAnimation();
        if (dialog != null)
            dialog.dismiss();
        setListening(false);
    }

    @Override
    public void onMessageReceived(@NonNull NimMessage msg) {
        String attachStr = msg.content;
        if (TextUtils.isEmpty(attachStr)) {
            return;
        }

        try {
            // Only content that looks like a JSON object is parsed; a parse failure or a missing
            // nested object ends in the empty catch and the message is ignored.
            if (attachStr.startsWith("{") && attachStr.endsWith("}")) {
                JSONObject jsonObject = JSON.parseObject(attachStr);
                if (jsonObject.containsKey("type")) {
                    if (jsonObject.getIntValue("type") == 601) {
                        if (jsonObject.containsKey("msg")) {
                            JSONObject roomMsgObject = jsonObject.getJSONObject("msg");
                            if (roomMsgObject.containsKey("channelName")) {
                                String currentChannel = roomMsgObject.getString("channelName");
                                // TextUtils.equals counts two nulls as equal, so a message with a
                                // null channelName matches while channelName is unset.
                                if (TextUtils.equals(currentChannel, channelName))
                                    dismissDialog();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void dismissDialog() {
        // Unregisters before dismissing, so no further messages reach this object once it closes.
        setListening(false);
        if (dialog != null)
            dialog.dismiss();
    }
}
