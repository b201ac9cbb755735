/*
 * Static, process-wide store of the cached online state per account and of the accounts with a
 * subscription in place. OnlineStateSubscriber fills and trims it and StateTextProvider reads it.
 * The two collections are updated independently of each other.
 */
package app.onlinestate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 在线状态缓存管理类
 */
public class OnlineStateCache {

    // 存储用户在线状态信息，key=accId
    private static final Map<String, OnlineStateInfo> onlineStates = new HashMap<>();

    // 存储已订阅在线状态的用户
    private static final Set<String> subscribedAccounts = new HashSet<>();

    /**
     * 添加已订阅账号
     */
    public static void addSubscribed(List<String> subscribe) {
        // addAll throws on a null list, unlike the remove methods, which ignore null and empty
        // input.
        subscribedAccounts.addAll(subscribe);
    }

    // 更新状态

    /**
     * 更新在线状态
     */
    public static void putOnlineState(String accountId, OnlineStateInfo onlineStateInfo) {
        // A later put for the same account replaces the earlier state.
        onlineStates.put(accountId, onlineStateInfo);
    }

    // 获取状态

    /**
     * 根据账号获取在线状态信息
     */
    public static OnlineStateInfo getOnlineState(String account) {
        return onlineStates.get(account);
    }

    /**
     * 判断是否已订阅账号
     */
    public static boolean isSubscribed(String account) {
        return subscribedAccounts.contains(account);
    }

    // 移除状态

    /**
     * 移除在线状态
     */
    public static void removeOnlineStates(List<String> accountList) {
        if (accountList == null || accountList.isEmpty()) {
            return;
        }

        for (String accId : accountList) {
            onlineStates.remove(accId);
        }
    }

    public static void removeSubscribed(List<String> subscribe) {
        if (subscribe == null || subscribe.size() <= 0) {
            return;
        }

        // Iterates over a copy, which is cleared afterwards, so the caller's list is not modified.
        List<String> list = new ArrayList<>(subscribe);
        for (String s : list) {
            subscribedAccounts.remove(s);
        }

        list.clear();
    }

    /**
     * 清空所有缓存数据
     */
    public static void clearAll() {
        // Called at the start of each refresh, so the resubscription starts from empty state and
        // an empty subscribed set.
        onlineStates.clear();
        subscribedAccounts.clear();
    }
}
