/*
 * Registers one provider, keyed by its path "/nim_service/nim" in group "nim_service", so the IM
 * service can be found by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.chat.services.NimServiceImpl;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$nim_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /nim_service/nim
    atlas.put("/nim_service/nim", RouteMeta.build(
        RouteType.PROVIDER,
        NimServiceImpl.class,
        "/nim_service/nim",
        "nim_service",
        null,
        -1,
        -2147483648));
  }
}
