/*
 * Registers one provider, keyed by its path "/float_unread/unread" in group "float_unread", so the
 * floating unread-message service can be found by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.call.plugin.floatunread.FloatUnreadServiceImpl;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$float_unread implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /float_unread/unread
    atlas.put("/float_unread/unread", RouteMeta.build(
        RouteType.PROVIDER,
        FloatUnreadServiceImpl.class,
        "/float_unread/unread",
        "float_unread",
        null,
        -1,
        -2147483648));
  }
}
