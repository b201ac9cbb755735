/*
 * Registers the moment unread service under its interface name, so it can be found by type.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.fenvanor.moments.services.MomentUnreadServiceImpl;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Providers$$modulemoments implements IProviderGroup {
  /**
   * Uses the same class, path and group as the /moment_service/unread_red_point entry in the
   * moment_service group table, so lookup by path and by interface reach one class.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // 路由表: com.fenvanor.common.router.services.IMomentUnreadService
    providers.put("com.fenvanor.common.router.services.IMomentUnreadService", RouteMeta.build(
        RouteType.PROVIDER,
        MomentUnreadServiceImpl.class,
        "/moment_service/unread_red_point",
        "moment_service",
        null,
        -1,
        -2147483648));
  }
}
