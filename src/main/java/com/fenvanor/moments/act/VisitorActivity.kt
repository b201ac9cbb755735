/*
 * Shows a titled screen whose container holds the visitor tab fragment from the router.
 */
package com.fenvanor.moments.act

import app.events.EventCenter
import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppActivity
import com.fenvanor.moments.R

@Route(path = "/moments/Visitor_activity", name = "主页访客Activity")
class VisitorActivity : AppActivity() {

    override fun initView() {
        getTitleBar()?.setTitle(getString(R.string.base_new_refresh_story))
    }

    override fun getLayoutId(): Int {
        return R.layout.moments_activity_visitor
    }


    override fun initData() {
        // Registers this activity with the shared event center when initData runs.
        EventCenter.getDefault().register(this)
        val fragment = AppRouter.getVisitorTabFragment()
        // Replace leaves only this fragment in the container, and the non-null assertion throws if
        // the router returned null.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment!!, "VisitorTabFragment")
            .commit()
    }

}
