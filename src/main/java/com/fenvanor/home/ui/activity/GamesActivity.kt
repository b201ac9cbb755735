/*
 * Hosts EntertainmentFragment in this activity. After the base initContent runs, showFragment
 * replaces whatever is in home_games_fl, tags the fragment with its class simple name, and
 * finishes the activity if it is given null.
 */
package com.fenvanor.home.ui.activity

import androidx.fragment.app.Fragment
import com.fenvanor.common.base.AppActivity
import com.fenvanor.home.R
import com.fenvanor.home.ui.fragment.EntertainmentFragment

/**
 * 游戏页面
 */
class GamesActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activtiy_comm_layout
    }

    override fun initView() {
        super.initView()
        showFragment(EntertainmentFragment.create())
    }

    private fun showFragment(fragment: Fragment?) {
        fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.home_games_fl, it, it::class.simpleName)
                .commit()
        } ?: run {
            finish()
        }
    }
}
