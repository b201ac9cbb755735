/*
 * Stand-in for the NIM IM SDK: the one process-wide in-memory store behind every service that
 * NIMClient.getService hands out. It keeps accounts (token, profile, online flag), per account
 * the message history and the session list (recent contacts with unread counts), teams with
 * their members, and event subscriptions. Sending a message stores the sender's copy and each
 * receiver's copy and calls the receivers' observers, so a message one account sends arrives at
 * the other account's receive, recent-contact and unread figures.
 *
 * The observers are the app's, so an event for account X reaches them only while X is the account
 * signed in here; user profile updates reach them whoever they concern. Another account (another
 * user's phone, as the backend or a test plays it) sends through sendMessageAs and
 * sendCustomNotificationAs without signing the app's user out; the same account signing in on
 * another device (loginAs) kicks the app's client out. An account's IM token is the one the app's
 * server gave it (or its first sign-in's); another is refused. The app's server sends for an
 * account through serverSendMessage and gets a copy of each message delivered (setServerCopy).
 * All observers and callbacks run on the main thread.
 */
package com.netease.nimlib.standin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MsgSearchOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.SessionMsgDeleteOption;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class ImStore implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        UserService, UserServiceObserve, TeamService, TeamServiceObserver,
        EventSubscribeService, EventSubscribeServiceObserver {

    /**
     * Every account, message, session and team lives only in this one object's maps, so all of it
     * is gone when the process ends, unlike the SDK, which keeps history in a local database and
     * syncs it from the server.
     */
    private static final ImStore INSTANCE = new ImStore();
    private static Handler mainHandler;

    private static final String ON_STATUS = "status";
    private static final String ON_RECEIVE = "receive";
    private static final String ON_RECENT = "recent";
    private static final String ON_RECENT_DELETED = "recentDeleted";
    private static final String ON_MSG_STATUS = "msgStatus";
    private static final String ON_REVOKE = "revoke";
    private static final String ON_DELETE_SELF = "deleteSelf";
    private static final String ON_DELETE_SELF_BATCH = "deleteSelfBatch";
    private static final String ON_RECEIPT = "receipt";
    private static final String ON_TEAM_RECEIPT = "teamReceipt";
    private static final String ON_DELETE_SESSION = "deleteSession";
    private static final String ON_PROGRESS = "progress";
    private static final String ON_NOTIFICATION = "notification";
    private static final String ON_USER = "user";
    private static final String ON_TEAM_UPDATE = "teamUpdate";
    private static final String ON_TEAM_REMOVE = "teamRemove";
    private static final String ON_MEMBER_UPDATE = "memberUpdate";
    private static final String ON_MEMBER_REMOVE = "memberRemove";
    private static final String ON_EVENT = "event";

    private final Object lock = new Object();
    private String current;
    private StatusCode status = StatusCode.UNLOGIN;
    /**
     * Server ids count up from 1 within each process, unlike the ids the IM server assigns, which
     * stay distinct across processes and devices.
     */
    private long serverSeq;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, NimUserInfo> users = new HashMap<>();
    private final Set<String> online = new HashSet<>();
    /** Per account: its copy of every message, in the order stored. */
    private final Map<String, List<IMMessage>> histories = new HashMap<>();
    /** Per account: its sessions, keyed by session type and id. */
    private final Map<String, Map<String, RecentContact>> recents = new HashMap<>();
    /** Per account: the session key it is looking at, or "all" for the session list. */
    private final Map<String, String> chatting = new HashMap<>();
    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, Map<String, TeamMember>> members = new HashMap<>();
    /** Per event type and publisher: the subscribing accounts. */
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    /** Per event type and publisher: the newest event. */
    private final Map<String, Event> latestEvents = new HashMap<>();
    private MsgAttachmentParser attachmentParser;
    /** The app's server, which gets a copy of each message delivered. */
    private Consumer<IMMessage> serverCopy;
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    private static final class Registration {
        final String topic;
        final Observer<?> observer;

        Registration(String topic, Observer<?> observer) {
            this.topic = topic;
            this.observer = observer;
        }
    }

    private ImStore() {
    }

    public static ImStore getInstance() {
        return INSTANCE;
    }

    /** Runs a task on the main thread, after the current one. */
    public static void post(Runnable task) {
        synchronized (ImStore.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }

    /** The signed-in account, or null. */
    public String getCurrentAccount() {
        synchronized (lock) {
            return current;
        }
    }

    public StatusCode getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    /** Sets the app's server that gets a copy of each message delivered. */
    public void setServerCopy(Consumer<IMMessage> serverCopy) {
        this.serverCopy = serverCopy;
    }

    public MsgAttachmentParser getAttachmentParser() {
        return attachmentParser;
    }

    // ---- observers -------------------------------------------------------------------------

    private void observe(String topic, Observer<?> observer, boolean register) {
        if (observer == null) {
            return;
        }
        for (Registration r : registrations) {
            if (r.topic.equals(topic) && r.observer == observer) {
                registrations.remove(r);
            }
        }
        if (register) {
            registrations.add(new Registration(topic, observer));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notify(String topic, String account, final Object event) {
        boolean hears = ON_USER.equals(topic) || (account != null && account.equals(getCurrentAccount()));
        for (Registration r : registrations) {
            if (!r.topic.equals(topic)) {
                continue;
            }
            if (hears) {
                final Observer observer = r.observer;
                post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onEvent(event);
                    }
                });
            }
        }
    }

    // ---- auth ------------------------------------------------------------------------------

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount())) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        String account = info.getAccount();
        String previous;
        synchronized (lock) {
            if (!takesToken(account, info.getToken())) {
                return LocalFuture.failed(ResponseCode.RES_EUNAUTHORIZED);
            }
            previous = current;
        }
        if (previous != null && !previous.equals(account)) {
            logout();
        }
        synchronized (lock) {
            current = account;
            status = StatusCode.LOGINED;
            online.add(account);
        }
        notify(ON_STATUS, account, StatusCode.LOGINED);
        publishOnlineState(account, NimOnlineStateEvent.LOGIN);
        return LocalFuture.success(info);
    }

    /**
     * The account signs in on another device (as a test or the backend plays it), with the token
     * checked as login checks it: the app's client, when signed in as that account, is kicked out.
     */
    public AbortableFuture<LoginInfo> loginAs(LoginInfo info) {
        String account = info.getAccount();
        synchronized (lock) {
            if (!takesToken(account, info.getToken())) {
                return LocalFuture.failed(ResponseCode.RES_EUNAUTHORIZED);
            }
            if (!account.equals(current)) {
                return LocalFuture.success(info);
            }
            status = StatusCode.KICKOUT;
        }
        notify(ON_STATUS, account, StatusCode.KICKOUT);
        synchronized (lock) {
            current = null;
        }
        return LocalFuture.success(info);
    }

    /** The app's server gives the account its IM token (as IM's server API does); another is refused. */
    public void serverSetToken(String account, String token) {
        synchronized (lock) {
            tokens.put(account, token);
        }
    }

    /** Under lock: the account's token, kept from its first sign-in unless the server gave one. */
    private boolean takesToken(String account, String token) {
        String known = tokens.get(account);
        if (known != null && !known.equals(token)) {
            return false;
        }
        // An account nobody has signed in as before is created here on its first sign-in, unlike
        // the IM server, which refuses an account that was never registered.
        tokens.put(account, token);
        if (!users.containsKey(account)) {
            users.put(account, new NimUserInfo(account));
        }
        return true;
    }

    @Override
    public void logout() {
        String account;
        synchronized (lock) {
            account = current;
            if (account == null) {
                return;
            }
            online.remove(account);
            chatting.remove(account);
        }
        publishOnlineState(account, NimOnlineStateEvent.LOGOUT);
        notify(ON_STATUS, account, StatusCode.UNLOGIN);
        synchronized (lock) {
            current = null;
            status = StatusCode.UNLOGIN;
        }
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(ON_STATUS, observer, register);
    }

    // ---- messages --------------------------------------------------------------------------

    private static String key(String sessionId, SessionTypeEnum type) {
        return (type == null ? SessionTypeEnum.P2P : type).getValue() + ":" + sessionId;
    }

    private List<IMMessage> history(String account) {
        List<IMMessage> list = histories.get(account);
        if (list == null) {
            list = new ArrayList<>();
            histories.put(account, list);
        }
        return list;
    }

    private Map<String, RecentContact> sessions(String account) {
        Map<String, RecentContact> map = recents.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(account, map);
        }
        return map;
    }

    private static void putMessage(List<IMMessage> list, IMMessage message) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isTheSame(message)) {
                list.set(i, message);
                return;
            }
        }
        list.add(message);
    }

    /** Puts the message into the account's session, raising unread when asked; returns the session. */
    private RecentContact touchSession(String account, IMMessage message, boolean countUnread) {
        Map<String, RecentContact> map = sessions(account);
        String k = key(message.getSessionId(), message.getSessionType());
        RecentContact rc = map.get(k);
        if (rc == null) {
            rc = new RecentContact(message.getSessionId(), message.getSessionType());
            map.put(k, rc);
        }
        rc.updateFrom(message);
        boolean looking = k.equals(chatting.get(account));
        if (countUnread && !looking) {
            rc.setUnreadCount(rc.getUnreadCount() + 1);
        }
        return rc;
    }

    private IMMessage receiverCopy(IMMessage sent, String receiver) {
        IMMessage copy = sent.copy();
        copy.setDirect(MsgDirectionEnum.In);
        copy.setStatus(MsgStatusEnum.success);
        copy.setLocalExtension(null);
        copy.setRemoteRead(false);
        if (sent.getSessionType() == SessionTypeEnum.P2P) {
            copy.setSessionId(sent.getFromAccount());
        }
        MsgAttachment attachment = sent.getAttachment();
        if (attachment != null && sent.getMsgType() == MsgTypeEnum.custom && attachmentParser != null) {
            MsgAttachment parsed = attachmentParser.parse(attachment.toJson(true));
            if (parsed != null) {
                copy.setAttachment(parsed);
            }
        }
        return copy;
    }

    private List<String> receiversOf(String sender, String sessionId, SessionTypeEnum type) {
        List<String> list = new ArrayList<>();
        if (type == SessionTypeEnum.Team) {
            Map<String, TeamMember> map = members.get(sessionId);
            if (map != null) {
                for (TeamMember m : map.values()) {
                    if (m.isInTeam() && !m.getAccount().equals(sender)) {
                        list.add(m.getAccount());
                    }
                }
            }
        } else if (!sessionId.equals(sender)) {
            list.add(sessionId);
        }
        return list;
    }

    /** A plain member who is muted, or in a team where everyone but the managers is. */
    private boolean isMuted(String teamId, String account) {
        TeamMember m = members.get(teamId).get(account);
        boolean manager = m.getType() == TeamMemberType.Owner || m.getType() == TeamMemberType.Manager;
        return !manager && (m.isMute() || teams.get(teamId).isAllMute());
    }

    private boolean isMember(String teamId, String account) {
        Map<String, TeamMember> map = members.get(teamId);
        TeamMember m = map == null ? null : map.get(account);
        return m != null && m.isInTeam();
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return send(getCurrentAccount(), message, resend);
    }

    /** Sends a message as another account, which need not be signed in here. */
    public InvocationFuture<Void> sendMessageAs(String account, IMMessage message) {
        return send(account, message, false);
    }

    /**
     * Sends a message for an account from the app's server: the attachment is read with the app's
     * parser, and the account's own devices get the message too, as received.
     */
    public void serverSendMessage(String account, IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        MsgAttachment parsed = attachment == null || attachmentParser == null ? null : attachmentParser.parse(attachment.toJson(true));
        if (parsed != null) {
            message.setAttachment(parsed);
        }
        send(account, message, false);
        if (message.getStatus() == MsgStatusEnum.success) {
            notify(ON_RECEIVE, account, Collections.singletonList(message));
        }
    }

    private InvocationFuture<Void> send(String sender, IMMessage message, boolean resend) {
        if (message == null || TextUtils.isEmpty(message.getSessionId())) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        int failure = 0;
        Map<String, IMMessage> delivered = new LinkedHashMap<>();
        Map<String, RecentContact> touched = new LinkedHashMap<>();
        RecentContact own;
        synchronized (lock) {
            message.setFromAccount(sender);
            message.setDirect(MsgDirectionEnum.Out);
            if (sender == null) {
                failure = ResponseCode.RES_FORBIDDEN;
            } else if (message.getSessionType() == SessionTypeEnum.Team
                    && !isMember(message.getSessionId(), sender)) {
                failure = ResponseCode.RES_ETEAM_ENOTEXIST;
            } else if (message.getSessionType() == SessionTypeEnum.Team && isMuted(message.getSessionId(), sender)) {
                failure = ResponseCode.RES_ETEAM_MUTED;
            }
            if (failure != 0) {
                message.setStatus(MsgStatusEnum.fail);
                own = sender == null ? null : touchSession(sender, message, false);
                if (sender != null) {
                    putMessage(history(sender), message);
                }
            } else {
                if (!resend) {
                    message.setTime(System.currentTimeMillis());
                }
                NimUserInfo info = users.get(sender);
                if (message.getFromNick() == null && info != null) {
                    message.setFromNick(info.getName());
                }
                message.setServerId(++serverSeq);
                message.setStatus(MsgStatusEnum.success);
                // Attachments are stored exactly as given, with no upload step, no progress events
                // and attach status left as set, unlike the SDK, which uploads a file, image,
                // audio or video attachment before the message goes out.
                putMessage(history(sender), message);
                own = touchSession(sender, message, false);
                boolean counts = message.getConfig() == null || message.getConfig().enableUnreadCount;
                for (String receiver : receiversOf(sender, message.getSessionId(), message.getSessionType())) {
                    IMMessage copy = receiverCopy(message, receiver);
                    putMessage(history(receiver), copy);
                    delivered.put(receiver, copy);
                    touched.put(receiver, touchSession(receiver, copy, counts));
                }
            }
        }
        if (failure == 0 && serverCopy != null) {
            serverCopy.accept(message);
        }
        notify(ON_MSG_STATUS, sender, message);
        if (own != null) {
            notify(ON_RECENT, sender, Collections.singletonList(own));
        }
        for (Map.Entry<String, IMMessage> e : delivered.entrySet()) {
            notify(ON_RECEIVE, e.getKey(), Collections.singletonList(e.getValue()));
            notify(ON_RECENT, e.getKey(), Collections.singletonList(touched.get(e.getKey())));
        }
        return failure != 0 ? LocalFuture.<Void>failed(failure) : LocalFuture.<Void>success(null);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return sendCustomNotificationAs(getCurrentAccount(), notification);
    }

    /** Sends a notification as another account, which need not be signed in here. */
    public InvocationFuture<Void> sendCustomNotificationAs(String sender, CustomNotification notification) {
        if (sender == null) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        if (notification == null || TextUtils.isEmpty(notification.getSessionId())) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        notification.setFromAccount(sender);
        notification.setTime(System.currentTimeMillis());
        List<String> receivers;
        synchronized (lock) {
            receivers = receiversOf(sender, notification.getSessionId(), notification.getSessionType());
        }
        for (String receiver : receivers) {
            boolean reachable;
            synchronized (lock) {
                // A notification that is not limited to online users still reaches only an account
                // signed in here at that moment, because notify drops events for any other
                // account, whereas the SDK delivers such a notification once the offline receiver
                // signs in.
                reachable = !notification.isSendToOnlineUserOnly() || online.contains(receiver);
            }
            if (reachable) {
                String session = notification.getSessionType() == SessionTypeEnum.Team
                        ? notification.getSessionId() : sender;
                notify(ON_NOTIFICATION, receiver, notification.copyFor(session));
            }
        }
        return LocalFuture.success(null);
    }

    /**
     * The app's server sends a custom notification in one account's name to another (as the IM
     * server's API lets it). It reaches this program only while the receiver is signed in here:
     * otherwise the receiver's program is another one.
     */
    public void sendCustomNotificationAs(String from, String to, String content) {
        if (to == null || !to.equals(getCurrentAccount())) {
            return;
        }
        CustomNotification notification = new CustomNotification();
        notification.setFromAccount(from);
        notification.setTime(System.currentTimeMillis());
        notification.setContent(content);
        notify(ON_NOTIFICATION, to, notification.copyFor(from));
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        String sender = getCurrentAccount();
        if (sender == null || message == null) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        if (!sender.equals(message.getFromAccount())) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        // There is no time window, so a message can be revoked however old it is, unlike the IM
        // server, which refuses a revoke after its configured time limit.
        List<String> receivers;
        synchronized (lock) {
            removeMessage(sender, message.getUuid());
            receivers = receiversOf(sender, message.getSessionId(), message.getSessionType());
        }
        int type = message.getSessionType() == SessionTypeEnum.Team
                ? RevokeMsgNotification.TYPE_TEAM : RevokeMsgNotification.TYPE_P2P;
        for (String receiver : receivers) {
            IMMessage theirs;
            synchronized (lock) {
                theirs = removeMessage(receiver, message.getUuid());
            }
            if (theirs != null) {
                notify(ON_REVOKE, receiver, new RevokeMsgNotification(theirs, sender, null, type));
            }
        }
        return LocalFuture.success(null);
    }

    private IMMessage removeMessage(String account, String uuid) {
        Iterator<IMMessage> it = history(account).iterator();
        while (it.hasNext()) {
            IMMessage m = it.next();
            if (m.getUuid().equals(uuid)) {
                it.remove();
                return m;
            }
        }
        return null;
    }

    @Override
    public void sendMessageReceipt(String sessionId, IMMessage message) {
        String reader = getCurrentAccount();
        if (reader == null || message == null || TextUtils.isEmpty(sessionId)) {
            return;
        }
        long time = message.getTime();
        synchronized (lock) {
            for (IMMessage m : history(sessionId)) {
                if (m.getDirect() == MsgDirectionEnum.Out && reader.equals(m.getSessionId())
                        && m.getSessionType() == SessionTypeEnum.P2P && m.getTime() <= time) {
                    m.setRemoteRead(true);
                }
            }
        }
        notify(ON_RECEIPT, sessionId, Collections.singletonList(new MessageReceipt(reader, time)));
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        String account = getCurrentAccount();
        if (account == null || message == null) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        RecentContact rc;
        synchronized (lock) {
            message.setTime(time);
            if (message.getFromAccount() == null) {
                message.setFromAccount(account);
            }
            putMessage(history(account), message);
            rc = touchSession(account, message, false);
        }
        if (notify) {
            notify(ON_RECEIVE, account, Collections.singletonList(message));
        }
        notify(ON_RECENT, account, Collections.singletonList(rc));
        return LocalFuture.success(null);
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        String account = getCurrentAccount();
        if (account == null || message == null) {
            return;
        }
        synchronized (lock) {
            List<IMMessage> list = history(account);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isTheSame(message)) {
                    list.set(i, message);
                }
            }
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        updateIMMessage(message);
        notify(ON_MSG_STATUS, getCurrentAccount(), message);
    }

    private List<IMMessage> query(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        String account = getCurrentAccount();
        List<IMMessage> result = new ArrayList<>();
        if (account == null || anchor == null) {
            return result;
        }
        long anchorTime = anchor.getTime();
        boolean old = direction != QueryDirectionEnum.QUERY_NEW;
        synchronized (lock) {
            for (IMMessage m : history(account)) {
                if (!TextUtils.equals(m.getSessionId(), anchor.getSessionId())
                        || m.getSessionType() != anchor.getSessionType() || m.isTheSame(anchor)) {
                    continue;
                }
                // An anchor with time 0 stands for "now" when walking to older messages.
                boolean side = old ? (anchorTime <= 0 || m.getTime() <= anchorTime) : m.getTime() >= anchorTime;
                if (side) {
                    result.add(m);
                }
            }
        }
        Collections.sort(result, BY_TIME);
        if (limit > 0 && result.size() > limit) {
            result = old ? new ArrayList<>(result.subList(result.size() - limit, result.size()))
                    : new ArrayList<>(result.subList(0, limit));
        }
        if (!asc) {
            Collections.reverse(result);
        }
        return result;
    }

    private static final Comparator<IMMessage> BY_TIME = new Comparator<IMMessage>() {
        @Override
        public int compare(IMMessage a, IMMessage b) {
            return Long.compare(a.getTime(), b.getTime());
        }
    };

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        return LocalFuture.success(query(anchor, direction, limit, asc));
    }

    @Override
    public List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        return query(anchor, direction, limit, asc);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return LocalFuture.success(queryMessageListByUuidBlock(uuids));
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        String account = getCurrentAccount();
        if (account == null || uuids == null) {
            return result;
        }
        synchronized (lock) {
            for (IMMessage m : history(account)) {
                if (uuids.contains(m.getUuid())) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchMessage(SessionTypeEnum sessionType, String sessionId, MsgSearchOption option) {
        List<IMMessage> result = new ArrayList<>();
        String account = getCurrentAccount();
        String text = option == null ? null : option.getSearchContent();
        if (account == null || text == null || text.isEmpty()) {
            return LocalFuture.success(result);
        }
        String wanted = text.toLowerCase(Locale.ROOT);
        String k = key(sessionId, sessionType);
        synchronized (lock) {
            for (IMMessage m : history(account)) {
                String content = m.getContent();
                if (k.equals(key(m.getSessionId(), m.getSessionType())) && content != null
                        && content.toLowerCase(Locale.ROOT).contains(wanted)) {
                    result.add(m);
                }
            }
        }
        Collections.sort(result, Collections.reverseOrder(BY_TIME));
        int limit = option.getLimit();
        return LocalFuture.success(limit > 0 && result.size() > limit ? new ArrayList<>(result.subList(0, limit)) : result);
    }

    @Override
    public IMMessage queryLastMessage(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> list = query(new IMMessage(sessionId, sessionType, MsgTypeEnum.undef),
                QueryDirectionEnum.QUERY_OLD, 1, true);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void deleteChattingHistory(IMMessage message, boolean deleteRemote) {
        if (message != null) {
            deleteChattingHistory(Collections.singletonList(message), deleteRemote);
        }
    }

    @Override
    public void deleteChattingHistory(List<IMMessage> messages, boolean deleteRemote) {
        String account = getCurrentAccount();
        if (account == null || messages == null) {
            return;
        }
        synchronized (lock) {
            for (IMMessage m : messages) {
                removeMessage(account, m.getUuid());
            }
        }
    }

    @Override
    public void deleteRangeHistory(String sessionId, SessionTypeEnum sessionType, long startTime, long endTime) {
        String account = getCurrentAccount();
        if (account == null) {
            return;
        }
        synchronized (lock) {
            Iterator<IMMessage> it = history(account).iterator();
            while (it.hasNext()) {
                IMMessage m = it.next();
                if (TextUtils.equals(m.getSessionId(), sessionId) && m.getSessionType() == sessionType
                        && m.getTime() >= startTime && m.getTime() <= endTime) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void clearChattingHistory(String sessionId, SessionTypeEnum sessionType) {
        deleteRangeHistory(sessionId, sessionType, Long.MIN_VALUE, Long.MAX_VALUE);
        notify(ON_DELETE_SESSION, getCurrentAccount(), Collections.singletonList(
                new SessionMsgDeleteOption(sessionId, sessionType, System.currentTimeMillis())));
    }

    private List<RecentContact> sortedSessions(String account) {
        List<RecentContact> list;
        synchronized (lock) {
            list = new ArrayList<>(sessions(account).values());
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        String account = getCurrentAccount();
        if (account == null) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        return LocalFuture.success(sortedSessions(account));
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts(RecentContact anchor, QueryDirectionEnum direction, int limit) {
        if (getCurrentAccount() == null) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        return LocalFuture.success(queryRecentContactsBlock(anchor, direction, limit));
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock(RecentContact anchor, QueryDirectionEnum direction, int limit) {
        String account = getCurrentAccount();
        if (account == null) {
            return new ArrayList<>();
        }
        // Newest first; the page walks from the anchor towards older (QUERY_OLD) or newer sessions.
        List<RecentContact> all = sortedSessions(account);
        int from = 0;
        if (anchor != null) {
            for (int i = 0; i < all.size(); i++) {
                RecentContact rc = all.get(i);
                if (rc.getContactId().equals(anchor.getContactId()) && rc.getSessionType() == anchor.getSessionType()) {
                    from = i;
                    break;
                }
            }
        }
        List<RecentContact> page = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_NEW) {
            for (int i = anchor == null ? all.size() - 1 : from - 1; i >= 0 && (limit <= 0 || page.size() < limit); i--) {
                page.add(0, all.get(i));
            }
        } else {
            for (int i = anchor == null ? 0 : from + 1; i < all.size() && (limit <= 0 || page.size() < limit); i++) {
                page.add(all.get(i));
            }
        }
        return page;
    }

    @Override
    public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        String account = getCurrentAccount();
        if (account == null) {
            return null;
        }
        synchronized (lock) {
            return sessions(account).get(key(contactId, sessionType));
        }
    }

    @Override
    public RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag, long time, boolean saveToDb) {
        String account = getCurrentAccount();
        RecentContact rc = new RecentContact(contactId, sessionType);
        rc.setTag(tag);
        rc.setTime(time);
        if (saveToDb && account != null) {
            synchronized (lock) {
                Map<String, RecentContact> map = sessions(account);
                String k = key(contactId, sessionType);
                if (map.containsKey(k)) {
                    return map.get(k);
                }
                map.put(k, rc);
            }
        }
        return rc;
    }

    @Override
    public void updateRecent(RecentContact recent) {
        String account = getCurrentAccount();
        if (account == null || recent == null) {
            return;
        }
        synchronized (lock) {
            sessions(account).put(key(recent.getContactId(), recent.getSessionType()), recent);
        }
    }

    @Override
    public void updateRecentAndNotify(RecentContact recent) {
        updateRecent(recent);
        if (recent != null) {
            notify(ON_RECENT, getCurrentAccount(), Collections.singletonList(recent));
        }
    }

    @Override
    public void updateRecentByMessage(IMMessage message, boolean notify) {
        String account = getCurrentAccount();
        if (account == null || message == null) {
            return;
        }
        RecentContact rc;
        synchronized (lock) {
            rc = touchSession(account, message, false);
        }
        if (notify) {
            notify(ON_RECENT, account, Collections.singletonList(rc));
        }
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        if (recent != null) {
            deleteRecentContact2(recent.getContactId(), recent.getSessionType());
        }
    }

    @Override
    public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
        String account = getCurrentAccount();
        if (account == null) {
            return;
        }
        RecentContact removed;
        synchronized (lock) {
            removed = sessions(account).remove(key(contactId, sessionType));
        }
        if (removed != null) {
            notify(ON_RECENT_DELETED, account, removed);
        }
    }

    @Override
    public void setChattingAccount(String sessionId, SessionTypeEnum sessionType) {
        String account = getCurrentAccount();
        if (account == null) {
            return;
        }
        synchronized (lock) {
            if (sessionId == null) {
                chatting.remove(account);
                return;
            }
            if (MSG_CHATTING_ACCOUNT_ALL.equals(sessionId)) {
                chatting.put(account, MSG_CHATTING_ACCOUNT_ALL);
                return;
            }
            chatting.put(account, key(sessionId, sessionType));
        }
        clearUnreadCount(sessionId, sessionType);
    }

    @Override
    public int getTotalUnreadCount() {
        String account = getCurrentAccount();
        int total = 0;
        if (account == null) {
            return 0;
        }
        synchronized (lock) {
            for (RecentContact rc : sessions(account).values()) {
                total += rc.getUnreadCount();
            }
        }
        return total;
    }

    @Override
    public void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
        String account = getCurrentAccount();
        if (account == null) {
            return;
        }
        RecentContact rc;
        synchronized (lock) {
            rc = sessions(account).get(key(sessionId, sessionType));
            if (rc == null || rc.getUnreadCount() == 0) {
                return;
            }
            rc.setUnreadCount(0);
        }
        notify(ON_RECENT, account, Collections.singletonList(rc));
    }

    @Override
    public void clearAllUnreadCount() {
        String account = getCurrentAccount();
        if (account == null) {
            return;
        }
        List<RecentContact> changed = new ArrayList<>();
        synchronized (lock) {
            for (RecentContact rc : sessions(account).values()) {
                if (rc.getUnreadCount() > 0) {
                    rc.setUnreadCount(0);
                    changed.add(rc);
                }
            }
        }
        if (!changed.isEmpty()) {
            notify(ON_RECENT, account, changed);
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(ON_RECEIVE, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(ON_RECENT, observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        observe(ON_RECENT_DELETED, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(ON_MSG_STATUS, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        observe(ON_REVOKE, observer, register);
    }

    @Override
    public void observeDeleteMsgSelf(Observer<IMMessage> observer, boolean register) {
        // No code here ever notifies this topic or the batch topic below, so these observers never
        // fire, unlike the SDK, which reports messages the account deleted only for itself.
        observe(ON_DELETE_SELF, observer, register);
    }

    @Override
    public void observeDeleteMsgSelfBatch(Observer<List<IMMessage>> observer, boolean register) {
        observe(ON_DELETE_SELF_BATCH, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(ON_RECEIPT, observer, register);
    }

    @Override
    public void observeTeamMessageReceipt(Observer<List<TeamMessageReceipt>> observer, boolean register) {
        // No method here acknowledges a team message and nothing notifies this topic, so these
        // observers never fire, unlike the SDK, which reports read counts as team members
        // acknowledge a message.
        observe(ON_TEAM_RECEIPT, observer, register);
    }

    @Override
    public void observeDeleteSessionHistoryMsgs(Observer<List<SessionMsgDeleteOption>> observer, boolean register) {
        observe(ON_DELETE_SESSION, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        // No code here ever notifies this topic, so these observers never fire, unlike the SDK,
        // which reports attachment upload and download progress.
        observe(ON_PROGRESS, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(ON_NOTIFICATION, observer, register);
    }

    // ---- users -----------------------------------------------------------------------------

    @Override
    public NimUserInfo getUserInfo(String account) {
        synchronized (lock) {
            return users.get(account);
        }
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        if (accounts == null) {
            return list;
        }
        synchronized (lock) {
            for (String a : accounts) {
                NimUserInfo info = users.get(a);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        // Answers at once from the stored profiles with no server request, so an account that has
        // never signed in and was never given a profile here is missing from the result, where the
        // SDK fetches profiles from the server.
        return LocalFuture.success(getUserInfoList(accounts));
    }

    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = getCurrentAccount();
        if (account == null) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        return updateUserInfoOf(account, fields);
    }

    /**
     * Sets an account's IM name and avatar as the app's server does when a profile changes (no
     * event when both are unchanged); an account the IM has not seen yet is made.
     */
    public void updateUserInfoOf(String account, String name, String avatar) {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        fields.put(UserInfoFieldEnum.Name, name);
        fields.put(UserInfoFieldEnum.AVATAR, avatar);
        synchronized (lock) {
            NimUserInfo info = users.get(account);
            if (info == null) {
                users.put(account, new NimUserInfo(account));
            } else if (TextUtils.equals(info.getName(), name) && TextUtils.equals(info.getAvatar(), avatar)) {
                return;
            }
        }
        updateUserInfoOf(account, fields);
    }

    private InvocationFuture<Void> updateUserInfoOf(String account, Map<UserInfoFieldEnum, Object> fields) {
        NimUserInfo info;
        synchronized (lock) {
            info = users.get(account);
            for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
                String value = e.getValue() == null ? null : String.valueOf(e.getValue());
                switch (e.getKey()) {
                    case Name:
                        info.setName(value);
                        break;
                    case AVATAR:
                        info.setAvatar(value);
                        break;
                    default:
                        info.setExtension(value);
                        break;
                }
            }
        }
        notify(ON_USER, account, Collections.singletonList(info));
        return LocalFuture.success(null);
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        observe(ON_USER, observer, register);
    }

    // ---- teams -----------------------------------------------------------------------------

    @Override
    public InvocationFuture<Team> createTeam(String name, List<String> accounts) {
        String owner = getCurrentAccount();
        if (owner == null) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        return LocalFuture.success(serverCreateTeam(owner, name, null, accounts).copyFor(true));
    }

    // The app's backend changes teams through the provider's server API, with no signed-in
    // account to check: these do the same, and every member hears of the change.

    /** A new team owned by owner, with the accounts as members. */
    public Team serverCreateTeam(String owner, String name, String icon, List<String> accounts) {
        Team team;
        synchronized (lock) {
            String tid = String.valueOf(100000 + teams.size() + 1);
            team = new Team(tid);
            team.setName(name);
            team.setIcon(icon);
            team.setCreator(owner);
            teams.put(tid, team);
            Map<String, TeamMember> map = new LinkedHashMap<>();
            members.put(tid, map);
            TeamMember ownerMember = new TeamMember(tid, owner);
            ownerMember.setType(TeamMemberType.Owner);
            map.put(owner, ownerMember);
            if (accounts != null) {
                for (String a : accounts) {
                    if (!map.containsKey(a)) {
                        map.put(a, new TeamMember(tid, a));
                    }
                }
            }
            team.setMemberCount(map.size());
        }
        announceTeam(team.getId());
        return team;
    }

    public void serverAddMembers(String teamId, List<String> accounts) {
        synchronized (lock) {
            Map<String, TeamMember> map = members.get(teamId);
            if (map == null) {
                return;
            }
            for (String a : accounts) {
                TeamMember m = map.get(a);
                if (m == null) {
                    map.put(a, new TeamMember(teamId, a));
                } else if (!m.isInTeam()) {
                    m.setInTeam(true);
                    m.setType(TeamMemberType.Normal);
                    m.setMute(false);
                }
            }
            teams.get(teamId).setMemberCount(queryMemberCount(teamId));
        }
        announceTeam(teamId);
    }

    public void serverRemoveMembers(String teamId, List<String> accounts) {
        if (members.containsKey(teamId)) {
            dropMembers(teamId, accounts);
        }
    }

    /** Sets the name and icon given (null keeps them) and the mute-all flag (null keeps it). */
    public void serverUpdateTeam(String teamId, String name, String icon, Boolean allMute) {
        synchronized (lock) {
            Team team = teams.get(teamId);
            if (team == null) {
                return;
            }
            if (name != null) {
                team.setName(name);
            }
            if (icon != null) {
                team.setIcon(icon);
            }
            if (allMute != null) {
                team.setAllMute(allMute);
            }
        }
        announceTeam(teamId);
    }

    /** Mutes or unmutes one member, or makes it a manager or a plain member (null keeps either). */
    public void serverUpdateMember(String teamId, String account, Boolean mute, Boolean manager) {
        synchronized (lock) {
            TeamMember m = queryTeamMemberBlock(teamId, account);
            if (m == null) {
                return;
            }
            if (mute != null) {
                m.setMute(mute);
            }
            if (manager != null && m.getType() != TeamMemberType.Owner) {
                m.setType(manager ? TeamMemberType.Manager : TeamMemberType.Normal);
            }
        }
        announceTeam(teamId);
    }

    /** Tells every member that the team (or its member list) changed. */
    private void announceTeam(String tid) {
        List<TeamMember> list;
        Team team;
        synchronized (lock) {
            team = teams.get(tid);
            list = new ArrayList<>(members.get(tid).values());
        }
        for (TeamMember m : list) {
            if (m.isInTeam()) {
                notify(ON_TEAM_UPDATE, m.getAccount(), Collections.singletonList(team.copyFor(true)));
                notify(ON_MEMBER_UPDATE, m.getAccount(), list);
            }
        }
    }

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = queryTeamBlock(teamId);
        return team == null ? LocalFuture.<Team>failed(ResponseCode.RES_ENONEXIST) : LocalFuture.success(team);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        String account = getCurrentAccount();
        synchronized (lock) {
            Team team = teams.get(teamId);
            return team == null ? null : team.copyFor(isMember(teamId, account));
        }
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        return LocalFuture.success(queryTeamListBlock());
    }

    @Override
    public List<Team> queryTeamListBlock() {
        String account = getCurrentAccount();
        List<Team> list = new ArrayList<>();
        synchronized (lock) {
            for (Team t : teams.values()) {
                if (isMember(t.getId(), account)) {
                    list.add(t.copyFor(true));
                }
            }
        }
        return list;
    }

    /** Every team there is, as the provider's server API lists them to the app's backend. */
    public List<Team> allTeamsBlock() {
        synchronized (lock) {
            List<Team> list = new ArrayList<>();
            for (Team t : teams.values()) {
                list.add(t.copyFor(false));
            }
            return list;
        }
    }

    /**
     * The team's current members, answered at once on any thread (as the provider's server API
     * answers the app's backend); empty for no such team.
     */
    public List<TeamMember> teamMembersBlock(String teamId) {
        synchronized (lock) {
            List<TeamMember> list = new ArrayList<>();
            Map<String, TeamMember> map = members.get(teamId);
            if (map != null) {
                for (TeamMember m : map.values()) {
                    if (m.isInTeam()) {
                        list.add(m);
                    }
                }
            }
            return list;
        }
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        synchronized (lock) {
            Map<String, TeamMember> map = members.get(teamId);
            if (map == null) {
                return LocalFuture.failed(ResponseCode.RES_ENONEXIST);
            }
            List<TeamMember> list = new ArrayList<>();
            for (TeamMember m : map.values()) {
                if (m.isInTeam()) {
                    list.add(m);
                }
            }
            return LocalFuture.success(list);
        }
    }

    @Override
    public InvocationFuture<TeamMember> queryTeamMember(String teamId, String account) {
        TeamMember m = queryTeamMemberBlock(teamId, account);
        return m == null ? LocalFuture.<TeamMember>failed(ResponseCode.RES_ENONEXIST) : LocalFuture.success(m);
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        synchronized (lock) {
            Map<String, TeamMember> map = members.get(teamId);
            TeamMember m = map == null ? null : map.get(account);
            return m != null && m.isInTeam() ? m : null;
        }
    }

    private int teamCheck(String teamId, boolean needsManager) {
        String account = getCurrentAccount();
        if (account == null) {
            return ResponseCode.RES_FORBIDDEN;
        }
        TeamMember me = queryTeamMemberBlock(teamId, account);
        if (me == null) {
            return ResponseCode.RES_ETEAM_ENOTEXIST;
        }
        if (needsManager && me.getType() != TeamMemberType.Owner && me.getType() != TeamMemberType.Manager) {
            return ResponseCode.RES_FORBIDDEN;
        }
        return 0;
    }

    @Override
    public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        int check = teamCheck(teamId, false);
        if (check != 0) {
            return LocalFuture.failed(check);
        }
        serverAddMembers(teamId, accounts);
        return LocalFuture.success(new ArrayList<String>());
    }

    private int queryMemberCount(String teamId) {
        int n = 0;
        for (TeamMember m : members.get(teamId).values()) {
            if (m.isInTeam()) {
                n++;
            }
        }
        return n;
    }

    private void dropMembers(String teamId, List<String> accounts) {
        List<TeamMember> removed = new ArrayList<>();
        Team team;
        synchronized (lock) {
            Map<String, TeamMember> map = members.get(teamId);
            for (String a : accounts) {
                TeamMember m = map.get(a);
                if (m != null && m.isInTeam()) {
                    m.setInTeam(false);
                    removed.add(m);
                }
            }
            team = teams.get(teamId);
            team.setMemberCount(queryMemberCount(teamId));
        }
        for (TeamMember m : removed) {
            notify(ON_TEAM_REMOVE, m.getAccount(), team.copyFor(false));
        }
        announceTeam(teamId);
        String account = getCurrentAccount();
        notify(ON_MEMBER_REMOVE, account, removed);
    }

    @Override
    public InvocationFuture<Void> removeMembers(String teamId, List<String> accounts) {
        int check = teamCheck(teamId, true);
        if (check != 0) {
            return LocalFuture.failed(check);
        }
        dropMembers(teamId, accounts);
        return LocalFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> quitTeam(String teamId) {
        int check = teamCheck(teamId, false);
        if (check != 0) {
            return LocalFuture.failed(check);
        }
        dropMembers(teamId, Collections.singletonList(getCurrentAccount()));
        return LocalFuture.success(null);
    }

    private InvocationFuture<List<TeamMember>> setRole(String teamId, List<String> accounts, TeamMemberType type) {
        String account = getCurrentAccount();
        TeamMember me = account == null ? null : queryTeamMemberBlock(teamId, account);
        if (me == null || me.getType() != TeamMemberType.Owner) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        List<TeamMember> changed = new ArrayList<>();
        synchronized (lock) {
            for (String a : accounts) {
                TeamMember m = queryTeamMemberBlock(teamId, a);
                if (m != null && m.getType() != TeamMemberType.Owner) {
                    m.setType(type);
                    changed.add(m);
                }
            }
        }
        announceTeam(teamId);
        return LocalFuture.success(changed);
    }

    @Override
    public InvocationFuture<List<TeamMember>> addManagers(String teamId, List<String> accounts) {
        return setRole(teamId, accounts, TeamMemberType.Manager);
    }

    @Override
    public InvocationFuture<List<TeamMember>> removeManagers(String teamId, List<String> accounts) {
        return setRole(teamId, accounts, TeamMemberType.Normal);
    }

    @Override
    public InvocationFuture<Void> muteTeamMember(String teamId, String account, boolean mute) {
        int check = teamCheck(teamId, true);
        if (check != 0) {
            return LocalFuture.failed(check);
        }
        TeamMember m = queryTeamMemberBlock(teamId, account);
        if (m == null) {
            return LocalFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        synchronized (lock) {
            m.setMute(mute);
        }
        announceTeam(teamId);
        return LocalFuture.success(null);
    }

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        observe(ON_TEAM_UPDATE, observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        observe(ON_TEAM_REMOVE, observer, register);
    }

    @Override
    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        observe(ON_MEMBER_UPDATE, observer, register);
    }

    @Override
    public void observeMemberRemove(Observer<List<TeamMember>> observer, boolean register) {
        observe(ON_MEMBER_REMOVE, observer, register);
    }

    // ---- events ----------------------------------------------------------------------------

    private static String eventKey(int type, String publisher) {
        return type + ":" + publisher;
    }

    private void publishOnlineState(String account, int value) {
        Event event = new Event(NimOnlineStateEvent.EVENT_TYPE, value, 0);
        deliverEvent(account, event);
    }

    private void deliverEvent(String publisher, Event event) {
        event.setPublisherAccount(publisher);
        event.setPublishTime(System.currentTimeMillis());
        Set<String> subscribers;
        synchronized (lock) {
            String k = eventKey(event.getEventType(), publisher);
            latestEvents.put(k, event);
            Set<String> set = subscriptions.get(k);
            subscribers = set == null ? Collections.<String>emptySet() : new HashSet<>(set);
        }
        for (String s : subscribers) {
            notify(ON_EVENT, s, Collections.singletonList(event));
        }
    }

    @Override
    public InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request) {
        String account = getCurrentAccount();
        if (account == null) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        List<Event> current = new ArrayList<>();
        synchronized (lock) {
            for (String p : request.getPublishers()) {
                String k = eventKey(request.getEventType(), p);
                Set<String> set = subscriptions.get(k);
                if (set == null) {
                    set = new HashSet<>();
                    subscriptions.put(k, set);
                }
                // The subscription never lapses here and lasts until unSubscribeEvent or the end
                // of the process, whereas the SDK's subscriptions expire after the period the
                // request carries.
                set.add(account);
                Event latest = latestEvents.get(k);
                if (request.isSyncCurrentValue() && latest != null) {
                    current.add(latest);
                }
            }
        }
        if (!current.isEmpty()) {
            notify(ON_EVENT, account, current);
        }
        return LocalFuture.success(new ArrayList<String>());
    }

    @Override
    public InvocationFuture<Void> unSubscribeEvent(EventSubscribeRequest request) {
        String account = getCurrentAccount();
        if (account == null) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        synchronized (lock) {
            for (String p : request.getPublishers()) {
                Set<String> set = subscriptions.get(eventKey(request.getEventType(), p));
                if (set != null) {
                    set.remove(account);
                }
            }
        }
        return LocalFuture.success(null);
    }

    @Override
    public InvocationFuture<Event> publishEvent(Event event) {
        String account = getCurrentAccount();
        if (account == null || event == null) {
            return LocalFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        deliverEvent(account, event);
        return LocalFuture.success(event);
    }

    @Override
    public void observeEventChanged(Observer<List<Event>> observer, boolean register) {
        observe(ON_EVENT, observer, register);
    }
}
