package com.fenvanor.chat.business

import account.AccountManager
import androidx.annotation.MainThread
import com.fenvanor.base.livedatabus.SingleLiveData
import com.fenvanor.chat.bean.RecentContactsResult
import com.fenvanor.chat.session.help.ConversationManager
import com.netease.nim.uikit.impl.cache.NimUserInfoCache
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import app.filelog.LogUtils
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import session.SessionStore

internal class RecentContactsLoader(private var listener: RecentContactsView?) {

    private var hasMore = true

    private val pageSize = 50

    private var disposable: Disposable? = null

    private var loading = false

    private var firstLoadDone = false

    private val visitorNotifier = VisitorNotifier(listener)

    val resultLiveData = SingleLiveData<RecentContactsResult>()

    fun isHasMore(): Boolean {
        return hasMore
    }

    fun loadRecentContacts(firstLoad: Boolean, anchor: RecentContact? = null,) {
        val isLoading = loading
        if (isLoading) {
            return
        }
        loading = true
        val queryDirectionEnum = QueryDirectionEnum.QUERY_OLD
        val recentContacts = ConversationManager.getMsgService().queryRecentContacts(
            anchor, queryDirectionEnum,
            pageSize
        )
        recentContacts.setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
            override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
                LogUtils.logDebug("queryRecentContacts code=$code")
                if (code == 200 && result != null) {
                    val arrayList: ArrayList<RecentContact> = ArrayList<RecentContact>(result)
                    processData(firstLoad, arrayList)
                } else {
                    postEmptyResult(firstLoad)
                }
            }
        })
    }

    fun release() {
        listener = null
        visitorNotifier.destroy()
        cancelLoad()
    }

    fun refreshVisitorLikes() {
        visitorNotifier.refresh()
    }

    private fun cancelLoad() {
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }

    @MainThread
    private fun postEmptyResult(firstLoad: Boolean) {
        val result = RecentContactsResult(firstLoad, false)
        resultLiveData.value = result
        loading = false
    }

    private fun cacheUserInfos(firstLoad: Boolean, result: List<RecentContact>) {
        val accounts = ArrayList<String>()
        for (r in result) {
            accounts.add(r.contactId)
        }
        if (firstLoad && !firstLoadDone) {
            accounts.add(AccountManager.getAccountId())
        }
        if (accounts.size > 0) {
            ConversationManager.getMsgService()
            val nimUserInfo = ConversationManager.getUserService().getUserInfoList(accounts)
            if (nimUserInfo != null && nimUserInfo.size > 0) {
                NimUserInfoCache.getInstance().addCache(nimUserInfo)
            }
        }
    }

    private fun removeTeamSessions(result: ArrayList<RecentContact>) {
        for (i in result.indices.reversed()) {
            val recentContact = result[i]
            if (recentContact.sessionType == SessionTypeEnum.Team) {
                result.removeAt(i)
            }
        }
    }

    private fun convertContacts(result: ArrayList<RecentContact>): ArrayList<RecentContact> {
        val arrayList = ArrayList<RecentContact>()
        for (rc in result) {
            arrayList.add(RecentContactProcessor.convert(rc))
        }
        return arrayList
    }

    private fun mergeStickTop(firstLoad: Boolean, result: ArrayList<RecentContact>) {
        val stickTops = SessionStore.getStickTopMap()
        val data = result
        if (firstLoad) {
            for (rc in result) {
                stickTops.remove(rc.contactId)
            }
            for ((key, type) in stickTops) {
                if (type != null) {
                    val recentContact = ConversationManager.getMsgService().queryRecentContact(key, type)
                    if (recentContact != null) {
                        data.add(recentContact)
                    }
                }
            }
        } else {
            val iterator = data.iterator()
            while (iterator.hasNext()) {
                val rc = iterator.next()
                if (stickTops.containsKey(rc.contactId) || rc.contactId == "f_visitor") {
                    iterator.remove()
                }
            }
        }
    }

    private fun processData(firstLoad: Boolean, result: ArrayList<RecentContact>) {
        LogUtils.logDebug("processData firstLoad=" + firstLoad + "； result size = " + result.size)
        cancelLoad()
        disposable = Single.fromCallable<RecentContactsResult> {
            val fetchCount = result.size

            if (firstLoad && !firstLoadDone) {
                SessionStore.loadStickTop()
            }

            // 移除群聊数据
            removeTeamSessions(result)

            // 缓存对方数据
            cacheUserInfos(firstLoad, result)

            // 处理置顶数据
            mergeStickTop(firstLoad, result)

            visitorNotifier.addLocalSessions(firstLoad, result)

            listener?.let {
                it.onContactsLoaded(result)
            }

            // 转换会话数据
            var convertResult = result
            if (isHasMore()) {
                convertResult = convertContacts(result)
            }

            if (!firstLoadDone) {
                firstLoadDone = true
            }
            RecentContactsResult(firstLoad, true, fetchCount < pageSize, convertResult)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ value ->
                    resultLiveData.value = value
                    if (firstLoad) {
                        visitorNotifier.fetchLikeUnread()
                        visitorNotifier.register()
                    }
                    loading = false
            }) { throwable ->
                throwable.printStackTrace()
                postEmptyResult(firstLoad)
            }
    }
}
