/*
 * Builds the list of chats a message can be forwarded or shared to, and sends the forwarded
 * copies. loadRecentContactData pages recent contacts on the IO dispatcher and filters out team,
 * hidden and secret chats and the source chat. When a groupId is given, it also marks contacts who
 * are already group members as disabled, then posts the page to resultLiveData.
 * searchRecentContact posts a single looked-up contact to that same LiveData. forwardMessage and
 * shareMessageType each return a new one-shot LiveData that is set to true after the send loop
 * finishes.
 */
package com.fenvanor.chat.session.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.filelog.LogUtils
import com.fenvanor.base.livedatabus.SingleLiveData
import com.fenvanor.chat.bean.ForwardItemData
import com.fenvanor.chat.bean.GroupMemberBean
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import http.HttpClient
import request.HttpRequestBuilder
import httpmodel.TypeReference

class MsgForwardViewModel : ViewModel() {

    /**
     * Also used to detect the last page: a raw query that returns fewer than 20 contacts sets
     * isNoMoreData.
     */
    private val pageSize=20
    /**
     * Shared by loadRecentContactData and searchRecentContact, so observers receive results from
     * both paths.
     */
    val resultLiveData = SingleLiveData<RespResult<MutableList<ForwardItemData?>?>>()

    /**
     * Produces comma-separated ids with no trailing comma, e.g. contacts a, b, c give "a,b,c" and
     * an empty list gives "". A null element throws because of the !! on the next lines.
     */
    private fun joinContactIds(list: ArrayList<RecentContact?>): String {
        val builder = StringBuilder()
        var index = 0
        val size = list.size
        for (item in list) {
            builder.append(item!!.contactId)
            if (index != size - 1)
                builder.append(",")
            index++
        }
        return builder.toString()
    }

    /**
     * Blocking HTTP call, so both callers run it inside Dispatchers.IO. Each returned member whose
     * userId matches a map key has its shared ForwardItemData flagged disabled. Any exception is
     * swallowed, which leaves every item enabled.
     */
    private fun checkUsersInGroup(groupId: String, userIds: String, map: MutableMap<String?, ForwardItemData>) {
        try {
            val response = HttpClient.with(ApplicationLifecycle())
                .api(HttpRequestBuilder.create(HttpsConfig.estimateGroupUserPath)
                    .param("groupId", groupId)
                    .param("userIds", userIds)
                )
                .execute<HttpListData<GroupMemberBean>?>(object : TypeReference<HttpListData<GroupMemberBean>?>() {})
            LogUtils.logDebug("checkUserInGroup response=${response}; userIds=${userIds}")
            // Member userIds are matched against sessionId keys; ids that are not in the map are
            // ignored.
            response?.data?.list?.forEach { item ->
                map[item.userId]?.let { data ->
                    data.disabled = true
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun fetchRecentContact(
        firstLoad: Boolean,
        anchor: RecentContact?,
        fromSessionId: String?,
        groupId: String?
    ): RespResult<MutableList<ForwardItemData?>?> {
        return withContext(Dispatchers.IO) {
            LogUtils.logDebug("fetchRecentContact----->")
            // Reads one page of older contacts starting from anchor; a null result becomes an
            // empty list.
            val originList = ConversationManager.getInstance().queryRecentContactsBlock(anchor, QueryDirectionEnum.QUERY_OLD, pageSize) ?: arrayListOf()
            // Captured before filtering so paging follows the raw page: 20 raw contacts with 5
            // filtered out still report that more data exists.
            val originSize = originList.size
            // Filtering works on this copy, not on the list returned by the query.
            val dArrayList: ArrayList<RecentContact?> = ArrayList<RecentContact?>(originList)
            filterRecentContacts(dArrayList, fromSessionId)
            val list: MutableList<ForwardItemData?> = ArrayList<ForwardItemData?>(dArrayList.size)
            dArrayList.forEach { recentContact ->
                recentContact?.let { item ->
                    list.add(ForwardItemData(item.contactId, recentContact = item))
                }
            }
            // 群聊 , 或者邀请群成员时， 检查群成员是否存在
            if (dArrayList.isNotEmpty() && groupId != null) {
                // The map values are the same objects held in list, so flags set through the map
                // show up in the returned list.
                val map: MutableMap<String?, ForwardItemData> = HashMap<String?, ForwardItemData>(list.size)
                list.forEach { item ->
                    item?.let { data ->
                        map[data.sessionId] = data
                    }
                }
                // The ids come from the filtered dArrayList, so they are the same contacts that
                // are keyed in the map.
                checkUsersInGroup(groupId, joinContactIds(dArrayList), map)
                // Clearing only drops the map's references; the disabled flags stay on the list
                // items.
                map.clear()
            }
            RespResult.success(list).apply {
                this.isLoadMore = !firstLoad
                this.isNoMoreData = originSize < pageSize
            }
        }
    }

    private fun filterRecentContacts(dArrayList: ArrayList<RecentContact?>?, fromSessionId: String?) {
        // Walks backwards so that removeAt does not shift the indices that are still to be
        // visited.
        var i = dArrayList!!.size - 1
        while (i >= 0) {
            val item: RecentContact? = dArrayList[i]
            if (item!!.sessionType == SessionTypeEnum.Team
                || MsgHelper.isHidden(item.contactId)
                || MsgHelper.isSecret(item.contactId)
                || fromSessionId == item.contactId
            ) {
                dArrayList.removeAt(i)
            }
            i--
        }
    }

    /**
     * Each target gets its own forward copy of msg, using the contact's session type, and the
     * sends run on the Default dispatcher. The LiveData turns true only after the loop returns for
     * every target.
     */
    fun forwardMessage(list: List<ForwardItemData?>, msg: IMMessage): LiveData<Boolean?> {
        val booleanLiveData = SingleLiveData<Boolean?>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                list.forEach { item ->
                    val imMsg = MessageBuilder.createForwardMessage(msg, item!!.sessionId, item.recentContact?.sessionType)
                    MsgHelper.sendMessage(imMsg, false, "en")
                }
            }
            booleanLiveData.setValue(true)
        }
        return booleanLiveData
    }

    /**
     * firstLoad sets isLoadMore to false on the result; for later pages the caller passes the
     * anchor contact to continue from.
     */
    fun loadRecentContactData(firstLoad: Boolean, anchor: RecentContact? = null, fromSessionId: String? = null, groupId: String? = null) {
        viewModelScope.launch {
            val result = fetchRecentContact(firstLoad, anchor, fromSessionId, groupId)
            LogUtils.logDebug("loadRecentContactData----->")
            resultLiveData.setValue(result)
        }
    }

    /**
     * Unlike the paged load, this does not apply filterRecentContacts. An unknown contact posts a
     * result with mIsSuccess false and no data.
     */
    fun searchRecentContact(sessionId: String, sessionTypeEnum: SessionTypeEnum, groupId: String?) {
        viewModelScope.launch {
            val itemData: ForwardItemData? = withContext(Dispatchers.IO) {
                val recentContact = ConversationManager.getInstance().queryRecentContact(sessionId, sessionTypeEnum) ?: return@withContext null
                val itemData = ForwardItemData(sessionId, recentContact = recentContact)
                // 群聊 , 或者邀请群成员时， 检查群成员是否存在
                if (groupId != null) {
                    // Uses a single-entry map so that a match disables just this item.
                    checkUsersInGroup(groupId, joinContactIds(arrayListOf(recentContact)), mutableMapOf<String?, ForwardItemData>(itemData.sessionId to itemData))
                }
                itemData
            }
            val responseResult: RespResult<MutableList<ForwardItemData?>?> = RespResult()
            if (itemData == null) {
                responseResult.mIsSuccess = false
                resultLiveData.setValue(responseResult)
                return@launch
            } else {
                responseResult.mIsSuccess = true
                responseResult.data = mutableListOf<ForwardItemData?>(itemData)
                resultLiveData.setValue(responseResult)
            }
        }
    }

    /**
     * Works like forwardMessage but calls shareMessage and runs on the viewModelScope dispatcher
     * without switching context. When an item has no recent contact or no session type, it falls
     * back to the sessionType argument, which defaults to Team.
     */
    fun shareMessageType(list: ArrayList<ForwardItemData?>, msg: IMMessage, sessionType: SessionTypeEnum = SessionTypeEnum.Team): LiveData<Boolean?> {
        val booleanLiveData = SingleLiveData<Boolean?>()
        viewModelScope.launch {
            list.forEach { item ->
                LogUtils.logError("item.sessionId=${item!!.sessionId}")
                val imMsg = if (item.recentContact?.sessionType == null) {
                    LogUtils.logError("item.sessionType=${sessionType}")
                    MessageBuilder.createForwardMessage(msg, item.sessionId, sessionType)
                } else {
                    LogUtils.logError("item.recentContact?.sessionType=${item.recentContact.sessionType}")
                    MessageBuilder.createForwardMessage(msg, item.sessionId, item.recentContact.sessionType)
                }
                MsgHelper.shareMessage(imMsg, false, "en")
            }
            booleanLiveData.setValue(true)
        }
        return booleanLiveData
    }
}
