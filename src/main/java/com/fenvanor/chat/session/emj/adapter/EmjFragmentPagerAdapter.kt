/*
 * Feeds a prebuilt list of fragments to a ViewPager2, with one page per entry and each position
 * returning the fragment at that index.
 */
package com.fenvanor.chat.session.emj.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class EmjFragmentPagerAdapter(
    context: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(context) {
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
