/*
 * Registers four services in a map keyed by the fully qualified name of the interface each
 * implements, so a caller can find a service by interface rather than by path. Each entry still
 * carries its own path and group. Those groups differ from one another and from the module name in
 * the class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.fenvanor.call.plugin.floatunread.FloatUnreadServiceImpl;
import com.fenvanor.call.services.CallServiceImpl;
import com.fenvanor.call.services.MatchServiceImpl;
import com.fenvanor.chat.services.NimServiceImpl;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Providers$$modulechat implements IProviderGroup {
  /**
   * Each group equals the first segment of its path, for example "/call_service/call" gives group
   * "call_service". Keys are plain strings, so renaming an interface without editing its key here
   * leaves the old name registered.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // 路由表: com.fenvanor.common.router.services.INimService
    providers.put("com.fenvanor.common.router.services.INimService", RouteMeta.build(
        RouteType.PROVIDER,
        NimServiceImpl.class,
        "/nim_service/nim",
        "nim_service",
        null,
        -1,
        -2147483648));
    // 路由表: com.fenvanor.common.router.services.IMatchService
    providers.put("com.fenvanor.common.router.services.IMatchService", RouteMeta.build(
        RouteType.PROVIDER,
        MatchServiceImpl.class,
        "/match_service/match",
        "match_service",
        null,
        -1,
        -2147483648));
    // 路由表: com.fenvanor.common.router.services.ICallService
    providers.put("com.fenvanor.common.router.services.ICallService", RouteMeta.build(
        RouteType.PROVIDER,
        CallServiceImpl.class,
        "/call_service/call",
        "call_service",
        null,
        -1,
        -2147483648));
    // 路由表: com.fenvanor.common.router.services.IFloatUnreadService
    providers.put("com.fenvanor.common.router.services.IFloatUnreadService", RouteMeta.build(
        RouteType.PROVIDER,
        FloatUnreadServiceImpl.class,
        "/float_unread/unread",
        "float_unread",
        null,
        -1,
        -2147483648));
  }
}
