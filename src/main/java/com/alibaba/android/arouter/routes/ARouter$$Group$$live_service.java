/*
 * Registers one provider, keyed by its path "/live_service/live" in group "live_service", so
 * the live room service (whether the user is in a live room, entering one, leaving on logout)
 * can be found by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.live.services.LiveRoomServiceImpl;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$live_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /live_service/live
    atlas.put("/live_service/live", RouteMeta.build(
        RouteType.PROVIDER,
        LiveRoomServiceImpl.class,
        "/live_service/live",
        "live_service",
        null,
        -1,
        -2147483648));
  }
}
