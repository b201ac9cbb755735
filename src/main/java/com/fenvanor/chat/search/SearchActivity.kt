/*
 * Searches groups, people, liked users or the messages of one chat session, depending on
 * search_type, and shows the results in one multi-type list. Tapping a result opens it. Types 0–3
 * query the server when the search key or title-bar action is used, and they page through results
 * with the adapter's load-more module. Type 4 searches messages through SearchMessageViewModel
 * while the user types, after a 500 ms delay, and observes its LiveData. initList must run before
 * any search, because it registers the item binder that matches the beans each search puts in the
 * list. Most taps finish the activity after opening their destination.
 */
package com.fenvanor.chat.search

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvanor.chat.MsgCommActivity
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.GroupsBean
import com.fenvanor.chat.bean.PersonsBean
import com.fenvanor.chat.bean.SearchMsgBean
import com.fenvanor.chat.bean.SearchResult
import com.fenvanor.chat.databinding.ChatActivitySearchInfoBinding
import com.fenvanor.chat.group.bean.GroupDetailBean
import com.fenvanor.common.adapter.CommonBaseBinderAdapter
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.like.bean.LikeMeBean
import com.fenvanor.ui.titlebar.TitleBar
import com.fenvanor.ui.widget.VerticalDividerItemDecoration
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import app.filelog.LogUtils
import chat.FirstChatCallback
import chat.FirstChatService
import app.http.callback.RequestCallback2
import t3.GroupStatusUtil
import http.HttpRequestManager
import app.route.AppRouter
import com.fenvanor.ui.click.ClickUtils
import com.alibaba.android.arouter.launcher.ARouter
import n3.SearchMsgProvider
import n3.LikeMeProvider
import n3.PersonProvider
import n3.GroupProvider
import java.util.ArrayList

/**
 * @desc 搜索
 */
@Route(path = "/chat/search_info", name = "search")
class SearchActivity : AppActivity() {
    // 搜索类型
    @Autowired(name = "search_type")
    @JvmField
    var searchType = 0

    /**
     * Required only by message search (type 4); if it is missing there, initList finishes the
     * activity.
     */
    @Autowired(name = "session_id", required = true)
    @JvmField
    var sessionId: String? = null

    /**
     * 1 maps to P2P and 2 to Team in initList; -1 means the extra was not supplied, which also
     * closes message search.
     */
    @Autowired(name = "session_type", required = true)
    @JvmField
    var sessionType = -1
    /**
     * Stays null unless sessionType is 1 or 2, and doSearch asserts it non-null, so message search
     * relies on one of those two values.
     */
    var sessionTypeEnum: SessionTypeEnum? = null
        private set

    /**
     * Built on first use from the root view of the layout that getLayoutId supplies, so it is only
     * valid after the content view is set.
     */
    private val binding by lazy {
        ChatActivitySearchInfoBinding.bind(findViewById(R.id.chat_search_container_cl))
    }

    private var adapter = CommonBaseBinderAdapter()
    /**
     * 1-based page index sent with the next group, person or friend request. startSearch resets it
     * to 1, and only a successful response advances it, so a failed load-more asks for the same
     * page again.
     */
    private var page = 1
    private var viewModel: SearchMessageViewModel? = null
    /**
     * True from the moment a delayed message search is posted until doSearch runs; edits made in
     * between do not reschedule it.
     */
    private var searchPending = false
    private val searchRunnable = Runnable { doSearch() }

    override fun getLayoutId(): Int = R.layout.chat_activity_search_info

    override fun initWidget() {}

    override fun initListener() {
        binding.mEtSearch.setOnEditorActionListener { view, actionId, event ->
            onEditorAction(view, actionId, event)
        }
        binding.mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Shows the clear button only while the trimmed text is non-empty, then schedules a
            // message search when the type calls for one.
            override fun afterTextChanged(s: Editable?) {
                val str = s.toString().trim()
                if (TextUtils.isEmpty(str)) {
                    binding.mIvClear.visibility = View.GONE
                } else {
                    binding.mIvClear.visibility = View.VISIBLE
                }
                // Only message search reacts to typing; the other types wait for the search key or
                // the title-bar action.
                if (searchType != 4) return
                //如果不等于搜索聊天记录  返回

                //如果等于  开始搜索
                if (searchPending) {
                    return
                }
                // Example: "a" typed at 0 ms posts a search, "b" typed at 200 ms is ignored, and
                // at 500 ms doSearch reads the field and searches "ab".
                searchPending = true
                binding.mEtSearch.removeCallbacks(searchRunnable)
                binding.mEtSearch.postDelayed(searchRunnable, 500)
            }
        })
        binding.mIvClear.setOnClickListener { view -> onClearClick(view) }
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        setTitleBarColorRes(R.drawable.base_search_blue)
        // Registers the binder for the current type; for message search it may finish the activity
        // when the session extras are missing.
        initList()
        initLoadMore()
        binding.mEtSearch.requestFocus()
        binding.mEtSearch.isFocusable = true
    }

    private fun initList() {
        when (searchType) {
            // Types 0 and 1 both list groups; they differ in the searchType sent to the server and
            // in how a tapped group is opened in onItemClick.
            0, 1 -> {
                binding.mEtSearch.hint = getString(R.string.chat_msg_home_search_tips_group)
                adapter.addItemBinder(
                    GroupsBean::class.java, GroupProvider()
                )
            }

            2 -> {
                binding.mEtSearch.hint = getString(R.string.chat_msg_home_search_tips)
                adapter.addItemBinder(
                    PersonsBean::class.java, PersonProvider()
                )
            }

            3 -> {
                binding.mEtSearch.hint = getString(R.string.chat_search_friends)
                adapter.addItemBinder(
                    LikeMeBean.ListEntity::class.java, LikeMeProvider()
                )
            }

            4 -> {
                binding.mEtSearch.hint = getString(R.string.chat_search)
                // Message search runs as the user types, so the right-hand title action is
                // cleared.
                setRightTitle(null)

                initViewModel()
                viewModel?.getSearchResult()?.observe(this, Observer { result: SearchResult? ->
                    onSearchResult(result)
                })


                binding.mRecyclerView.addItemDecoration(
                    VerticalDividerItemDecoration(
                        context,
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.chat_item_search_msg_divider,
                            null
                        ),
                        false,
                        false,
                        resources.getDimensionPixelSize(
                            R.dimen.dp_15
                        )
                    )
                )
                adapter.addItemBinder(
                    SearchMsgBean::class.java, SearchMsgProvider()
                )
                // Load more stays off because onSearchResult replaces the whole list with each
                // result. Session type 1 becomes P2P and 2 becomes Team.
                if (sessionType != -1 && sessionId != null) {
                    adapter.loadMoreModule.isEnableLoadMore = false

                    when (sessionType) {
                        1 -> sessionTypeEnum = SessionTypeEnum.P2P
                        2 -> sessionTypeEnum = SessionTypeEnum.Team
                    }
                } else {
                    finish()
                }
            }
        }
        val recyclerView = binding.mRecyclerView
        LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The empty view shows until a search fills the list; for message search it is centred
        // horizontally and pushed down by dp_100.
        showEmptyView(recyclerView, R.drawable.icon_no_data, "")
        if (searchType == 4) {
            val notDataView = mNotDataView
            if (notDataView != null) {
                notDataView.context.getString(R.string.chat_search_msg_not_find_hint)
                (notDataView as? LinearLayout)?.setGravity(Gravity.CENTER_HORIZONTAL)

                LogUtils.logDebug("search===" + notDataView.layoutParams)
                (notDataView.layoutParams as? RecyclerView.LayoutParams)?.topMargin =
                    notDataView.resources.getDimensionPixelSize(R.dimen.dp_100)
            }
        }
        // An empty list lets the empty view show before the first search.
        adapter.setList(ArrayList())
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                adapter, view, position
            )
        }
        // Only taps on btn_state_bg_img reach onChildClick.
        adapter.addChildClickViewIds(R.id.btn_state_bg_img)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onChildClick(
                adapter, view, position
            )
        }
    }

    /**
     * Reads the tapped bean from this activity's adapter and casts it to the class that initList
     * registered for the current searchType.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Every branch finishes the activity afterwards, except a type 0 group that has an imId.
        var isFinish = true
        when (searchType) {
            0 -> {
                val groupsBean = this.adapter.data[position] as GroupsBean
                val imId = groupsBean.imId
                val id = groupsBean.id
                if (imId != null) {
                    // For that case, finishing is left to the observer in openGroupChat, which
                    // runs once the group detail arrives.
                    isFinish = false
                    initViewModel()
                    openGroupChat(imId, id)
                }
            }

            1 -> AppRouter.openGroupChat((this.adapter.data[position] as GroupsBean).imId)
            2 -> {
                val id1 = (this.adapter.data[position] as PersonsBean).id.toString()
                AppRouter.openUserDetailById(id1)
            }

            3 -> {
                val id2 = (this.adapter.data[position] as LikeMeBean.ListEntity).followed.id
                AppRouter.openUserDetailById(id2)
            }

            4 -> {
                val bean = this.adapter.data[position]
                if (bean is SearchMsgBean) {
                    val message = bean.message
                    if (message != null) {
                        // Maps the message's session type back to the session_type codes: Team
                        // becomes 2, anything else becomes 1.
                        AppRouter.openP2pChatWithMessage(
                            message.sessionId,
                            if (message.sessionType != SessionTypeEnum.Team) 1 else 2,
                            message
                        )
                    }
                }
            }
        }
        if (isFinish) {
            finish()
        }
    }

    private fun onChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val viewId = view.id
        //直接聊天
        if (2 == searchType && viewId == R.id.btn_state_bg_img && this.adapter.data[position] is PersonsBean) {
            val bean = this.adapter.data[position] as PersonsBean
            val id = bean.id
            // When isFirstChat is set, the tap only runs the first-chat check and stays on screen.
            // On success the flag is cleared and the row is redrawn, so the next tap opens the
            // chat.
            if (bean.isFirstChat) {
                FirstChatService.checkFirstChat(id, 0, false, object : FirstChatCallback {
                    override fun onFailed(userId: String?, errorCode: Int) {}

                    override fun onSuccess(userId: String, status: Int) {
                        // The callback can arrive after the activity has been destroyed; in that
                        // case nothing is touched.
                        if (isDestroyed) {
                            return
                        }

                        val itemCount = this@SearchActivity.adapter.data.size
                        // The position is checked again because a newer search may have replaced
                        // the list while the check was running.
                        if (position >= 0 && position < itemCount) {
                            bean.isFirstChat = false
                            this@SearchActivity.adapter.notifyItemChanged(position)
                        }
                    }
                })
                return
            }
            AppRouter.openP2pChat(id)
        } else {
            // Apart from the person case above, only the button on a liked-user row under type 3
            // goes on to open a chat.
            if (3 != searchType || viewId != R.id.btn_state_bg_img || this.adapter.data[position] !is LikeMeBean.ListEntity) {
                return
            }
            AppRouter.openP2pChat((this.adapter.data[position] as LikeMeBean.ListEntity).followed.id)
        }
        finish()
    }

    /**
     * Handles three cases. A null result (the query failed) shows the generic no-data hint. A
     * result with null data shows the not-found hint with the keyword. Otherwise the data replaces
     * the list.
     */
    private fun onSearchResult(result: SearchResult?) {
        //需要在这边做数据处理
        if (result == null) {
            //查询失败
            adapter.setList(null)
            adapter.setEmptyView(mNotDataView)
            setEmptyData(-1, getString(R.string.common_no_data_hint))
        } else {
            val data = result.data
            if (data == null) {

                adapter.setList(null)
                adapter.setEmptyView(mNotDataView)
                setEmptyData(
                    -1, getString(
                        R.string.chat_search_msg_not_find_hint, result.keyword
                    )
                )
            } else {
                //查询成功
                adapter.setList(data)
            }
        }
        // Message results are never paged, so load more is switched off after every result.
        adapter.loadMoreModule.isEnableLoadMore = false
    }

    /**
     * editext点击搜索时
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the IME search action is consumed; other actions return false and are left to the
        // editor.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch(v.text.toString().trim())
            return true
        }
        return false
    }

    private fun onClearClick(view: View) {
        binding.mEtSearch.setText("")
    }

    override fun onTitleBarAction(titleBar: TitleBar) {
        // isFastClick filters out repeated taps so that one press starts one search.
        if (!ClickUtils.isFastClick()) startSearch(binding.mEtSearch.text.toString().trim())
    }

    /**
     * 开始搜索
     *
     * @param content 内容
     */
    private fun startSearch(content: String) {
        // Blank input does nothing, and the current list stays as it is.
        if (content.isEmpty()) return
        hideInput(binding.mEtSearch, this)
        // A new search restarts paging, so the first response replaces the list instead of
        // appending to it.
        page = 1
        // Type 4 has no branch here; message search runs only through the delayed runnable from
        // the text watcher.
        when (searchType) {
            0, 1 -> searchGroups()
            2 -> searchPersons()
            3 -> searchFriends()
            else -> {}
        }
    }

    /**
     * 搜索聊天记录，输入内容为空时清空结果
     */
    private fun doSearch() {
        // Reads the field when the runnable fires, not when it was posted, so later edits are
        // included.
        val content = binding.mEtSearch.text?.trim()?.toString() ?: return
        if (content.isNotEmpty()) {
            // Searches only within the session passed in through the extras; emptying the field
            // clears the results instead.
            viewModel?.searchMessage(content, sessionId!!, sessionTypeEnum!!)
        } else {
            viewModel?.clearSearch()
        }
        // Clearing the flag lets the next edit schedule a new search.
        searchPending = false
    }

    /**
     * 隐藏键盘
     *
     * @param edit
     * @param context
     */
    private fun hideInput(edit: EditText, context: Context) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(edit.windowToken, 0)
    }

    private fun initLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        // Loads the next page automatically when the list nears its end, but not when the first
        // page does not fill the screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    /**
     * Uses the current page and the field's current text, so text edited without pressing search
     * becomes the query for the next page.
     */
    private fun loadMore() {
        when (searchType) {
            0, 1 -> searchGroups()
            2 -> searchPersons()
            3 -> searchFriends()
            else -> {}
        }
    }

    /**
     * Created at most once; type 0 item taps also call this because openGroupChat needs the view
     * model for group details.
     */
    private fun initViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProvider(this).get(SearchMessageViewModel::class.java)
        }
    }


    /**
     * 群聊搜索
     */
    private fun searchGroups() {
        HttpRequestManager.searchGroups(
            this, page, binding.mEtSearch.text.toString().trim(),
            searchType,
            object : RequestCallback2<HttpListData<GroupsBean>?> {
                override fun onSuccess(httpListData: HttpListData<GroupsBean>?) {
                    // Acts only when the response succeeded and carries a list; any other response
                    // leaves the list and page unchanged.
                    if (null != httpListData && httpListData.isRequestSucceed && httpListData.data != null && httpListData.data.list != null) {
                        adapter.loadMoreModule.isEnableLoadMore = true
                        // Page 1 replaces the list, or shows the empty view when nothing matched;
                        // later pages are appended.
                        if (page == 1) {
                            if (httpListData.data.list.size > 0) {
                                adapter.setList(httpListData.data.list as MutableList<GroupsBean>)
                            } else {
                                adapter.setList(null)
                                adapter.setEmptyView(mNotDataView)
                            }
                        } else {
                            if (httpListData.data.list.size > 0) {
                                adapter.addData(httpListData.data.list as MutableList<GroupsBean>)
                            }
                        }

                        // 20 is the page size. Example: 20 rows means more may follow, so
                        // loadMoreComplete; 7 rows means the last page, so loadMoreEnd.
                        if (httpListData.data.list.size < 20) {
                            adapter.loadMoreModule.loadMoreEnd()
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                        // Advances after every accepted response, empty pages included.
                        page++
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    // A failure shows the load-more fail state and disables further loading until
                    // the next successful response turns it back on.
                    adapter.loadMoreModule.isEnableLoadMore = false
                    adapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    /**
     * 人搜索
     */
    private fun searchPersons() {
        // Same paging as searchGroups, except the response body is a plain list rather than a list
        // inside a page object.
        HttpRequestManager.searchPersons(
            this, page,
            binding.mEtSearch.text.toString().trim(),
            object : RequestCallback2<HttpData<List<PersonsBean>?>?> {
                override fun onSuccess(data: HttpData<List<PersonsBean>?>?) {
                    if (null != data && data.isRequestSucceed && data.data != null) {
                        adapter.loadMoreModule.isEnableLoadMore = true
                        if (page == 1) {
                            if (data.data!!.isNotEmpty()) {
                                adapter.setList(data.data as MutableList<PersonsBean>)
                            } else {
                                adapter.setList(null)
                                adapter.setEmptyView(mNotDataView)
                            }
                        } else {
                            if (data.data!!.isNotEmpty()) {
                                adapter.addData(data.data as MutableList<PersonsBean>)
                            }
                        }

                        if (data.data!!.size < 20) {
                            adapter.loadMoreModule.loadMoreEnd()
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                        page++
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    adapter.loadMoreModule.isEnableLoadMore = false
                    adapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    /**
     * 喜欢我
     */
    private fun searchFriends() {
        // Same paging as searchGroups, with liked-user entries as rows.
        HttpRequestManager.searchFriends(
            this, page,
            binding.mEtSearch.text.toString().trim(),
            object : RequestCallback2<HttpListData<LikeMeBean.ListEntity>?> {
                override fun onSuccess(data: HttpListData<LikeMeBean.ListEntity>?) {
                    if (null != data && data.isRequestSucceed && data.data != null && data.data.list != null) {
                        adapter.loadMoreModule.isEnableLoadMore = true
                        if (page == 1) {
                            if (data.data.list.size > 0) {
                                adapter.setList(data.data.list as MutableList<LikeMeBean.ListEntity>)
                            } else {
                                adapter.setList(null)
                                adapter.setEmptyView(mNotDataView)
                            }
                        } else {
                            if (data.data.list.size > 0) {
                                adapter.addData(data.data.list as MutableList<LikeMeBean.ListEntity>)
                            }
                        }

                        if (data.data.list.size < 20) {
                            adapter.loadMoreModule.loadMoreEnd()
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                        page++
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    adapter.loadMoreModule.isEnableLoadMore = false
                    adapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    /**
     * Does nothing when teamId is null, and the activity then stays open because onItemClick has
     * already skipped finishing.
     */
    private fun openGroupChat(nimTeamId: String, teamId: String?) {
        if (teamId != null) {
            viewModel?.getGroupDetail(teamId, true)?.observe(this,
                Observer<GroupDetailBean> { item ->
                    if (null != item) {
                        // Open groups go to MsgCommActivity with the loaded detail; any other
                        // status opens the plain group chat.
                        if (GroupStatusUtil.isOpen(item.status)) {
                            MsgCommActivity.start(this@SearchActivity, nimTeamId, teamId, item)
                        } else {
                            AppRouter.openGroupChat(nimTeamId)
                        }
                    }
                    // Finishes on every emission, including a null detail, in which case no chat
                    // is opened.
                    finish()
                })
        }
    }
}
