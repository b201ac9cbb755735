/*
 * Fills the caller's map with the routes of group "live": the go-live preview screen, the live
 * list fragment and the live test screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.live.ui.LiveHouseFragment;
import com.fenvanor.live.ui.LiveRoomActivity;
import com.fenvanor.live.ui.LivePreviewActivity;
import com.fenvanor.live.ui.LiveTestDialogActivity;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$live implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /live/preview
    atlas.put("/live/preview", RouteMeta.build(
        RouteType.ACTIVITY,
        LivePreviewActivity.class,
        "/live/preview",
        "live",
        null,
        -1,
        -2147483648));
    // 路由表: /live/main
    atlas.put("/live/main", RouteMeta.build(
        RouteType.ACTIVITY,
        LiveRoomActivity.class,
        "/live/main",
        "live",
        null,
        -1,
        -2147483648));
    // 路由表: /live/house
    atlas.put("/live/house", RouteMeta.build(
        RouteType.FRAGMENT,
        LiveHouseFragment.class,
        "/live/house",
        "live",
        null,
        -1,
        -2147483648));
    // 路由表: /live/test
    atlas.put("/live/test", RouteMeta.build(
        RouteType.ACTIVITY,
        LiveTestDialogActivity.class,
        "/live/test",
        "live",
        null,
        -1,
        -2147483648));
  }
}
