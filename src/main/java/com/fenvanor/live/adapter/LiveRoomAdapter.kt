/*
 * Feeds a ViewPager2 with one fragment per LiveRoomData. Each page is built by the supplied
 * FragmentFactory from the item and its position. replaceData swaps the whole list and then calls
 * notifyDataSetChanged.
 */
package com.fenvanor.live.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenvanor.common.bean.LiveRoomData
import ui.indicator.FragmentFactory

/**
 * 直播间列表Adapter
 */
class LiveRoomAdapter(fragmentActivity: FragmentActivity, fm: FragmentFactory<LiveRoomData>) :
    FragmentStateAdapter(fragmentActivity) {

    private val fm: FragmentFactory<LiveRoomData> = fm

    private val mListData = ArrayList<LiveRoomData>()

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(list: List<LiveRoomData>?) {
        mListData.clear()
        // A null or empty list leaves zero pages.
        if (!list.isNullOrEmpty()) {
            mListData.addAll(list)
        }
        notifyDataSetChanged()
    }


    override fun createFragment(position: Int): Fragment {
        // The position comes from ViewPager2 and stays below getItemCount, so it always indexes
        // mListData.
        val data: LiveRoomData = mListData[position]
        return fm.createFragment(data,position)
    }

    override fun getItemCount(): Int {
        return mListData.size
    }
}
