/*
 * Cross-module service (route /nim_service/nim) for the IM account: signing in with the IM token,
 * signing out, the group page and the push bundle a notification opens the app with.
 */
package com.fenvanor.common.router.services;

import com.fenvanor.common.bean.MsgUnreadCount;
import im.ImMessageListener;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fenvanor.common.bean.RespResult;

public interface INimService extends IProvider {

    /**
     * Signs the account in to IM; the result carries the account on success.
     */
    LiveData<RespResult<String>> login(String account, String token);

    void logout();

    void openGroupPage();

    /**
     * Opens what the notification's bundle points at (a session, for a message push).
     */
    void handleIntentBundle(Bundle bundle);

    /** Adds (register true) or removes listener for incoming IM messages. */
    void observeMessage(ImMessageListener listener, boolean register);

    /** The unread message counts, posted whenever they change. */
    LiveData<MsgUnreadCount> getUnreadCountLiveData();

    /** Makes the user the chat screens' own account (the home screen, once the user's info is cached). */
    void bindUser(String userId);
}
