/*
 * Registers one provider, keyed by its path "/moment_service/unread_red_point" in group
 * "moment_service", so the unread service can be found by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.moments.services.MomentUnreadServiceImpl;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$moment_service implements IRouteGroup {
  /**
   * This entry is a PROVIDER with no extras. The moments provider table registers the same class,
   * path and group under an interface-name key.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /moment_service/unread_red_point
    atlas.put("/moment_service/unread_red_point", RouteMeta.build(
        RouteType.PROVIDER,
        MomentUnreadServiceImpl.class,
        "/moment_service/unread_red_point",
        "moment_service",
        null,
        -1,
        -2147483648));
  }
}
