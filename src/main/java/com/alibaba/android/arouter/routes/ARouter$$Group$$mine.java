/*
 * Fills a caller-supplied route map for the mine group: the Me tab's pages that have a route.
 * Extras are typed as the generated tables type them (3 int, 8 string, 9 serializable). Same generated form as
 * the other group tables.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.mine.activity.AccountActivity;
import com.fenvanor.mine.activity.BillingListActivity;
import com.fenvanor.mine.activity.CardMediaActivity;
import com.fenvanor.mine.activity.EditPersonActivity;
import com.fenvanor.mine.activity.InviteCodeActivity;
import com.fenvanor.mine.activity.MineCommonActivity;
import com.fenvanor.mine.activity.MineIntegralActivity;
import com.fenvanor.mine.activity.MissionCenterActivity;
import com.fenvanor.mine.activity.MyProfitActivity;
import com.fenvanor.mine.activity.MyWalletActivity;
import com.fenvanor.mine.activity.SetupCenterActivity;
import com.fenvanor.mine.activity.StoreInfoActivity;
import com.fenvanor.mine.vip.GroupVipActivity;
import com.fenvanor.mine.vip.NewUserVipActivity;
import com.fenvanor.mine.vip.VipDialogF;
import com.fenvanor.mine.activity.RealPortraitActivity;
import com.fenvanor.mine.activity.topic.EditTopicMsgActivity;
import com.fenvanor.mine.activity.topic.TopicMsgListActivity;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$mine implements IRouteGroup {
  /**
   * Puts one entry per route into the caller's map; running it again rebuilds each extras map and
   * overwrites the same keys, since every key below is distinct and put replaces by key.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each map key keeps its mixed case, e.g. /mine/AccountSet, while the path stored in RouteMeta
    // is lowercased to /mine/accountset; the last two arguments, -1 and -2147483648
    // (Integer.MIN_VALUE), are the priority and extra, identical on every entry.
    atlas.put("/mine/AccountSet", RouteMeta.build(RouteType.ACTIVITY, AccountActivity.class, "/mine/accountset", "mine", null, -1, -2147483648));
    atlas.put("/mine/CardMedia", RouteMeta.build(RouteType.ACTIVITY, CardMediaActivity.class, "/mine/cardmedia", "mine", null, -1, -2147483648));
    atlas.put("/mine/GroupVip", RouteMeta.build(RouteType.ACTIVITY, GroupVipActivity.class, "/mine/groupvip", "mine", null, -1, -2147483648));
    atlas.put("/mine/InviteCode", RouteMeta.build(RouteType.ACTIVITY, InviteCodeActivity.class, "/mine/invitecode", "mine", null, -1, -2147483648));
    // This route opens an activity; the next key, which only adds Uer, is a FRAGMENT route, so
    // navigating to it returns a VipDialogF instance instead of starting a screen.
    atlas.put("/mine/MineVipDialog", RouteMeta.build(RouteType.ACTIVITY, NewUserVipActivity.class, "/mine/minevipdialog", "mine", null, -1, -2147483648));
    atlas.put("/mine/MineVipDialogUer", RouteMeta.build(RouteType.FRAGMENT, VipDialogF.class, "/mine/minevipdialoguer", "mine", null, -1, -2147483648));
    atlas.put("/mine/MineIntegral", RouteMeta.build(RouteType.ACTIVITY, MineIntegralActivity.class, "/mine/mineintegral", "mine", null, -1, -2147483648));
    atlas.put("/mine/MissionCenterActivity", RouteMeta.build(RouteType.ACTIVITY, MissionCenterActivity.class, "/mine/missioncenteractivity", "mine", null, -1, -2147483648));
    // Each double-brace map is an anonymous HashMap subclass built anew per call, naming an extra
    // and its type code; here type is an int, the same name and code MyProfitActivity takes on the
    // next line.
    atlas.put("/mine/MineComm", RouteMeta.build(RouteType.ACTIVITY, MineCommonActivity.class, "/mine/minecomm", "mine", new java.util.HashMap<String, Integer>() {{put("type", 3);}}, -1, -2147483648));
    atlas.put("/mine/MyProfitActivity", RouteMeta.build(RouteType.ACTIVITY, MyProfitActivity.class, "/mine/myprofitactivity", "mine", new java.util.HashMap<String, Integer>() {{put("type", 3);}}, -1, -2147483648));
    // The only entry with two extras, payload a string and mine_index_page an int; their order
    // inside the map carries no meaning, since HashMap keeps none.
    atlas.put("/mine/MyWalletActivity", RouteMeta.build(RouteType.ACTIVITY, MyWalletActivity.class, "/mine/mywalletactivity", "mine", new java.util.HashMap<String, Integer>() {{put("payload", 8); put("mine_index_page", 3);}}, -1, -2147483648));
    atlas.put("/mine/PersonalDataActivity", RouteMeta.build(RouteType.ACTIVITY, EditPersonActivity.class, "/mine/personaldataactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/RealAuthenticationActivity", RouteMeta.build(RouteType.ACTIVITY, RealPortraitActivity.class, "/mine/realauthenticationactivity", "mine", null, -1, -2147483648));
    // BillingListActivity is reached under the recharge-record key and takes its int extra as
    // mine_type, not as type like the two int entries above it.
    atlas.put("/mine/RechargeRecordForm", RouteMeta.build(RouteType.ACTIVITY, BillingListActivity.class, "/mine/rechargerecordform", "mine", new java.util.HashMap<String, Integer>() {{put("mine_type", 3);}}, -1, -2147483648));
    atlas.put("/mine/SetupCenterActivity", RouteMeta.build(RouteType.ACTIVITY, SetupCenterActivity.class, "/mine/setupcenteractivity", "mine", null, -1, -2147483648));
    // Code 9 marks a serializable extra, used only here and for topicEdit_Data on the next line;
    // tab_store_data carries an object rather than a primitive.
    atlas.put("/mine/StoreInfo", RouteMeta.build(RouteType.ACTIVITY, StoreInfoActivity.class, "/mine/storeinfo", "mine", new java.util.HashMap<String, Integer>() {{put("tab_store_data", 9);}}, -1, -2147483648));
    atlas.put("/mine/TopicMsgEdit", RouteMeta.build(RouteType.ACTIVITY, EditTopicMsgActivity.class, "/mine/topicmsgedit", "mine", new java.util.HashMap<String, Integer>() {{put("topicEdit_Data", 9);}}, -1, -2147483648));
    atlas.put("/mine/TopicMsgList", RouteMeta.build(RouteType.ACTIVITY, TopicMsgListActivity.class, "/mine/topicmsglist", "mine", null, -1, -2147483648));
  }
}
