/*
 * Fills the caller's map with the ten routes of group "moments": six activities and four
 * fragments. Each is keyed by its mixed-case path and stores a lower-cased copy of that path.
 * Targets that take input declare extra names with integer type codes, such as userId for the list
 * and report screens. The rest pass null. The moments root table maps the group name "moments" to
 * this class, which is how these entries are reached.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.moments.MomentsTabFragment2;
import com.fenvanor.moments.VisitorFragment;
import com.fenvanor.moments.VisitorMomentsHomeFragment;
import com.fenvanor.moments.VisitorTabFragment;
import com.fenvanor.moments.act.MomentNoticeActivity;
import com.fenvanor.moments.act.MomentsDetailActivity;
import com.fenvanor.moments.act.MomentsListActivity;
import com.fenvanor.moments.act.ReportUserActivity;
import com.fenvanor.moments.act.VisitorActivity;
import com.fenvanor.moments.release.MomentsReleaseActivity;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$moments implements IRouteGroup {
  /**
   * Keys differ from their stored paths only by case, for example "/moments/Visitor_tab" stores
   * "/moments/visitor_tab". Keys such as "/moments/Visitor_tab", "/moments/visitor" and
   * "/moments/Visitor_activity" differ in more than case, so each is a separate entry and none
   * overwrites another. The extra name momenetsId must be used exactly as spelled, and its code 4
   * appears nowhere else in these tables. MomentsReleaseActivity takes topicId and topicName with
   * different codes.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /moments/MomentNoticeActivity
    atlas.put("/moments/MomentNoticeActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        MomentNoticeActivity.class,
        "/moments/momentnoticeactivity",
        "moments",
        null,
        -1,
        -2147483648));
    // 路由表: /moments/MomentsDetailActivity
    atlas.put("/moments/MomentsDetailActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        MomentsDetailActivity.class,
        "/moments/momentsdetailactivity",
        "moments",
        new java.util.HashMap<String, Integer>() {{put("momenetsId", 4);}},
        -1,
        -2147483648));
    // 路由表: /moments/MomentsListActivity
    atlas.put("/moments/MomentsListActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        MomentsListActivity.class,
        "/moments/momentslistactivity",
        "moments",
        new java.util.HashMap<String, Integer>() {{put("userId", 8);}},
        -1,
        -2147483648));
    // 路由表: /moments/MomentsReleaseActivity
    atlas.put("/moments/MomentsReleaseActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        MomentsReleaseActivity.class,
        "/moments/momentsreleaseactivity",
        "moments",
        new java.util.HashMap<String, Integer>() {{put("topicId", 3);put("topicName", 8);}},
        -1,
        -2147483648));
    // 路由表: /moments/ReportUserActivity
    atlas.put("/moments/ReportUserActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        ReportUserActivity.class,
        "/moments/reportuseractivity",
        "moments",
        new java.util.HashMap<String, Integer>() {{put("userId", 8);}},
        -1,
        -2147483648));
    // 路由表: /moments/Visitor_activity
    atlas.put("/moments/Visitor_activity", RouteMeta.build(
        RouteType.ACTIVITY,
        VisitorActivity.class,
        "/moments/visitor_activity",
        "moments",
        null,
        -1,
        -2147483648));
    // 路由表: /moments/Visitor_tab
    atlas.put("/moments/Visitor_tab", RouteMeta.build(
        RouteType.FRAGMENT,
        VisitorTabFragment.class,
        "/moments/visitor_tab",
        "moments",
        null,
        -1,
        -2147483648));
    // 路由表: /moments/tab
    atlas.put("/moments/tab", RouteMeta.build(
        RouteType.FRAGMENT,
        MomentsTabFragment2.class,
        "/moments/tab",
        "moments",
        null,
        -1,
        -2147483648));
    // 路由表: /moments/visitor
    atlas.put("/moments/visitor", RouteMeta.build(
        RouteType.FRAGMENT,
        VisitorFragment.class,
        "/moments/visitor",
        "moments",
        null,
        -1,
        -2147483648));
    // 路由表: /moments/visitor_moment_home
    atlas.put("/moments/visitor_moment_home", RouteMeta.build(
        RouteType.FRAGMENT,
        VisitorMomentsHomeFragment.class,
        "/moments/visitor_moment_home",
        "moments",
        null,
        -1,
        -2147483648));
  }
}
