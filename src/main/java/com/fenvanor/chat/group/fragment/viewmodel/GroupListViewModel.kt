/*
 * The data of a group list (GroupListFragment). List type 1 is the user's own groups, from the IM
 * service's teams with each one's last message and unread count, all in one page; list type 0 is
 * the groups the backend offers to join (/im/group/search), 20 a page. Each answer reaches
 * pageResult; refreshGroups(true) asks for the next page.
 */
package com.fenvanor.chat.group.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.http.callback.RequestCallback2
import com.alibaba.fastjson.JSONObject
import com.fenvanor.chat.group.bean.GroupListBean
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.http.model.HttpListData
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.team.TeamService
import http.HttpRequestManager

class GroupListViewModel(private val listType: Int) : ViewModel() {

    val pageResult = MutableLiveData<RespResult<List<GroupListBean>>>()

    private var page = 1

    init {
        refreshGroups()
    }

    /** The user's own groups, which are sorted by their last message. */
    fun isGroupMode(): Boolean = listType == 1

    fun refreshGroups(isLoadMore: Boolean = false) {
        if (isGroupMode()) {
            val teams = NIMClient.getService(TeamService::class.java).queryTeamListBlock().orEmpty()
            val recents = teamRecents()
            val list = teams.map { team ->
                GroupListBean().apply {
                    teamId = team.id
                    groupId = team.id
                    name = team.name
                    avatar = team.icon
                    memberCount = team.memberCount
                    recents[team.id]?.let { content = it.content; time = it.time; unreadCount = it.unreadCount }
                }
            }
            pageResult.value = RespResult.success<List<GroupListBean>>(list).also { it.isNoMoreData = true }
            return
        }
        val next = if (isLoadMore) page + 1 else 1
        HttpRequestManager.searchGroups(null, next, "", listType, object : RequestCallback2<HttpListData<JSONObject>> {
            override fun onSuccess(data: HttpListData<JSONObject>?) {
                page = next
                val list = data?.data?.list.orEmpty().map { g ->
                    GroupListBean().apply {
                        groupId = g.getString("id")
                        teamId = g.getString("imId")
                        name = g.getString("name")
                        avatar = g.getString("avatar")
                        memberCount = g.getIntValue("memberCount")
                    }
                }
                pageResult.value = RespResult.success<List<GroupListBean>>(list).also {
                    it.isLoadMore = isLoadMore
                    it.isNoMoreData = list.size < HttpRequestManager.PAGE_SIZE
                }
            }

            override fun onFailure(code: Int, message: String?) {
                pageResult.value = RespResult.fail<List<GroupListBean>>(code).also { it.isLoadMore = isLoadMore }
            }
        })
    }

    /** Puts each group's unread count and last message on its row; notify also recounts the tab's badge. */
    fun refreshUnreadCount(notify: Boolean, items: List<GroupListBean>) {
        val recents = teamRecents()
        for (item in items) {
            recents[item.teamId]?.let { item.unreadCount = it.unreadCount; item.content = it.content; item.time = it.time }
        }
        if (notify) MsgHelper.refreshUnreadCount()
    }

    private fun teamRecents(): Map<String, RecentContact> =
        ConversationManager.getMsgService().queryRecentContactsBlock(null, QueryDirectionEnum.QUERY_OLD, 200).orEmpty()
            .filter { it.sessionType == SessionTypeEnum.Team }
            .associateBy { it.contactId }
}

/** Makes the list's GroupListViewModel for its list type. */
class GroupListViewModelFactory(private val listType: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GroupListViewModel(listType) as T
}
