/*
 * Supplies the online-state label for an account, in detail or simple form, reading the cached
 * state after it has made sure the account is subscribed.
 */
package app.onlinestate;

import com.fenvanor.chat.R;
import com.fenvanor.nim.event.OnlineStateEventManager;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

import app.user.UserPrefs;

/**
 * 在线状态文案提供者
 */
public class StateTextProvider implements OnlineStateContentProvider {

    private String getStateText(String account, boolean isSimple) {
        // Null and the signed-in account both get an empty label, so nothing is subscribed or
        // looked up for them.
        if (account == null || account.equals(UserPrefs.getAccount())) {
            return "";
        }

        // 被忽略的账号直接显示离线
        if (OnlineStateSubscriber.isIgnored(account)) {
            return UserPrefs.getContext().getString(R.string.chat_off_line);
        }

        // The subscription check runs before the cache read, so the cache may still hold no entry;
        // a null info is passed as is to getOnlineStateText.
        OnlineStateEventManager.checkSubscribe(account);

        // 获取在线状态信息
        OnlineStateInfo info = OnlineStateCache.getOnlineState(account);
        return OnlineStateEventManager.getOnlineStateText(UserPrefs.getContext(), info, isSimple);
    }

    @Override
    public String getDetailDisplay(String account) {
        return getStateText(account, false);
    }

    @Override
    public String getSimpleDisplay(String account) {
        return getStateText(account, true);
    }
}
