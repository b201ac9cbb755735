/*
 * Lists the user's topics and lets them add, edit, select or delete one. loadData, and every
 * TopicInfoRefresh event, fetch the topic config. The bizType 1 entries fill the adapter and
 * decide whether the add button is enabled, which happens while fewer than three topics exist. A
 * successful delete or select posts TopicInfoRefresh, and refreshInfo receives it and reloads.
 * EventBus registration in initView and unregistration in onDestroy bound the period in which
 * events arrive. Selecting a topic also closes the screen.
 */
package com.fenvanor.mine.activity.topic

import androidx.recyclerview.widget.LinearLayoutManager
import api.MineApi
import callback.HttpAbsCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.bean.TopicConfigBean
import com.fenvanor.common.bean.TopicInfoRefresh
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.viewbindingdelegate.viewBinding
import com.fenvanor.mine.R
import com.fenvanor.mine.adapter.TopicListAdapter
import com.fenvanor.mine.databinding.MineActivityTopicMsgListBinding
import com.fenvanor.ui.dialog.MyCommonIconDialog
import click.clickNoRepeat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.route.AppRouter

@Route(path = "/mine/TopicMsgList")
class TopicMsgListActivity : AppActivity() {

    private val mBinding: MineActivityTopicMsgListBinding by viewBinding {
        MineActivityTopicMsgListBinding.bind(it)
    }

    private var adapter = TopicListAdapter()

    override fun getLayoutId(): Int = R.layout.mine_activity_topic_msg_list

    override fun initView() {
        // Pairs with the unregister in onDestroy, so events reach refreshInfo only while the
        // activity exists.
        EventBus.getDefault().register(this)
        titleBar?.run { setTitle(getString(R.string.mine_topic_msg_title)) }
        initRecyclerView()
        // The add button starts disabled, and only a config response can enable it.
        setAddButtonEnabled(false)
    }

    override fun initEvents() {
        mBinding.llAdd.clickNoRepeat {
            AppRouter.openTopicEditNew()
        }
    }

    override fun loadData() {
        loadTopicConfig()
    }

    private fun loadTopicConfig() {
        MineApi.getTopicConfig(
            this,
            object : HttpAbsCallback<HttpData<List<TopicConfigBean?>?>?>
            {
                override fun onSuccess(data: HttpData<List<TopicConfigBean?>?>?) {
                    // A failed request or null data changes nothing, so the list and the button
                    // keep their previous state.
                    if (data != null && data.isRequestSucceed() && data.getData() != null) {
                        val d = data.getData()
                        if (d != null) {
                            for (bean in d) {
                                // A bizType 1 entry with no topics enables adding and passes null
                                // to setList.
                                if (bean!!.bizType == 1 && bean!!.data.isEmpty()) {
                                    setAddButtonEnabled(true)
                                    adapter!!.setList(null)
                                    continue
                                }
                                if (bean!!.bizType == 1 && !bean!!.data.isEmpty()) {
                                    adapter!!.setList(bean!!.data)
                                    // For example, two topics leave adding enabled, and three
                                    // disable it.
                                    setAddButtonEnabled(adapter!!.data.size < 3)
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun initRecyclerView() {
        mBinding.recyclerView.apply {
            LinearLayoutManager(this@TopicMsgListActivity)
            hasFixedSize()
            adapter = this@TopicMsgListActivity.adapter
            initEmptyViews(this)
        }
        adapter.apply {
            setEmptyView(mNotDataView)
            addChildClickViewIds(R.id.iv_topic_state, R.id.iv_topic_edit, R.id.iv_topic_delete)
            setOnItemChildClickListener { _, view, position ->
                if (!data[position].canEdit) return@setOnItemChildClickListener
                when (view.id) {
                    R.id.iv_topic_state -> {
                        // Only a topic with isSelect 0 can be selected, so tapping the state icon
                        // of an already selected topic does nothing.
                        if (data[position].isSelect == 0) {
                            changeTopicState(data[position].id)
                        }
                    }
                    R.id.iv_topic_edit -> {
                        AppRouter.openTopicEdit(data[position])
                    }
                    R.id.iv_topic_delete -> {
                        confirmDelete(data[position].id)
                    }
                }
            }
        }
    }

    /**
     * Enabled and selected are always set together from the same flag.
     */
    private fun setAddButtonEnabled(enabled: Boolean) {
        mBinding.llAdd.apply {
            this.isEnabled = enabled
            this.isSelected = enabled
        }
    }

    /**
     * The delete request is sent only from the confirm button, and cancel does nothing. On
     * success, the posted refresh makes refreshInfo reload the list.
     */
    private fun confirmDelete(id: String) {
        MyCommonIconDialog(this).builder()
            .setMessage(getString(R.string.mine_Are_you_sure))
            .setIcon(R.drawable.ui_icon_com_tip)
            .setCancelListener { _ -> }
            .setConfirmListener { _ ->
                MineApi.deleteTopic(
                    this,
                    id,
                    object : HttpAbsCallback<HttpData<Any>?>
                    {
                        override fun onSuccess(data: HttpData<Any>?) {
                            EventBus.getDefault().post(TopicInfoRefresh())
                        }
                    })
            }
            .show()
    }

    /**
     * On success, the posted refresh goes out before finish, so subscribers still registered at
     * that moment can update.
     */
    private fun changeTopicState(id: String?) {
        MineApi.selectTopic(
            this,
            id,
            object : HttpAbsCallback<HttpData<Any>?>
            {
                override fun onSuccess(data: HttpData<Any>?) {
                    EventBus.getDefault().post(TopicInfoRefresh())
                    finish()
                }
            })
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops refreshInfo from being called on a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, and it reloads from the server for any TopicInfoRefresh,
     * including ones this activity posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshInfo(refresh: TopicInfoRefresh) {
        loadTopicConfig()
    }
}
