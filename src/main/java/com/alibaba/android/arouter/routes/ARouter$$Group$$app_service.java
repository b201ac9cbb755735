/*
 * Registers the app's own providers in group "app_service", keyed by path: the analytics event
 * service "/app_service/event" and the buying service "/app_service/business".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.peltelix.business.services.AppReportEventService;
import com.peltelix.business.services.BusinessService;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$app_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /app_service/business
    atlas.put("/app_service/business", RouteMeta.build(
        RouteType.PROVIDER,
        BusinessService.class,
        "/app_service/business",
        "app_service",
        null,
        -1,
        -2147483648));
    // 路由表: /app_service/event
    atlas.put("/app_service/event", RouteMeta.build(
        RouteType.PROVIDER,
        AppReportEventService.class,
        "/app_service/event",
        "app_service",
        null,
        -1,
        -2147483648));
  }
}
