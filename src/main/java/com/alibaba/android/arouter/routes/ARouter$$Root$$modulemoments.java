/*
 * Maps each group name of the moments module to the class that fills that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Root$$modulemoments implements IRouteRoot {
  /**
   * Stores classes, not instances, so a group's loadInto can be run later.
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each name must match the group argument used in that class's entries.
    routes.put("moment_service", ARouter$$Group$$moment_service.class);
    routes.put("moments", ARouter$$Group$$moments.class);
  }
}
