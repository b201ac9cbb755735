/*
 * Registers one provider, keyed by its path "/match_service/match" in group "match_service", so
 * the quick-match service (matching state, match plugin) can be found by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.call.services.MatchServiceImpl;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$match_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /match_service/match
    atlas.put("/match_service/match", RouteMeta.build(
        RouteType.PROVIDER,
        MatchServiceImpl.class,
        "/match_service/match",
        "match_service",
        null,
        -1,
        -2147483648));
  }
}
