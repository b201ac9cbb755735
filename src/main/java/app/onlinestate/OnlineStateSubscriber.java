/*
 * Keeps an event subscription to the online state of friends and of recent non-team contacts,
 * throttled by a persisted last-refresh time. refresh clears the cache and calls
 * fetchRecentContacts. That method gathers the accounts and calls subscribe. subscribe records the
 * accounts in OnlineStateCache, stamps the refresh time and, on success, arms RefreshScheduler to
 * call refresh again. Two static flags gate this cycle: isThrottled while a delayed retry is
 * posted, and isActive false from the start of a refresh until the contact query answers. While
 * either flag blocks, refresh and subscribe return at once. unsubscribe drops local state
 * immediately and sends its request without waiting.
 */
package app.onlinestate;

import android.os.Handler;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.framework.Handlers;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.prefs.OnlineStatePrefs;
import app.user.UserPrefs;

import java.util.Iterator;
import java.util.List;

/**
 * 在线状态订阅管理类
 */
public class OnlineStateSubscriber {

    // 最后刷新时间
    private static long lastRefreshTime = -1L;

    // 状态标记
    private static boolean isActive = true;
    /**
     * True from the moment refresh posts a delayed retry until that retry runs; while it is set,
     * refresh and subscribe return immediately.
     */
    private static boolean isThrottled;

    /**
     * 更新刷新时间并保存
     */
    static void touchRefreshTime() {
        // Package-visible wrapper around saveRefreshTime, called just before the subscribe request
        // goes out and again when it succeeds.
        saveRefreshTime();
    }

    /**
     * 过滤无效账号
     */
    private static void removeIgnored(List<String> accounts) {
        // Removes entries in place, so callers must pass a mutable list; while isIgnored returns
        // false, nothing is removed.
        Iterator<String> iterator = accounts.iterator();

        while (iterator.hasNext()) {
            String accId = iterator.next();

            if (isIgnored(accId)) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取距离最后刷新的时间
     */
    private static long elapsedSinceRefresh() {
        // A value of -1 means the time has not been read yet; the first call loads the time that
        // saveRefreshTime stored through OnlineStatePrefs.
        if (lastRefreshTime < 0) {
            lastRefreshTime = OnlineStatePrefs.getLastRefreshTime();
        }
        // This is a wall-clock difference, so a clock set backwards yields a negative value, which
        // falls inside the 30-second window below.
        return System.currentTimeMillis() - lastRefreshTime;
    }

    /**
     * 刷新订阅信息
     * 根据不同时间间隔决定刷新策略
     */
    public static void refresh() {
        if (isThrottled || !isActive) {
            return;
        }

        long elapsed = elapsedSinceRefresh();
        // 距上次刷新不足 30 秒时延迟到 30 秒后再刷新
        if (elapsed <= 30000L) {
            // Example: 12000 ms since the last refresh posts a retry after 30000 - 12000 + 1000 =
            // 19000 ms. That lands about one second past the window, so the retried refresh takes
            // the else branch.
            isThrottled = true;
            Handlers.sharedHandler(UserPrefs.getContext())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before calling refresh; otherwise the retry would hit its
                            // own guard and return.
                            isThrottled = false;
                            refresh();
                        }
                    }, 30000L - elapsed + 1000L);
        } else {
            // Blocks refresh and subscribe until the callback in fetchRecentContacts sets it back
            // to true. The cache is cleared and the daily timer cancelled before the new
            // subscription is built.
            isActive = false;
            OnlineStateCache.clearAll();
            RefreshScheduler.cancelRefresh();
            fetchRecentContacts();
        }
    }

    /**
     * 获取好友与最近联系人列表并进行在线状态订阅
     */
    public static void fetchRecentContacts() {
        // The friend list serves as the accumulator and is changed by removeIgnored and add, so
        // the provider must return a mutable list.
        final List<String> accounts = NimUIKit.getContactProvider().getUserInfoOfMyFriends();
        removeIgnored(accounts);
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // Team sessions are skipped, and friends are not added again because they are
                // already in the list. A failed or empty query still goes on with friends only.
                if (result != null && !result.isEmpty()) {
                    for (RecentContact contact : result) {
                        if (contact.getSessionType() == SessionTypeEnum.Team) {
                            continue;
                        }

                        String account = contact.getContactId();
                        if (!NimUIKit.getContactProvider().isMyFriend(account)) {
                            accounts.add(account);
                        }
                    }
                }

                // Reset before the empty check, so an empty contact set does not leave the
                // subscriber inactive; it also comes before subscribe, so that method's isActive
                // guard passes.
                isActive = true;
                if (accounts.isEmpty()) {
                    return;
                }

                subscribe(accounts, 86400L);
            }
        });
    }

    /**
     * 判断是否忽略该账号
     */
    public static boolean isIgnored(String account) {
        // Returns false for every account, so removeIgnored drops nothing and StateTextProvider
        // never takes its ignored branch.
        return false;
    }

    /**
     * 订阅指定账号的在线状态
     */
    public static void subscribe(List<String> accounts, final long period) {
        if (isThrottled || !isActive) {
            return;
        }

        if (accounts == null || accounts.isEmpty()) {
            return;
        }

        // Changes the caller's list, which then becomes the publishers of the request.
        removeIgnored(accounts);
        EventSubscribeRequest request = new EventSubscribeRequest();
        request.setEventType(NimOnlineStateEvent.EVENT_TYPE);
        request.setPublishers(accounts);
        request.setExpiry(period);
        request.setSyncCurrentValue(true);
        final List<String> finalAccounts = accounts;
        // The accounts count as subscribed, and the time is stamped, before the request is sent. A
        // refresh attempted while the request is in flight therefore falls inside the 30-second
        // window.
        OnlineStateCache.addSubscribed(accounts);
        touchRefreshTime();
        NIMClient.getService(EventSubscribeService.class).subscribeEvent(request).setCallback(new RequestCallbackWrapper<List<String>>() {
            @Override
            public void onResult(int code, List<String> result, Throwable exception) {
                // On code 200 the time is stamped again and the daily refresh is armed, then every
                // account listed in result is taken back out of the subscribed set. Any other code
                // removes all the requested accounts.
                if (code == 200) {
                    OnlineStateSubscriber.touchRefreshTime();
                    RefreshScheduler.requestRefresh();

                    if (result != null) {
                        OnlineStateCache.removeSubscribed(result);
                    }
                } else {
                    OnlineStateCache.removeSubscribed(finalAccounts);
                }
            }
        });
    }

    /**
     * 取消订阅指定账号的在线状态
     */
    public static void unsubscribe(List<String> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        // Local state is cleared first and the request's outcome is not observed, so the cache
        // does not depend on the server's answer.
        OnlineStateCache.removeSubscribed(accounts);
        OnlineStateCache.removeOnlineStates(accounts);
        EventSubscribeRequest request = new EventSubscribeRequest();
        request.setEventType(NimOnlineStateEvent.EVENT_TYPE);
        request.setPublishers(accounts);
        NIMClient.getService(EventSubscribeService.class).unSubscribeEvent(request);
    }

    /**
     * 刷新调度器
     */
    private static class RefreshScheduler {
        /**
         * True while no timer is armed. requestRefresh sets it to false, so repeated successful
         * subscribes do not push the timer back; cancelRefresh sets it to true again.
         */
        private static boolean pending = true;
        private static final Runnable taskRefresh = new Runnable() {
            @Override
            public void run() {
                OnlineStateSubscriber.refresh();
            }
        };

        public static void cancelRefresh() {
            Handlers.sharedHandler(UserPrefs.getContext()).removeCallbacks(taskRefresh);
            pending = true;
        }

        private static void scheduleRefresh() {
            Handler handler = Handlers.sharedHandler(UserPrefs.getContext());
            // Removing first keeps at most one taskRefresh queued; 86400000 ms is 24 hours.
            handler.removeCallbacks(taskRefresh);
            handler.postDelayed(taskRefresh, 86400000L);
        }

        public static void requestRefresh() {
            if (pending) {
                pending = false;
                scheduleRefresh();
            }
        }
    }

    /**
     * 保存刷新时间
     */
    private static void saveRefreshTime() {
        // Updated in memory and persisted together, so later calls to elapsedSinceRefresh use the
        // field without rereading prefs.
        lastRefreshTime = System.currentTimeMillis();
        OnlineStatePrefs.saveLastRefreshTime(lastRefreshTime);
    }
}
