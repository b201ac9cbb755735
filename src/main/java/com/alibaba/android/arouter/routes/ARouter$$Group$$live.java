/*
 * Fills the caller's map with the routes of group "live": the go-live preview screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.live.ui.LivePreviewActivity;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$live implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /live/preview
    atlas.put("/live/preview", RouteMeta.build(
        RouteType.ACTIVITY,
        LivePreviewActivity.class,
        "/live/preview",
        "live",
        null,
        -1,
        -2147483648));
  }
}
