/*
 * Shows one category of media cards, chosen by a type argument, in a list loaded from MineApi.
 * newInstance stores the type in the arguments, and initView reads it back and hands it to the
 * adapter before building the list. loadData sends the same type with each request. Each
 * successful response with data either replaces the items or shows the empty view.
 */
package com.fenvanor.mine.fragment.bag

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import api.MineApi
import app.http.callback.RequestCallback2
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.mine.R
import com.fenvanor.mine.adapter.MediaCardAdapter
import com.fenvanor.mine.bean.MediaCardBean
import com.fenvanor.mine.databinding.MineFragmentMediaCardBinding

class MediaCardFragment : AppFragment() {

    /**
     * Stays 0 until initView reads the argument, so initView must run before loadData.
     */
    private var type: Int = 0

    private val binding by lazy { MineFragmentMediaCardBinding.bind(mRootView) }

    private var adapter = MediaCardAdapter()

    companion object {
        // Create the fragment through this factory; initView casts the "type" argument to Int and
        // depends on it being present.
        fun newInstance(type: Int): MediaCardFragment {
            val args = Bundle().apply {
                putInt("type", type)
            }
            return MediaCardFragment().apply {
                arguments = args
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_media_card

    override fun initView() {
        type = arguments?.get("type") as Int
        adapter.setType(type)
        setupRecyclerView()
    }

    override fun initListener() {
        // The refresh layout starts disabled, while loadData stays registered as its refresh listener.
        binding.refreshLayout.isEnabled = false
        binding.refreshLayout.setRefreshListener {
            loadData()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            // Created but not attached to the list
            LinearLayoutManager(requireContext())
            hasFixedSize()
            adapter = this@MediaCardFragment.adapter
            setupRecyclerView(this)
            this@MediaCardFragment.adapter.setEmptyView(mNotDataView)
        }
    }


    override fun loadData() {
        // Every response clears isRefreshing on refreshLayout. Only a successful response with data
        // changes the list: a non-empty list goes to setList, and an empty one passes null and
        // shows mNotDataView.
        MineApi.getMediaCards(this, type, object : RequestCallback2<HttpData<List<MediaCardBean>>> {
            override fun onSuccess(response: HttpData<List<MediaCardBean>>?) {
                binding.refreshLayout.isRefreshing = false
                if (response?.isRequestSucceed == true && response.data != null) {
                    val data = response.data
                    if (data.isNullOrEmpty().not()) {
                        adapter.setList(response.data as MutableList<MediaCardBean>)
                    } else {
                        adapter.setList(null)
                        adapter.setEmptyView(mNotDataView)
                    }
                }
            }

            override fun onFailure(statusCode: Int, errorMessage: String?) {
                binding.refreshLayout.isRefreshing = false
            }
        })
    }
}
