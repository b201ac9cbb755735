/*
 * Backend addresses. The host comes from a setting that points at this machine: the system
 * property fenvanor.api.host, or else http://127.0.0.1 on the port of fenvanor.api.port (18080
 * when unset). Paths are relative to that host; the web pages are built on the same host. The
 * client keys are read from settings (fenvanor.appId, ...) as well.
 */
package com.fenvanor.common.http;

/**
 * Everything here is static. The path constants are relative and are meant to pass through url(),
 * which prefixes the host that is current at the time of the call.
 */
public final class HttpsConfig {

    /**
     * Read by host() on every call; a null or empty value falls back to the loopback address with
     * port().
     */
    public static final String HOST_KEY = "fenvanor.api.host";
    /**
     * Read by port() and trimmed before parsing.
     */
    public static final String PORT_KEY = "fenvanor.api.port";
    /** The moderation service's address (scheme, host and port); by default the backend's. */
    public static final String MODERATION_HOST_KEY = "fenvanor.moderation.host";
    /**
     * Used when the port setting is unset or is not an integer, for example "abc" gives 18080.
     */
    public static final int DEFAULT_PORT = 18080;

    // ---- sign-in, account
    public static final String EMAIL_CODE = "/user/login/emailCode";
    public static final String PHONE_CODE = "/user/login/phoneCode";
    public static final String CAPTCHA_LOGIN = "/user/login/captchaLogin";
    public static final String pwdLoginPath = "/user/login/pwdLogin";
    public static final String BIND_EMAIL = "/user/account/bindEmail";
    public static final String BIND_PHONE = "/user/account/bindPhone";
    public static final String FIND_PWD_CHECK = "/user/pwd/findCheck";
    public static final String sendCaptchaPath = "/user/captcha/email";
    public static final String sendSmsCaptchaPath = "/user/captcha/sms";
    public static final String smsCheckPath = "/user/captcha/smsCheck";
    public static final String changePwdPath = "/user/pwd/change";
    public static final String smsChangePwdPath = "/user/pwd/smsChange";
    public static final String findPwdPath = "/user/pwd/find";
    public static final String oauthLoginPath = "/user/oauth/login";
    public static final String oauthChangeBindPath = "/user/oauth/changeBind";
    public static final String relateAccountPath = "/user/account/relate";
    public static final String commonMetasPath = "/user/common/metas";
    /**
     * An alias that holds the same string as commonMetasPath, so both names reach the same
     * endpoint.
     */
    public static final String metasPath = commonMetasPath;

    // ---- profile and settings
    public static final String userEditPath = "/user/user/edit";
    public static final String UPDATE_USER_INFO = "/user/user/updateInfo";
    public static final String USER_CENTER_INFO = "/user/user/center";
    public static final String USER_CONFIG = "/user/config/get";
    public static final String UPDATE_USER_CONFIG = "/user/config/update";
    public static final String userSwitchConfigEditPath = "/user/config/switchEdit";
    public static final String SKIP_LIKE_SETTINGS = "/user/user/skipLike";
    public static final String tagListPath = "/user/tag/list";
    public static final String tagPopUpPath = "/user/tag/popUp";
    public static final String photoListPath = "/user/photo/list";
    /**
     * Same value as photoListPath.
     */
    public static final String USER_PHOTO_LIST = photoListPath;
    public static final String switchConfigPath = "/user/common/switchConfig";
    public static final String whiteStatusPath = "/user/common/whiteStatus";
    public static final String bannerListPath = "/user/banner/list";
    public static final String firstChatPath = "/im/chat/firstChat";
    public static final String sayHiPath = "/im/chat/sayHi";
    public static final String SESSION_LANGUAGE = "/user/user/sessionLanguage";

    // ---- follows, visitors, reports
    public static final String followFansListPath = "/user/follow/fansList";
    public static final String followUnreadCountPath = "/user/follow/unreadCount";
    public static final String visitorListPath = "/user/visitor/list";
    public static final String REPORT_TYPE_LIST = "/user/report/typeList";
    public static final String REPORT_USER = "/user/report/user";
    public static final String REPORT_SUBMIT = "/user/report/submit";

    // ---- groups
    public static final String groupInfoPath = "/im/group/info";
    /**
     * Same value as groupInfoPath.
     */
    public static final String GROUP_DETAIL = groupInfoPath;
    public static final String GROUP_MEMBER_LIST = "/im/group/memberList";
    public static final String groupUpdatePath = "/im/group/update";
    public static final String groupMuteAllPath = "/im/group/muteAll";
    public static final String groupRemindPath = "/im/group/remind";
    public static final String groupTopPath = "/im/group/top";
    public static final String groupAnnouncementPath = "/im/group/announcement";
    public static final String groupJoinApplyListPath = "/im/group/applyList";
    public static final String groupJoinVerifyPath = "/im/group/verify";
    public static final String QUIT_GROUP = "/im/group/quit";
    public static final String DISBAND_GROUP = "/im/group/disband";
    public static final String groupMemberRemovePath = "/im/group/removeMembers";
    public static final String estimateGroupUserPath = "/im/group/estimateUser";
    public static final String groupCreatePath = "/im/group/create";
    public static final String groupMemberMutePath = "/im/group/muteMember";
    public static final String groupAdminPath = "/im/group/setAdmin";
    public static final String groupRedPacketSendPath = "/im/group/redPacket/send";

    // ---- chat, calls, matching
    public static final String TACIT_QUESTION_ANSWER = "/im/tacit/answer";
    public static final String GIFT_LIST = "/im/gift/list";
    public static final String GIFT_SEND = "/im/gift/send";
    public static final String mediaTokenPath = "/im/media/token";
    /**
     * Same value as mediaTokenPath.
     */
    public static final String MEDIA_TOKEN_PATH = mediaTokenPath;
    public static final String speedDatingStartPath = "/im/speed-dating/start";
    public static final String speedDatingStopPath = "/im/speed-dating/stop";
    public static final String speedDatingStatusPath = "/im/speed-dating/status";

    // ---- moments
    public static final String momentListPath = "/moment/moment/list";
    public static final String momentNoticePath = "/moment/notice/list";
    public static final String momentNoticeUnreadPath = "/moment/notice/unread";
    public static final String momentFindNewsPath = "/moment/moment/findNews";
    public static final String tagMomentDataPath = "/moment/topic/detail";
    public static final String momentDetailPath = "/moment/moment/detail";
    public static final String momentDigPath = "/moment/moment/dig";
    public static final String momentReleasePath = "/moment/moment/release";
    public static final String momentDeletePath = "/moment/moment/delete";
    public static final String momentTopicListPath = "/moment/topic/list";

    // ---- pay
    public static final String payOrderCreatePath = "/pay/order/create";
    public static final String productListPath = "/pay/product/list";
    public static final String userRechargeChannelPath = "/pay/channel/list";
    public static final String firstBagsPopupPath = "/pay/firstBags/popup";

    // ---- files
    public static final String UPLOAD_FILE = "/common/upload/file";

    // ---- host, web pages and client keys (read from settings; see reload)
    public static String devApiHost;
    public static String rechargeUrl;
    public static String rechargeProtocolUrl;
    public static String userAgreementUrl;
    public static String privacyUrl;
    public static String taskListUrl;
    public static String invitePeopleUrl;
    public static String agentUrl;
    public static String userLevelUrl;
    public static String inviteGoTvUrl;
    public static String appId;
    public static String appKey;
    public static String appSecret;
    public static String clientKey;
    public static String pushAppId;

    static {
        // Runs once, when the class is first loaded, so settings must be in place before any first
        // use of HttpsConfig if these fields are to reflect them.
        reload();
    }

    /**
     * Prevents instances; the class is only a holder of statics.
     */
    private HttpsConfig() {
    }

    /** The backend base address, e.g. http://127.0.0.1:18080, read from the settings on each call. */
    public static String host() {
        // The property is read on every call, so a change takes effect at once for host() and
        // url().
        String host = System.getProperty(HOST_KEY);
        if (host == null || host.isEmpty()) {
            host = "http://127.0.0.1:" + port();
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public static int port() {
        try {
            // The default is the string form of DEFAULT_PORT, and trim() lets surrounding spaces
            // through. For example " 9000 " parses to 9000.
            return Integer.parseInt(System.getProperty(PORT_KEY, String.valueOf(DEFAULT_PORT)).trim());
        } catch (NumberFormatException e) {
            return DEFAULT_PORT;
        }
    }

    /** A path becomes an address on the host; an address that already has a scheme stays. */
    public static String url(String pathOrUrl) {
        // A null path yields the bare host.
        if (pathOrUrl == null) return host();
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) return pathOrUrl;
        return host() + (pathOrUrl.startsWith("/") ? "" : "/") + pathOrUrl;
    }

    /** A moderation service address, its scheme and host replaced by the moderation setting. */
    public static String moderationUrl(String address) {
        // When the moderation setting is unset, the current host() is used. Unlike host(), a value
        // given here has no trailing slash removed.
        String host = System.getProperty(MODERATION_HOST_KEY, host());
        return host + address.replaceFirst("^[a-z]+://[^/]*", "");
    }

    /** Recomputes the host-based addresses and keys from the current settings. */
    public static void reload() {
        // The host is taken once here, and every web page address below is built on this same
        // host.
        devApiHost = host();
        rechargeUrl = url("/h5/recharge");
        rechargeProtocolUrl = url("/h5/rechargeProtocol");
        userAgreementUrl = url("/h5/userAgreement");
        privacyUrl = url("/h5/privacy");
        taskListUrl = url("/h5/taskList");
        // The address ends in "inviteCode=", so callers append the code itself.
        invitePeopleUrl = url("/h5/invite?inviteCode=");
        agentUrl = url("/h5/agent");
        userLevelUrl = url("/h5/userLevel");
        inviteGoTvUrl = url("/h5/tvWall");
        // Each client key defaults to the empty string when its property is unset, so these fields
        // are never null after reload().
        appId = System.getProperty("fenvanor.appId", "");
        appKey = System.getProperty("fenvanor.appKey", "");
        appSecret = System.getProperty("fenvanor.appSecret", "");
        clientKey = System.getProperty("fenvanor.clientKey", "");
        pushAppId = System.getProperty("fenvanor.pushAppId", "");
    }
}
