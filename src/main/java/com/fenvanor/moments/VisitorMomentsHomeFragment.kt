/*
 * The visitors of this user's moments page only: VisitorFragment's list asked with the source
 * "moments".
 */
package com.fenvanor.moments

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moments/visitor_moment_home", name = "动态主页访客")
class VisitorMomentsHomeFragment : VisitorFragment() {

    override val source: String? = "moments"

    override fun getLayoutId(): Int = R.layout.moment_fragment_visitor_moment_home
}
