/*
 * Registers one provider, keyed by its path "/call_service/call" in group "call_service", so
 * the call service (call state, call plugin, starting calls) can be found by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.call.services.CallServiceImpl;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$call_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /call_service/call
    atlas.put("/call_service/call", RouteMeta.build(
        RouteType.PROVIDER,
        CallServiceImpl.class,
        "/call_service/call",
        "call_service",
        null,
        -1,
        -2147483648));
  }
}
