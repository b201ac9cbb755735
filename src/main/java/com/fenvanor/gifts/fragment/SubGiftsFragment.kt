/*
 * Shows one page of gifts as a grid, or a no-data hint when the list is empty and emptyFlag is
 * set. setData must run before the view is created, because initViews reads dataList, spanCount,
 * scenes and giftType. For the backpack type it watches the activity-scoped GiftViewModel gift
 * count and writes each new count onto the gift selected in GiftsPanel. When the adapter returns 0
 * it removes that gift, and once no data is left it switches to the empty view.
 */
package com.fenvanor.gifts.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filelog.LogUtils
import com.fenvanor.chat.R
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.gifts.GiftViewModel
import com.fenvanor.gifts.GiftsPanel
import com.fenvanor.gifts.adapter.GiftsItemAdapter
import com.fenvanor.gifts.bean.GiftType
import com.fenvanor.gifts.bean.GiftsScenes

class SubGiftsFragment : AppFragment() {

    private var dataList: List<GiftBean>? = null
    private var giftType: GiftType? = null
    private var scenes: GiftsScenes? = null
    private var spanCount: Int = 4
    private var emptyFlag: Boolean = false
    private var adapter: GiftsItemAdapter? = null
    private var recyclerView: RecyclerView? = null

    override fun getLayoutId(): Int {
        return R.layout.chat_sub_gifts
    }

    override fun initViews() {
        recyclerView = findViewById(R.id.chat_sub_gifts_rv)

        LogUtils.logDebug("initViews========>$spanCount")

        // A null or empty list returns before any grid is built. When emptyFlag is false,
        // showEmptyView returns at once, so the list is left with no layout manager or adapter.
        if (dataList.isNullOrEmpty()) {
            showEmptyView()
            return
        }

        val gridLayoutManager = GridLayoutManager(requireContext(), spanCount)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.itemAnimator = null

        // The list is copied into a new ArrayList, so the adapter's removals never touch the list
        // passed to setData.
        adapter = GiftsItemAdapter(this, scenes, ArrayList(dataList ?: emptyList()), giftType)
        recyclerView?.adapter = adapter
        LogUtils.logDebug("initViews========>${dataList!!.size}")
    }

    /**
     * Only stores values for initViews and observeViewModel; a view that is already built is not
     * refreshed. giftType and emptyFlag have defaults, so callers can pass just the list, span
     * count and scene value.
     */
    fun setData(list: List<GiftBean>, spanCount: Int, scenesValues: Int, giftType: GiftType = GiftType.NORMAL, emptyFlag: Boolean = false) {
        this.dataList = list
        this.giftType = giftType
        // 未匹配到场景时保留原有场景
        this.scenes = GiftsScenes.values().firstOrNull { it.value == scenesValues } ?: this.scenes
        this.spanCount = spanCount
        this.emptyFlag = emptyFlag
    }

    override fun initListeners() {
        // 无需监听器
    }

    override fun observeViewModel() {
        // Only the backpack type subscribes. Other types never get count updates.
        if (giftType != GiftType.BACKPACK) return
        // The ViewModel is scoped to the activity, so every gift page reads the same giftNum
        // LiveData, while each observer is tied to this fragment's lifecycle.
        ViewModelProvider(requireActivity())[GiftViewModel::class.java]
            .giftNum()
            .observe(this) { num ->
                adapter?.let { adapter ->
                    GiftsPanel.selectedGift().value?.let { selectedGift ->
                        val index = adapter.updateGiftNum(selectedGift, num)
                        // A returned index of 0 removes the selected gift. If that empties the
                        // adapter, emptyFlag is forced to true so showEmptyView really shows the
                        // hint.
                        if (index == 0) {
                            adapter.removeSelectedGift()
                            if (adapter.data.size <= 0) {
                                emptyFlag = true
                                showEmptyView()
                            }
                        }
                    }
                }
            }
    }

    private fun showEmptyView() {
        // Swaps the grid for a vertical linear layout and an empty adapter that carries the
        // no-data view, with its image hidden so only the text hint shows.
        if (!emptyFlag) return
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        initNotDataView(recyclerView)
        setNotDataHint(0, getString(R.string.common_no_data_hint))
        mNotDataImg?.visibility = View.GONE
        LogUtils.logDebug("mNotDataImg==$mNotDataImg")
        val emptyAdapter = GiftsItemAdapter(this, scenes, mutableListOf(), giftType)
        recyclerView?.adapter = emptyAdapter
        emptyAdapter.setEmptyView(mNotDataView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.logDebug("onDestroyView====>")
    }
}
