/*
 * Registers the moments module's service under the fully qualified name of the interface it
 * implements, so a caller can find the moments unread service by interface rather than by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.fenvanor.moments.services.MomentUnreadServiceImpl;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Providers$$modulemoments implements IProviderGroup {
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
