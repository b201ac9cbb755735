/*
 * Hosts one fragment chosen by the routed type extra. After the router fills type, initData puts
 * the activity-center fragment (1) or the charge-config fragment (2) into the root container. The
 * screen closes for any other value or when there is no intent.
 */
package com.fenvanor.mine.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppActivity
import com.fenvanor.mine.R
import com.fenvanor.mine.fragment.ActivityCenterFragment
import com.fenvanor.mine.fragment.ChargeConfigFragment
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 此页面是我的常用页面的公共activity, 可以直接跳转到fragment
 */
@Route(path = "/mine/MineComm")
class MineCommonActivity : AppActivity() {

    companion object {
    }

    /**
     * The default -1 sends a launch without the extra to the else branch, which finishes the
     * activity.
     */
    @JvmField
    @Autowired(name = "type")
    var type: Int = -1

    override fun injectAutowired() {
        super.injectAutowired()
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId() = R.layout.mine_activity_common_layout

    override fun initData() {
        super<AppActivity>.initData()
        // run yields commit's Int for types 1 and 2, and null only when intent is null; the else
        // branch returns from initData itself.
        var isReplaceSuccess = intent?.run {
            // 1: 活动中心, 2: 充值配置
            when (this@MineCommonActivity.type) {
                1 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.mine_act_common_root_fl,
                            ActivityCenterFragment.getInstance(),
                            "ActivityCenterFragment"
                        ).commit()
                }

                2 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.mine_act_common_root_fl,
                            ChargeConfigFragment.getInstance(),
                            "ChargeConfigFragment"
                        ).commit()
                }

                else -> {
                    finish()
                    return
                }
            }
        }
        if (isReplaceSuccess==null){
            finish()
        }
    }
}
