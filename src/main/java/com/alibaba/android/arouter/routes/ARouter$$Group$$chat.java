/*
 * Fills a caller-supplied route map for the chat group with 25 entries, each keyed by a path. Each
 * entry pairs an activity or fragment class with its route type, a lower-cased copy of the path
 * and the group name "chat". It also holds an optional map from extra names to integer type codes,
 * a priority and an extra flag. The class keeps no state of its own. The caller owns the map and
 * reads it afterwards to find a destination by path. Calling loadInto again only replaces the same
 * keys with new entries built from the same values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.call.BeautySettingsActivity;
import com.fenvanor.call.CallActivity;
import com.fenvanor.call.fragment.QuickMatchFragment;
import com.fenvanor.chat.MsgCommActivity;
import com.fenvanor.chat.MyFriendsActivity;
import com.fenvanor.chat.SessionHomeFragment2;
import com.fenvanor.chat.TeamGroupFragment;
import com.fenvanor.chat.group.act.GroupAnnouncementActivity;
import com.fenvanor.chat.group.act.GroupApplyListActivity;
import com.fenvanor.chat.group.act.GroupDetailActivity;
import com.fenvanor.chat.group.act.GroupMemberActivity;
import com.fenvanor.chat.group.act.GroupSessionActivity;
import com.fenvanor.chat.group.act.InviteFriendsActivity;
import com.fenvanor.chat.group.act.TeamGroupActivity;
import com.fenvanor.chat.group.fragment.RecommendGroupListFragment;
import com.fenvanor.chat.search.SearchActivity;
import com.fenvanor.chat.session.MsgActivity;
import com.fenvanor.chat.session.fragment.MsgFragment;
import com.fenvanor.chat.session.fragment.TeamMsgFragment;
import com.fenvanor.chat.share.ShareActivity;
import com.fenvanor.gifts.fragment.GiftsFragment;
import com.fenvanor.gifts.fragment.MineBackpackFragment;
import com.fenvanor.like.FansActivity;
import com.fenvanor.like.FansFragment;
import com.fenvanor.like.LikeMeActivity;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$chat implements IRouteGroup {
  /**
   * Keys keep the mixed case callers must use, while the path stored inside each RouteMeta is
   * lower-cased: key "/chat/GroupApply" stores "/chat/groupapply", and "/chat/fansFragment" stores
   * "/chat/fansfragment". Keys already in lower case stay the same. Routes with no extras pass
   * null rather than an empty map. One extra name can carry different codes on different routes:
   * session_type is 9 under /chat/msg and /chat/team_sg but 3 under /chat/p2p and
   * /chat/search_info. A code cannot be copied between routes without checking the target.
   * /chat/share and /chat/share_recent_group use identical extras maps but open different classes.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /chat/GroupAnnouncement
    atlas.put("/chat/GroupAnnouncement", RouteMeta.build(
        RouteType.ACTIVITY,
        GroupAnnouncementActivity.class,
        "/chat/groupannouncement",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("server_group_id", 8); put("group_identity", 3);}},
        -1,
        -2147483648));
    // 路由表: /chat/GroupApply
    atlas.put("/chat/GroupApply", RouteMeta.build(
        RouteType.ACTIVITY,
        GroupApplyListActivity.class,
        "/chat/groupapply",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("server_group_id", 8);}},
        -1,
        -2147483648));
    // 路由表: /chat/GroupDetail
    atlas.put("/chat/GroupDetail", RouteMeta.build(
        RouteType.ACTIVITY,
        GroupDetailActivity.class,
        "/chat/groupdetail",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("fenvanor_group_id", 8);}},
        -1,
        -2147483648));
    // 路由表: /chat/GroupMemberAll
    atlas.put("/chat/GroupMemberAll", RouteMeta.build(
        RouteType.ACTIVITY,
        GroupMemberActivity.class,
        "/chat/groupmemberall",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("server_group_id", 8);put("group_identity", 3);put("shield_myself", 0);}},
        -1,
        -2147483648));
    // 路由表: /chat/GroupSession
    atlas.put("/chat/GroupSession", RouteMeta.build(
        RouteType.ACTIVITY,
        GroupSessionActivity.class,
        "/chat/groupsession",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/InviteFriends
    atlas.put("/chat/InviteFriends", RouteMeta.build(
        RouteType.ACTIVITY,
        InviteFriendsActivity.class,
        "/chat/invitefriends",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("server_group_id", 8);}},
        -1,
        -2147483648));
    // 路由表: /chat/TeamGroup
    atlas.put("/chat/TeamGroup", RouteMeta.build(
        RouteType.ACTIVITY,
        TeamGroupActivity.class,
        "/chat/teamgroup",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/backpack
    atlas.put("/chat/backpack", RouteMeta.build(
        RouteType.FRAGMENT,
        MineBackpackFragment.class,
        "/chat/backpack",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/beauty
    atlas.put("/chat/beauty", RouteMeta.build(
        RouteType.ACTIVITY,
        BeautySettingsActivity.class,
        "/chat/beauty",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/call
    atlas.put("/chat/call", RouteMeta.build(
        RouteType.ACTIVITY,
        CallActivity.class,
        "/chat/call",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/call_quick_match
    atlas.put("/chat/call_quick_match", RouteMeta.build(
        RouteType.FRAGMENT,
        QuickMatchFragment.class,
        "/chat/call_quick_match",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/contacts
    atlas.put("/chat/contacts", RouteMeta.build(
        RouteType.FRAGMENT,
        SessionHomeFragment2.class,
        "/chat/contacts",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/fans
    atlas.put("/chat/fans", RouteMeta.build(
        RouteType.ACTIVITY,
        FansActivity.class,
        "/chat/fans",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/fansFragment
    atlas.put("/chat/fansFragment", RouteMeta.build(
        RouteType.FRAGMENT,
        FansFragment.class,
        "/chat/fansfragment",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/gifts
    atlas.put("/chat/gifts", RouteMeta.build(
        RouteType.FRAGMENT,
        GiftsFragment.class,
        "/chat/gifts",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("gift_scenes", 3);}},
        -1,
        -2147483648));
    // 路由表: /chat/likeme
    atlas.put("/chat/likeme", RouteMeta.build(
        RouteType.ACTIVITY,
        LikeMeActivity.class,
        "/chat/likeme",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("love_page", 3);}},
        -1,
        -2147483648));
    // 路由表: /chat/msg
    atlas.put("/chat/msg", RouteMeta.build(
        RouteType.FRAGMENT,
        MsgFragment.class,
        "/chat/msg",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("msg_first_chat", 0);put("session_id", 8);put("msg_unread_count", 3);put("session_type", 9);put("message", 9);}},
        -1,
        -2147483648));
    // 路由表: /chat/my_friends
    atlas.put("/chat/my_friends", RouteMeta.build(
        RouteType.ACTIVITY,
        MyFriendsActivity.class,
        "/chat/my_friends",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("new_like_ids", 9);}},
        -1,
        -2147483648));
    // 路由表: /chat/p2p
    atlas.put("/chat/p2p", RouteMeta.build(
        RouteType.ACTIVITY,
        MsgActivity.class,
        "/chat/p2p",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("msg_first_chat", 0);put("session_id", 8);put("msg_unread_count", 3);put("session_type", 3);put("message", 9);}},
        -1,
        -2147483648));
    // 路由表: /chat/search_info
    atlas.put("/chat/search_info", RouteMeta.build(
        RouteType.ACTIVITY,
        SearchActivity.class,
        "/chat/search_info",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("session_id", 8);put("session_type", 3);put("search_type", 3);}},
        -1,
        -2147483648));
    // 路由表: /chat/share
    atlas.put("/chat/share", RouteMeta.build(
        RouteType.ACTIVITY,
        MsgCommActivity.class,
        "/chat/share",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("jsonParams", 8);put("type", 3);put("shareType", 3);}},
        -1,
        -2147483648));
    // 路由表: /chat/share_recent_group
    atlas.put("/chat/share_recent_group", RouteMeta.build(
        RouteType.ACTIVITY,
        ShareActivity.class,
        "/chat/share_recent_group",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("jsonParams", 8);put("type", 3);put("shareType", 3);}},
        -1,
        -2147483648));
    // 路由表: /chat/team
    atlas.put("/chat/team", RouteMeta.build(
        RouteType.FRAGMENT,
        TeamGroupFragment.class,
        "/chat/team",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/team_all
    atlas.put("/chat/team_all", RouteMeta.build(
        RouteType.FRAGMENT,
        RecommendGroupListFragment.class,
        "/chat/team_all",
        "chat",
        null,
        -1,
        -2147483648));
    // 路由表: /chat/team_sg
    atlas.put("/chat/team_sg", RouteMeta.build(
        RouteType.FRAGMENT,
        TeamMsgFragment.class,
        "/chat/team_sg",
        "chat",
        new java.util.HashMap<String, Integer>() {{put("msg_first_chat", 0);put("session_id", 8);put("msg_unread_count", 3);put("session_type", 9);put("message", 9);}},
        -1,
        -2147483648));
  }
}
