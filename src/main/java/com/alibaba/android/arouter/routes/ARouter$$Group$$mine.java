/*
 * Fills the caller's map with the routes of group "mine", in the form of the other route tables:
 * each keyed by its path, storing a lower-cased copy, with the extras the target reads. The
 * Application registers it with the other groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.mine.activity.BillingListActivity;
import com.fenvanor.mine.activity.MyWalletActivity;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /mine/MyWalletActivity
    atlas.put("/mine/MyWalletActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        MyWalletActivity.class,
        "/mine/mywalletactivity",
        "mine",
        new java.util.HashMap<String, Integer>() {{put("payload", 8); put("mine_index_page", 3);}},
        -1,
        -2147483648));
    // 路由表: /mine/RechargeRecordForm
    atlas.put("/mine/RechargeRecordForm", RouteMeta.build(
        RouteType.ACTIVITY,
        BillingListActivity.class,
        "/mine/rechargerecordform",
        "mine",
        new java.util.HashMap<String, Integer>() {{put("mine_type", 3);}},
        -1,
        -2147483648));
  }
}
