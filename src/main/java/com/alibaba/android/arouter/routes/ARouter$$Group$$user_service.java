/*
 * Registers one provider, keyed by its path "/user_service/login" in group "user_service", so
 * the login service (the signed-in user for other modules) can be found by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.login.services.LoginServiceImpl;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$user_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /user_service/login
    atlas.put("/user_service/login", RouteMeta.build(
        RouteType.PROVIDER,
        LoginServiceImpl.class,
        "/user_service/login",
        "user_service",
        null,
        -1,
        -2147483648));
  }
}
