/*
 * Pages live-room fragments keyed by room ID strings, using FragmentStatePagerAdapterCompat with
 * only the current fragment resumed. replaceData turns LiveRoomData into room IDs. getItem passes
 * each ID and its position to the FragmentFactory.
 */
package com.fenvanor.live.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.ui.adapter.FragmentStatePagerAdapterCompat
import ui.indicator.FragmentFactory

class LiveRoomFragmentAdapter(fm: FragmentManager, fragmentCreate: FragmentFactory<String>) : FragmentStatePagerAdapterCompat<String>(
    fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentCreate: FragmentFactory<String> = fragmentCreate

    private val mListData = ArrayList<String>()

    override fun isSameData(oldData: String?, newData: String?): Boolean {
        // Compares by text (==), not by reference, and a null never matches. An equal ID string
        // from a new list counts as the same data even when it is a different instance.
        return if (oldData == null || newData == null) false else oldData == newData
    }

    override fun getDataPosition(data: String): Int {
        // indexOf uses equals and returns -1 when the ID is absent; with duplicates it returns the
        // first match.
        return mListData.indexOf(data)
    }

    override fun getItemData(position: Int): String {
        return mListData[position]
    }

    override fun getCount(): Int {
        return mListData.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentCreate.createFragment(getItemData(position),position)
    }


    fun replaceData(list: List<LiveRoomData>?) {
        mListData.clear()
        if (!list.isNullOrEmpty()) {
            list.forEach {
                // Rooms with a null roomID are skipped, which shifts positions. For example, [A,
                // null, C] becomes ["A", "C"], with C at position 1.
                val roomID = it.roomID?:return@forEach
                mListData.add(roomID)
            }
        }
        notifyDataSetChanged()
    }
}
