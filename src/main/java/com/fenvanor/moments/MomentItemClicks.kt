/*
 * What a tap on a part of a moment row does, shared by the moments lists and the moment page:
 * the author's avatar or name opens the profile, say-hi opens the chat, the like button toggles
 * the like on the backend and refreshes the row's count, pictures and the video open the media
 * browser, the topic opens the topic page, and "more" offers deleting one's own moment or
 * reporting someone else's.
 */
package com.fenvanor.moments

import android.view.View
import androidx.fragment.app.Fragment
import app.http.callback.RequestCallback2
import app.route.AppRouter
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.common.bean.MomentsListEntity
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.moments.act.MomentsTopicDetailActivity
import com.fenvanor.moments.dialog.MomentsDeleteDf
import http.HttpClient
import request.HttpRequestBuilder
import toast.ToastUtils
import user.MatchRoleProvider

object MomentItemClicks {

    fun onChildClick(
        owner: Fragment,
        adapter: BaseQuickAdapter<MomentsListEntity.ListEntity, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        val item = adapter.data.getOrNull(position) ?: return
        val official = item.official != null
        when (view.id) {
            R.id.moments_item_list_avatar_iv, R.id.moments_item_list_name_tv ->
                if (!official) AppRouter.openUserDetail(item.userId)
            R.id.moments_item_list_say_hi_iv -> {
                AppRouter.openP2pChat(item.userId)
                if (item.isFirstChat) {
                    item.isFirstChat = false
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount, "sayHi")
                }
            }
            R.id.moments_item_list_like_tv -> like(owner, adapter, item)
            R.id.moments_item_list_one_picture_iv -> if (!item.images.isNullOrEmpty()) {
                AppRouter.openMediaBrowser(item.userId, 0, ArrayList(item.images.split(",")))
            }
            R.id.moments_item_list_video_fl -> item.videos?.url?.let {
                AppRouter.openMediaBrowserFull(item.userId, true, 0, arrayListOf(it))
            }
            R.id.moments_item_list_topic_tv -> item.tag?.let {
                MomentsTopicDetailActivity.start(owner.requireContext(), it.image, it.name, 0, it.id)
            }
            R.id.moments_item_list_more_iv -> more(owner, adapter, item)
        }
    }

    private fun like(
        owner: Fragment,
        adapter: BaseQuickAdapter<MomentsListEntity.ListEntity, BaseViewHolder>,
        item: MomentsListEntity.ListEntity
    ) {
        val builder = HttpRequestBuilder.create(HttpsConfig.momentDigPath).param("id", item.id)
        HttpClient.request(owner, builder, false, true, object : RequestCallback2<HttpData<JSONObject>> {
            override fun onSuccess(data: HttpData<JSONObject>?) {
                val answer = data?.data ?: return
                item.isDug = answer.getBooleanValue("dug")
                item.digCount = answer.getIntValue("digCount")
                // The row may have moved (or gone) while the request ran.
                val index = adapter.data.indexOf(item)
                if (index >= 0) {
                    adapter.notifyItemChanged(index + adapter.headerLayoutCount, if (item.isDug) "like" else "unLike")
                }
            }
        })
    }

    private fun more(
        owner: Fragment,
        adapter: BaseQuickAdapter<MomentsListEntity.ListEntity, BaseViewHolder>,
        item: MomentsListEntity.ListEntity
    ) {
        if (item.userId != MatchRoleProvider.getCurrentUserId()) {
            AppRouter.openReportUser(item.userId)
            return
        }
        MomentsDeleteDf().setOnDelete {
            val builder = HttpRequestBuilder.create(HttpsConfig.momentDeletePath).param("id", item.id)
            HttpClient.request(owner, builder, true, true, object : RequestCallback2<HttpData<Any>> {
                override fun onSuccess(data: HttpData<Any>?) {
                    val index = adapter.data.indexOf(item)
                    if (index >= 0) adapter.removeAt(index)
                    ToastUtils.show(owner.getString(R.string.moments_deleted))
                }
            })
        }.show(owner.childFragmentManager, "MomentsDeleteDf")
    }
}
