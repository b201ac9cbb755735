/*
 * The IM service of the app (route /nim_service/nim). At start it hooks the IM stand-in's
 * custom notifications to CustomNotificationRegister and follows the session list so the messages
 * tab's unread figure stays current, and turns a kick-out by the IM server into the notice the
 * home page signs the user out on. It signs the account in and out of IM, hands the unread
 * figure to the main screen's badge, registers the listeners of custom notifications, opens the
 * group page and opens the chat a notification's bundle names.
 */
package com.fenvanor.chat.services;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.chat.message.CustomNotificationRegister;
import com.fenvanor.chat.session.help.ConversationManager;
import com.fenvanor.chat.session.help.MsgHelper;
import com.fenvanor.common.bean.MsgUnreadCount;
import com.fenvanor.common.bean.RespResult;
import com.fenvanor.common.router.services.INimService;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.filelog.LogUtils;
import im.ImMessageListener;

@Route(path = "/nim_service/nim", name = "云信服务")
public class NimServiceImpl implements INimService {
    private static boolean observing;

    private static final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            MsgHelper.refreshUnreadCount();
            MsgHelper.getMsgChangedEvent().postValue(true);
        }
    };

    /** The IM server signed this device out: the notices on which the home page logs the user out. */
    private static final Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT) {
                EventBus.getDefault().post("yunxin_imkick");
            } else if (code == StatusCode.FORBIDDEN) {
                EventBus.getDefault().post("yunxin_im_forbidden");
            }
        }
    };

    private static MediatorLiveData<MsgUnreadCount> unreadCountLiveData;

    @Override
    public void init(Context context) {
        startObserving();
    }

    private static synchronized void startObserving() {
        if (observing) {
            return;
        }
        observing = true;
        ConversationManager.getMsgServiceObserve().observeCustomNotification(CustomNotificationRegister.getInstance(), true);
        ConversationManager.getMsgServiceObserve().observeRecentContact(recentObserver, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
    }

    @Override
    public LiveData<RespResult<String>> login(final String account, String token) {
        final MutableLiveData<RespResult<String>> result = new MutableLiveData<>();
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                NimUIKit.setAccount(account);
                MsgHelper.refreshUnreadCount();
                result.setValue(RespResult.success(account));
            }

            @Override
            public void onFailed(int code) {
                LogUtils.logDebug("nim login failed code=" + code);
                result.setValue(RespResult.fail(code));
            }

            @Override
            public void onException(Throwable exception) {
                LogUtils.logDebug("nim login exception " + exception);
                result.setValue(RespResult.fail(-1));
            }
        });
        return result;
    }

    @Override
    public void bindUser(String userId) {
        NimUIKit.setAccount(userId);
    }

    @Override
    public void logout() {
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.setAccount(null);
        NimUserInfoCache.getInstance().clear();
        MsgHelper.setVisitorLikeCount(0, 0, true);
        MsgHelper.setBadgeNumber(0, true, 0);
    }

    /**
     * The messages tab's unread figure, for the main screen's badge.
     */
    public LiveData<MsgUnreadCount> getUnreadCountLiveData() {
        synchronized (NimServiceImpl.class) {
            if (unreadCountLiveData == null) {
                unreadCountLiveData = new MediatorLiveData<>();
                unreadCountLiveData.addSource(MsgHelper.getUnreadCountLiveData(), count ->
                        unreadCountLiveData.setValue(new MsgUnreadCount(count == null ? 0 : count)));
            }
        }
        MsgHelper.refreshUnreadCount();
        return unreadCountLiveData;
    }

    /**
     * Registers (or removes) a listener of the IM custom notifications.
     */
    public void registerMessage(ImMessageListener listener, boolean register) {
        startObserving();
        CustomNotificationRegister.getInstance().registerObserver(listener, register);
    }

    public void observeMessage(ImMessageListener listener, boolean register) {
        registerMessage(listener, register);
    }

    public void registerListener(ImMessageListener listener, boolean register) {
        registerMessage(listener, register);
    }

    public void addObserver(ImMessageListener listener, boolean register) {
        registerMessage(listener, register);
    }

    @Override
    public void openGroupPage() {
        ARouter.getInstance().build("/chat/GroupSession").navigation();
    }

    /**
     * A message notification's bundle names the session: session_id, and session_type 2 for a
     * group chat.
     */
    @Override
    public void handleIntentBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String sessionId = bundle.getString("session_id");
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        MsgHelper.openSession(sessionId, bundle.getInt("session_type", 1) == 2 ? SessionTypeEnum.Team : SessionTypeEnum.P2P, 0);
    }
}
