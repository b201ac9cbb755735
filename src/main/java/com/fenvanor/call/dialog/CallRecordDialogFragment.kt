/*
 * Dialog with a paged list of call records. setupView attaches CallRecordAdapter with an empty view
 * and a row callback, and hands loadRecords to the adapter's loadMoreModule.setOnLoadMoreListener
 * hook; initData then fetches the first page. loadRecords requests /im/media/logList for the
 * current page, replaces or appends rows, and then advances page, which is the only state shared
 * between calls.
 */
package com.fenvanor.call.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.HttpCallback
import com.fenvanor.call.fragment.adapter.CallRecordAdapter
import com.fenvanor.chat.R
import com.fenvanor.common.bean.chat.bean.CallRecordBean
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.ui.base.dialog.BaseDialogFragment
import app.route.AppRouter
import chat.FirstChatCallback
import chat.FirstChatService
import service.RegionService

class CallRecordDialogFragment : BaseDialogFragment() {
    private val adapter = CallRecordAdapter()
    /**
     * This is the next page number to request, starting at 1; onSuccess replaces the list only
     * while it is 1 and appends otherwise.
     */
    private var page = 1
    private val pageSize = 20
    override fun getLayoutId() = R.layout.chat_layout_dialog_call_record

    override fun initData() {
        loadRecords()
    }

    override fun setupView(view: View) {
        val recycleView = view.findViewById<RecyclerView>(R.id.recycleView)!!
        recycleView.layoutManager = LinearLayoutManager(requireContext())
        val emptyView = layoutInflater.inflate(com.fenvanor.ui.R.layout.base_empty_view, recycleView, false)
        recycleView.adapter = adapter
        adapter.setEmptyView(emptyView)
        adapter.addChildClickViewIds(R.id.recommend_state_iv)
        // The setOnItemChildClickListener callback acts only when the given view is
        // recommend_state_iv. If the row's user still has firstChat set, it starts a first chat
        // through FirstChatService; otherwise it opens the P2P chat.
        adapter.setOnItemChildClickListener { _, view, position ->
            val toId: String = adapter.data[position].toUser?.id ?: return@setOnItemChildClickListener
            if (view.id == R.id.recommend_state_iv) {
                val item = adapter.data[position]
                if (item.toUser != null && item.toUser.firstChat) {
                    FirstChatService.startFirstChat(toId, 0, item.toUser.needPay, object : FirstChatCallback {
                        override fun onSuccess(userId: String, type: Int) {
                            if (isRemoving || isDetached) {
                                return
                            }
                            // Clearing the flag and redrawing the row means the next tap on the
                            // same row opens the P2P chat instead.
                            adapter.data[position].toUser.firstChat = false

                            adapter.notifyItemChanged(position)
                        }

                        override fun onFailure(userId: String, errorCode: Int) {

                        }
                    })
                } else {
                    AppRouter.openP2pChat(toId)
                }

            }
        }
        // Any later call of this lambda fetches whatever page the counter currently holds.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadRecords()
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadRecords() {
        RegionService.requestList(activity, "/im/media/logList", page, pageSize, false, object :
            HttpCallback<HttpListData<CallRecordBean>> {
            override fun onSuccess(data: HttpListData<CallRecordBean>?) {
                if (data == null || !data.isRequestSucceed || data.data == null || data.data.list == null) {
                    return
                }
                adapter.loadMoreModule.isEnableLoadMore = true
                // The first page replaces the list, passing null when it is empty; later pages are
                // appended only when they are non-empty.
                if (page == 1) {
                    if (data.data.list.size > 0) {
                        adapter.setList(data.data.list as MutableList<CallRecordBean>)
                    } else {
                        adapter.setList(null)
                    }
                } else {
                    if (data.data.list.size > 0) {
                        adapter.addData(data.data.list as MutableList<CallRecordBean>)
                    }
                }
                // With a pageSize of 20, a page of 7 rows takes the loadMoreEnd() branch and a full
                // page of 20 rows takes loadMoreComplete(). page increments in both cases.
                if (data.data.list.size < pageSize) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                page++
            }

            override fun onFailure(code: Int, message: String?) {
                // page is left unchanged, so the next load asks for the same page again.
                adapter.loadMoreModule.isEnableLoadMore = true
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }


    override fun onStart() {
        super.onStart()
        // The width factor is 0.95, and the height is the dp_480 dimension converted to pixels.
        setWindowSize(0.95f, resources.getDimensionPixelSize(com.fenvanor.chat.R.dimen.dp_480).toFloat())
    }
}
