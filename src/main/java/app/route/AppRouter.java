/*
 * Builds pages by path with ARouter.getInstance().build(...), adds extras through the withXXX calls
 * and then calls navigation(). Depending on the path, that call starts a page, returns a Fragment
 * or dialog instance for the caller to cast, or returns a cross-module service interface. Several
 * entries branch on AnalyticsConfig.isDomestic, on AppConfig switches, or on the current user's
 * rechargeSystem flag read from the login service. Those branches choose between native pages,
 * half-screen dialogs and an H5 page opened through openWebView. Overloads funnel into one
 * implementation each, and logoutAsync runs a fixed teardown sequence on a worker thread. The
 * class holds no state of its own.
 */
package app.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.fenvanor.base.application.BaseApplication;
import com.fenvanor.common.bean.AppPayload;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.TabStoreBean;
import com.fenvanor.common.bean.TopicConfigBean;
import com.fenvanor.common.bean.VideoInfoBean;
import com.fenvanor.common.dialog.DomcRechargeHalfScreenDf;
import com.fenvanor.common.dialog.RechargeHalfScreenDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.router.services.IAppReportEventService;
import com.fenvanor.common.router.services.IBusinessService;
import com.fenvanor.common.router.services.ICallService;
import com.fenvanor.common.router.services.IDomcService;
import com.fenvanor.common.router.services.IFloatUnreadService;
import com.fenvanor.common.router.services.ILiveRoomService;
import com.fenvanor.common.router.services.ILoginService;
import com.fenvanor.common.router.services.IMatchService;
import com.fenvanor.common.router.services.IMomentUnreadService;
import com.fenvanor.common.router.services.INimService;
import com.fenvanor.config.R;
import com.fenvanor.ui.base.dialog.BaseDialogFragment;

import analytics.AnalyticsTracker;

import app.events.EventCenter;

import app.socket.netty.ImsWebSocketClient;

import app.util.SessionUtils;

import stack.ActivityStack;

import com.alibaba.android.arouter.launcher.ARouter;

import task.TaskScheduler;

import config.AnalyticsConfig;
import config.RouteKeys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import auth.AuthStore;

import recharge.RechargeCallback;

import chat.ChatManager;

import config.AppConfig;
import user.MatchRoleProvider;

/**
 * 全应用统一路由入口（ARouter）。
 * 面向：各模块 Activity/Fragment 间跳转、跨模块页面入口、少量 Service 获取。
 *
 * 约定：
 * - 这里只负责“跳转与取数据”，不承载业务状态管理；
 * - 对象（Serializable / Parcelable / JSON 字符串）均通过 withXXX 传参。
 */
public class AppRouter {

    /**
     * 将 AppPayload 序列化为 JSON 字符串。
     */
    public static String toPayloadJson(AppPayload payload) {
        // Uses fastjson's toJSONString, so which fields of AppPayload appear follows fastjson's
        // default serialization rules.
        return JSON.toJSONString(payload);
    }

    /**
     * 获取 winnow Tab Fragment。
     */
    public static Fragment getWinnowTabFragment() {
        // The cast assumes the path is registered as a Fragment; a null result passes through a
        // Java cast unchanged and reaches the caller as null.
        return (Fragment) ARouter.getInstance().build("/home/winnow_tab").navigation();
    }

    /**
     * 打开群详情页（/chat/GroupDetail）。
     *
     * @param groupId 平台群 ID
     */
    public static void openGroupDetail(String groupId) {
        // The group ID travels under the extra key fenvanor_group_id, which the receiving page has to
        // read under the same name.
        ARouter.getInstance().build("/chat/GroupDetail")
                .withString("fenvanor_group_id", groupId)
                .navigation();
    }

    /**
     * 打开群会话列表页。
     */
    public static void openGroupSession() {
        // No extras are attached, so the group session list opens in whatever default state the
        // page chooses.
        ARouter.getInstance().build("/chat/GroupSession").navigation();
    }

    /**
     * 打开“喜欢我”页面（默认第一页）。
     */
    public static void openLikeMe() {
        // Delegates with index 0, so both overloads share one route and the same love_page extra.
        openLikeMe(0);
    }

    /**
     * 打开“喜欢我”页面。
     *
     * @param fragmentType 页面索引
     */
    public static void openLikeMe(int fragmentType) {
        // fragmentType is forwarded unchecked as love_page; openP2pChatFirst passes 2 for its
        // visitor entry.
        ARouter.getInstance().build("/chat/likeme")
                .withInt("love_page", fragmentType)
                .navigation();
    }

    /**
     * 打开粉丝页。
     */
    public static void openFans() {
        ARouter.getInstance().build("/chat/fans").navigation();
    }

    /**
     * 获取 Fans Fragment（用于 TabLayout/ViewPager 宿主承载）。
     */
    public static Fragment getFansFragment() {
        // Same cast pattern as the other fragment getters; the caller hosts the returned instance
        // itself.
        return (Fragment) ARouter.getInstance().build("/chat/fansFragment").navigation();
    }

    /**
     * 打开私聊会话页（带首条消息标识）。
     *
     * <p>该方法只做路由跳转；访客会话会转到“喜欢我”页面。
     */
    public static void openP2pChatFirst(String sessionId, boolean isSendFirstMsg) {
        // The literal f_visitor marks a visitor pseudo-session: it is tracked as click_who_like_me
        // and opens the like-me page at index 2 instead of a chat. The isEmpty check also keeps a
        // null sessionId away from equals, which would otherwise throw.
        if (!TextUtils.isEmpty(sessionId) && sessionId.equals("f_visitor")) {
            AnalyticsTracker.trackEventWithoutParams("click_who_like_me");
            openLikeMe(2);
        } else {
            // Regular sessions open the chat page with the unread count forced to 0 and
            // session_type 1, the value this class uses for one-to-one chats; group chats pass 2.
            ARouter.getInstance().build("/chat/p2p")
                    .withString("session_id", sessionId)
                    .withInt("msg_unread_count", 0)
                    .withBoolean("msg_first_chat", isSendFirstMsg)
                    .withInt("session_type", 1)
                    .navigation();
        }
    }

    /**
     * 打开私聊会话页（通用入口）。
     *
     * @param sessionId 聊天 sessionId
     */
    public static void openP2pChat(String sessionId) {
        // Same route as openP2pChatUnread with a zero unread count, so the visitor check applies
        // here too.
        openP2pChatUnread(sessionId, 0);
    }

    /**
     * 打开私聊会话页，并指定未读数（从列表/推送进入时用）。
     */
    public static void openP2pChatUnread(String sessionId, int msgUnreadCount) {
        // Unlike openP2pChatFirst, the visitor pseudo-session here opens the fans page rather than
        // like-me index 2.
        if (!TextUtils.isEmpty(sessionId) && sessionId.equals("f_visitor")) {
            AnalyticsTracker.trackEventWithoutParams("click_who_like_me");
            openFans();
        } else {
            // msg_unread_count is forwarded as given, and session_type is always 1 from this
            // method.
            ARouter.getInstance().build("/chat/p2p")
                    .withString("session_id", sessionId)
                    .withInt("msg_unread_count", msgUnreadCount)
                    .withInt("session_type", 1)
                    .navigation();
        }
    }

    /**
     * 打开私聊会话页并预填一条消息（如分享转发/自定义 Serializable Message）。
     */
    public static void openP2pChatWithMessage(String sessionId, int type, Serializable message) {
        // The caller chooses session_type (this class uses 1 for one-to-one and 2 for group), and
        // the message object travels as a Serializable extra. No visitor check or unread count is
        // applied on this path.
        ARouter.getInstance().build("/chat/p2p")
                .withString("session_id", sessionId)
                .withSerializable("message", message)
                .withInt("session_type", type)
                .navigation();
    }

    /**
     * 打开群聊会话页。
     */
    public static void openGroupChat(String sessionId) {
        // Delegates with a zero unread count to the group variant below.
        openGroupChatUnread(sessionId, 0);
    }

    /**
     * 打开群聊会话页并指定未读数，参数同 openP2pChatUnread。
     */
    public static void openGroupChatUnread(String sessionId, int msgUnreadCount) {
        // Reuses the /chat/p2p route; session_type 2 is what separates group chats from one-to-one
        // chats here, and there is no f_visitor check.
        ARouter.getInstance().build("/chat/p2p")
                .withString("session_id", sessionId)
                .withInt("msg_unread_count", msgUnreadCount)
                .withInt("session_type", 2)
                .navigation();
    }

    /**
     * 获取“通话快速匹配”Fragment（用于列表/tab 容器承载快速匹配入口）。
     */
    public static Fragment getCallQuickMatchFragment() {
        // Same fragment-getter pattern: navigation() yields an instance that is cast and returned
        // without further setup.
        return (Fragment) ARouter.getInstance().build("/chat/call_quick_match").navigation();
    }

    /**
     * 获取联系人 Fragment。
     */
    public static Fragment getContactsFragment() {
        // Returns the contacts fragment as resolved by the router, with no extras attached.
        return (Fragment) ARouter.getInstance().build("/chat/contacts").navigation();
    }

    /**
     * 打开通话页。
     */
    public static void openCall() {
        ARouter.getInstance().build("/chat/call").navigation();
    }

    /**
     * 打开美颜页（通话服务检查不通过时不跳转）。
     */
    public static void openBeauty() {
        // The call service's checkAvailable(true) gates the beauty page; when it returns false,
        // the method returns without navigating.
        if (!getCallService().checkIdle(true)) {
            return;
        }
        ARouter.getInstance().build("/chat/beauty").navigation();
    }

    /**
     * 打开群申请页（处理入群申请）。
     */
    public static void openGroupApply(String serverGroupId) {
        ARouter.getInstance().build("/chat/GroupApply")
                .withString("server_group_id", serverGroupId)
                .navigation();
    }

    /**
     * 打开群公告页，带上调用者在群里的身份（group_identity）。
     */
    public static void openGroupAnnouncement(String serverGroupId, int groupIdentity) {
        ARouter.getInstance().build("/chat/GroupAnnouncement")
                .withString("server_group_id", serverGroupId)
                .withInt("group_identity", groupIdentity)
                .navigation();
    }

    /**
     * 打开“我的好友”列表页。
     *
     * @param likeIds 新增喜欢/新好友相关 id 列表（允许 null）
     */
    public static void openMyFriends(HashSet<String> likeIds) {
        // A new list is always built, so the extra is never null: a null or empty set yields an
        // empty list. Example: a set holding "a" and "b" becomes a two-element list in the set's
        // iteration order; 5 is only the initial capacity.
        ArrayList<String> arrayList = new ArrayList<>(5);
        if (likeIds != null && likeIds.size() > 0) {
            arrayList.addAll(likeIds);
        }
        ARouter.getInstance().build("/chat/my_friends")
                .withStringArrayList("new_like_ids", arrayList)
                .navigation();
    }

    /**
     * 打开搜索页（指定 search_type）。
     */
    public static void openSearchInfo(int searchType) {
        // search_type is the only extra; openSearchSession adds the session context to the same
        // route.
        ARouter.getInstance().build("/chat/search_info")
                .withInt("search_type", searchType)
                .navigation();
    }

    /**
     * 打开搜索页，并预填 session 上下文（用于从会话页内触发搜索）。
     */
    public static void openSearchSession(int searchType, String sessionId, int sessionType) {
        // Adds session_id and session_type so the search page knows which conversation it was
        // opened from.
        ARouter.getInstance().build("/chat/search_info")
                .withInt("search_type", searchType)
                .withString("session_id", sessionId)
                .withInt("session_type", sessionType)
                .navigation();
    }

    /**
     * 打开群成员选择页（from 某个 activity 内部发起 onActivityResult 回调）。
     */
    public static void openGroupMembers(Activity activity, String serverGroupId, int requestCode) {
        // group_identity is fixed to -2 in the result-returning variants. navigation(activity,
        // requestCode) starts the page for a result, so the outcome comes back to
        // activity.onActivityResult under requestCode.
        ARouter.getInstance().build("/chat/GroupMemberAll")
                .withString("server_group_id", serverGroupId)
                .withInt("group_identity", -2)
                .navigation(activity, requestCode);
    }

    /**
     * openGroupMembers 的扩展：控制是否屏蔽自己。
     */
    public static void openGroupMembersShielded(Activity activity, String serverGroupId, int requestCode, boolean shieldMyself) {
        // Same as the result variant above, plus the shield_myself flag.
        ARouter.getInstance().build("/chat/GroupMemberAll")
                .withString("server_group_id", serverGroupId)
                .withInt("group_identity", -2)
                .withBoolean("shield_myself", shieldMyself)
                .navigation(activity, requestCode);
    }

    /**
     * 打开群成员列表页（非结果回调）。
     */
    public static void openGroupMembers(String serverGroupId, int imGroupIdentity) {
        // Here group_identity comes from the caller and no request code is used, so no result is
        // delivered back.
        ARouter.getInstance().build("/chat/GroupMemberAll")
                .withString("server_group_id", serverGroupId)
                .withInt("group_identity", imGroupIdentity)
                .navigation();
    }

    /**
     * 打开 TeamGroup 页。
     */
    public static void openTeamGroup() {
        ARouter.getInstance().build("/chat/TeamGroup").navigation();
    }

    /**
     * 登录后跳转：第一个参数为 true 时打开注册信息页，否则进入首页。
     */
    public static void openRegisterInfo(boolean isMale, boolean fastLogin, boolean isGoogle, boolean isApple) {
        // The first flag alone selects the target: true opens the register info page, and false
        // opens the main page at index 0.
        if (isMale) {
            openRegisterInfo();
        } else {
            openHomeDefault();
        }
    }

    /**
     * 打开注册信息页默认入口。
     */
    public static void openRegisterInfo() {
        ARouter.getInstance().build("/SignIn/RegisterInfo")
                .navigation();
    }

    /**
     * 打开短信登录/绑定页。
     *
     * @param isBind 是否以“绑定手机号”语义进入（true 表示绑定流程，false 表示直接登录）
     */
    public static void openSignInPhone(boolean isBind) {
        // isBind is the only extra; the email variant below uses the same key.
        ARouter.getInstance().build("/SignIn/SignInPhone")
                .withBoolean("isBind", isBind)
                .navigation();
    }

    /**
     * 打开邮箱登录/绑定页。
     *
     * @param isBind 是否以“绑定邮箱”语义进入（true 表示绑定流程，false 表示直接登录）
     */
    public static void openSignInEmail(boolean isBind) {
        ARouter.getInstance().build("/SignIn/SignInEmail")
                .withBoolean("isBind", isBind)
                .navigation();
    }

    /**
     * 打开密码登录页。
     *
     * @param type 页面类型
     */
    public static void openSignInPwd(int type) {
        // type is forwarded unchanged under the key type, as in the set-password and
        // forget-password entries.
        ARouter.getInstance().build("/SignIn/SignInPwd")
                .withInt("type", type)
                .navigation();
    }

    /**
     * 打开设置密码页。
     *
     * @param phone 手机号/账号
     * @param type  页面类型
     */
    public static void openSignInSetPwd(String phone, int type) {
        // The phone argument is stored under the extra key account, not phone.
        ARouter.getInstance().build("/SignIn/SignInSetPwd")
                .withString("account", phone)
                .withInt("type", type)
                .navigation();
    }

    /**
     * 打开忘记密码流程页。
     */
    public static void openSignInForgetPwd(int type) {
        // Shares the type key with openSignInPwd and openSignInSetPwd.
        ARouter.getInstance().build("/SignIn/SignInForgetPwd")
                .withInt("type", type)
                .navigation();
    }

    /** Set-password page (another name for openSignInSetPwd). */
    public static void openSetPassword(String account, int type) { openSignInSetPwd(account, type); }

    /** Set-password page after an account's code was checked (another name for openSignInSetPwd). */
    public static void toSetPwd(String account, int type) { openSignInSetPwd(account, type); }

    /** Starts the app again from its launcher, on a new task (after a language change). */
    public static void restartApp() {
        Context context = BaseApplication.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The beauty settings page (another name for openBeauty). */
    public static void openBeautySettings() { openBeauty(); }

    /** The greeting messages list (another name for openTopicMsgList). */
    public static void openTopicMessages() { openTopicMsgList(); }

    /** The charge-price config page (another name for openMineCommType2). */
    public static void openChargeConfig() { openMineCommType2(); }

    /** The update dialog of the alt flavor (another name for showNewVersionDialog). */
    public static void showAppUpdate(String version, String desc, String url, int mandatory) { showNewVersionDialog(version, desc, url, mandatory); }

    /** Binds an email to the account (another name for openSignInEmail). */
    public static void openBindEmail(boolean isBind) { openSignInEmail(isBind); }

    /** Binds a phone to the account (another name for openSignInPhone). */
    public static void openBindPhone(boolean isBind) { openSignInPhone(isBind); }

    /** The earnings page (another name for openMyProfit). */
    public static void openEarnings() { openMyProfit(); }

    /** Password sign-in page (another name for openSignInPwd). */
    public static void openPasswordSignIn(int type) { openSignInPwd(type); }

    /** The sign-in chooser, where logout lands. */
    public static void openSignIn() { ARouter.getInstance().build("/SignIn/SignInWay").navigation(); }

    /** The first preference page still to fill: gender, then languages, own tags, liked types. */
    public static void openPreferenceSetting(boolean gender, boolean language, boolean tag, boolean genre) { ARouter.getInstance().build(gender ? "/SignIn/SelectGender" : language ? "/SignIn/Language" : tag ? "/SignIn/OwnLable" : "/SignIn/LikeType").navigation(); }

    /** The main screen (another name for openHomeDefault). */
    public static void openMain() { openHomeDefault(); }

    /**
     * 打开设置中心页。
     */
    public static void openSetupCenter() {
        ARouter.getInstance().build("/mine/SetupCenterActivity")
                .navigation();
    }

    /**
     * 打开实名认证页。
     */
    public static void openRealAuthentication() {
        ARouter.getInstance().build("/mine/RealAuthenticationActivity")
                .navigation();
    }

    /**
     * 打开广告开屏页（AdLaunch）。
     */
    public static void openAdLaunch() {
        ARouter.getInstance().build("/SignIn/AdLaunch")
                .navigation();
    }

    /**
     * 打开主页面第一页。
     */
    public static void openHomeDefault() {
        // Index 0 of main_page is also where openRegisterInfo(boolean) lands when its flag is
        // false.
        openAppMainPage(0);
    }

    /**
     * 打开开发者菜单（非正式包）。
     */
    public static void openDevMenu() {
        ARouter.getInstance().build("/App/DevMenu").navigation();
    }

    /**
     * 打开主页面并指定页面索引。
     */
    public static void openAppMainPage(int fragmentType) {
        // Every main-page entry uses /App/AppMain; they differ only in which of main_page,
        // tab_page, extrs_data and the launch flags they set.
        ARouter.getInstance().build("/App/AppMain")
                .withInt("main_page", fragmentType)
                .navigation();
    }

    /**
     * context 不为空时打开主页面索引 2 的页面。
     */
    public static void openAppMainFromContext(Context context, boolean flag) {
        // A null context skips navigation entirely. Otherwise main_page 2 opens, and neither
        // context nor flag is passed on.
        if (context != null) {
            openAppMainPage(2);
        }
    }

    /**
     * 打开主页面并指定页面索引与 Tab 索引。
     */
    public static void openAppMainTab(int fragmentType, int tabType) {
        // Sets tab_page in addition to main_page, so the caller picks both the page and a tab
        // inside it.
        ARouter.getInstance().build("/App/AppMain")
                .withInt("main_page", fragmentType)
                .withInt("tab_page", tabType)
                .navigation();
    }

    /**
     * 打开主页面第一页并携带额外数据。
     */
    public static void openAppMainWithExtras(Bundle extrsData) {
        // Always lands on main_page 0, with the Bundle under the key extrs_data, spelled exactly
        // as shown.
        ARouter.getInstance().build("/App/AppMain")
                .withInt("main_page", 0)
                .withBundle("extrs_data", extrsData)
                .navigation();
    }

    /**
     * 打开主页面。
     */
    public static void openAppMain() {
        // No extras are set at all, unlike openAppMainPage(0), which sends main_page explicitly.
        ARouter.getInstance().build("/App/AppMain")
                .navigation();
    }

    /**
     * 以新任务并清空任务栈的方式打开主页面第一页。
     */
    public static void openAppMainCleared() {
        // NEW_TASK together with CLEAR_TASK finishes every Activity already in the task and makes
        // the main page its new root, so Back cannot return to earlier screens. CLEAR_TASK only
        // takes effect when combined with NEW_TASK.
        ARouter.getInstance().build("/App/AppMain")
                .withInt("main_page", 0)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    /**
     * 打开环境切换页（App 模块内）。
     */
    public static void openAppEnvChange() {
        ARouter.getInstance().build("/App/AppEnvChange")
                .navigation();
    }

    /**
     * 打开个人信息编辑（Mine 模块）。
     *
     * @param mineType 页面类型
     */
    public static void openPersonalData(int mineType) {
        // mineType travels under the key type; openByKey passes 0 for its personalData entry.
        ARouter.getInstance().build("/mine/PersonalDataActivity")
                .withInt("type", mineType)
                .navigation();
    }

    /**
     * 打开标签编辑页（SignIn/OwnLable）。
     */
    public static void openOwnLabel() {
        // The route path is spelled OwnLable and must match the registered path exactly.
        ARouter.getInstance().build("/SignIn/OwnLable")
                .navigation();
    }

    /**
     * 打开上传头像页。
     *
     * @param type 过滤类型
     */
    public static void openUploadAvatar(int type) {
        // The type argument travels under the key filterType.
        ARouter.getInstance().build("/SignIn/UploadAvatar")
                .withInt("filterType", type)
                .navigation();
    }

    /**
     * 打开喜欢类型选择页。
     */
    public static void openLikeType() {
        ARouter.getInstance().build("/SignIn/LikeType")
                .navigation();
    }

    /**
     * 打开 MineComm 页（type 1）。
     */
    public static void openMineCommType1() {
        // The two MineComm entries share one route and differ only in the type extra, 1 here and 2
        // below.
        ARouter.getInstance().build("/mine/MineComm")
                .withInt("type", 1)
                .navigation();
    }

    /**
     * 打开 MineComm 页（type 2）。
     */
    public static void openMineCommType2() {
        ARouter.getInstance().build("/mine/MineComm")
                .withInt("type", 2)
                .navigation();
    }

    /**
     * 打开邀请码页。
     */
    public static void openInviteCode() {
        ARouter.getInstance().build("/mine/InviteCode")
                .navigation();
    }

    /**
     * 打开记录页（按类型）。
     *
     * @param mineType 记录类型（由 Mine 模块定义）
     */
    public static void openRechargeRecordByType(int mineType) {
        // Same route as openRechargeRecord, plus mine_type; the no-argument version sends no
        // extra.
        ARouter.getInstance().build("/mine/RechargeRecordForm")
                .withInt("mine_type", mineType)
                .navigation();
    }

    /**
     * Opens the store on its tabs: cars, then the avatar frames (its card page).
     */
    public static void openStoreInfo() {
        ArrayList<TabStoreBean> tabs = new ArrayList<>();
        for (int name : new int[]{R.string.mine_store_cars, R.string.mine_store_frames}) {
            tabs.add(new TabStoreBean(BaseApplication.getContext().getString(name)));
        }
        ARouter.getInstance().build("/mine/StoreInfo").withSerializable("tab_store_data", tabs).navigation();
    }

    /**
     * 打开 CardMedia 页。
     */
    public static void openCardMedia() {
        ARouter.getInstance().build("/mine/CardMedia")
                .navigation();
    }

    /**
     * 打开账号设置页。
     */
    public static void openAccountSettings() {
        ARouter.getInstance().build("/mine/AccountSet")
                .navigation();
    }

    /**
     * 打开“我的收益”页，页面类型由地区与配置决定。
     */
    public static void openMyProfit() {
        // 国内版：开关打开为 2，否则为 1；海外版：开关打开为 2，否则按支付宝白名单取 1 或 0
        int type;
        // isDomestic is checked first, so overseasProfitFlag is never consulted for domestic
        // builds, and role info is read only in the overseas branch with the switch off.
        if (AnalyticsConfig.isDomestic) {
            type = AppConfig.getInstance().domesticProfitFlag ? 2 : 1;
        } else if (!AppConfig.getInstance().overseasProfitFlag) {
            // getRoleInfo() is dereferenced directly, so it has to return a non-null role here;
            // performLogout calls setRoleInfo(null).
            type = MatchRoleProvider.getRoleInfo().aliPayWhite ? 1 : 0;
        } else {
            type = 2;
        }
        // The computed type (0, 1 or 2) is the only extra sent to the profit page.
        ARouter.getInstance().build("/mine/MyProfitActivity")
                .withInt("type", type)
                .navigation();
    }

    /**
     * 打开任务中心页。
     */
    public static void openMissionCenter() {
        ARouter.getInstance().build("/mine/MissionCenterActivity").navigation();
    }

    /**
     * 打开充值记录页。
     */
    public static void openRechargeRecord() {
        // Opens the shared record route without mine_type.
        ARouter.getInstance().build("/mine/RechargeRecordForm")
                .navigation();
    }

    /**
     * 打开邀请好友入群页。
     */
    public static void openInviteFriends(String serverGroupId) {
        // The group ID is sent under server_group_id, the same key the other group pages use.
        ARouter.getInstance().build("/chat/InviteFriends")
                .withString("server_group_id", serverGroupId)
                .navigation();
    }

    /**
     * 打开群 VIP 页。
     */
    public static void openGroupVip() {
        ARouter.getInstance().build("/mine/GroupVip")
                .navigation();
    }

    /**
     * 获取 HomeMyCare Fragment（按 Tab 类型）。
     */
    public static Fragment getHomeMyCareFragment(int fragmentType) {
        // tab_type lets one fragment route serve several tabs; the caller hosts the returned
        // instance.
        return (Fragment) ARouter.getInstance().build("/home/HomeMyCare")
                .withInt("tab_type", fragmentType)
                .navigation();
    }

    /**
     * 获取访客 Fragment（Visitor_activity）。
     */
    public static Fragment getVisitorFragment() {
        // Same cast pattern as the other fragment getters; the path keeps the name
        // Visitor_activity even though a Fragment is expected.
        return (Fragment) ARouter.getInstance().build("/moments/Visitor_activity").navigation();
    }

    /**
     * 获取访客 Tab Fragment。
     */
    public static Fragment getVisitorTabFragment() {
        return (Fragment) ARouter.getInstance().build("/moments/Visitor_tab").navigation();
    }

    /**
     * 获取背包 Fragment。
     */
    public static Fragment getBackpackFragment() {
        return (Fragment) ARouter.getInstance().build("/chat/backpack").navigation();
    }

    /**
     * 获取主页容器 Fragment（承载主 Tab）。
     */
    public static Fragment getHomeContainerFragment() {
        return (Fragment) ARouter.getInstance().build("/home/container").navigation();
    }

    /**
     * 获取首页 Tab Fragment。
     */
    public static Fragment getHomeTabFragment() {
        return (Fragment) ARouter.getInstance().build("/home/tab").navigation();
    }

    /**
     * 打开推荐页。
     */
    public static void openRecommend() {
        ARouter.getInstance().build("/home/RecommendActivity")
                .navigation();
    }

    /**
     * 打开用户详情页。
     */
    public static void openUserDetail() {
        ARouter.getInstance().build("/home/UserDetailActivity")
                .navigation();
    }

    /**
     * 打开指定用户的详情页。
     */
    public static void openUserDetail(String userId) {
        // The user ID goes under Detail_userId; the no-argument overload above sends no ID.
        ARouter.getInstance().build("/home/UserDetailActivity")
                .withString("Detail_userId", userId)
                .navigation();
    }

    /**
     * Opens the detail page of the user with this id (as openUserDetail(userId)).
     */
    public static void openUserDetailById(String userId) {
        openUserDetail(userId);
    }

    /**
     * 获取直播相关服务。
     */
    public static ILiveRoomService getLiveRoomService() {
        // Service paths resolve to provider objects cast to their interface; openBeauty and
        // performLogout call methods on these results directly.
        return (ILiveRoomService) ARouter.getInstance().build("/live_service/live").navigation();
    }

    /**
     * 获取通话相关服务。
     */
    public static ICallService getCallService() {
        // Used by openBeauty for its availability check and by performLogout to end the call
        // module's session.
        return (ICallService) ARouter.getInstance().build("/call_service/call").navigation();
    }

    /**
     * 获取匹配相关服务。
     */
    public static IMatchService getMatchService() {
        // performLogout calls logout on this service during teardown.
        return (IMatchService) ARouter.getInstance().build("/match_service/match").navigation();
    }

    /**
     * 获取 NIM 相关服务。
     */
    public static INimService getNimService() {
        // The NIM service is logged out last among the services in performLogout, after the token
        // is removed.
        return (INimService) ARouter.getInstance().build("/nim_service/nim").navigation();
    }

    /**
     * 获取登录相关服务。
     */
    public static ILoginService getLoginService() {
        // The recharge, VIP and gold-wallet entries read the current user from this service to
        // choose their branch, and performLogout ends its session.
        return (ILoginService) ARouter.getInstance().build("/user_service/login").navigation();
    }

    /**
     * 获取多模块共用服务。
     */
    public static IBusinessService getBusinessService() {
        // Resolved on each call; nothing is cached in this class.
        return (IBusinessService) ARouter.getInstance().build("/app_service/business").navigation();
    }

    /**
     * 获取国内版相关服务。
     */
    public static IDomcService getDomcService() {
        return (IDomcService) ARouter.getInstance().build("/domc_service/domc").navigation();
    }

    /**
     * 获取动态未读红点服务。
     */
    public static IMomentUnreadService getMomentUnreadService() {
        // performLogout calls clearUnread on this service before any module logout.
        return (IMomentUnreadService) ARouter.getInstance().build("/moment_service/unread_red_point").navigation();
    }

    /**
     * 获取事件上报服务。
     */
    public static IAppReportEventService getAppEventService() {
        return (IAppReportEventService) ARouter.getInstance().build("/app_service/event").navigation();
    }

    /**
     * 获取悬浮未读服务。
     */
    public static IFloatUnreadService getFloatUnreadService() {
        return (IFloatUnreadService) ARouter.getInstance().build("/float_unread/unread").navigation();
    }

    // ================== 动态 ==================

    /**
     * 打开动态通知页。
     */
    public static void openMomentNotice() {
        ARouter.getInstance().build("/moments/MomentNoticeActivity").navigation();
    }

    /**
     * 打开认证中心（根据地区分发到不同实现）。
     */
    public static void openCertifiedCenter() {
        // Domestic builds use their own certified-center route; all other builds reuse the page
        // that openRealAuthentication opens.
        if (AnalyticsConfig.isDomestic) {
            ARouter.getInstance().build("/domestic/certified_center").navigation();
        } else {
            ARouter.getInstance().build("/mine/RealAuthenticationActivity")
                    .navigation();
        }
    }

    /**
     * 打开指定用户的动态列表。
     */
    public static void openMomentList(String userId) {
        // userId is the only extra; the list page decides whose moments to show from it.
        ARouter.getInstance().build("/moments/MomentsListActivity")
                .withString("userId", userId)
                .navigation();
    }

    /**
     * 打开动态详情页。
     */
    public static void openMomentDetail(long momenetsId) {
        // The extra key is spelled momenetsId, and the receiving page must use the same spelling.
        ARouter.getInstance().build("/moments/MomentsDetailActivity")
                .withLong("momenetsId", momenetsId)
                .navigation();
    }

    /**
     * 打开发布动态页。
     */
    public static void openMomentRelease() {
        // Delegates with an empty name and id 0, so both release entries share one route and one
        // set of extras.
        openMomentReleaseWithTopic("", 0);
    }

    /**
     * 打开动态发布并预填话题信息。
     */
    public static void openMomentReleaseWithTopic(String topicName, int topicId) {
        ARouter.getInstance().build("/moments/MomentsReleaseActivity")
                .withString("topicName", topicName)
                .withInt("topicId", topicId)
                .navigation();
    }

    /**
     * 打开举报用户弹窗/页面。
     */
    public static void openReportUser(String userId) {
        // userId is the only extra sent to the report page.
        ARouter.getInstance().build("/moments/ReportUserActivity")
                .withString("userId", userId)
                .navigation();
    }

    /**
     * 获取动态访客 Fragment。
     */
    public static Fragment getMomentVisitorFragment() {
        return (Fragment) ARouter.getInstance().build("/moments/visitor").navigation();
    }

    /**
     * 获取动态 Tab Fragment。
     */
    public static Fragment getMomentsTabFragment() {
        // Same fragment-getter pattern as the other moments tabs.
        return (Fragment) ARouter.getInstance().build("/moments/tab").navigation();
    }

    /**
     * 获取 team_all Fragment。
     */
    public static Fragment getTeamAllFragment() {
        return (Fragment) ARouter.getInstance().build("/chat/team_all").navigation();
    }

    /**
     * 打开最近群组分享页（分享类型 1301）。
     */
    public static void openShareRecentGroup1301(String jsonParams) {
        // Both share variants set type 7 and differ only in shareType, 1301 here and 1400 below;
        // jsonParams is passed as a raw string.
        ARouter.getInstance().build("/chat/share_recent_group")
                .withInt("type", 7)
                .withInt("shareType", 1301)
                .withString("jsonParams", jsonParams)
                .navigation();
    }

    /**
     * 打开最近群组分享页（分享类型 1400）。
     */
    public static void openShareRecentGroup1400(String jsonParams) {
        // Identical to the 1301 variant except for the shareType value.
        ARouter.getInstance().build("/chat/share_recent_group")
                .withInt("type", 7)
                .withInt("shareType", 1400)
                .withString("jsonParams", jsonParams)
                .navigation();
    }

    /**
     * 按 RouteKeys 中的 key 跳转到对应页面。
     */
    public static void openByKey(String key) {
        // TextUtils.equals treats two nulls as equal, so a null key matches only a null constant;
        // an unknown key falls through every branch and does nothing. Example: RouteKeys.recharge
        // goes to openRecharge, which passes no FragmentManager, so it opens the wallet or H5 page
        // rather than a dialog.
        if (TextUtils.equals(key, RouteKeys.realAuth)) {
            openRealAuthentication();
        } else if (TextUtils.equals(key, RouteKeys.personalData)) {
            openPersonalData(0);
        } else if (TextUtils.equals(key, RouteKeys.mainTab0)) {
            openAppMainPage(0);
        } else if (TextUtils.equals(key, RouteKeys.mainTab1)) {
            openAppMainPage(1);
        } else if (TextUtils.equals(key, RouteKeys.momentRelease)) {
            openMomentRelease();
        } else if (TextUtils.equals(key, RouteKeys.myProfit)) {
            openMyProfit();
        } else if (TextUtils.equals(key, RouteKeys.recharge)) {
            openRecharge();
        } else if (TextUtils.equals(key, RouteKeys.accountSettings)) {
            openAccountSettings();
        }
    }

    /**
     * 显示版本更新弹窗。
     */
    public static void showNewVersionDialog(String versionCode, String desc, String url, int type) {
        // The top Activity from ActivityStack hosts the dialog; without one, the route is never
        // built and nothing is shown.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity != null) {
            // On a dialog route, navigation() only returns the fragment instance, so it is cast to
            // BaseDialogFragment and shown explicitly below. The type argument travels as the
            // mandatory extra.
            BaseDialogFragment dialogNewVersion = (BaseDialogFragment) ARouter.getInstance()
                    .build("/domestic/newVersion")
                    .withString("version", versionCode)
                    .withString("desc", desc)
                    .withString("url", url)
                    .withInt("mandatory", type)
                    .navigation();
            // Shown on the top Activity's support FragmentManager under the tag VersionUpdateDf.
            dialogNewVersion.show(ActivityStack.getInstance().getTopActivity().getSupportFragmentManager(), "VersionUpdateDf");
        }
    }

    /**
     * 打开 WebView 内置浏览器页（常规链接）。
     */
    public static void openWebView(String url) {
        // In domestic builds, a request for HttpsConfig.rechargeProtocolUrl is replaced by a fixed
        // agreement address; every other URL, and every URL in overseas builds, opens as given.
        if (AnalyticsConfig.isDomestic && TextUtils.equals(url, HttpsConfig.rechargeProtocolUrl)) {
            ARouter.getInstance().build("/home/WebViewActivity")
                    .withString("webview_url", "https://oss.app.example/agreement/recharge.html")
                    .navigation();
        } else {
            ARouter.getInstance().build("/home/WebViewActivity")
                    .withString("webview_url", url)
                    .navigation();
        }
    }

    /**
     * 打开 WebView 内置浏览器页（带上下文 userId）。
     */
    public static void openWebViewToUser(String url, String toUserId) {
        // Adds toUserId beside the URL, so the web page gets the user it is about; it skips the
        // domestic protocol swap.
        ARouter.getInstance().build("/home/WebViewActivity")
                .withString("webview_url", url)
                .withString("toUserId", toUserId)
                .navigation();
    }

    /**
     * 打开 WebViewSoft 页。
     */
    public static void openWebViewSoft(String url) {
        // Uses the same webview_url key as openWebView but a different Activity route, and it
        // skips the domestic protocol swap.
        ARouter.getInstance().build("/home/WebViewSoftActivity")
                .withString("webview_url", url)
                .navigation();
    }

    /**
     * 拼接 URL Query 参数（根据是否已有 ? 选择 & 或 ?）。
     */
    public static String appendQueryParam(String baseUrl, String key, String value) {
        // The separator depends on whether a ? appears anywhere in baseUrl; key and value are
        // joined as given. Example: ("x", "k", "v") gives "x?k=v", and ("x?a=1", "k", "v") gives
        // "x?a=1&k=v". A null baseUrl throws on contains.
        if (baseUrl.contains("?")) {
            return baseUrl + "&" + key + "=" + value;
        } else {
            return baseUrl + "?" + key + "=" + value;
        }
    }

    /**
     * 显示青少年模式弹窗。
     */
    public static void showTeenModelDialog() {
        // Same hosting rule as the version dialog: with no top Activity, nothing is built or
        // shown.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity != null) {
            BaseDialogFragment dialogTeenModel = (BaseDialogFragment) ARouter.getInstance()
                    .build("/domestic/teenModel")
                    .navigation();
            // Tagged TeenModelDf in the top Activity's support FragmentManager.
            dialogTeenModel.show(ActivityStack.getInstance().getTopActivity().getSupportFragmentManager(), "TeenModelDf");
        }
    }

    /**
     * 打开积分页。
     */
    public static void openMineIntegral() {
        ARouter.getInstance().build("/mine/MineIntegral")
                .navigation();
    }

    // ================== VIP ==================

    /**
     * 显示充值弹窗。
     */
    public static void showRecharge(boolean visa, @Nullable FragmentManager manager) {
        // Every recharge overload ends in showRechargeOrWallet; this one supplies neither a
        // callback nor a payload.
        showRechargeDialog(visa, manager, null, null);
    }

    /**
     * 显示充值弹窗，并指定 payload。
     */
    public static void showRechargeWithPayload(boolean visa, @Nullable FragmentManager manager, @Nullable String payload) {
        // The payload becomes the dialog's source tag, the wallet page's payload extra, or the H5
        // scenes parameter, depending on the branch taken.
        showRechargeDialog(visa, manager, null, payload);
    }

    /**
     * 显示充值弹窗，并指定充值回调。
     */
    public static void showRechargeWithCallback(boolean visa, @Nullable FragmentManager manager, @Nullable RechargeCallback callback) {
        // The callback is only used when the half-screen dialog is actually shown.
        showRechargeDialog(visa, manager, callback, null);
    }

    /**
     * 使用默认参数打开充值入口。
     */
    public static void openRecharge() {
        // With visa false and no manager, the dialog is never shown: the call lands on a wallet
        // page or the H5 recharge page, depending on region and the user's rechargeSystem flag.
        showRecharge(false, null);
    }

    /**
     * 使用默认参数按场景进入充值。
     */
    public static void openRechargeForScene(@Nullable String payload) {
        // Same fallback as openRecharge, but the payload reaches the wallet page or the scenes
        // query parameter.
        showRechargeWithPayload(false, null, payload);
    }

    /**
     * 显示充值弹窗，指定充值回调与 payload。
     */
    public static void showRechargeDialog(boolean visa, @Nullable FragmentManager manager, @Nullable RechargeCallback callback, @Nullable String payload) {
        // pageTag is null on this path, so the H5 URL never gets a source parameter.
        showRechargeOrWallet(visa, manager, callback, payload, null);
    }

    /**
     * 充值入口的基础实现。
     * <p>
     * - 海外版且未开启充值系统：打开 H5 充值页（叠加 source/scenes 参数）；
     * - 否则：visa 为 true 且有 manager 时展示充值半屏弹窗，否则跳转钱包页。
     */
    public static void showRechargeOrWallet(boolean visa, @Nullable FragmentManager manager, @Nullable RechargeCallback callback, @Nullable String payload, @Nullable String pageTag) {
        // The native path is taken when there is no user, rechargeSystem is on, or the build is
        // domestic; only an overseas user with rechargeSystem off gets the H5 page.
        FenvanorUserInfo user = AppRouter.getLoginService().getUserInfo();
        if (user == null || user.rechargeSystem || AnalyticsConfig.isDomestic) {
            // The half-screen dialog needs both visa and a FragmentManager; if either is missing,
            // a wallet page opens instead, with the payload as its extra.
            if (visa && manager != null) {
                // 弹出充值框
                BaseDialogFragment halfScreenDf;
                String tag;
                // Both dialogs get payload as source tag and pageTag; only the domestic one takes
                // the callback (the overseas sheet has no callback setter).
                if (AnalyticsConfig.isDomestic) {
                    DomcRechargeHalfScreenDf df = new DomcRechargeHalfScreenDf();
                    df.setSourceTag(payload);
                    df.setPageTag(pageTag);
                    df.setCallback(callback);
                    halfScreenDf = df;
                    tag = "DomcRechargeHalfScreenDf";
                } else {
                    RechargeHalfScreenDf df = new RechargeHalfScreenDf();
                    df.setSourceTag(payload);
                    df.setPageTag(pageTag);
                    halfScreenDf = df;
                    tag = "RechargeHalfScreenDf";
                }
                // Each dialog kind is added under its own tag, named after its class.
                halfScreenDf.show(manager, tag);
            } else {
                // 跳转我的钱包页面
                if (AnalyticsConfig.isDomestic) {
                    ARouter.getInstance().build("/domestic/domcWalletActivity")
                            .withString("payload", payload)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/mine/MyWalletActivity")
                            .withString("payload", payload)
                            .navigation();
                }
            }
            // 未开启充值系统时进入 H5 充值页
        } else {
            // Example with rechargeUrl R: pageTag "home" and payload "vip" give
            // R?source=home&scenes=vip. With no pageTag, appendQueryParam checks R itself and
            // gives R?scenes=vip, or R&scenes=vip if R already contains a ?.
            String url = HttpsConfig.rechargeUrl;
            if (!TextUtils.isEmpty(pageTag)) {
                url = HttpsConfig.rechargeUrl + "?source=" + pageTag;
            }
            if (!TextUtils.isEmpty(payload)) {
                url = appendQueryParam(url, "scenes", payload);
            }
            // openWebView swaps only the protocol URL, so this recharge URL opens unchanged.
            openWebView(url);
        }
    }

    /**
     * 显示会员弹窗（海外版未开启充值系统时走 MineVipDialog）。
     */
    public static void showVipDialog() {
        // The same user and region test as showRechargeOrWallet picks between the MineVipDialogUer
        // dialog and the MineVipDialog route.
        FenvanorUserInfo user = AppRouter.getLoginService().getUserInfo();
        if (user == null || AnalyticsConfig.isDomestic || user.rechargeSystem) {
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            if (topActivity != null) {
                // withTransition attaches the push-left animations to the postcard before the
                // instance is returned and cast.
                BaseDialogFragment vipDialogF = (BaseDialogFragment) ARouter.getInstance()
                        .build("/mine/MineVipDialogUer")
                        .withTransition(R.anim.push_left_in, R.anim.push_left_out)
                        .navigation();
                // Shown on the top Activity under the tag VipDialogF.
                vipDialogF.show(ActivityStack.getInstance().getTopActivity().getSupportFragmentManager(), "VipDialogF");
            }
        } else {
            showMineVipDialog();
        }
    }

    /**
     * 直接弹 MineVip 页面入口（不经过版本判断）。
     */
    public static void showMineVipDialog() {
        // Navigates without checking user, region or top Activity.
        ARouter.getInstance().build("/mine/MineVipDialog").navigation();
    }

    /**
     * 打开金币钱包（未开启充值系统时进入 H5，否则海外版跳 MyWalletActivity）。
     */
    public static void openGoldWallet(@Nullable String payloadFrom, @Nullable String sourceTag, int payloadType) {
        // Unlike showRechargeOrWallet, the first check ignores region. With no user or
        // rechargeSystem on, only overseas builds navigate, opening the wallet page with
        // mine_index_page set to payloadType.
        FenvanorUserInfo user = AppRouter.getLoginService().getUserInfo();
        if (user == null || user.rechargeSystem) {
            // 已开启充值系统或无用户信息，海外版显示我的钱包页面
            if (!AnalyticsConfig.isDomestic) {
                ARouter.getInstance().build("/mine/MyWalletActivity")
                        .withInt("mine_index_page", payloadType)
                        .withString("payload", payloadFrom)
                        .navigation();
            }
        } else {
            // Example: sourceTag "s" and payloadFrom "p" give
            // rechargeUrl?source=s&type=gold&scenes=p. type=gold is always appended, while scenes
            // is added only when payloadFrom is non-empty.
            String url = HttpsConfig.rechargeUrl;
            if (!TextUtils.isEmpty(sourceTag)) {
                url = HttpsConfig.rechargeUrl + "?source=" + sourceTag;
            }
            url = AppRouter.appendQueryParam(url, "type", "gold");
            if (!TextUtils.isEmpty(payloadFrom)) {
                url = AppRouter.appendQueryParam(url, "scenes", payloadFrom);
            }
            AppRouter.openWebView(url);
        }
    }

    /**
     * 打开视频浏览页。
     */
    public static void openVideoBrowser(boolean video, ArrayList<VideoInfoBean> data) {
        // Video data travels as a Parcelable list under browser_video_data; this route sends no
        // position or user ID, unlike openMediaBrowserImpl.
        ARouter.getInstance().build("/home/MediaBrowserActivity")
                .withBoolean("browser_is_video", video)
                .withSerializable("browser_video_data", data)
                .navigation();
    }

    /** Opens the own pictures from the given screen (the browser takes no user id then). */
    public static void openMediaBrowser(Activity activity, int position, ArrayList<String> listData) {
        openMediaBrowser((String) null, position, listData);
    }

    /**
     * 打开图片浏览页。
     *
     * @param browserUserId 用户 id
     * @param position      列表初始位置
     * @param listData      媒体地址列表
     */
    public static void openMediaBrowser(String browserUserId, int position, ArrayList<String> listData) {
        // Passes isVideo false through openMediaBrowserFull, which adds screenshots false.
        openMediaBrowserFull(browserUserId, false, position, listData);
    }

    /**
     * 打开图片浏览页，并指定是否为截图。
     *
     * @param browserUserId      用户 id
     * @param position           列表初始位置
     * @param listData           媒体地址列表
     * @param positionScreenShot 是否为截图
     */
    public static void openMediaBrowserScreenshot(String browserUserId, int position, ArrayList<String> listData, boolean positionScreenShot) {
        // Fixes isVideo to false and forwards the screenshot flag as given.
        openMediaBrowserImpl(browserUserId, false, position, listData, positionScreenShot);
    }

    /**
     * 打开媒体浏览页（可指定是否为视频）。
     *
     * @param browserUserId 用户 id
     * @param isVideo       是否为视频
     * @param position      列表初始位置
     * @param listData      媒体地址列表
     */
    public static void openMediaBrowserFull(String browserUserId, boolean isVideo, int position, ArrayList<String> listData) {
        // Fixes screenshots to false and forwards isVideo.
        openMediaBrowserImpl(browserUserId, isVideo, position, listData, false);
    }

    /**
     * 媒体浏览公共实现。
     */
    public static void openMediaBrowserImpl(String browserUserId, boolean isVideo, int position, ArrayList<String> listData, boolean positionScreenShot) {
        // The only place the media browser's list extras are set, so the overloads above differ
        // only in the isVideo and screenshots flags they pass.
        ARouter.getInstance().build("/home/MediaBrowserActivity")
                .withString("browser_userId", browserUserId)
                .withInt("browser_position", position)
                .withBoolean("browser_is_video", isVideo)
                .withBoolean("screenshots", positionScreenShot)
                .withStringArrayList("browser_list_data", listData)
                .navigation();
    }

    /**
     * 在后台线程退出登录并清理用户数据。
     */
    public static void logoutAsync() {
        // The teardown runs on the TaskScheduler executor, so this method returns before logout
        // finishes, and the final navigation is issued from that worker thread.
        TaskScheduler.getInstance().getExecutor().execute(() -> {
            performLogout();
        });
    }

    /** After the backend ended the session (settings' logout): the same teardown as logoutAsync. */
    public static void afterLogout() { logoutAsync(); }

    /** The IM server kicked this device out or forbade it: sign out as logoutAsync does. */
    public static void onImKickOut() { logoutAsync(); }

    /**
     * Steps run in the order written, and nothing is caught: an exception from any service stops
     * every later step, including token removal and the final navigation.
     */
    private static void performLogout() {
        // All EventCenter registrations are removed first, before any module is logged out.
        EventCenter.getInstance().unregisterAll();

        // 注销各模块登录状态
        getMomentUnreadService().clearUnread();
        // The live, call and match services are logged out in sequence, each through its router
        // lookup.
        getLiveRoomService().logout();
        getCallService().logout();
        getMatchService().logout();

        // The chat manager is obtained with the application context because this runs off any
        // Activity.
        ChatManager.getInstance(BaseApplication.getContext()).logout();

        ILoginService loginService = AppRouter.getLoginService();
        // Role info is reset to null before the login service logs out.
        MatchRoleProvider.setRoleInfo(null);
        loginService.logout();

        // The IM web socket is released after the service logouts and before the Authorization
        // token is dropped.
        ImsWebSocketClient.getInstance().release();

        // Removes only the token stored under Authorization; NIM logout follows.
        AuthStore.getInstance().removeToken("Authorization");
        getNimService().logout();

        // Domestic builds go to their login chooser. Overseas builds go to the sign-in page and
        // then also clear the session through SessionUtils, after navigation has been issued.
        if (AnalyticsConfig.isDomestic) {
            ARouter.getInstance().build("/domestic/login_choose")
                    .navigation();
        } else {
            // As a new task that clears the old one: the chooser is the only screen left.
            ARouter.getInstance().build("/SignIn/SignInWay")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation();
            SessionUtils.clearSession(BaseApplication.getContext());
        }
    }


    // ================== 话题 ==================

    /**
     * 打开话题消息列表。
     */
    public static void openTopicMsgList() {
        ARouter.getInstance().build("/mine/TopicMsgList").navigation();
    }

    /**
     * 打开话题消息页。
     */
    public static void openTopicMsg() {
        ARouter.getInstance().build("/mine/TopicMsg").navigation();
    }

    /**
     * 打开话题编辑页（传入草稿/配置 data）。
     */
    public static void openTopicEdit(TopicConfigBean.DataBean data) {
        // The bean is sent as a Serializable under topicEdit_Data.
        ARouter.getInstance().build("/mine/TopicMsgEdit").withSerializable("topicEdit_Data", data).navigation();
    }

    /**
     * 打开话题编辑页（新建）。
     */
    public static void openTopicEditNew() {
        // Passing a new empty DataBean means the edit page always receives a non-null object, even
        // when creating a new topic.
        openTopicEdit(new TopicConfigBean.DataBean());
    }


    // ================== Me tab: settings, feedback, earnings, backpack ==================

    /**
     * Opens the picture browser on the given pictures at position (no user: the caller's own).
     */
    public static void openImagePreview(Context context, int position, ArrayList<String> images) {
        openMediaBrowser((String) null, position, images);
    }
}
