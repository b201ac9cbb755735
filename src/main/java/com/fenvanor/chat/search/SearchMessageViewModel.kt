/*
 * The search screen's data: searching the messages of one chat session in the IM history (the
 * result goes to getSearchResult, newest first; clearSearch empties it), and loading a group's
 * detail for a tapped group.
 */
package com.fenvanor.chat.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.callback.RequestCallback2
import com.fenvanor.chat.bean.SearchMsgBean
import com.fenvanor.chat.bean.SearchResult
import com.fenvanor.chat.group.bean.GroupDetailBean
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MsgSearchOption
import http.HttpClient
import request.HttpRequestBuilder

class SearchMessageViewModel : ViewModel() {
    /**
     * Holds null after the current search fails, a SearchResult whose list is null when nothing
     * matched, and an empty keyword with an empty list after clearSearch.
     */
    private val searchResult = MutableLiveData<SearchResult?>()

    /** The keyword of the newest search; older answers that arrive later are dropped. */
    private var keyword: String? = null

    fun getSearchResult(): LiveData<SearchResult?> = searchResult

    fun searchMessage(content: String, sessionId: String, sessionType: SessionTypeEnum) {
        // Set before the request starts: if "a" is searched and then "ab", a reply for "a" that
        // arrives later fails the check in each callback and changes nothing.
        keyword = content
        val option = MsgSearchOption()
        option.searchContent = content
        // At most SEARCH_LIMIT (100) matching messages are asked for.
        option.limit = SEARCH_LIMIT
        NIMClient.getService(MsgService::class.java).searchMessage(sessionType, sessionId, option)
            .setCallback(object : RequestCallback<List<IMMessage>> {
                override fun onSuccess(result: List<IMMessage>?) {
                    if (keyword != content) return
                    val found = result?.map { SearchMsgBean(it, content) }
                    // A null or empty reply is stored as a null list rather than an empty one, so
                    // observers can tell "no match" apart from the cleared state.
                    searchResult.value = SearchResult(content, if (found.isNullOrEmpty()) null else found)
                }

                override fun onFailed(code: Int) {
                    if (keyword == content) searchResult.value = null
                }

                override fun onException(exception: Throwable?) {
                    if (keyword == content) searchResult.value = null
                }
            })
    }

    fun clearSearch() {
        // Clearing the keyword makes every reply still pending for an earlier search fail its
        // keyword check.
        keyword = null
        searchResult.value = SearchResult("", ArrayList())
    }

    /** The group's detail, or null when it could not be loaded. */
    fun getGroupDetail(groupId: String, showLoading: Boolean): LiveData<GroupDetailBean> {
        // A new LiveData per call, so each caller sees only the answer to its own request.
        val detail = MutableLiveData<GroupDetailBean>()
        HttpClient.request(null, HttpRequestBuilder.create(HttpsConfig.groupInfoPath).param("groupId", groupId), showLoading,
            object : RequestCallback2<HttpData<GroupDetailBean>> {
                override fun onSuccess(data: HttpData<GroupDetailBean>?) {
                    // Null when the reply has no body, so the caller then gets null just as on
                    // failure.
                    detail.value = data?.data
                }

                override fun onFailure(code: Int, message: String?) {
                    detail.value = null
                }
            })
        return detail
    }

    companion object {
        /**
         * Passed as the search limit in searchMessage.
         */
        const val SEARCH_LIMIT = 100
    }
}
