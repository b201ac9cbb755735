/*
 * Feeds a ViewPager2 with pages built by the given FragmentCreator. The data list only sets the
 * page count, since its values are never read here, and each position goes straight to create.
 */
package com.fenvanor.home.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.adapter.FragmentCreator

/**
 * 通用的adapter
 */
class CommonFragmentAdapter(fragment: Fragment, private var data: ArrayList<Int>,
                            private var fragmentCreate: FragmentCreator) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return fragmentCreate.create(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
