/*
 * Cross-module service (route /call_service/call) for one-to-one calls: call state for the pages,
 * the floating call plugin, the listeners told when a call starts or ends, and logout.
 */
package com.fenvanor.common.router.services;

import androidx.lifecycle.LiveData;
import com.fenvanor.common.bean.RespResult;
import com.fenvanor.common.bean.TriggerScene;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fenvanor.common.plugin.PluginLayout;

import call.CallStateListener;

public interface ICallService extends IProvider {

    /**
     * Adds the listener when isAdd is true, removes it otherwise.
     */
    void registerCallStateListener(CallStateListener callStateListener, boolean isAdd);

    /**
     * Tells every registered listener that a call is now on (true) or over (false).
     */
    void notifyCallStateChanged(boolean isConnected);

    boolean isVideoCall();

    boolean isCalling();

    /**
     * True when no call is going on; with showToast, a busy state is also shown to the user.
     */
    boolean checkIdle(boolean showToast);

    PluginLayout createCallPlugin(FragmentActivity fragmentActivity);

    void logout();

    /**
     * Calls toUserId (type: the call kind) from triggerScene; the LiveData tells whether the call
     * was placed.
     */
    LiveData<RespResult<Boolean>> startCall(String toUserId, int type, TriggerScene triggerScene);

    /** The call dialog for userId, shown at once. */
    void showCallDialogDirectly(String userId, TriggerScene triggerScene);

    void showCallDialog(String userId, TriggerScene triggerScene);
}
